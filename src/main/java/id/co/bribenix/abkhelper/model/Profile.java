/*
 * The full profile nested in User under "profile", with nine string fields filled by Gson from
 * their snake_case keys. Every value, including date_of_birth, gender and status, is the server's
 * raw string with no parsing or validation, and there are no setters. It is not Serializable,
 * unlike the smaller Profile_ that Helper uses.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Kept as text, so any age or date logic must parse it in whatever format the server uses.
     */
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("bank")
    @Expose
    private String bank;
    @SerializedName("account")
    @Expose
    private String account;
    @SerializedName("account_owner")
    @Expose
    private String accountOwner;

    public String getAddress() {
        return address;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getGender() {
        return gender;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountOwner() {
        return accountOwner;
    }

}
