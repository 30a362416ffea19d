/*
 * The signed-in user as read from JSON: name, email, role, token, image and a nested Profile. The
 * role is a string here, so compare it as text, not as a number.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("role")
    @Expose
    private String role;
    /**
     * Returned exactly as received; this class neither checks nor keeps it anywhere else.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("profile")
    @Expose
    private Profile profile;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }

    public String getToken() {
        return token;
    }

    public String getImage() {
        return image;
    }

    public Profile getProfile() {
        return profile;
    }

}
