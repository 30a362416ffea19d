/*
 * Shows a list of behaviour-obstacle strings in a RecyclerView, one text row per string. It reuses
 * the physical-obstacle row layout, row_list_hambatan_fisik. Each bind sets the row text and
 * records the string in the holder. The public list backs both the count and every bind, so
 * changes to it must be followed by a notify call.
 */
package id.co.bribenix.abkhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;

import java.util.ArrayList;

public class HambatanPerilakuAdapater extends RecyclerView.Adapter<HambatanPerilakuAdapater.MyViewHolder> {

    /**
     * Each adapter keeps the list it was built with.
     */
    public ArrayList<String> obstacleBehaviour;

    public HambatanPerilakuAdapater(ArrayList<String> obstacleBehaviour_) {
        // Stored by reference, so the caller and this adapter share one list.
        this.obstacleBehaviour = obstacleBehaviour_;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, image, deskripsi, created;
        public String obstacleHolder;
        public ImageView imageBackground;

        public MyViewHolder(View view) {
            super(view);

            // Only the deskripsi view is looked up, because it is the only one bind fills.
            deskripsi = (TextView) view.findViewById(R.id.deskripsi);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_hambatan_fisik, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String obstacle = this.obstacleBehaviour.get(position);
        holder.deskripsi.setText(obstacle);
        // Updated on each bind, so a recycled holder points at the string it now shows.
        holder.obstacleHolder = obstacle;
    }

    @Override
    public int getItemCount() {
        // The count follows the live list and throws if the constructor was given null.
        return obstacleBehaviour.size();
    }
}
