/*
 * Lists the user's bookings from the server and lets the user open one or start a new one.
 * onCreateView binds the list and the empty-state text, triggers the first load, then wires
 * pull-to-refresh, the add button and row taps. prepareBookingData sends the request with the
 * bearer token stored in "tokenUser". Only on HTTP 200 does it swap in the new body and a fresh
 * adapter, in the same step, so bookingList and the rows on screen stay matched. Each load shows
 * its own progress dialog and closes it in both callbacks.
 */
package id.co.bribenix.abkhelper.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.ActivityDetailBookingClient;
import id.co.bribenix.abkhelper.activity.TambahJadwalActivity;
import id.co.bribenix.abkhelper.adapter.JadwalAdapter;
import id.co.bribenix.abkhelper.model.ClientBooking;
import id.co.bribenix.abkhelper.model.ClientBooking_;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.RecyclerTouchListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's bookings; a row opens its details and the button opens the booking form.
 */
public class FragmentJadwal extends Fragment {

    private RecyclerView recyclerView;
    private JadwalAdapter mAdapter;
    /**
     * Last body from a 200 response; null before that, but no rows exist then either, because the
     * adapter is set in the same callback.
     */
    private ClientBooking bookingList;
    private SwipeRefreshLayout _swipeRefreshLayout;
    private TextView stateData;
    private Button _btnTambahJadwal;

    public static FragmentJadwal newInstance() {
        FragmentJadwal fragment = new FragmentJadwal();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jadwal, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_jadwal);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        stateData = (TextView) rootView.findViewById(R.id.tv_no_data);
        // stateData must be bound before this call, since the response callback writes to it.
        prepareBookingData();

        _swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        _swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prepareBookingData();
                        // The spinner is stopped right after the request is queued, not when it
                        // returns; the progress dialog covers the wait.
                        _swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        _btnTambahJadwal = (Button) rootView.findViewById(R.id.btn_tambah_jadwal);
        _btnTambahJadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TambahJadwalActivity.class);
                startActivity(intent);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes bookingList, the object the current adapter was built from.
                ClientBooking_ booking = bookingList.getClientBooking().get(position);
                Intent intent = new Intent(getActivity(), ActivityDetailBookingClient.class);
                // The id is passed as text under the key bookingID.
                intent.putExtra("bookingID", booking.getId().toString());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    private void prepareBookingData() {
        // Each call gets its own dialog, captured by the callback, so the matching one is
        // dismissed even if loads overlap.
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();

        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;
        Call<ClientBooking> call = apiService.getBookingClient(bearerToken);
        call.enqueue(new Callback<ClientBooking>() {
            @Override
            public void onResponse(Call<ClientBooking> call, Response<ClientBooking> response) {
                // Any other status, such as 401 or 500, leaves the previous list and adapter in
                // place; only the dialog is closed.
                if (response.code() == 200) {
                    bookingList = response.body();
                    // A new adapter replaces the old one instead of updating it, which also keeps
                    // the tap handler's positions tied to the new list.
                    mAdapter = new JadwalAdapter(bookingList);
                    recyclerView.setAdapter(mAdapter);
                    if (bookingList.getClientBooking().isEmpty()) {
                        stateData.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the text's space in the layout, unlike GONE.
                        stateData.setVisibility(View.INVISIBLE);
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ClientBooking> call, Throwable t) {
                // On a network or parse failure nothing on screen changes and no message is shown.
                progressDialog.dismiss();
            }
        });
    }
}
