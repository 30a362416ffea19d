/*
 * Holds one entry of the shift array: an id, a day string, the helper id, timestamps, a count and
 * the nested shift_list of ShiftList objects, all mapped from JSON keys by Gson.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShiftListHelper {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("helper_id")
    @Expose
    private Integer helperId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Count arrives as its own JSON key; nothing here recomputes it from shiftList, so the two can
     * differ if the server sends them that way.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * Starts null and stays null when shift_list is absent, so code walking the nested shifts must
     * check it before iterating.
     */
    @SerializedName("shift_list")
    @Expose
    private List<ShiftList> shiftList = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getHelperId() {
        return helperId;
    }

    public void setHelperId(Integer helperId) {
        this.helperId = helperId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<ShiftList> getShiftList() {
        return shiftList;
    }

    public void setShiftList(List<ShiftList> shiftList) {
        this.shiftList = shiftList;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

}
