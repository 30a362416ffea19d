/*
 * Lists helpers as rows in a RecyclerView. Each row shows a name, a numeric rating with a matching
 * rating bar, and a photo loaded with Glide. A call button opens the phone dialer for that helper.
 * The constructor's hide flag decides, for every row, whether that button is shown. Each bind
 * stores the helper in its holder, and the button's click listener reads the phone number from
 * that stored helper, so the number always matches the row on screen.
 */
package id.co.bribenix.abkhelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Helper;

import java.util.List;

public class BookingListHelperAdapter extends RecyclerView.Adapter<BookingListHelperAdapter.MyViewHolder> {

    private List<Helper> helperList;
    private Context mContext;
    /**
     * The dial intent is started from this activity.
     */
    private Activity actvity;
    /**
     * Public, so outside code can change it; the new value is applied as rows are bound.
     */
    public Boolean hideTheButton;

    /**
     * ACTION_DIAL with a tel URI opens the dialer with the number filled in; the user still has to
     * place the call.
     */
    private void dialContactPhone(String phoneNumber) {
        actvity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    public BookingListHelperAdapter(Context context_, List<Helper> helperList_, Activity actvity_, Boolean hide) {
        this.mContext = context_;
        this.helperList = helperList_;
        this.actvity = actvity_;
        System.out.println("nilai the hide button "+hide);
        this.hideTheButton = hide;
        System.out.println("hasil akhir  "+this.hideTheButton);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, image, created,ratingPoint;
        public Button _btn_call;
        public Helper helperHolder;
        public ImageView imageBackground;
        public AppCompatRatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.nama_helper);
            ratingPoint = (TextView) view.findViewById(R.id.rating_point);
            imageBackground = (ImageView) view.findViewById(R.id.image_helper);
            ratingBar = (AppCompatRatingBar) view.findViewById(R.id.display_rating);
            _btn_call =  (Button) view.findViewById(R.id.btn_call);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // The listener is made once per holder but reads helperHolder when clicked, so after
            // recycling it dials the helper bound last.
            _btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialContactPhone(helperHolder.getProfile().getPhone());
                }
            });

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_booking, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Helper helper = this.helperList.get(position);

        holder.title.setText(helper.getName());
        // "%.2f" gives two decimals, so a rating of 4.5 shows as 4.50. String.format uses the
        // default locale, which can print the decimal mark as a comma.
        holder.ratingPoint.setText(String.format("%.2f",helper.getRatings()));
        holder.ratingBar.setRating(helper.getRatings().floatValue());
        // Must be set on every bind, because the call button's listener reads the phone number
        // from it.
        holder.helperHolder = helper;
        // The image value is passed to Glide as the full address, with no base path added.
        String url = helper.getImage(); // url gambar
        System.out.println("nice ul"+url);

        // The placeholder covers the recycled photo while loading. fitCenter scales the whole
        // image into the view, and ALL caches both the source and the resized copy on disk.
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.placeholderp_penyandang)
                .thumbnail(0.5f)
                .crossFade()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageBackground);

        //hide btn if needed
        if(hideTheButton) {
            // Both branches set visibility, because a recycled holder may still carry the state
            // from an earlier bind.
            System.out.println("btn should hide");
            holder._btn_call.setVisibility(View.GONE);
        }
        else {
                System.out.println("btn unshould hide");
                holder._btn_call.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the current size of the list passed in, which is held by reference.
        return helperList.size();
    }
}
