/*
 * Binds booking-history entries of the BookingHistoryHelper type into rows of the same
 * row_list_history_booking layout. Each row shows the child name, transaction code, total, date,
 * status and the child's picture. The item count and every bind both go through
 * getBookingHistoryHelper() on the object given to the constructor. That object must therefore be
 * set and hold a list before the RecyclerView asks for rows. Images load through Glide with the
 * constructor's context into a circular image view.
 */
package id.co.bribenix.abkhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.RiwayatTransaksiHelper;
import id.co.bribenix.abkhelper.model.BookingHistoryHelper;
import id.co.bribenix.abkhelper.model.BookingHistoryHelper_;

public class HistoryBookingHelperAdapter extends RecyclerView.Adapter<HistoryBookingHelperAdapter.MyViewHolder> {


    private Context mContext;
    private BookingHistoryHelper bookingHistoryList;

    private RiwayatTransaksiHelper riwayatTransaksiActivity;

    /**
     * Holds the row's views, found once when the row is inflated. Every id used must exist in
     * row_list_history_booking, or the setText calls in onBindViewHolder fail on a null view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView namaOrangTua, namaPenyandang, status,
                _code_transaksi, total_booking, tanggal_booking;
        public CircleImageView imageBackground;



        public MyViewHolder(View view){
            super(view);
            namaPenyandang = (TextView) view.findViewById(R.id.inisial_anak);
            status = (TextView) view.findViewById(R.id.status);
            _code_transaksi = (TextView) view.findViewById(R.id.code_transaksi);
            total_booking = (TextView) view.findViewById(R.id.total_booking);
            tanggal_booking = (TextView) view.findViewById(R.id.tanggal_booking);
            imageBackground = (CircleImageView) view.findViewById(R.id.image_child);



        }
    }

    /**
     * Stores the history object by reference. Later changes to its list show on the next bind, but
     * nothing here calls notifyDataSetChanged.
     */
    public HistoryBookingHelperAdapter(Context mContext, BookingHistoryHelper bookingHistoryList,
                                 RiwayatTransaksiHelper riwayatTransaksiActivity){
        this.mContext = mContext;
        this.bookingHistoryList = bookingHistoryList;
        this.riwayatTransaksiActivity = riwayatTransaksiActivity;
    }

    @Override
    public HistoryBookingHelperAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflates without attaching to the parent; the RecyclerView adds the row itself once the
        // holder is returned.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_history_booking, parent, false);

        return new HistoryBookingHelperAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(HistoryBookingHelperAdapter.MyViewHolder holder, int position){
        // position is a direct index into getBookingHistoryHelper(), the list whose size
        // getItemCount() reports.
        BookingHistoryHelper_ bookingHistory_ = bookingHistoryList.getBookingHistoryHelper().get(position);
        holder.namaPenyandang.setText(bookingHistory_.getChildName());
        holder._code_transaksi.setText(bookingHistory_.getCode());
        // Formats the amount as currency text: a total of 75000 becomes Rp.75000,-. getTotal()
        // must be non-null for toString().
        holder.total_booking.setText("Rp."+bookingHistory_.getTotal().toString()+",-");
        holder.tanggal_booking.setText(bookingHistory_.getDate());
        holder.status.setText(bookingHistory_.getStatus());

        String url =  bookingHistory_.getChildImage();
        System.out.println("nice ul penyandangcs"+url);

        // Shows the placeholder drawable while loading and requests a half-size thumbnail first.
        // Glide caches both the source and the resized result on disk, so scrolling back to a row
        // reuses the cached image.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholderp_penyandang)
                .thumbnail(0.5f)
                .crossFade()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageBackground);

    }

    /**
     * Reports the size of the list that onBindViewHolder indexes, so a bind never receives a
     * position past the end.
     */
    @Override
    public int getItemCount(){
        return bookingHistoryList.getBookingHistoryHelper().size();
    }
}
