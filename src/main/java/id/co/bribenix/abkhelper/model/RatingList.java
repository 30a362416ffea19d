/*
 * Holds the RatingList_ rows that Gson reads from the JSON array under "rating_list".
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingList {

    @SerializedName("rating_list")
    @Expose
    private List<RatingList_> ratingList = null;

    public List<RatingList_> getRatingList() {
        return ratingList;
    }

}
