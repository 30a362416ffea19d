/*
 * Full child record parsed by Gson: identity, birth date, age, body measurements, doctor and
 * emergency details, image, obstacle ids and barrier name lists. Fields are read-only after
 * parsing, and any absent key leaves its field null. It is the element type of Child's list and
 * the single object in ChildSet.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Child_ {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Age and date_of_birth both come from the server; nothing here computes one from the other.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    /**
     * Height and weight are strings, with no unit or parsing applied here.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("doctor")
    @Expose
    private String doctor;
    @SerializedName("doctor_phone")
    @Expose
    private String doctorPhone;
    @SerializedName("emergency_medicine")
    @Expose
    private String emergencyMedicine;
    @SerializedName("unique_treatment")
    @Expose
    private String uniqueTreatment;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("obstacle_id")
    @Expose
    private ObstacleId obstacleId;
    /**
     * Gson matches on the annotation's key, not the field name, so renaming phisis leaves parsing
     * unchanged, while editing the key string changes which JSON key fills it.
     */
    @SerializedName("phisical_barriers_name")
    @Expose
    private List<String> phisis = null;
    /**
     * Same mapping rule: behavioral_barriers_name fills behaviour, which is null when the key is
     * absent.
     */
    @SerializedName("behavioral_barriers_name")
    @Expose
    private List<String> behaviour = null;
    @SerializedName("other_barriers")
    @Expose
    private String otherBarriers;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public String getEmergencyMedicine() {
        return emergencyMedicine;
    }

    public String getUniqueTreatment() {
        return uniqueTreatment;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ObstacleId getObstacleId() {
        return obstacleId;
    }

    public List<String> getPhisis() {
        return phisis;
    }

    public List<String> getBehaviour() {
        return behaviour;
    }

    public String getOtherBarriers() {
        return otherBarriers;
    }

}
