/*
 * Fills each row of a RecyclerView with one booking-history entry. Each row shows the child name,
 * transaction code, total, date, status and the child's picture. Both the row count and every bind
 * read the entries through getBookingHistory() on the BookingHistory object passed in, so that
 * object and its list must be set before the list is shown. Each bind loads the child image into
 * the row's circular view through Glide, using the context given to the constructor.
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
import id.co.bribenix.abkhelper.activity.RiwayatTransaksi;
import id.co.bribenix.abkhelper.model.BookingHistory;
import id.co.bribenix.abkhelper.model.BookingHistory_;

public class HistoryBookingAdapter extends  RecyclerView.Adapter<HistoryBookingAdapter.MyViewHolder> {


    private Context mContext;
    private BookingHistory bookingHistoryList;

    private RiwayatTransaksi riwayatTransaksiActivity;

    /**
     * Looks up the row's views once per inflated row, so a bind only sets text and the image. Each
     * id must exist in row_list_history_booking, or setText in onBindViewHolder fails on a null
     * view.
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
     * The history object is kept by reference, so items later put into its list appear on the next
     * bind. The adapter itself is not notified of such changes.
     */
    public HistoryBookingAdapter(Context mContext, BookingHistory bookingHistoryList,
                                 RiwayatTransaksi riwayatTransaksiActivity){
        this.mContext = mContext;
        this.bookingHistoryList = bookingHistoryList;
        this.riwayatTransaksiActivity = riwayatTransaksiActivity;
    }

    @Override
    public HistoryBookingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_history_booking, parent, false);

        return new HistoryBookingAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(HistoryBookingAdapter.MyViewHolder holder, int position){
        // position indexes straight into the list from getBookingHistory(). getItemCount() sizes
        // that same list, so the two stay in step.
        BookingHistory_ bookingHistory_ = bookingHistoryList.getBookingHistory().get(position);
        holder.namaPenyandang.setText(bookingHistory_.getChildName());
        holder._code_transaksi.setText(bookingHistory_.getCode());
        // Wraps the total as currency text, so a total of 150000 shows as Rp.150000,-. getTotal()
        // must be non-null, since toString() is called on it.
        holder.total_booking.setText("Rp."+bookingHistory_.getTotal().toString()+",-");
        holder.tanggal_booking.setText(bookingHistory_.getDate());
        holder.status.setText(bookingHistory_.getStatus());

        String url =  bookingHistory_.getChildImage();
        System.out.println("nice ul penyandangcs"+url);

        // Glide shows the placeholder until the image arrives and loads a half-size thumbnail
        // first. DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so a
        // recycled row that shows the same child again reuses them.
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
     * Counts the same list that onBindViewHolder indexes. An empty list shows no rows.
     */
    @Override
    public int getItemCount(){
        return bookingHistoryList.getBookingHistory().size();
    }
}
