/*
 * Pairs a status string with one nested booking_data object, which Gson parses into BookingData_;
 * getBookingData returns null when that key is absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingDataHelper {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("booking_data")
    @Expose
    private BookingData_ bookingData;

    public String getStatus() {
        return status;
    }

    public BookingData_ getBookingData() {
        return bookingData;
    }

}
