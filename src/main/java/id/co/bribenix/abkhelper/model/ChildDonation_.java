/*
 * One child in a donation listing: name, initial, gender, age, parent, behavior, image URL, the
 * summed donation and a nested Donation object. Gson fills it and only getters are exposed.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildDonation_ {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("initial")
    @Expose
    private String initial;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Age is taken as sent; nothing here derives it.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("parent")
    @Expose
    private String parent;
    /**
     * behavior is a single string here, whereas Child_ carries behaviour as a list of names.
     */
    @SerializedName("behavior")
    @Expose
    private String behavior;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Boxed Integer; null when absent, so unboxing without a check throws.
     */
    @SerializedName("sum_donation")
    @Expose
    private Integer sumDonation;
    @SerializedName("donation")
    @Expose
    private Donation donation;

    public String getName() {
        return name;
    }

    public String getInitial() {
        return initial;
    }

    public String getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public String getParent() {
        return parent;
    }

    public String getBehavior() {
        return behavior;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getSumDonation() {
        return sumDonation;
    }

    public Donation getDonation() {
        return donation;
    }

}
