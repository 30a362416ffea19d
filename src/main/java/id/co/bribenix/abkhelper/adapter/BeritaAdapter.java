/*
 * Binds a News object's list of items into news rows in a RecyclerView, one row per entry of
 * news.getNews(). Each row shows the title, text and creation time. Its picture is fetched with
 * Glide from a fixed image base path joined with the item's image name. The adapter reads the News
 * object on every count and bind, so changes to that list need a notify call to show up.
 */
package id.co.bribenix.abkhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.News;
import id.co.bribenix.abkhelper.model.News_;

public class BeritaAdapter extends RecyclerView.Adapter<BeritaAdapter.MyViewHolder> {

    /**
     * Held by reference and read on every count and bind; getNews() must return a non-null list.
     */
    private News news;
    private Context mContext;

    public BeritaAdapter(Context context, News news_) {
        this.news = news_;
        this.mContext = context;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, image, deskripsi, created;
        /**
         * Set on each bind so the holder knows which item it currently shows, since holders are
         * recycled across positions.
         */
        public News_ beritaHolder;
        public ImageView imageBackground;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.judul_berita);
            deskripsi = (TextView) view.findViewById(R.id.deskripsi_berita);
            created = (TextView) view.findViewById(R.id.tanggal_berita);
            imageBackground = (ImageView) view.findViewById(R.id.image_berita);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_berita, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes straight into news.getNews(), so it must stay within
        // getItemCount().
        News_ newsItem = this.news.getNews().get(position);

        holder.title.setText(newsItem.getTitle());
        holder.deskripsi.setText(newsItem.getText());

        holder.created.setText(newsItem.getCreatedAt());
        holder.beritaHolder = newsItem;
        // The image name is appended as is; for an image named a.jpg the request goes to the news
        // image base path followed by a.jpg.
        String url = "http://api.carenet.example/image/news/" + newsItem.getImage(); // url gambar
        System.out.println("get the image url "+url);

        // The placeholder covers the recycled image until loading ends. A half-size thumbnail is
        // shown first, and ALL caches both the source and the resized result on disk.
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.abk_place_holder)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageBackground);
    }

    @Override
    public int getItemCount() {
        // The row count is recomputed from the live list each time it is asked.
        return news.getNews().size();
    }
}
