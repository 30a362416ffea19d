/*
 * Lists a helper's bookings as schedule rows, one per entry of the HelperBooking object's
 * getHelperBooking() list. Each bind fills the child's name, a combined date-and-time line, the
 * place, the status and the helper's income. The rows use the row_list_jadwal layout. The adapter
 * reads the list live, so any change to it needs a notify call before it shows.
 */
package id.co.bribenix.abkhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.HelperBooking;
import id.co.bribenix.abkhelper.model.HelperBooking_;

public class BookingHelperAdapter extends RecyclerView.Adapter<BookingHelperAdapter.MyViewHolder> {

    /**
     * Kept by reference and read on every bind and count; getHelperBooking() must not return null.
     */
    private HelperBooking bookingList;

    public BookingHelperAdapter(HelperBooking bookingList) {
        this.bookingList = bookingList;

    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, image, deskripsi, created,status,place;
        public TextView totalHarga;
        public ImageView imageBackground;

        public MyViewHolder(View view) {
            super(view);
            // Only the views that onBindViewHolder fills are looked up here.
            title = (TextView) view.findViewById(R.id.namaPenyandang);
            created = (TextView) view.findViewById(R.id.createdDate);
            status  = (TextView)view.findViewById(R.id.status);
            place   = (TextView) view.findViewById(R.id.place);
            totalHarga = (TextView) view.findViewById(R.id.totalHarga);
            imageBackground = (ImageView) view.findViewById(R.id.imageBackground);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_jadwal, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HelperBooking_ bookHelper = this.bookingList.getHelperBooking().get(position) ;

        holder.title.setText(bookHelper.getChildName());

        // Date, start and end are joined into one line; date Senin, start 08:00 and end 10:00 show
        // as "Senin 08:00-10:00".
        holder.created.setText(bookHelper.getDate()+" "+bookHelper.getStart()+"-"+bookHelper.getEnd());
        holder.place.setText(bookHelper.getPlaces());
        holder.status.setText(bookHelper.getStatus());
        holder.totalHarga.setText(bookHelper.gethelperIncome());
    }

    @Override
    public int getItemCount() {
        // The count follows the current size of getHelperBooking(), so bind positions always index
        // that same list.
        return bookingList.getHelperBooking().size();
    }
}
