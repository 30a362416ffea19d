/*
 * Holds a helper's bookings, read by Gson from the JSON array under "helper_booking".
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelperBooking {

    @SerializedName("helper_booking")
    @Expose
    private List<HelperBooking_> helperBooking = null;

    public List<HelperBooking_> getHelperBooking() {
        return helperBooking;
    }

}
