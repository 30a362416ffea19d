/*
 * One row of a helper's bookings. It has the same date, start, end, places and status strings as
 * ClientBooking_, but adds created_at and carries helper_income where the client row has total.
 * Every value except id is a raw string, and missing keys leave nulls.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HelperBooking_ {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("child_name")
    @Expose
    private String childName;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;
    @SerializedName("places")
    @Expose
    private String places;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept as the server's string, so parse it before summing or comparing amounts.
     */
    @SerializedName("helper_income")
    @Expose
    private String helperIncome;

    public Integer getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getChildName() {
        return childName;
    }

    public String getDate() {
        return date;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getPlaces() {
        return places;
    }

    public String getStatus() {
        return status;
    }

    public String gethelperIncome() {
        return helperIncome;
    }

}
