/*
 * Holds the ShiftBy list read from the "shift" JSON array, or null when that key is absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shift {

    @SerializedName("shift")
    @Expose
    private List<ShiftBy> shift = null;

    public List<ShiftBy> getShift() {
        return shift;
    }

}
