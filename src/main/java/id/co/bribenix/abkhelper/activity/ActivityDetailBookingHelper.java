/*
 * Loads one booking by the ID passed in the launching intent, shows it read-only, and lets the
 * helper start or finish supervision of that booking. onCreate stores the "bookingID" extra in
 * _bookingID and calls initData. initData sends an authenticated detail request; its callback
 * fills the fields, sets up the start/end button from the server's button state, and binds the
 * physical and behavioural obstacle lists. startPengawasan and selesaiPengawasan send the matching
 * request for the same booking ID and report the result through the onUpdate* dialogs. Each
 * request reads the token saved under "token" in the "tokenUser" preferences and shows a progress
 * dialog until its callback runs.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.HambatanFisikAdapter;
import id.co.bribenix.abkhelper.adapter.HambatanPerilakuAdapater;
import id.co.bribenix.abkhelper.model.BookingDataHelper;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDetailBookingHelper extends AppCompatActivity {
    TextView _titleBar;
    ImageButton _backButton;
    ImageButton _saveButton;
    ImageButton _optionButton;
    CircleImageView _fotoAnak;

    TextView _namaOrangTua;
    TextView _inisialAnak;
    TextView _usiaAnak;
    TextView _keistimewaanAnak;
    TextView _donasiTerkumpul;
    AppCompatButton _donasiBtn;

    /**
     * Set once in onCreate from the intent extra. Every request on this screen sends it, so it
     * must be assigned before initData is called.
     */
    private String _bookingID;
    MaterialEditText _nama_penyandang;
    MaterialEditText _totalHargaHelper;
    MaterialEditText _input_tanggal_booking;
    MaterialEditText _tanggal_kunjungan;
    MaterialEditText _start_waktu;
    MaterialEditText _endWaktu;
    MaterialEditText _phoneClient;
    private ProgressDialog progressDialog;
    private Button _startEnd;

    MaterialEditText nama_ortu_present;
    /**
     * Public static, so each successful detail load replaces them for every instance. They hold
     * the same list objects that were handed to the two adapters.
     */
    public static ArrayList<String> obstaclePhisics;
    public static ArrayList<String> obstacleBehaviour;
    private RecyclerView recyclerViewFisik,recyclerViewPerilaku;
    /**
     * Holds the last successful detail response. The phone click listener reads the number from it
     * at click time, not when the listener was attached.
     */
    private BookingDataHelper bookingDataHelperList;
    private HambatanFisikAdapter mAdapter;
    private HambatanPerilakuAdapater mPerilakuAdapter;
    private Spinner _spinnerHarga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_booking_helper);
        ButterKnife.bind(this);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Detail Pesanan Jadwal");
        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerViewFisik = (RecyclerView) findViewById(R.id.recyler_hambatan_fisik);

        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        _saveButton.setVisibility(View.GONE);
        _fotoAnak = (CircleImageView)findViewById(R.id.fotoProfil_pyandg);

        // The launching intent must carry the booking ID under the key "bookingID".
        String idBooking = getIntent().getStringExtra("bookingID");
        System.out.println("ID booking "+idBooking);
        _bookingID = idBooking;
        initData();
    }

    /**
     * Finds the detail fields, blocks the start/end button and enqueues the detail request.
     * Retrofit runs the callback later on the main thread, so the setEnabled(false) calls at the
     * end of this method run before any field is filled.
     */
    public  void initData(){
        _nama_penyandang = (MaterialEditText) findViewById(R.id.nama_penyandang);

        _totalHargaHelper = (MaterialEditText) findViewById(R.id.totalHargaHelper);
        _input_tanggal_booking = (MaterialEditText) findViewById(R.id.input_tanggal_booking);
        _tanggal_kunjungan = (MaterialEditText) findViewById(R.id.input_tanggal_kunjungan);
        _start_waktu = (MaterialEditText) findViewById(R.id.start_waktu);
        _endWaktu = (MaterialEditText)findViewById(R.id.end_waktu);
        _startEnd = (Button) findViewById(R.id.btn_start_end);
        _phoneClient = (MaterialEditText)findViewById(R.id.no_telp_ortu);

        nama_ortu_present = (MaterialEditText)findViewById(R.id.nama_ortu_present);

        // Stays disabled until the response says which action is allowed.
        _startEnd.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar ..");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        final String bearerToken = "Bearer " + token;
        Call<BookingDataHelper> call = apiService.getDetailBookingHelper(this._bookingID,bearerToken);
        call.enqueue(new Callback<BookingDataHelper>() {
            @Override
            public void onResponse(Call<BookingDataHelper> call, Response<BookingDataHelper> response) {
                BookingDataHelper bookingData = response.body();
               // The screen is updated only when the code is 200 and the body's status equals
               // "success", ignoring case. Any other response just dismisses the progress dialog.
               if(response.code() == 200 && bookingData.getStatus().equalsIgnoreCase("success")){
                   bookingDataHelperList = response.body();
                   _nama_penyandang.setText(bookingDataHelperList.getBookingData().getChildName());
                   _totalHargaHelper.setText(bookingDataHelperList.getBookingData().gethelperIncome());
                   _input_tanggal_booking.setText(bookingDataHelperList.getBookingData().getCreatedAt());
                   _tanggal_kunjungan.setText(bookingDataHelperList.getBookingData().getDate());
                   // The server's times get "wib" appended with no space, so "08:00" is shown as
                   // "08:00wib".
                   _start_waktu.setText(bookingDataHelperList.getBookingData().getStart()+"wib");
                   _endWaktu.setText(bookingDataHelperList.getBookingData().getEnd()+"wib");
                   _phoneClient.setText(bookingDataHelperList.getBookingData().getClientPhone());
                   nama_ortu_present.setText(bookingDataHelperList.getBookingData().getUserName());
                   // Removing the key listener and focus makes the field read-only; enabling it
                   // again (it is disabled while the request runs) keeps it clickable. A tap opens
                   // the dialer with the client's number.
                   _phoneClient.setKeyListener(null);
                   _phoneClient.setFocusable(false);
                   // This must run after the disable calls at the end of initData, which have
                   // already run by the time the callback fires. Otherwise the field would ignore
                   // taps.
                   _phoneClient.setEnabled(true);
                   _phoneClient.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           System.out.println("click the phone number");
                         dialContactPhone(bookingDataHelperList.getBookingData().getClientPhone());
                       }
                   });
                   // The server's button value, compared ignoring case, picks the action. "start"
                   // wires the button to startPengawasan. "on going" shows a disabled label.
                   // "finish" wires it to selesaiPengawasan with a finish label. Any other value
                   // hides the button.
                   if(bookingDataHelperList.getBookingData().getButton().equalsIgnoreCase("start")){
                       // The start case leaves the button's label as it already was.
                       _startEnd.setEnabled(true);
                       _startEnd.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                            startPengawasan();
                           }
                       });
                   }else if(bookingDataHelperList.getBookingData().getButton().equalsIgnoreCase("on going")){
                       _startEnd.setEnabled(false);
                       _startEnd.setText("Pengawasan sedang berlangsung");
                   }else if(bookingDataHelperList.getBookingData().getButton().equalsIgnoreCase("finish")){
                       _startEnd.setEnabled(true);
                       _startEnd.setText("Selesaikan pengawasan");
                       _startEnd.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               selesaiPengawasan();
                           }
                       });

                   }else{
                       _startEnd.setEnabled(false);
                       _startEnd.setVisibility(View.GONE);
                   }


                   // Loads the child's photo with the base context. The placeholder shows until
                   // the image arrives, a half-size thumbnail loads first, and
                   // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                   Glide.with(getBaseContext()).load(bookingDataHelperList.getBookingData().getChildImage())
                           .placeholder(R.drawable.placeholderp_penyandang)
                           .thumbnail(0.5f)
                           .dontAnimate()
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .into(_fotoAnak);

                  System.out.println("nilai obstacle pisis: "+bookingDataHelperList.getBookingData().getHambatan().getFisik());

                   // The cast below needs the list returned by getFisik to really be an ArrayList
                   // at runtime; any other List type throws ClassCastException.
                   recyclerViewFisik = (RecyclerView) findViewById(R.id.recyler_hambatan_fisik);
                   obstaclePhisics = (ArrayList<String>) bookingDataHelperList.getBookingData().getHambatan().getFisik();
                   mAdapter = new HambatanFisikAdapter(obstaclePhisics);
                   // Fixed size means the RecyclerView's own size does not change when the number
                   // of obstacle rows changes.
                   recyclerViewFisik.setHasFixedSize(true);
                   RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                   recyclerViewFisik.setLayoutManager(mLayoutManager);
                   recyclerViewFisik.setItemAnimator(new DefaultItemAnimator());
                   recyclerViewFisik.setAdapter(mAdapter);
                   mAdapter.notifyDataSetChanged();

                   // Same ArrayList cast rule as the physical list.
                   obstacleBehaviour = (ArrayList<String>) bookingDataHelperList.getBookingData().getHambatan().getPerilaku();

                   recyclerViewPerilaku = (RecyclerView) findViewById(R.id.recyler_hambatan_behaviour);
                   mPerilakuAdapter = new HambatanPerilakuAdapater(obstacleBehaviour);
                   recyclerViewPerilaku.setHasFixedSize(true);
                   RecyclerView.LayoutManager mlayoutManagerBeha = new LinearLayoutManager(getApplicationContext());
                   recyclerViewPerilaku.setLayoutManager(mlayoutManagerBeha);
                   recyclerViewPerilaku.setItemAnimator(new DefaultItemAnimator());
                   recyclerViewPerilaku.setAdapter(mPerilakuAdapter);
                   mPerilakuAdapter.notifyDataSetChanged();

                   } else if(response.code() == 400){

                }
                // Dismissed after every response code, whether it succeeded or not.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BookingDataHelper> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

        // These run right after enqueue and before the callback. Every field therefore starts
        // read-only, and the success path later re-enables only _phoneClient.
        _nama_penyandang.setEnabled(false);
        _totalHargaHelper.setEnabled(false);
        _input_tanggal_booking.setEnabled(false);
        _tanggal_kunjungan.setEnabled(false);
        _start_waktu.setEnabled(false);
        _endWaktu.setEnabled(false);
        _phoneClient.setEnabled(false);
        nama_ortu_present.setEnabled(false);
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * Uri.fromParts puts the number in as the tel scheme-specific part.
     */
    private void dialContactPhone(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }
    /**
     * Asks the server to start supervision of this booking. A 200 shows the started dialog. A 400
     * or a network failure shows the failure dialog. Any other code only dismisses the progress
     * dialog.
     */
    public void startPengawasan(){
        final ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar ..");
        progressDialog.show();
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        final String bearerToken = "Bearer " + token;
        // The response is typed as Object and its body is never read; only the HTTP code decides
        // the outcome.
        Call<Object> call = apiService.startPengawasanHelper(this._bookingID,bearerToken);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.code() == 200){
                    onUpdateStart();
                }else if(response.code() == 400) {
                    onUpdateStartFailed();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressDialog.dismiss();
                       onUpdateStartFailed();
            }
        });
    }
    /**
     * Asks the server to finish supervision of this booking. A 200 shows the finished dialog. A
     * 400 or a network failure shows the failure dialog. Any other code is only logged to standard
     * output.
     */
    public void selesaiPengawasan(){
        final ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar ..");
        progressDialog.show();
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        final String bearerToken = "Bearer " + token;
        // The body is typed as BookingDataHelper but is not read; only the HTTP code decides the
        // outcome.
        Call<BookingDataHelper> call = apiService.finishPengawasanHelper(this._bookingID,bearerToken);
        call.enqueue(new Callback<BookingDataHelper>() {
            @Override
            public void onResponse(Call<BookingDataHelper> call, Response<BookingDataHelper> response) {
                System.out.println("nila response code "+response.code());
                if(response.code() == 200){
                    onUpdateFinish();
                }else if(response.code() == 400) {
                    onUpdateFinishFailed();
                }else{
                    // For codes other than 200 and 400 no dialog appears. The only trace is this
                    // log of the error body, the response and its message.
                    System.out.println("error body"+response.errorBody());
                    System.out.println("error string"+response.toString());
                    System.out.println("error message"+response.message());

                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<BookingDataHelper> call, Throwable t) {
                progressDialog.dismiss();
                System.out.println("nila response error code "+t.getMessage());
                onUpdateFinishFailed();
            }
        });

    }
    /**
     * Shown after a 200 from the start request. It is a single OK dialog that uses the app logo at
     * default icon size.
     */
    public void onUpdateStart(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ActivityDetailBookingHelper.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Pengawasan telah dimulai")
                .positiveText(R.string.ok);
        final MaterialDialog dialog = builder.build();
        dialog.show();

        // Reload the booking details once the dialog is confirmed
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                initData();
            }
        });
    }

    /**
     * Used for both a 400 reply and a failed start call. The OK callback does nothing, so the
     * start/end button keeps its startPengawasan listener and the helper can try again.
     */
    public void onUpdateStartFailed() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ActivityDetailBookingHelper.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Pengawasan gagal dimulai")
                .positiveText(R.string.ok);
        final MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });
    }

    /**
     * Shown after a 200 from the finish request, in the same dialog style as the start
     * confirmation.
     */
    public void onUpdateFinish(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ActivityDetailBookingHelper.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Pengawasan telah selesai")
                .positiveText(R.string.ok);
        final MaterialDialog dialog = builder.build();
        dialog.show();

        // Reload the booking details once the dialog is confirmed
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                initData();
            }
        });
    }

    /**
     * Used for both a 400 reply and a failed finish call. Its empty OK callback leaves the button
     * wired to selesaiPengawasan for another try.
     */
    public void onUpdateFinishFailed() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ActivityDetailBookingHelper.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Pengawasan gagal selesai")
                .positiveText(R.string.ok);
        final MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });
    }
}
