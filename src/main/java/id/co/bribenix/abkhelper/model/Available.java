/*
 * Holds one JSON record from Gson: an id, a helper id, a date and two timestamps, each mapped from
 * its snake_case key by @SerializedName. Dates stay raw strings and are not parsed.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Available {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Integer rather than int, so an absent or null helper_id stays null instead of becoming 0.
     */
    @SerializedName("helper_id")
    @Expose
    private Integer helperId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a map for an object, a
     * list for an array, a Double for a number.
     */
    @SerializedName("waiting")
    @Expose
    private Object waiting;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getHelperId() {
        return helperId;
    }

    public void setHelperId(Integer helperId) {
        this.helperId = helperId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Object getWaiting() {
        return waiting;
    }

    public void setWaiting(Object waiting) {
        this.waiting = waiting;
    }

}
