/*
 * Holds two lists of integer ids parsed from phisical_barriers and behavioral_barriers, and
 * implements Serializable so it can pass through Java serialization.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ObstacleId implements Serializable {
    /**
     * The key must match the JSON spelling phisical_barriers exactly; a differently spelled key
     * would leave this list null.
     */
    @SerializedName("phisical_barriers")
    @Expose
    private List<Integer> phisicalBarriers = null;
    @SerializedName("behavioral_barriers")
    @Expose
    private List<Integer> behavioralBarriers = null;

    public List<Integer> getPhisicalBarriers() {
        return phisicalBarriers;
    }

    public void setPhisicalBarriers(List<Integer> phisicalBarriers) {
        this.phisicalBarriers = phisicalBarriers;
    }

    public List<Integer> getBehavioralBarriers() {
        return behavioralBarriers;
    }

    public void setBehavioralBarriers(List<Integer> behavioralBarriers) {
        this.behavioralBarriers = behavioralBarriers;
    }

}
