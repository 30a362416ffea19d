/*
 * Detailed booking as parsed by Gson: schedule, cost, places, status, the helpers list, child and
 * client details and a nested Hambatan object. Every field is read-only after parsing, and any key
 * missing from the JSON leaves its field null.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingData_ {

    @SerializedName("helper_needs")
    @Expose
    private String helperNeeds;
    /**
     * total is a String here, while the history models parse a key of the same name as Integer.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;
    @SerializedName("places")
    @Expose
    private String places;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("helpers")
    @Expose
    private List<Helper> helpers = null;
    @SerializedName("child_name")
    @Expose
    private String childName;
    /**
     * helper_income is kept as text, like total, with no numeric conversion here.
     */
    @SerializedName("helper_income")
    @Expose
    private String helperIncome;
    @SerializedName("client_phone")
    @Expose
    private String clientPhone;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("button")
    @Expose
    private String button;
    @SerializedName("child_image")
    @Expose
    private String childImage;
    /**
     * A nested object, so a JSON string or array under hambatan fails to parse.
     */
    @SerializedName("hambatan")
    @Expose
    private Hambatan hambatan;

    public String getHelperNeeds() {
        return helperNeeds;
    }

    public String getTotal() {
        return total;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDate() {
        return date;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getPlaces() {
        return places;
    }

    public String getStatus() {
        return status;
    }

    public List<Helper> getHelpers() {
        return helpers;
    }

    public String getChildName() {
        return childName;
    }

    /**
     * The getter starts with a lowercase h, so callers must use gethelperIncome exactly.
     */
    public String gethelperIncome() {
        return helperIncome;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public String getUserName() {
        return userName;
    }

    public String getButton() {
        return button;
    }

    public String getChildImage() {
        return childImage;
    }

    public Hambatan getHambatan() {
        return hambatan;
    }

}
