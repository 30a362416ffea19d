/*
 * One donation row: initial, status and created_at arrive as strings, and amount is a number.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonatedChild_ {

    @SerializedName("initial")
    @Expose
    private String initial;
    /**
     * This is an Integer, so it is null rather than zero when the key is missing, and unboxing it
     * without a check can throw.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getInitial() {
        return initial;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
