/*
 * Gson target for one advertisement entry with a name and an images value; Gson fills the fields
 * and the class exposes only getters.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ad {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("images")
    @Expose
    private String images;

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

}
