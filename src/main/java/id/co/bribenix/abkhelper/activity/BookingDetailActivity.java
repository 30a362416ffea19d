/*
 * Confirms a booking that was already checked. The caller passes a serialized ResponseCheckJadwal
 * as the "list" extra: its helper list fills the recycler view, and its booking data and cost fill
 * read-only fields. The booking button collects each helper's profile id into a JSON array and
 * calls bookJadwal with the date, child, place, helper need, start and end. A 200 reply whose
 * status is "success" shows the success dialog, whose OK opens SlidingTabLayout and closes this
 * screen. Any other outcome shows the failure dialog and keeps the form.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.BookingListHelperAdapter;
import id.co.bribenix.abkhelper.model.Booking;
import id.co.bribenix.abkhelper.model.ResponseCheckJadwal;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingDetailActivity extends AppCompatActivity{
    MaterialEditText _namaPenyandang,_inputHarga,_startWaktu,_endWaktu,_tanggalBooking;
    Button _btnBooking;
    TextView DetailsContent;
    TextView detailsTitle,detailsDate;
    private RecyclerView recyclerView;
    private BookingListHelperAdapter mAdapter;
    ImageButton _backButton,_saveButton,_optionButton;
    TextView _titleBar;

    /**
     * Set once in onCreate from the intent. initData and the booking button both read it, so it
     * must be assigned before initData runs.
     */
    private ResponseCheckJadwal checkJadwalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_detail);
        _titleBar = (TextView)findViewById(R.id.titleBar) ;
        _titleBar.setText("Konfirmasi Pesanan Jadwal ");

        _backButton = (ImageButton)findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _saveButton = (ImageButton)findViewById(R.id.saveButton);
        _saveButton.setVisibility(View.GONE);

        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.reclyer_helper_booking_list);
        // The caller must put a ResponseCheckJadwal under "list", otherwise this cast fails.
        checkJadwalList = (ResponseCheckJadwal) getIntent().getSerializableExtra("list");

        // The adapter shows the same helper list that the booking button later sends, so the rows
        // on screen are the helpers being booked.
        mAdapter = new BookingListHelperAdapter(getBaseContext(),checkJadwalList.getResponse().getHelper(),BookingDetailActivity.this,true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Called after checkJadwalList is set, because initData reads it straight away.
        initData();
    }


    public void  initData(){
        _inputHarga = (MaterialEditText) findViewById(R.id.input_harga);
        _tanggalBooking = (MaterialEditText) findViewById(R.id.input_tanggal_booking);
        _namaPenyandang = (MaterialEditText) findViewById(R.id.nama_penyandang);
        _startWaktu = (MaterialEditText) findViewById(R.id.start_waktu);
        _endWaktu = (MaterialEditText) findViewById(R.id.end_waktu);
        _btnBooking = (Button) findViewById(R.id.btn_booking);

        // Wraps the raw cost, so a cost of 150000 shows as "Rp.150000,-".
        _inputHarga.setText("Rp."+checkJadwalList.getResponse().getCost()+",-");
        _tanggalBooking.setText(checkJadwalList.getResponse().getBookingData().getDate());
        _namaPenyandang.setText(checkJadwalList.getResponse().getBookingData().getName());
        // The start and end values are shown as whole hours, so a start of 8 reads "8.00 wib".
        _startWaktu.setText(checkJadwalList.getResponse().getBookingData().getStart()+".00 wib");
        _endWaktu.setText(checkJadwalList.getResponse().getBookingData().getEnd()+".00 wib");

        // The fields only display values; the booking button sends the values from
        // checkJadwalList, not the field text.
        _inputHarga.setEnabled(false);
        _tanggalBooking.setEnabled(false);
        _namaPenyandang.setEnabled(false);
        _startWaktu.setEnabled(false);
        _endWaktu.setEnabled(false);
        _btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray itemHelper = new JSONArray();
                // The ids keep the list order, each as a string; an empty helper list sends an
                // empty array.
                for(int k=0;k<checkJadwalList.getResponse().getHelper().size();k++){
                    itemHelper.put(checkJadwalList.getResponse().getHelper().get(k).getProfile().getId().toString());
                }

                bookJadwal(checkJadwalList.getResponse().getBookingData().getDate(),
                        checkJadwalList.getResponse().getBookingData().getChildId(),
                        checkJadwalList.getResponse().getBookingData().getPlaceId(),
                        checkJadwalList.getResponse().getBookingData().getHelperNeeds(),
                        checkJadwalList.getResponse().getBookingData().getStart(),
                        checkJadwalList.getResponse().getBookingData().getEnd(),
                        itemHelper);
            }
        });
    }



    public void bookJadwal(String tanggalBooking,String child_id,String place_id,String helper_needs,String start,String end,JSONArray helper_id) {
        final ProgressDialog progressDialog = new ProgressDialog(BookingDetailActivity.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar , proses booking lagi berjalan...");
        progressDialog.show();
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;

        // The arguments are passed in the order postBooking declares; the bearer token goes last,
        // as a header built from the tokenUser preference.
        Call<Booking> call = apiService.postBooking(tanggalBooking,child_id,place_id,helper_needs,start,end,helper_id,bearerToken);
        call.enqueue(new Callback<Booking>() {
            @Override
            public void onResponse(Call<Booking> call, Response<Booking> response) {
                Booking bookingData = response.body();
                System.out.println("nilai response code: " + response.code());


                // Success needs both a 200 code and a status of "success", ignoring case; anything
                // else, or a network failure, opens the failure dialog.
                if (response.code()==200) {
                    if (bookingData.getStatus().equalsIgnoreCase("success")) {
                        onUpdateSuccess();

                    } else {
                        onUpdateGagal();
                    }

                } else {
                    onUpdateGagal();
                }
                // Dismissed after the result dialog is shown, on both paths of the response
                // callback.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Booking> call, Throwable t) {
                onUpdateGagal();
                progressDialog.dismiss();

            }
        });
    }


    public void   onUpdateSuccess(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(BookingDetailActivity.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Booking berhasil, silahkan cek email anda")
                .positiveText(R.string.ok);


        MaterialDialog dialog = builder.build();
        dialog.show();


        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Opens SlidingTabLayout, finishes this screen and applies the push-left animation
                // to the switch.
                Intent intent = new Intent(getApplicationContext(),
                        SlidingTabLayout.class);
                startActivity(intent);
                BookingDetailActivity.this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
    }



    public void   onUpdateGagal(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(BookingDetailActivity.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Booking gagal,silahkan check data anda kembali")
                .positiveText(R.string.ok);


        MaterialDialog dialog = builder.build();
        dialog.show();


        // The OK handler does nothing else, so the form stays filled and the user can press the
        // booking button again.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });
    }



}
