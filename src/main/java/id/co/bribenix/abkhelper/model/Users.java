/*
 * The login-style reply: a status, a message list of Object and the User, which is null when the
 * reply has no "user".
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Users {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Elements take whatever type Gson makes of each JSON value.
     */
    @SerializedName("message")
    @Expose
    private List<Object> message = null;
    @SerializedName("user")
    @Expose
    private User user;

    public String getStatus() {
        return status;
    }

    public List<Object> getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

}
