/*
 * Shows one editable rating row per helper, each with name, picture, a rating bar and a comment
 * box. The user's edits are written back into the HelperList items on display. Counting, binding
 * and storing edits all go through bookingList.getHelperList(). retrieveData hands out that list
 * so the caller can collect ratings and comments once the user is done. Stored ratings are whole
 * numbers, and comments are the box's full text at each change.
 */
package id.co.bribenix.abkhelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.HelperList;
import id.co.bribenix.abkhelper.model.RatingList_;

import java.util.List;

public class RatingHelperAdapter extends RecyclerView.Adapter<RatingHelperAdapter.MyViewHolder> {

    private Context mContext;
    private RatingList_ bookingList;
    private Activity actvity;

    private List<HelperList> _retData;
    private OnRecordEventListener mClickListener;
    private HelperList helperListHolder;



    /**
     * Holds the row's views, found once per inflated row_list_rating row. The ids used must exist
     * in that layout, or binding fails on a null view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView  created,deskripsi,image,place, status,totalHarga;
        public TextView _namaHelper;
        public ImageView imageBackground;
        public AppCompatRatingBar ratingBar;
        public EditText _txtComment;


        public MyViewHolder(View view,OnRecordEventListener clickListener){
            super(view);
            _namaHelper = (TextView) view.findViewById(R.id.nama_helper);
            ratingBar = (AppCompatRatingBar) view.findViewById(R.id.display_rating);
            imageBackground = (ImageView) view.findViewById(R.id.image_helper);
            _txtComment = (EditText) view.findViewById(R.id.txtComment);


        }
    }

    public RatingHelperAdapter(Context mContext, RatingList_ bookingList, Activity actvity,OnRecordEventListener clickListener){
        this.mContext = mContext;
        this.bookingList = bookingList;
        this.actvity = actvity;
        this.mClickListener = clickListener;
    }

    @Override
    public RatingHelperAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_rating, parent, false);

        return new RatingHelperAdapter.MyViewHolder(itemView,mClickListener);

    }

    @Override
    public void onBindViewHolder(final RatingHelperAdapter.MyViewHolder holder, final int position){
        // Reads the item at the bind position from the same list the row listeners below write
        // into.
        HelperList helpers = bookingList.getHelperList().get(position);
        helperListHolder = helpers;
        holder._namaHelper.setText(helpers.getName());

        String url =  helpers.getImage();

        // Shows the placeholder and a half-size thumbnail first. fitCenter then scales the image
        // to fit inside the view without cropping.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholderp_penyandang)
                .thumbnail(0.5f)
                .crossFade()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageBackground);

        // A null rating point shows an empty bar.
        if(helpers.getratingPoint() != null){
            // Converts the stored whole-number rating for the bar; a stored 4 becomes 4.0f.
            holder.ratingBar.setRating(helpers.getratingPoint().floatValue());

        } else {
            holder.ratingBar.setRating(0);
        }
        // Restores the comment saved on the item, so text typed before the row scrolled away comes
        // back when it is bound again.
        holder._txtComment.setText(helpers.getcommentPoint());
        // Each keystroke stores the whole comment text on the item the row now shows; watchers of
        // earlier binds of a recycled row do the same.
        holder._txtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Looks up the position when the text changes rather than capturing the bind
                // position, so the edit lands on the row's current item.
                HelperList data = bookingList.getHelperList().get(holder.getAdapterPosition());
                data.setcommentPoint(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Replaces any listener set in an earlier bind, which still fires for the setRating above
        // and so also stores on the item the row now shows; the rating is rounded to a whole
        // number, so 3.5 stores 4 and 2.4 stores 2.
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                Integer rati = Math.round(rating);
                // Like the comment watcher, this finds its item by the holder's current adapter
                // position at the time of the change.
                HelperList data = bookingList.getHelperList().get(holder.getAdapterPosition());
                data.setratingPoint(rati);

            }
        });




    }

    /**
     * Returns what getHelperList() gives, the same source the row listeners store comments and
     * ratings into.
     */
    public List<HelperList> retrieveData(){
        return bookingList.getHelperList();
    }

    /**
     * Counts the helper list that the binds and listeners index.
     */
    @Override
    public int getItemCount(){
        return bookingList.getHelperList().size();
    }
}
