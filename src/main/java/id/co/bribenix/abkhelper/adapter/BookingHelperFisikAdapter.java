/*
 * Sizes a RecyclerView by the physical-obstacle list of a Hambatan object, one row per entry of
 * getFisik(). Rows are inflated from row_list_jadwal, the same schedule row layout
 * BookingHelperAdapter uses, and the holder looks up the same view ids. The Hambatan object is
 * held by reference, so the count follows its current list.
 */
package id.co.bribenix.abkhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Hambatan;

public class BookingHelperFisikAdapter extends RecyclerView.Adapter<BookingHelperFisikAdapter.MyViewHolder> {

    /**
     * Stored as given and read on every count, so getFisik() must return a non-null list.
     */
    private Hambatan hambatanList;

    public BookingHelperFisikAdapter(Hambatan hambatanList) {
        this.hambatanList = hambatanList;

    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, image, deskripsi, created,status,place;
        public TextView totalHarga;
        public ImageView imageBackground;

        public MyViewHolder(View view) {
            super(view);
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
        // The layout is inflated with attachToRoot false; RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_jadwal, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The size is read fresh each time, so changes to the getFisik() list need a notify call
        // before RecyclerView sees a new count.
        return hambatanList.getFisik().size();
    }
}
