package id.co.bribenix.abkhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.PenyandangAdapter;
import id.co.bribenix.abkhelper.model.Child;
import id.co.bribenix.abkhelper.model.Child_;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's children with a search filter; a row opens the child's edit form and the add
 * button opens the new-child form. Both forms open this list again when they finish.
 */
public class PenyandangActivity extends AppCompatActivity {
    TextView _titleBar;
    ImageButton _backButton;
    Button _btnTambahAnak;
    private SearchView _searchPenyandang;
    private RecyclerView recyclerView;
    private PenyandangAdapter mAdapter;
    private Child penyandangList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penyandang);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Data Anak");

        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _btnTambahAnak = (Button) findViewById(R.id.btn_tambah_anak);
        _btnTambahAnak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form opens a new list when it is done, so this one closes.
                Intent intent = new Intent(getApplicationContext(), PenyandangActivityTambah.class);
                startActivity(intent);
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyler_penyandang);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A tap on the row itself opens the child its holder shows; the delete button inside the
        // row keeps its own tap.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PenyandangAdapter.MyViewHolder holder = (PenyandangAdapter.MyViewHolder) recyclerView.getChildViewHolder(v);
                        editPenyandang(holder.penyandangHolder);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        _searchPenyandang = (SearchView) findViewById(R.id.searchPenyandang);
        _searchPenyandang.setQueryHint("Cari berdasarkan nama, jenis kelamin atau umur");
        _searchPenyandang.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter only exists once the child list has loaded
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        preparePenyandangData();
    }

    /**
     * Opens the edit form with every value it reads from its extras.
     */
    private void editPenyandang(Child_ penyandang) {
        Intent intent = new Intent(getApplicationContext(), EditPenyandangActivity.class);
        intent.putExtra("child_id", penyandang.getId().toString());
        intent.putExtra("name", penyandang.getName());
        intent.putExtra("dateOfBirth", penyandang.getDateOfBirth());
        intent.putExtra("height", penyandang.getHeight());
        intent.putExtra("weight", penyandang.getWeight());
        intent.putExtra("doctor", penyandang.getDoctor());
        intent.putExtra("phoneDoctor", penyandang.getDoctorPhone());
        intent.putExtra("uniqueTreatment", penyandang.getUniqueTreatment());
        intent.putExtra("emergencyMedicine", penyandang.getEmergencyMedicine());
        intent.putExtra("imageURL", penyandang.getImageUrl());
        intent.putExtra("gender", penyandang.getGender());
        intent.putStringArrayListExtra("phisis", new ArrayList<>(penyandang.getPhisis()));
        intent.putStringArrayListExtra("behaviour", new ArrayList<>(penyandang.getBehaviour()));
        intent.putExtra("other_barriers", penyandang.getOtherBarriers());
        intent.putExtra("obstacleID", penyandang.getObstacleId());
        startActivity(intent);
        // The form opens a new list when it is done, so this one closes.
        finish();
    }

    /**
     * Loads the child list with the stored bearer token and caches the body under "childList" in
     * "childListPref". Also called by the adapter after a delete.
     */
    public void preparePenyandangData() {
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;
        Call<Child> call = apiService.getChildList(bearerToken);
        call.enqueue(new Callback<Child>() {
            @Override
            public void onResponse(Call<Child> call, Response<Child> response) {
                if (response.code() == 200) {
                    penyandangList = response.body();

                    SharedPreferences sharedpreferences = getSharedPreferences("childListPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("childList", gson.toJson(penyandangList));
                    editor.commit();

                    mAdapter = new PenyandangAdapter(PenyandangActivity.this, penyandangList, PenyandangActivity.this);
                    recyclerView.setAdapter(mAdapter);
                    // A reload keeps the search that is still typed in.
                    if (_searchPenyandang.getQuery().length() > 0) {
                        mAdapter.getFilter().filter(_searchPenyandang.getQuery());
                    }
                }
            }

            @Override
            public void onFailure(Call<Child> call, Throwable t) {

            }
        });
    }
}
