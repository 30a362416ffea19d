/*
 * Wraps the child_donation array into ChildDonation_ entries, with a setter to replace the list
 * after parsing.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildDonation {

    @SerializedName("child_donation")
    @Expose
    private List<ChildDonation_> childDonation = null;

    public List<ChildDonation_> getChildDonation() {
        return childDonation;
    }

    /**
     * Stores the reference given, without copying.
     */
    public void setChildDonation(List<ChildDonation_> childDonation) {
        this.childDonation = childDonation;
    }

}
