/*
 * Holds a parsed reply with a cost string, a helper list and booking data, and implements
 * Serializable for Java serialization.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Shares its simple name with retrofit2.Response, which ViewPagerAdapter imports, so a file using
 * both must qualify one of them.
 */
public class Response implements Serializable {

    /**
     * Cost arrives as text, so any arithmetic needs parsing first.
     */
    @SerializedName("cost")
    @Expose
    private String cost;
    @SerializedName("helper")
    @Expose
    private List<Helper> helper = null;
    @SerializedName("booking_data")
    @Expose
    private BookingData bookingData;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public List<Helper> getHelper() {
        return helper;
    }

    public void setHelper(List<Helper> helper) {
        this.helper = helper;
    }

    public BookingData getBookingData() {
        return bookingData;
    }

    public void setBookingData(BookingData bookingData) {
        this.bookingData = bookingData;
    }

}
