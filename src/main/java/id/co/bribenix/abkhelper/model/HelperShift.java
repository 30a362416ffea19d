/*
 * Wraps the JSON shift array, giving the nesting HelperShift to ShiftListHelper to ShiftList; the
 * list is null if the key is missing.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelperShift {

    @SerializedName("shift")
    @Expose
    private List<ShiftListHelper> shift = null;

    public List<ShiftListHelper> getShift() {
        return shift;
    }

    public void setShift(List<ShiftListHelper> shift) {
        this.shift = shift;
    }

}
