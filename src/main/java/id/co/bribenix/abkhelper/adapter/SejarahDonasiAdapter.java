/*
 * Fills a RecyclerView from a list of Berita items, showing each item's title, description,
 * creation text and background image. The list is passed in once and read directly by position.
 * Images come from drawable resources, not from the network.
 */
package id.co.bribenix.abkhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Berita;

import java.util.List;

public class SejarahDonasiAdapter extends RecyclerView.Adapter<SejarahDonasiAdapter.MyViewHolder> {

    private List<Berita> beritaList;

    /**
     * Finds the row's views once per inflated row_list_sejarah_donasi row. beritaHolder is
     * refreshed on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title,deskripsi,created,image;
        public Berita beritaHolder;
        public ImageView imageBackground;


        public MyViewHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.judul_berita);
            deskripsi = (TextView) view.findViewById(R.id.deskripsi_berita);
            created = (TextView) view.findViewById(R.id.tanggal_berita);
            imageBackground = (ImageView) view.findViewById(R.id.image_berita);
        }
    }

    /**
     * Keeps the given list by reference, so later changes to it show on the next bind.
     */
    public SejarahDonasiAdapter(List<Berita> beritaList){
        this.beritaList = beritaList;
    }

    @Override
    public SejarahDonasiAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_sejarah_donasi, parent, false);

        return new SejarahDonasiAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(SejarahDonasiAdapter.MyViewHolder holder, int position){

        Berita berita = beritaList.get(position);
        // getImageBackground() must return a drawable resource id, since setImageResource takes an
        // int resource id.
        holder.imageBackground.setImageResource(berita.getImageBackground());
        holder.title.setText(berita.getTitle());
        holder.deskripsi.setText(berita.getDeskripsi());
        holder.created.setText(berita.getCreated());
        // Records which Berita this recycled row currently shows.
        holder.beritaHolder = berita;
    }

    /**
     * Returns the size of the list passed in; an empty list shows no rows.
     */
    @Override
    public int getItemCount(){
        return beritaList.size();
    }
}
