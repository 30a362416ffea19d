/*
 * Wraps the available array of a response into Available items; getAvailable returns null if the
 * key is missing.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvilableAlready {

    @SerializedName("available")
    @Expose
    private List<Available> available = null;

    public List<Available> getAvailable() {
        return available;
    }

}
