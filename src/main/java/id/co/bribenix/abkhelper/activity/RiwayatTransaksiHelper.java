/*
 * Shows the helper-side booking history returned by the server for the token stored in the
 * 'tokenUser' preferences, as a refreshable list. onCreate binds the title bar, back button and
 * list, loads once, and hooks pull-to-refresh to the same loader. prepareRiwayatTransaksiData
 * queues the getBookingHistoryHelper call, and on a 200 reply swaps in a fresh
 * HistoryBookingHelperAdapter built from the response body.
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
import id.co.bribenix.abkhelper.adapter.HistoryBookingHelperAdapter;
import id.co.bribenix.abkhelper.model.BookingHistoryHelper;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatTransaksiHelper extends AppCompatActivity {
    TextView _titleBar;
    ImageButton _saveButton, _backButton, _optionButton;
    /**
     * Each successful load discards the previous adapter and body and replaces both, so no list
     * state is kept between refreshes.
     */
    private HistoryBookingHelperAdapter mAdapter;
    private RecyclerView recyclerView;
    private BookingHistoryHelper bookingHistoryList;
    private SwipeRefreshLayout _swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_transaksi_helper);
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
        // GONE hides the title bar's save button and frees its space, because this screen only
        // displays data.
        _saveButton.setVisibility(View.GONE);



        recyclerView = (RecyclerView) findViewById(R.id.recyler_riwayat_transaksi_helper);
        // The first load is queued before the refresh layout is bound, which is harmless because
        // the callback touches only recyclerView.
        prepareRiwayatTransaksiData();
        //seting up swipe refresh
        _swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        _swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prepareRiwayatTransaksiData();
                // The spinner is stopped as soon as the call is queued, not when it completes, so
                // it may disappear before the list updates.
                _swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the 'Bearer <token>' header from the 'tokenUser' preferences and queues the call;
     * Retrofit returns the reply on the main thread, so the adapter can be set directly in the
     * callback.
     */
    public void prepareRiwayatTransaksiData() {
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        final String token = sharedToken.getString("token", "");
        final String bearerToken = "Bearer " + token;
        Call<BookingHistoryHelper> call = apiService.getBookingHistoryHelper(bearerToken);
        call.enqueue(new Callback<BookingHistoryHelper>() {


            @Override
            public void onResponse(Call<BookingHistoryHelper> call, Response<BookingHistoryHelper> response) {
                System.out.println("nilai response code: " + response.code());

                // Any status other than 200 leaves the existing list untouched; for example, a 401
                // reply only prints its code.
                if (response.code() == 200) {
                    System.out.println("nilai data : " + response.body().getBookingHistoryHelper());
                    bookingHistoryList = response.body();
                    mAdapter = new HistoryBookingHelperAdapter(getBaseContext(), bookingHistoryList, RiwayatTransaksiHelper.this);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BookingHistoryHelper> call, Throwable t) {

                // On a network or conversion failure the details are only printed and the list is
                // not cleared.
                System.out.println("failed response history booking list : " + call.toString());
                System.out.println("failed call booking history list");
                String message = t.getMessage();
                System.out.println("info error " + message);
            }
        });
    }
}
