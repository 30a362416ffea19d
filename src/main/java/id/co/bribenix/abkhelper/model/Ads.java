/*
 * Wraps the ads array of a response into Ad objects; the list is null when the key is absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ads {

    @SerializedName("ads")
    @Expose
    private List<Ad> ads = null;

    public List<Ad> getAds() {
        return ads;
    }

}
