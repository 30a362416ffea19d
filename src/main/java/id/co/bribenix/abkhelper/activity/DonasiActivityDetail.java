/*
 * Shows one child's donation details, offers donation amounts in a spinner and posts the chosen
 * amount to the donation API. onCreate fills the views from Intent extras and builds the amount
 * list from the "needs" and "donasiTerkumpul" values. The spinner listener stores the picked
 * amount in nilaiDonasi. The confirm button opens the shared progressDialog and calls postDonasi,
 * which sends the request with the stored bearer token. Its asynchronous callback shows a result
 * dialog and dismisses that progressDialog.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.ResultDonation;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DonasiActivityDetail extends AppCompatActivity {

    TextView _inisialAnak, _namaOrangTua, _usiaAnak, _keistimewaanAnak, _titleBar, _donasiTerkumpul;
    ImageButton _backButton, _saveButton, _optionButton;
    CircleImageView _fotoAnak;
    /**
     * Created on each confirm click and dismissed in the postDonasi callbacks, so postDonasi
     * expects it to be set before it runs.
     */
    private ProgressDialog progressDialog;
    /**
     * id_child and idDonasi come from the launching Intent; nilaiDonasi holds the spinner's
     * current selection and is the amount the confirm button sends.
     */
    String id_child, idDonasi, nilaiDonasi;
    private Spinner _spinnerHarga;
    AppCompatButton _donasiBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_donasi);

        ButterKnife.bind(this);

        _spinnerHarga = (Spinner) findViewById(R.id.spinner_donasi);
        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Detail donasi anak");
        _fotoAnak = (CircleImageView) findViewById(R.id.fotoDonasiAnak);
        _inisialAnak = (TextView) findViewById(R.id.display_nama);
        _namaOrangTua = (TextView) findViewById(R.id.display_namaOrtu);
        _usiaAnak = (TextView) findViewById(R.id.display_usia);
        _keistimewaanAnak = (TextView) findViewById(R.id.display_keistimewaan);
        _donasiTerkumpul = (TextView) findViewById(R.id.display_donasi);
        _donasiBtn = (AppCompatButton) findViewById(R.id.btn_konfirmasi);
        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        _saveButton.setVisibility(View.GONE);

        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every extra is read as a String; "donasiTerkumpul" and "needs" must hold numeric text
        // because both are parsed with Double.parseDouble below.
        Intent intent = getIntent();
        String namaPenyandang = intent.getStringExtra("namaPenyandang");
        String namaOrangTua = intent.getStringExtra("namaOrangTua");
        String usiaAnak = intent.getStringExtra("usiaAnak");
        String keistimewaanAnak = intent.getStringExtra("keistimewaanAnak");
        String donasiTerkumpul = intent.getStringExtra("donasiTerkumpul");
        id_child = intent.getStringExtra("idChild");
        idDonasi = intent.getStringExtra("idDonation");
        String imageBackground = intent.getStringExtra("imageBackground");
        String getNeeds = intent.getStringExtra("needs");

        _inisialAnak.setText(namaPenyandang);
        _namaOrangTua.setText(namaOrangTua);
        _usiaAnak.setText(usiaAnak + " th");
        _keistimewaanAnak.setText(keistimewaanAnak);
        // An extra of "150000" displays as "Rp.150000,-".
        _donasiTerkumpul.setText("Rp."+ donasiTerkumpul +",-");

        System.out.println(imageBackground);
        // Glide loads the image URL into the circular view, shows the placeholder until it
        // arrives, draws a half-size thumbnail first and caches everything on disk.
        Glide.with(getBaseContext()).load(imageBackground).placeholder(R.drawable.placeholderp_penyandang).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(_fotoAnak);

        // Non-numeric or null text in these extras makes parseDouble throw, which ends onCreate.
        Double valueTerkumpulSementara = Double.parseDouble(donasiTerkumpul);
        Double valueNeeds = Double.parseDouble(getNeeds);

        System.out.println("nilai get needs " + getNeeds);
        System.out.println("value yang terkumpul " + valueTerkumpulSementara);

        //cek donasi yang terkumpul
        List<String> list = new ArrayList<String>();

        // With nothing collected, needs 500000 gives the choices "500000.0" and "250000.0"
        // (String.valueOf on a Double keeps the ".0"). With 200000 collected, the only choice is
        // the remainder, "300000.0".
        if (valueTerkumpulSementara == 0.0) {
        //jika belum ada donasi yang terkumpul
            Double half = valueNeeds / 2;

            list.add(String.valueOf(valueNeeds));
            list.add(String.valueOf(half));
        } else {
        //jika ada donasi yang terkumpul
            list.add(String.valueOf(valueNeeds - valueTerkumpulSementara));
        }

        // The adapter shows the amount strings both in the closed spinner and in its dropdown.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        _spinnerHarga.setAdapter(dataAdapter);

        _spinnerHarga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry's text, for example "250000.0", becomes the amount passed to
                // postDonasi.
                String nilai = parent.getItemAtPosition(position).toString();
                nilaiDonasi = nilai;

                System.out.println("nilai donasi " + nilaiDonasi);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _donasiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(DonasiActivityDetail.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Proses donasi...");
                progressDialog.show();

                // Sends whatever nilaiDonasi holds at click time, so the amount comes from the
                // last spinner selection.
                postDonasi(idDonasi, id_child, nilaiDonasi);
            }
        })
        ;
    }

    /**
     * Builds the API service from RetrofitClient and queues the donation call asynchronously. The
     * result is handled on the callback, not returned.
     */
    public void postDonasi(String donasi_id, String child_id, String amount) {
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        // The token is read from the "tokenUser" preferences under "token" and sent with a "Bearer
        // " prefix.
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;
        Call<ResultDonation> call = apiService.postDonation(child_id, amount, donasi_id, bearerToken);

        call.enqueue(new retrofit2.Callback<ResultDonation>() {
            @Override
            public void onResponse(Call<ResultDonation> call, Response<ResultDonation> response) {
                ResultDonation resultDonasi = response.body();
                // Success needs both HTTP 200 and a body status of "success" (case ignored). A 400
                // shows the failure dialog; any other code shows nothing.
                if (response.code() == 200 && resultDonasi.getStatus().equalsIgnoreCase("success")) {
                    onDonasiProgress();

                } else if (response.code() == 400) {
                    onDonasiFailed();

                }
                // Dismissed after every HTTP response, whichever branch ran.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultDonation> call, Throwable t) {
                // A network or conversion failure only closes the progress dialog, with no message
                // to the user.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows a "Donasi gagal" dialog and registers on the builder an OK handler that opens
     * SlidingTabLayout and finishes this screen.
     */
    public void onDonasiFailed() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Donasi gagal")
                .positiveText(R.string.ok);
        MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(getApplicationContext(), SlidingTabLayout.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Shows a dialog asking the user to confirm the donation through the emailed message and
     * registers on the builder an OK handler that returns to SlidingTabLayout.
     */
    public void onDonasiProgress() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Silahkan konfirmasi donasi anda melalu email yang kami kirim")
                .positiveText(R.string.ok);
        MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(getApplicationContext(), SlidingTabLayout.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

}
