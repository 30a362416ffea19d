/*
 * Collects a star rating and a comment for each helper of one cached booking and posts them in a
 * single request. onCreate restores the cached RatingList, takes its first booking and hands it to
 * RatingHelperAdapter, with this activity passed in as its OnRecordEventListener.
 * onRatingBarChange stores each bar value on the HelperList it belongs to. The send button then
 * reads the adapter's items into three parallel JSON arrays for postRating.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.OnRecordEventListener;
import id.co.bribenix.abkhelper.adapter.RatingHelperAdapter;
import id.co.bribenix.abkhelper.model.HelperList;
import id.co.bribenix.abkhelper.model.RatingList;
import id.co.bribenix.abkhelper.model.RatingList_;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rates the helpers of the first finished booking cached under "rating" in "ratingHelper"; a
 * successful post clears that cache and closes the screen.
 */
public class RatingHelper extends AppCompatActivity implements OnRecordEventListener {
    TextView _titleBar;
    ImageButton _backButton;
    Button _btnKirimRating;
    private RecyclerView recyclerView;
    private RatingHelperAdapter mAdapter;
    private RatingList_ ratingBooking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_helper);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Beri Penilaian Helper");

        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences helperRating = getSharedPreferences("ratingHelper", Context.MODE_PRIVATE);
        RatingList ratingList = new Gson().fromJson(helperRating.getString("rating", ""), RatingList.class);
        // Only index 0 is read, so the cache must hold a list with at least one booking.
        ratingBooking = ratingList.getRatingList().get(0);

        recyclerView = (RecyclerView) findViewById(R.id.recyler_rating_helper);
        mAdapter = new RatingHelperAdapter(getBaseContext(), ratingBooking, RatingHelper.this, RatingHelper.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        _btnKirimRating = (Button) findViewById(R.id.btn_kirim_rating);
        _btnKirimRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One entry per helper in each array, in list order; an untouched bar counts as 0
                // and an untouched comment as empty.
                JSONArray helperId = new JSONArray();
                JSONArray rating = new JSONArray();
                JSONArray comment = new JSONArray();
                for (HelperList helper : mAdapter.retrieveData()) {
                    helperId.put(helper.getHelperId().toString());
                    // Null values are replaced, so all three arrays keep the same length and entry
                    // i of each refers to the same helper.
                    rating.put(helper.getratingPoint() == null ? 0 : helper.getratingPoint());
                    comment.put(helper.getcommentPoint() == null ? "" : helper.getcommentPoint());
                }
                // The booking id is sent as a string alongside the arrays.
                postRating(helperId, rating, comment, ratingBooking.getBookingId().toString());
            }
        });
    }

    @Override
    public void onRatingBarChange(HelperList helpers, float newRating) {
        // Math.round on a float rounds half up to an int, e.g. 3.5 becomes 4 and 2.4 becomes 2.
        helpers.setratingPoint(Math.round(newRating));
    }

    private void postRating(JSONArray helperId, JSONArray rating, JSONArray comment, String bookingId) {
        // Local and final so the callback can dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(RatingHelper.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar ...");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;
        Call<Object> call = apiService.postRatingHelper(helperId, rating, comment, bookingId, bearerToken);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressDialog.dismiss();
                if (response.code() == 200) {
                    SharedPreferences.Editor editor = getSharedPreferences("ratingHelper", Context.MODE_PRIVATE).edit();
                    // clear removes every key in "ratingHelper", not just "rating", so nothing
                    // remains to rate for this booking.
                    editor.clear();
                    editor.commit();
                    // The screen closes only on HTTP 200; any other code or a network failure
                    // keeps it open with the entered ratings, so the user can send again.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Penilaian gagal dikirim, silahkan coba lagi", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Penilaian gagal dikirim, silahkan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
