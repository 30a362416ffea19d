/*
 * Holds a list of donation rows, read by Gson from the JSON array under "donated_child".
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DonatedChild {

    @SerializedName("donated_child")
    @Expose
    private List<DonatedChild_> donatedChild = null;

    public List<DonatedChild_> getDonatedChild() {
        return donatedChild;
    }

}
