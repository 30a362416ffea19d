/*
 * Holds the Obstacle list read from the "obstacle" JSON array, or null when that key is absent.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Phisics {

    @SerializedName("obstacle")
    @Expose
    private List<Obstacle> obstacle = null;

    public List<Obstacle> getObstacle() {
        return obstacle;
    }

}
