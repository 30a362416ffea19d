/*
 * Holds a single Child_ under the key child, where Child reads the same key as an array.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildSet {

    @SerializedName("child")
    @Expose
    private Child_ child;

    public Child_ getChild() {
        return child;
    }

}
