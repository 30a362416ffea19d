/*
 * Shows the booking history returned by the server for the token stored in the 'tokenUser'
 * preferences, as a scrolling list. onCreate sets up the title bar, removes the save button, loads
 * the data once, and wires pull-to-refresh to load it again. prepareRiwayatTransaksiData sends the
 * request in the background and, on a 200 reply, rebuilds the list's adapter from the response
 * body.
 */
package id.co.bribenix.abkhelper.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.HistoryBookingAdapter;
import id.co.bribenix.abkhelper.model.BookingHistory;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatTransaksi extends AppCompatActivity {
    TextView _titleBar;
    ImageButton _saveButton, _backButton, _optionButton;
    /**
     * Replaced by a new adapter built on a new response body after each successful load, rather
     * than being updated in place.
     */
    private HistoryBookingAdapter mAdapter;
    private RecyclerView recyclerView;
    private BookingHistory bookingHistoryList;
    private SwipeRefreshLayout _swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_transaksi);
        //declare title bar text
        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Riwayat Transaksi");


        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        // GONE removes the shared title bar's save button from the layout entirely, so it takes no
        // space, unlike INVISIBLE.
        _saveButton.setVisibility(View.GONE);



        recyclerView = (RecyclerView) findViewById(R.id.recyler_history_bookings);
        // This runs before the refresh layout is looked up, which causes no trouble because the
        // request callback only uses recyclerView.
        prepareRiwayatTransaksiData();
        //seting up swipe refresh
        _swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        _swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prepareRiwayatTransaksiData();
                // This runs right after the request is queued, not when its reply arrives, so the
                // spinner stops before the new list is shown.
                _swipeRefreshLayout.setRefreshing(false);


            }
        });
    }


    /**
     * Sends the saved token as an 'Authorization'-style 'Bearer <token>' value; Retrofit's enqueue
     * runs the call off the main thread and delivers the callbacks back on it, so the views can be
     * changed in onResponse.
     */
    public void prepareRiwayatTransaksiData() {
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        final String token = sharedToken.getString("token", "");
        final String bearerToken = "Bearer " + token;
        Call<BookingHistory> call = apiService.getBookingHistory(bearerToken);
        call.enqueue(new Callback<BookingHistory>() {


            @Override
            public void onResponse(Call<BookingHistory> call, Response<BookingHistory> response) {
                System.out.println("nilai response code: " + response.code());

                // Only status 200 changes the list; any other code, such as 401 or 500, is just
                // printed above, and the current list stays as it was.
                if (response.code() == 200) {
                    System.out.println("nilai data : " + response.body().getBookingHistory());
                    bookingHistoryList = response.body();
                    mAdapter = new HistoryBookingAdapter(getBaseContext(), bookingHistoryList, RiwayatTransaksi.this);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BookingHistory> call, Throwable t) {

                // Network or parsing failures are only printed, so the screen keeps whatever list
                // it showed before.
                System.out.println("failed response history booking list : " + call.toString());
                System.out.println("failed call booking history list");
                String message = t.getMessage();
                System.out.println("info error " + message);
            }
        });
    }
}
