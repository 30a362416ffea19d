/*
 * Reads the "helper_needs" JSON array as a list of Integer ids; it is null when the key is absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelperNeeds {

    @SerializedName("helper_needs")
    @Expose
    private List<Integer> helperNeeds = null;

    public List<Integer> getHelperNeeds() {
        return helperNeeds;
    }

}
