/*
 * Holds the Place_ list read from the "place" JSON array; it stays null when the key is absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Place {

    @SerializedName("place")
    @Expose
    private List<Place_> place = null;

    public List<Place_> getPlace() {
        return place;
    }

}
