/*
 * Holds the news items that Gson reads from the JSON array under "news".
 */
package id.co.bribenix.abkhelper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class News {

    @SerializedName("news")
    @Expose
    private List<News_> news = null;

    public List<News_> getNews() {
        return news;
    }

}
