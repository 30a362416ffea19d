/*
 * Fetches the signed-in user's donations with the bearer token stored under "token" in the
 * "tokenUser" preferences and lists them in a RecyclerView. onCreate sets the title, hides the
 * save button, finds the list and then calls prepareSejarahDonasiData. That method's callback
 * builds one Berita row model per donation, then attaches the layout manager and adapter.
 */
package id.co.bribenix.abkhelper.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.SejarahDonasiAdapter;
import id.co.bribenix.abkhelper.model.Berita;
import id.co.bribenix.abkhelper.model.DonatedChild;
import id.co.bribenix.abkhelper.model.DonatedChild_;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Donation history screen: the signed-in donor's donations from getDonationByPartner, and a back
 * button that behaves like the system back key.
 */
public class ActivitySejarahDonasi extends AppCompatActivity {
    TextView _titleBar;
    ImageButton _backButton;
    ImageButton _saveButton;
    ImageButton _optionButton;
    private RecyclerView recyclerView;

    /**
     * Row icons, cycled by position: the first donation gets headthree, the second headtwo, the
     * third headone, and the fourth starts again at headthree.
     */
    private int[] tabIcons = {
            R.drawable.headthree,
            R.drawable.headtwo,
            R.drawable.headone
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sejarah_donasi);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Sejarah Donasi");
        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        _saveButton.setVisibility(View.GONE);
        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_sejarah_donasi);
        prepareSejarahDonasiData();
    }

    /**
     * Shows each donation as a row: the child's initial, the amount with its status, and the date.
     */
    private void prepareSejarahDonasiData() {
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String bearerToken = "Bearer " + sharedToken.getString("token", "");
        Call<DonatedChild> call = apiService.getDonationByPartner(bearerToken);
        call.enqueue(new Callback<DonatedChild>() {
            @Override
            public void onResponse(Call<DonatedChild> call, Response<DonatedChild> response) {
                // Only a 200 builds the list. Other codes and failed calls leave the RecyclerView
                // without an adapter, so it shows no rows.
                if (response.code() == 200) {
                    List<Berita> sejarahList = new ArrayList<>();
                    List<DonatedChild_> donated = response.body().getDonatedChild();
                    for (int i = 0; i < donated.size(); i++) {
                        DonatedChild_ donasi = donated.get(i);
                        // The amount is joined as returned, with no thousands separators: amount
                        // 50000 with status "x" gives "Rp.50000,- (x)".
                        sejarahList.add(new Berita(donasi.getInitial(), "Rp." + donasi.getAmount() + ",- (" + donasi.getStatus() + ")",
                                donasi.getCreatedAt(), tabIcons[i % tabIcons.length]));
                    }
                    // The layout manager and a new adapter are attached only here, so each
                    // successful load replaces the previous adapter instead of updating it.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recyclerView.setAdapter(new SejarahDonasiAdapter(sejarahList));
                }
            }

            @Override
            public void onFailure(Call<DonatedChild> call, Throwable t) {
            }
        });
    }
}
