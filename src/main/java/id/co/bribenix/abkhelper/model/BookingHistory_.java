/*
 * One entry of the booking_history array with the child's name and image, a code, an integer
 * total, the date and a status. BookingHistoryHelper_ has the same shape under a different
 * wrapping key.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingHistory_ {

    @SerializedName("child_name")
    @Expose
    private String childName;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Boxed Integer: null when the key is missing, so check for null before any arithmetic.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("child_image")
    @Expose
    private String childImage;

    public String getChildName() {
        return childName;
    }

    public String getCode() {
        return code;
    }

    public Integer getTotal() {
        return total;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getChildImage() {
        return childImage;
    }

}
