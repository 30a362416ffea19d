/*
 * Holds a client's bookings: Gson fills the list from the JSON array under "client_booking".
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientBooking {

    /**
     * Starts as null and stays null when the key is missing, so callers must check before
     * iterating.
     */
    @SerializedName("client_booking")
    @Expose
    private List<ClientBooking_> clientBooking = null;

    public List<ClientBooking_> getClientBooking() {
        return clientBooking;
    }

}
