/*
 * Shows child donation entries in a RecyclerView with a text filter. Two references are kept: the
 * full ChildDonation and the one on display, and both start as the same object. getFilter builds a
 * new list of entries whose name, gender or age contains the query. publishResults swaps that list
 * in and redraws. Binding, getItem and getItemCount all read the shown list. So positions from a
 * click must be resolved through getItem and not against the full list.
 */
package id.co.bribenix.abkhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.ChildDonation;
import id.co.bribenix.abkhelper.model.ChildDonation_;

import java.util.ArrayList;
import java.util.List;

public class DonasiAdapter extends RecyclerView.Adapter<DonasiAdapter.MyViewHolder> implements Filterable {

    /**
     * The full, unfiltered data; filtering always starts from this, so narrowing a query again
     * never loses entries.
     */
    private ChildDonation donasiList;
    private ChildDonation mFilteredonasiList;
    private Context mContext;


    public DonasiAdapter(Context context, ChildDonation donasi) {
        this.mContext = context;
        this.donasiList = donasi;
        this.mFilteredonasiList = donasi;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView namaPenyandang, namaOrangTua, usiaAnak, keistimewaanAnak, donasiTerkumpul;
        public CircleImageView imageBackground;

        public MyViewHolder(View view) {
            super(view);
            namaPenyandang = (TextView) view.findViewById(R.id.inisial_anak);
            namaOrangTua = (TextView) view.findViewById(R.id.nama_ortu);
            // The parent's name view is hidden in every row, even though bind still fills it.
            namaOrangTua.setVisibility(View.GONE);
            usiaAnak = (TextView) view.findViewById(R.id.usia_anak);
            keistimewaanAnak = (TextView) view.findViewById(R.id.keistimewaan_anak);
            donasiTerkumpul = (TextView) view.findViewById(R.id.donasi_terkumpul);
            imageBackground = (CircleImageView) view.findViewById(R.id.image_donasi);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_donasi, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions refer to the filtered list, as in getItem.
        ChildDonation_ donasi = this.mFilteredonasiList.getChildDonation().get(position);

        holder.namaPenyandang.setText(donasi.getInitial());
        holder.namaOrangTua.setText(donasi.getParent());
        holder.usiaAnak.setText(donasi.getAge().toString());
        holder.keistimewaanAnak.setText(donasi.getBehavior().toString());
        // The sum is wrapped in a Rupiah prefix and suffix; a sum of 50000 shows as "Rp.50000,-".
        holder.donasiTerkumpul.setText("Rp."+donasi.getSumDonation()+",-");

        // dontAnimate leaves out fade effects, which can go wrong with a round image view such as
        // CircleImageView.
        Glide.with(mContext).load(donasi.getImageUrl())
                .placeholder(R.drawable.placeholderp_penyandang)
                .thumbnail(0.5f).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageBackground);
    }

    /**
     * Returns the entry at a shown position, which differs from the full list's index once a
     * filter is active.
     */
    public ChildDonation_ getItem(int position) {
        return mFilteredonasiList.getChildDonation().get(position);
    }

    @Override
    public int getItemCount() {
        return mFilteredonasiList.getChildDonation().size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // compared against lower-cased fields, so the query is lower-cased too
                String charString = charSequence.toString().toLowerCase();
                // This runs on a worker thread, so the shown list is only swapped in publishResults.
                ChildDonation result;
                // An empty query gives back the full list itself, so clearing the search restores
                // every entry.
                if (charString.isEmpty()) {
                    result = donasiList;
                } else {
                    // A new ChildDonation holds the matches, so the full list is never changed by
                    // filtering.
                    ChildDonation  filteredDonasiList = new ChildDonation() ;
                    List<ChildDonation_> tempChildDonation = new ArrayList<ChildDonation_>();
                    for (ChildDonation_ childDonation : donasiList.getChildDonation()) {

                            // The query is matched as a substring of the name, gender or age text.
                            // Query "1" keeps ages 1, 10 and 11, and query "ra" keeps a child
                            // named Rara. Name is matched even though rows show the initial.
                            if (childDonation.getName().toLowerCase().contains(charString) || childDonation.getGender().toLowerCase().contains(charString) || childDonation.getAge().toString().toLowerCase().contains(charString)) {
                                 tempChildDonation.add(childDonation);
                            }
                    }

                    System.out.println("child dnonati"+filteredDonasiList);
                    filteredDonasiList.setChildDonation(tempChildDonation);

                    System.out.println("filted donasi"+mFilteredonasiList);
                    result = filteredDonasiList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference rather than the list's contents keeps donasiList whole.
                // notifyDataSetChanged then rebinds every row, since positions may all have moved.
                mFilteredonasiList = (ChildDonation) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
