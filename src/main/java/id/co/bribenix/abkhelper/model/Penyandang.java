/*
 * Plain holder of four strings with no Gson annotations, built either empty and filled by setters
 * or all at once by the four-argument constructor.
 */
package id.co.bribenix.abkhelper.model;

public class Penyandang {
    private String namaPenyandang;
    private String deskripsi;
    private String created;
    private String imageBackground;

    /**
     * Leaves every field null until the setters run.
     */
    public Penyandang(){

    }
    /**
     * Arguments are assigned in declaration order: namaPenyandang, deskripsi, created,
     * imageBackground; swapping two string arguments still compiles but stores them in the wrong
     * fields.
     */
    public Penyandang(String namaPenyandang, String deskripsi, String created, String imageBackground){
        this.namaPenyandang = namaPenyandang;
        this.deskripsi = deskripsi;
        this.created = created;
        this.imageBackground = imageBackground;
    }

    public String getNamaPenyandang() {
        return namaPenyandang;
    }

    public void setNamaPenyandang(String namaPenyandang) {
        this.namaPenyandang = namaPenyandang;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }


}
