/*
 * Lists children open for donation, fetched from the backend. It adds a search box that filters
 * the list, a button to the donation history screen and a tap that opens the child's donation
 * detail. prepareDonationData loads the list with the stored bearer token. On HTTP 200 it keeps
 * the body in donasiList and installs a new DonasiAdapter built from it. Both the search listener
 * and the tap handler go through the mAdapter field, so they act on whichever adapter the latest
 * successful load installed.
 */
package id.co.bribenix.abkhelper.fragment;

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
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.ActivitySejarahDonasi;
import id.co.bribenix.abkhelper.activity.DonasiActivityDetail;
import id.co.bribenix.abkhelper.adapter.DonasiAdapter;
import id.co.bribenix.abkhelper.model.ChildDonation;
import id.co.bribenix.abkhelper.model.ChildDonation_;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.RecyclerTouchListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDonasi extends Fragment{

    private RecyclerView recyclerView;
    private DonasiAdapter mAdapter;
    private Button _btnSejarah;
    private SearchView _searchDonasi;

    /**
     * Latest successful response body; null until the first 200 arrives and replaced on each later
     * one.
     */
    private ChildDonation donasiList;


    public static FragmentDonasi newInstance(){
        FragmentDonasi fragment = new FragmentDonasi();
        return fragment;
    }

    private int[] tabIcons = {
            R.drawable.anak_one,
            R.drawable.anak_second,
            R.drawable.anak_third
    };
    private SwipeRefreshLayout _swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_donasi, container, false);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.donasi_recyler);
        _btnSejarah = (Button) rootView.findViewById(R.id.btn_sejarah);
        _swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // The spinner is stopped as soon as the request is queued, not when it completes; the list
        // changes only when the reply is a 200.
        _swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prepareDonationData();
                        _swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Opens the donation history screen with no extras.
        _btnSejarah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySejarahDonasi.class);
                startActivity(intent);
            }
        });

        // First load, started while the view is still being built; the adapter is attached later
        // from the callback.
        prepareDonationData();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(),recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The item comes from the adapter rather than from donasiList, so the position is
                // resolved by the same adapter whose filter the search box drives.
                ChildDonation_ donasi = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), DonasiActivityDetail.class);
                intent.putExtra("imageBackground",donasi.getImageUrl());
                intent.putExtra("namaPenyandang",donasi.getInitial());
                intent.putExtra("namaOrangTua",donasi.getParent());
                // Numeric and nested fields go through toString(), so the detail screen receives
                // every value here as a String extra; the two ids and needs come from the nested
                // donation object.
                intent.putExtra("usiaAnak",donasi.getAge().toString());
                intent.putExtra("keistimewaanAnak",donasi.getBehavior().toString());
                intent.putExtra("donasiTerkumpul",donasi.getSumDonation().toString());
                intent.putExtra("idDonation",donasi.getDonation().getId().toString());
                intent.putExtra("idChild",donasi.getDonation().getChildId().toString());
                intent.putExtra("needs",donasi.getDonation().getNeeds().toString());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        _searchDonasi = (SearchView) rootView.findViewById(R.id.searchDonasi);

        _searchDonasi.setQueryHint("Cari berdasarkan nama atau umur");
        _searchDonasi.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Returning false leaves submit to the SearchView's default handling; filtering
            // happens only as the text changes.
            @Override
            public boolean onQueryTextSubmit (String query){
                return false;
            }

            // Every keystroke re-filters the current adapter with the full query text, and
            // returning true marks the change as handled.
            @Override
            public boolean onQueryTextChange (String newText){
                // the adapter only exists once the donation list has loaded
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });
        return rootView;
    }

    /**
     * Queues one donation-list request. The bearer header uses the token from the private
     * tokenUser preferences, defaulting to an empty string, so a missing token still sends a
     * request with only the Bearer prefix.
     */
    private void prepareDonationData(){
        System.out.println("kepanggil gak ini");
        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<ChildDonation> call = apiService.getDonationList(bearerToken);

        call.enqueue(new Callback<ChildDonation>() {
            @Override
            public void onResponse(Call<ChildDonation> call, Response<ChildDonation> response) {
                System.out.println("response code donasi "+response.code());
                // Any status other than 200 is only logged, leaving the previous adapter and list
                // in place.
                if (response.code() == 200){
                    System.out.println("nilai data donasi : "+response.body().getChildDonation());
                    donasiList = response.body();
                    // Each success installs a fresh adapter, layout manager and animator; the
                    // search listener and tap handler pick up the new adapter through the mAdapter
                    // field.
                    mAdapter = new DonasiAdapter(getContext(),donasiList);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    System.out.println("jumlah donasi  list : "+donasiList.getChildDonation().size());
                }

            }

            @Override
            public void onFailure(Call<ChildDonation> call, Throwable t) {
                System.out.println("failed response : "+call.toString());
                System.out.println("failed call donation");
                String info_err = t.getMessage();
                System.out.println("info error "+info_err);

            }
        });

    }

    public void doSearch(String s){

    }
}
