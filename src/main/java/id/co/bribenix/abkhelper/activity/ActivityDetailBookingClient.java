/*
 * Shows one booking's details as read-only fields. onCreate sets up the title and the back button,
 * hides the save button, reads the "bookingID" intent extra and then calls initData. initData
 * binds the fields, shows a progress dialog and sends an authorised request for that booking. The
 * asynchronous callback fills the fields and the helper list on a successful response. It closes
 * the dialog on every outcome, including a failed request.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.BookingListHelperAdapter;
import id.co.bribenix.abkhelper.adapter.HambatanPerilakuAdapater;
import id.co.bribenix.abkhelper.model.BookingDataHelper;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDetailBookingClient extends AppCompatActivity {
    TextView _titleBar, _namaOrangTua, _inisialAnak, _usiaAnak, _keistimewaanAnak, _donasiTerkumpul;
    ImageButton _backButton,  _saveButton, _optionButton;
    MaterialEditText _nama_penyandang, _totalHargaHelper, _input_tanggal_booking, _tanggal_kunjungan, _lokasiKunjungan, _start_waktu, _endWaktu, _statusPembayaran;
    CircleImageView _fotoAnak;
    AppCompatButton _donasiBtn;
    private ProgressDialog progressDialog;
    /**
     * Holds the last successful response body; it is assigned only inside onResponse, so it is
     * null until the request succeeds.
     */
    private BookingDataHelper bookingDataHelperList;
    private RecyclerView recyclerView,recyclerViewFisik, recyclerViewPerilaku;
    private BookingListHelperAdapter mAdapter;
    private HambatanPerilakuAdapater mPerilakuAdapter;
    /**
     * Set in onCreate before initData runs, because initData passes it straight to
     * getDetailBookingHelper.
     */
    private String _bookingID;
    private Spinner _spinnerHarga;
    public static ArrayList <String> obstacleBehaviour;
    public static ArrayList <String> obstaclePhisics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_booking_client);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Detail Jadwal ");


        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerViewFisik = (RecyclerView) findViewById(R.id.recyler_hambatan_fisik);
        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        // Hidden because nothing on this screen can be edited or saved.
        _saveButton.setVisibility(View.GONE);

        // If the caller did not supply the "bookingID" extra this is null, and null is what gets
        // sent to the API call.
        String idBooking = getIntent().getStringExtra("bookingID");
        System.out.println("ID booking "+idBooking);

        _bookingID = idBooking;
        initData();

    }

    public void initData() {
        _nama_penyandang = (MaterialEditText) findViewById(R.id.nama_penyandang);
        _totalHargaHelper = (MaterialEditText) findViewById(R.id.totalHargaHelper);
        _input_tanggal_booking = (MaterialEditText) findViewById(R.id.input_tanggal_booking);
        _tanggal_kunjungan = (MaterialEditText) findViewById(R.id.input_tanggal_kunjungan);
        _lokasiKunjungan = (MaterialEditText) findViewById(R.id.input_lokasikunjungan);
        _statusPembayaran = (MaterialEditText) findViewById(R.id.input_statusPembayaran);
        recyclerView = (RecyclerView) findViewById(R.id.reclyer_helper_booking_list);

        // A local final is used so the anonymous callback can capture it and dismiss it; the field
        // with the same name is not assigned here.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar ..");
        progressDialog.show();

        // When no token has been saved, the empty default is used, and the header still gets the
        // "Bearer " prefix.
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        final APIService apiService = RetrofitClient.getClient().create(APIService.class);
        final String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;
        Call<BookingDataHelper> call = apiService.getDetailBookingHelper(_bookingID,bearerToken);

        // enqueue returns at once; the callbacks run later, so the setEnabled calls below happen
        // before any data arrives.
        call.enqueue(new Callback<BookingDataHelper>() {
            @Override
            public void onResponse(Call<BookingDataHelper> call, Response<BookingDataHelper> response) {



                // The body may be null on an error response. The && in the check below only calls
                // getStatus after the code has equalled 200.
                BookingDataHelper bookingData = response.body();
                if (response.code() == 200 && bookingData.getStatus().equalsIgnoreCase("success") ) {
                    bookingDataHelperList = response.body();
                    _nama_penyandang.setText(bookingDataHelperList.getBookingData().getChildName());
                    _totalHargaHelper.setText(bookingDataHelperList.getBookingData().getTotal());
                    _input_tanggal_booking.setText(bookingDataHelperList.getBookingData().getCreatedAt());
                    // Combines date, start and end into one field; for example, start 09:00 and
                    // end 11:00 give "<date> 09:00 - 11:00".
                    _tanggal_kunjungan.setText(bookingDataHelperList.getBookingData().getDate()+" "+bookingDataHelperList.getBookingData().getStart() +" - "+bookingDataHelperList.getBookingData().getEnd());
                    _lokasiKunjungan.setText(bookingDataHelperList.getBookingData().getPlaces());
                    _statusPembayaran.setText(bookingDataHelperList.getBookingData().getStatus());

                    // The status is compared ignoring case, so "paid" also matches. A PAID booking
                    // builds the adapter with false, and any other status builds it with true; the
                    // two branches differ only in that flag.
                    if (bookingDataHelperList.getBookingData().getStatus().equalsIgnoreCase("PAID")){
                        mAdapter = new BookingListHelperAdapter(getBaseContext(), bookingDataHelperList.getBookingData().getHelpers(), ActivityDetailBookingClient.this,false);
                        recyclerView.setHasFixedSize(true);
                        // The third argument makes the list a reverse layout, so the last helper
                        // in the list is shown first.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,true));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);

                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new BookingListHelperAdapter(getBaseContext(), bookingDataHelperList.getBookingData().getHelpers(), ActivityDetailBookingClient.this,true);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,true));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);

                        mAdapter.notifyDataSetChanged();
                    }


                } else if (response.code() == 400 ) {


                }
                // Placed after the status checks so the dialog closes for every response code, not
                // only for 200.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BookingDataHelper> call, Throwable t) {
                // On a network or conversion failure the dialog is closed and the fields stay
                // empty.
                progressDialog.dismiss();
            }
        });
        // Disabling happens right after enqueue, so the fields are read-only before, during and
        // after loading.
        _nama_penyandang.setEnabled(false);
        _totalHargaHelper.setEnabled(false);
        _input_tanggal_booking.setEnabled(false);
        _tanggal_kunjungan.setEnabled(false);
        _lokasiKunjungan.setEnabled(false);
        _statusPembayaran.setEnabled(false);


    }

}
