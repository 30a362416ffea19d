/*
 * Wraps the booking_history array into BookingHistory_ entries; the list is null when the key is
 * absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingHistory {

    @SerializedName("booking_history")
    @Expose
    private List<BookingHistory_> bookingHistory = null;

    public List<BookingHistory_> getBookingHistory() {
        return bookingHistory;
    }

}
