/*
 * The shift value is typed Object, so Gson yields a String, Double, list or map depending on the
 * JSON.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetShift {

    @SerializedName("shift")
    @Expose
    private Object shift;

    public Object getShift() {
        return shift;
    }

}
