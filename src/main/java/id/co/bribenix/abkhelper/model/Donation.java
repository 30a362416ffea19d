/*
 * Carries one JSON record with an id, a child id, two integer values under active and needs, and
 * created and updated timestamps; Gson maps each snake_case key onto the camelCase field named in
 * @SerializedName.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Donation {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("child_id")
    @Expose
    private Integer childId;
    /**
     * Boxed Integer, so a missing key leaves null; a caller comparing it to a number must check
     * for null first, or unboxing throws NullPointerException.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("needs")
    @Expose
    private Integer needs;
    /**
     * Timestamps are kept as the server's strings; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getChildId() {
        return childId;
    }

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getNeeds() {
        return needs;
    }

    public void setNeeds(Integer needs) {
        this.needs = needs;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
