/*
 * One helper listed under a RatingList_ row. helperId, name and image come from their JSON keys.
 * ratingPoint and commentPoint have no @SerializedName and are the only fields with setters. They
 * hold what the app sets on the object after parsing, and stay null until then unless the JSON has
 * keys with those exact field names.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HelperList {

    @SerializedName("helper_id")
    @Expose
    private Integer helperId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    private Integer ratingPoint;
    private String commentPoint;

    public Integer getHelperId() {
        return helperId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Integer getratingPoint() {
        return ratingPoint;
    }

    /**
     * Stores the value as given, null included, without checking its range.
     */
    public void setratingPoint(Integer ratingPoint) {
        this.ratingPoint = ratingPoint;
    }

    public String getcommentPoint() {
        return commentPoint;
    }

    public void setcommentPoint(String commentPoint) {
        this.commentPoint = commentPoint;
    }

}
