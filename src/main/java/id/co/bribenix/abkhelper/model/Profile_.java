/*
 * The small profile nested in Helper, with just id and phone. It is Serializable because Helper
 * is, and serializing a Helper reaches this object.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profile_ implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("phone")
    @Expose
    private String phone;

    public Integer getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

}
