/*
 * Gson-mapped booking with its date, start and end, name, child, place and helper needs, each held
 * as a String. It is Serializable, so a whole instance can travel in an Intent extra or Bundle
 * between screens.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingData implements Serializable {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Start and end stay as raw strings; nothing here parses them or checks their order.
     */
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;
    @SerializedName("child_id")
    @Expose
    private String childId;
    @SerializedName("place_id")
    @Expose
    private String placeId;
    @SerializedName("helper_needs")
    @Expose
    private String helperNeeds;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getChildId() {
        return childId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getHelperNeeds() {
        return helperNeeds;
    }

}
