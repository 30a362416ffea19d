/*
 * Wraps the child array into Child_ entries; unlike most models here it has a setter, so the list
 * can be swapped after parsing.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Child {

    @SerializedName("child")
    @Expose
    private List<Child_> child = null;

    public List<Child_> getChild() {
        return child;
    }

    public void setChild(List<Child_> child) {
        this.child = child;
    }

}
