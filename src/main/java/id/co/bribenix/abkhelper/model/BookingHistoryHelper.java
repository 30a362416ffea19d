/*
 * Wraps the booking_history_helper array, a key distinct from the client's booking_history, into
 * BookingHistoryHelper_ entries; the list is null when absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingHistoryHelper {

    @SerializedName("booking_history_helper")
    @Expose
    private List<BookingHistoryHelper_> bookingHistoryHelper = null;

    public List<BookingHistoryHelper_> getBookingHistoryHelper() {
        return bookingHistoryHelper;
    }

}
