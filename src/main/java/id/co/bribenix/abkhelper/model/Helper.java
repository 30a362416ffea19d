/*
 * A helper as read from JSON, with a nested Profile_. It implements Serializable, so a whole
 * Helper can go through Java serialization only because Profile_ does as well.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Helper implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("ratings")
    @Expose
    private Double ratings;
    /**
     * This must stay a Serializable type, or serializing a Helper with a non-null profile fails.
     */
    @SerializedName("profile")
    @Expose
    private Profile_ profile;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Double getRatings() {
        return ratings;
    }

    public Profile_ getProfile() {
        return profile;
    }

}
