/*
 * Holds two string lists parsed from the JSON keys fisik and perilaku.
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hambatan {

    /**
     * The null start stays when the key is absent, so callers must null-check before iterating.
     */
    @SerializedName("fisik")
    @Expose
    private List<String> fisik = null;
    @SerializedName("perilaku")
    @Expose
    private List<String> perilaku = null;

    public List<String> getFisik() {
        return fisik;
    }

    public void setFisik(List<String> fisik) {
        this.fisik = fisik;
    }

    public List<String> getPerilaku() {
        return perilaku;
    }

    public void setPerilaku(List<String> perilaku) {
        this.perilaku = perilaku;
    }

}
