/*
 * Shows a client's bookings in a RecyclerView, one row per ClientBooking_ item. Each row carries
 * the child name, the time slot, the place, the status and the total. The adapter gets only the
 * ClientBooking wrapper and reads getClientBooking() both to count rows and to bind each one. No
 * images, context or click handling are involved.
 */
package id.co.bribenix.abkhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.ClientBooking;
import id.co.bribenix.abkhelper.model.ClientBooking_;

public class JadwalAdapter extends RecyclerView.Adapter<JadwalAdapter.MyViewHolder> {


    private ClientBooking bookingList;


    /**
     * Finds the row's text views once per inflated row_list_jadwal row. The view bound to
     * imageBackground is looked up but never filled in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title,created,deskripsi,image,place, status,totalHarga;
        public ImageView imageBackground;


        public MyViewHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.namaPenyandang);
            created = (TextView) view.findViewById(R.id.createdDate);
            status = (TextView) view.findViewById(R.id.status);
            place = (TextView) view.findViewById(R.id.place);
            totalHarga = (TextView) view.findViewById(R.id.totalHarga);
            imageBackground = (ImageView) view.findViewById(R.id.imageBackground);
        }
    }

    public JadwalAdapter(ClientBooking bookingList){
        this.bookingList = bookingList;
    }

    @Override
    public JadwalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_jadwal, parent, false);

        return new JadwalAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(JadwalAdapter.MyViewHolder holder, int position){
        // position comes from RecyclerView and indexes the list that getItemCount() also sizes.
        ClientBooking_ clientBook = bookingList.getClientBooking().get(position);
        holder.title.setText(clientBook.getChildName());
        // Joins date, start and end into one slot line. For example, date D with start 08.00 and
        // end 10.00 shows as "D 08.00-10.00".
        holder.created.setText(clientBook.getDate()+" "+clientBook.getStart()+"-"+clientBook.getEnd());
        holder.place.setText(clientBook.getPlaces());
        holder.status.setText(clientBook.getStatus());
        holder.totalHarga.setText(clientBook.getTotal());
    }

    /**
     * Uses the same getClientBooking() list as the bind, keeping positions in range.
     */
    @Override
    public int getItemCount(){
        return bookingList.getClientBooking().size();
    }
}
