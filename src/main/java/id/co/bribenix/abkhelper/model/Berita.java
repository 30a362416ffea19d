/*
 * Plain news item built in code, not parsed: it has no Gson annotations, the constructor sets all
 * four fields and there are no setters, so an instance never changes.
 */
package id.co.bribenix.abkhelper.model;

public class Berita {
    private String title;
    private String deskripsi;
    private String created;
    private int imageBackground;

    public Berita(String title, String deskripsi, String created, int imageBackground){
        this.title = title;
        this.deskripsi = deskripsi;
        this.created = created;
        this.imageBackground = imageBackground;
    }

    public String getTitle() {
        return title;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getCreated() {
        return created;
    }

    public int getImageBackground() {
        return imageBackground;
    }

}
