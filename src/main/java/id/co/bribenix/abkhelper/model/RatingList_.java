/*
 * Groups helpers under one booking: a booking_id and its list of HelperList entries.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingList_ {

    @SerializedName("booking_id")
    @Expose
    private Integer bookingId;
    /**
     * Null when "helper_list" is absent, so check it before looping.
     */
    @SerializedName("helper_list")
    @Expose
    private List<HelperList> helperList = null;

    public Integer getBookingId() {
        return bookingId;
    }

    public List<HelperList> getHelperList() {
        return helperList;
    }

}
