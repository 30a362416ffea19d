/*
 * Lets a user request a visit schedule by choosing a date from tomorrow on, a child, a start and
 * end hour, a location and a helper count, then asks the server whether helpers are available.
 * onCreate wires the views and starts two authenticated Retrofit requests, one for the child list
 * and one for the location list; a successful response fills a static string list and binds the
 * matching spinner. Choosing a child sends a third request for helper-count options, and choosing
 * a location enables the order button. booking runs validate and then checkAvailableHelper, whose
 * reply either shows the server's error message or opens BookingDetailActivity with the returned
 * data.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Child;
import id.co.bribenix.abkhelper.model.Child_;
import id.co.bribenix.abkhelper.model.HelperNeeds;
import id.co.bribenix.abkhelper.model.Place;
import id.co.bribenix.abkhelper.model.Place_;
import id.co.bribenix.abkhelper.model.ResponseCheckJadwal;
import id.co.bribenix.abkhelper.model.Shift;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TambahJadwalActivity extends AppCompatActivity implements com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Spinner labels are kept in static lists, so every instance shares them and they outlive
     * recreation; each success handler clears its list before refilling it, and a list left empty
     * gets a single placeholder label.
     */
    private static List<String> itemsPenyandang = new ArrayList<>();
    private static List<String> waktuKunjunganPenyandang = new ArrayList<>();
    private static List<String> lokasiKunjungan = new ArrayList<>();
    private static List<String> recommendHelperList = new ArrayList<>();

    /**
     * Set by the ViewBinder during ButterKnife.bind in onCreate; the other views are looked up by
     * hand.
     */
    @Bind(R.id.input_tanggalKunjungan)
    EditText _tanggalKunjungan;
    Button _order;

    private ProgressDialog progressDialog;
    MaterialSpinner penyandangSpiner;
    MaterialSpinner waktuKunjunganSpiner;
    MaterialSpinner _endtimeSpiner;
    MaterialSpinner lokasiKunjunganSpiner;
    MaterialSpinner recommendHelperSpiner;

    Shift shifList;
    /**
     * Last child-list response; the child selection listener searches it to map a chosen name back
     * to an id.
     */
    Child penyandangList;
    /**
     * Last location response, searched the same way to turn a chosen location name into place_id.
     */
    Place placeList;

    String shift_id;
    // "" until a child is selected, also when the child list fails to load.
    String child_id = "";

    //selected number of helpers
    String helper_need;

    /**
     * Chosen date text and hour values; validate re-reads the date and requires both hours to be
     * non-null. Hours are whole numbers parsed from labels such as "12.00".
     */
    public static String tanggalKunjungan;
    /**
     * Set only by the location selection listener, to "" when the chosen name matches no place.
     */
    String place_id;
    public static Integer startTime, endTime;

    TextView _titleBar;
    ImageButton _backButton, _saveButton, _optionButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_jadwal);
        // Must run after setContentView so the ViewBinder can find input_tanggalKunjungan in the
        // inflated layout.
        ButterKnife.bind(this);

        _titleBar = (TextView)findViewById(R.id.titleBar);
        _titleBar.setText("Pesan Jadwal ");
        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        // Reads the initial field text; validate reads it again because onDateSet only updates the
        // EditText.
        tanggalKunjungan = _tanggalKunjungan.getText().toString();
        // With no key listener and no focus the field cannot be typed into, so a tap, which opens
        // the date picker, is the only way to set it.
        _tanggalKunjungan.setKeyListener(null);
        _tanggalKunjungan.setFocusable(false);
        _tanggalKunjungan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // Starting one day ahead and passing the same Calendar to setMinDate makes
                // tomorrow the earliest selectable date.
                now.add(Calendar.DAY_OF_MONTH, 1);

                DatePickerDialog dpd = DatePickerDialog.newInstance(TambahJadwalActivity.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setMinDate(now);
                // This tag must match the one onResume looks up, or a picker restored after
                // recreation would not report its date here.
                dpd.show(getFragmentManager(), "Pilih Tanggal Lahir");
            }
        });

        _order = (Button)findViewById(R.id.btn_order);
        // Stays disabled until a location row is selected in listLokasiKunjungan.
        _order.setEnabled(false);
        _order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booking();
            }
        });
        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The hidden save button is wired to the same booking flow as the order button.
        _saveButton.setVisibility(View.GONE);
        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booking();
            }
        });

        // The child and location calls run asynchronously, so their spinners are bound only when
        // the responses arrive; the start-hour spinner is filled at once.
        preparePenyandangData();
        prepareStartKunjungan();
        prepareLokasiKunjungan();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reattach the listener to a date picker restored after recreation.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Pilih Tanggal Lahir");
        if(dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1; parts are not zero-padded, so day 5 with
        // monthOfYear 0 gives "5-1-" followed by the year.
        String date =  dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        _tanggalKunjungan.setText(date);
    }

    /**
     * Binds itemsPenyandang to the child spinner; called only after a 200 child-list response,
     * which has already set penyandangSpiner and penyandangList.
     */
    public void listDataPenyandang(){
        if(itemsPenyandang.isEmpty()){
            itemsPenyandang.add("Penyandang kosong");
        }
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsPenyandang);
        // change the layout of drop down list
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        penyandangSpiner.setAdapter(adapter);
        penyandangSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen label back to an id by a case-insensitive name match over the
                // whole list, so with duplicate names the last match wins, and the placeholder
                // label matches nothing and leaves the id empty.
                String penyandang = parent.getItemAtPosition(position).toString();
                String idPenyandang = "";
                for(int i = 0; i < penyandangList.getChild().size(); i++){

                    Child_ penyandang_ = penyandangList.getChild().get(i);
                    if(penyandang_.getName().equalsIgnoreCase(penyandang)){
                        idPenyandang = penyandang_.getId().toString();
                    }
                }

                child_id = idPenyandang;
                System.out.println("nilai id penyandang: " + idPenyandang );
                // Every selection, including one that produced an empty id, sends a fresh
                // helper-count request.
                prepareRecommendHelper(idPenyandang);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing
            }
        });
    }
    private void preparePenyandangData(){
        // Each request reads the token saved under "token" in the "tokenUser" preferences; a
        // missing token yields the header "Bearer " with nothing after it.
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        final APIService apiService =
                RetrofitClient.getClient().create(APIService.class);

        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer "+token;
        Call<Child> call = apiService.getChildList(bearerToken);
        call.enqueue(new Callback<Child>() {
            @Override
            public void onResponse(Call<Child> call, Response<Child> response) {
                System.out.println("nilai response code: " + response.code() );

                // Only a 200 response fills the spinner; other codes leave it unbound and
                // penyandangSpiner null, which validate checks for.
                if(response.code() == 200){
                    System.out.println("nilai data : " + response.body().getChild());
                    penyandangList = response.body();

                    penyandangSpiner = (MaterialSpinner)findViewById(R.id.input_penyandang);

                    itemsPenyandang.clear();
                    for(int i = 0; i < penyandangList.getChild().size(); i++){

                        Child_ penyandang = penyandangList.getChild().get(i);
                        itemsPenyandang.add(penyandang.getName());
                    }

                    listDataPenyandang();
                }

            }

            @Override
            public void onFailure(Call<Child> call, Throwable t) {
                // A transport failure shows the generic failure dialog.
                onUpdateJadwal();
            }
        });
    }
    /**
     * Fills the start-hour spinner synchronously with hourly labels from 10.00 to 21.00 and
     * rebuilds the end-hour spinner after each start choice.
     */
    private void prepareStartKunjungan(){
        waktuKunjunganSpiner = (MaterialSpinner) findViewById(R.id.input_waktu_kunjungan);
        _endtimeSpiner = (MaterialSpinner) findViewById(R.id.end_time);

        waktuKunjunganPenyandang.clear();
        final List<String> startKunjungan = new ArrayList<>();
        startKunjungan.add("10.00");
        startKunjungan.add("11.00");
        startKunjungan.add("12.00");
        startKunjungan.add("13.00");
        startKunjungan.add("14.00");
        startKunjungan.add("15.00");
        startKunjungan.add("16.00");
        startKunjungan.add("17.00");
        startKunjungan.add("18.00");
        startKunjungan.add("19.00");
        startKunjungan.add("20.00");
        startKunjungan.add("21.00");

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, startKunjungan);
        // change the layout of drop down list
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        waktuKunjunganSpiner.setAdapter(adapter);
        waktuKunjunganSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String waktuKunjungan = parent.getItemAtPosition(position).toString();
                // Splitting "12.00" on the literal dot gives "12" and "00", and the first part
                // parses to 12.
                String[] waktuKunjunganArray = waktuKunjungan.split("\\.");
                // The placeholder label yields no hour and disables the end spinner instead.
                if(!waktuKunjungan.equalsIgnoreCase("Mulai waktu")){
                    startTime = Integer.parseInt(waktuKunjunganArray[0]);


                    System.out.println("id waktu kunjungan: "+waktuKunjunganArray[0]);
                    List<String> endKunjungan = new ArrayList<>();
                    System.out.println("nilai position "+position);
                    // End choices are the start labels after the selected index plus "22.00": for
                    // position 2, which is "12.00" in startKunjungan, indices 3 to 11 give 13.00
                    // to 21.00 and then 22.00; for position 11, "21.00", the loop adds nothing and
                    // only 22.00 is offered.
                    for(int j = position+1; j < startKunjungan.size(); j++){
                        System.out.println("end start : " + startKunjungan.get(j));
                        endKunjungan.add(startKunjungan.get(j));
                    }
                    endKunjungan.add("22.00");
                    _endtimeSpiner.setEnabled(true);
                    // Rebuilding the adapter on every start change means the offered end labels
                    // are all later than the chosen start.
                    prepareDataEndKunjungan(endKunjungan);
                }else{
                    startTime = null;
                    _endtimeSpiner.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing
            }
        });
    }
    /**
     * Binds the given end-hour labels and sets endTime from the selected one, parsed the same way
     * as the start hour.
     */
    private void prepareDataEndKunjungan(List<String> data){

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
        // change the layout of drop down list
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        _endtimeSpiner.setAdapter(adapter);
        _endtimeSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String endKunjungan = parent.getItemAtPosition(position).toString();
                String[] endKunjunganArray = endKunjungan.split("\\.");

                // The placeholder label clears endTime so that validate rejects the form.
                if(!endKunjungan.equalsIgnoreCase("Waktu selesai")){
                    endTime = Integer.parseInt(endKunjunganArray[0]);
                }else{
                    endTime = null;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing
            }
        });
    }

    /**
     * Loads the location list the same way as preparePenyandangData; a transport failure here is
     * ignored, and a non-200 code leaves the location spinner unbound.
     */
    private void prepareLokasiKunjungan(){
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        final APIService apiService =
                RetrofitClient.getClient().create(APIService.class);

        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer "+token;
        Call<Place> call = apiService.getPlace(bearerToken);
        call.enqueue(new Callback<Place>() {
            @Override
            public void onResponse(Call<Place> call, Response<Place> response) {
                System.out.println("nilai response code: " + response.code() );

                if(response.code() == 200){
                    System.out.println("nilai data : " + response.body().getPlace());
                    placeList = response.body();

                    lokasiKunjunganSpiner = (MaterialSpinner)findViewById(R.id.input_lokasi_kunjungan);

                    lokasiKunjungan.clear();
                    for(int i = 0; i < placeList.getPlace().size(); i++){

                        Place_ place = placeList.getPlace().get(i);
                        lokasiKunjungan.add(place.getName());
                    }

                    listLokasiKunjungan();
                }

            }

            @Override
            public void onFailure(Call<Place> call, Throwable t) {
            }
        });
    }
    /**
     * Binds the location labels; selecting any row, even the "Lokasi tidak ditemukan" placeholder,
     * enables the order button, leaving validate to reject an empty place_id.
     */
    public void listLokasiKunjungan(){
        if(lokasiKunjungan.isEmpty()){
            lokasiKunjungan.add("Lokasi tidak ditemukan");
        }
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lokasiKunjungan);
        // change the layout of drop down list
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        lokasiKunjunganSpiner.setAdapter(adapter);
        lokasiKunjunganSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String lokasiKunjunga = parent.getItemAtPosition(position).toString();
                String idKunjungan = "";
                for(int i = 0; i < placeList.getPlace().size(); i++){

                    Place_ place = placeList.getPlace().get(i);
                    // Case-insensitive name match; the last matching place supplies the id.
                    if(place.getName().equalsIgnoreCase(lokasiKunjunga)){
                        idKunjungan = placeList.getPlace().get(i).getId().toString();
                    }
                }
                place_id = idKunjungan;
                System.out.println("id lokasi kunjungan: " + place_id);
                _order.setEnabled(true);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing
            }
        });
    }

    /**
     * Requests helper-count options for the given child id and rebinds the helper spinner with
     * them; non-200 codes and failures leave the spinner as it was.
     */
    private void prepareRecommendHelper(String ID){
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        final APIService apiService =
                RetrofitClient.getClient().create(APIService.class);

        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer "+token;
        Call<HelperNeeds> call = apiService.getRecommendHelper(ID, bearerToken);
        call.enqueue(new Callback<HelperNeeds>() {
            @Override
            public void onResponse(Call<HelperNeeds> call, Response<HelperNeeds> response) {
                System.out.println("nilai response code: " + response.code() );

                if(response.code() == 200){
                    System.out.println("nilai data : " + response.body().getHelperNeeds());
                    recommendHelperSpiner = (MaterialSpinner)findViewById(R.id.input_kebutuhan_pendamping);

                    recommendHelperList.clear();
                    for(int i = 0; i < response.body().getHelperNeeds().size(); i++){
                        // Each option is stored in its toString form, which is also the value
                        // later sent as helper_needs.
                        recommendHelperList.add(response.body().getHelperNeeds().get(i).toString());
                    }

                    listRekomendHelper(1);
                }

            }

            @Override
            public void onFailure(Call<HelperNeeds> call, Throwable t) {
            }
        });
    }
    /**
     * Binds the helper-count labels; the selected label is kept as is in helper_need, including
     * the "Helper tidak ditemukan" placeholder when the list is empty.
     */
    public void listRekomendHelper(Integer needs){
        if(recommendHelperList.isEmpty()){
            recommendHelperList.add("Helper tidak ditemukan");
        }
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, recommendHelperList);
        // change the layout of drop down list
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        recommendHelperSpiner.setAdapter(adapter);
        recommendHelperSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String helperCounter = parent.getItemAtPosition(position).toString();
                helper_need = helperCounter;

                System.out.println("nilai helper counter: " + helperCounter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing
            }
        });
    }

    /**
     * Required by the OnItemSelectedListener interface; each spinner is given its own anonymous
     * listener instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //nothing
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //nothing
    }


    /**
     * Checks that a date is set, that child and location ids are non-empty and that a start and an
     * end hour are chosen. Every failing date, child or location field is flagged, not just the
     * first.
     */
    public boolean validate() {
        boolean valid = true;

        // Re-read here because onDateSet updates only the EditText, not this static field.
        tanggalKunjungan = _tanggalKunjungan.getText().toString();

        if (tanggalKunjungan.isEmpty()) {
            _tanggalKunjungan.setError("Tanggal kunjungan belum di input");
            valid = false;
        } else {
            _tanggalKunjungan.setError(null);
        }
        if(child_id.isEmpty()){

            // Spinner errors are shown by recolouring and relabelling the selected row rather than
            // through setError. Without a child list the spinner was never bound and has no row.
            if(penyandangSpiner != null){
                // The row shown by the spinner comes from simple_spinner_item, a TextView, which
                // is what makes this cast hold.
                TextView errorText = (TextView)penyandangSpiner.getSelectedView();
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText("Penyandang belum di pilih");
            }

            valid = false;
        }else{
            penyandangSpiner.setError(null);
        }

        if(place_id.isEmpty()){

            TextView errorText = (TextView)lokasiKunjunganSpiner.getSelectedView();
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText("Lokasi kunjungan belum di pilih");

            valid = false;
        }else{
            lokasiKunjunganSpiner.setError(null);
        }
        // The placeholder labels leave startTime or endTime null.
        if(startTime == null || endTime == null){
            // No field is marked for a missing hour; the generic dialog that booking shows is the
            // only feedback.
            valid = false;
        }

        return valid;
    }

    /**
     * Generic failure dialog, shown when validation fails, when the child-list request fails and
     * when the availability request fails.
     */
    public void onUpdateJadwal(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_check_jadwal_gagal)
                .positiveText(R.string.ok);
        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //nothing
            }
        });
    }
    /**
     * Runs validate first; only when it passes are startTime and endTime known to be non-null, so
     * the toString calls below are reached only then.
     */
    public void booking(){

        if (!validate()) {
            onUpdateJadwal();
        }else{
            System.out.println(TambahJadwalActivity.tanggalKunjungan + ","+shift_id+","+child_id+","+startTime.toString()+","+endTime.toString());
            // Sends the date as day-month-year text, the hours as whole-number strings such as
            // "12" and "15", and the ids and helper count as the strings the spinners produced.
            checkAvailableHelper(TambahJadwalActivity.tanggalKunjungan, child_id, helper_need, startTime.toString(), endTime.toString(), place_id );

        }
    }

    public void bookJadwal(String tanggalBooking, String shift_id, String child_id, String place_id, String helper_needs){
    }
    /**
     * Shows a progress dialog, sends the availability check and dismisses the dialog in both
     * callbacks. A 400 reply has its error body parsed with Gson into the same response type and
     * its message shown; a 200 reply whose status equals "success", ignoring case, opens the
     * success dialog; any other reply only dismisses the progress dialog.
     */
    public void checkAvailableHelper(String tanggalBooking, String child_id, String helper_needs, String start, String end, String place_id) {


        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Periksa jadwal booking...");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        final APIService apiService =
                RetrofitClient.getClient().create(APIService.class);

        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer "+token;

        Call<ResponseCheckJadwal> call = apiService.availableHelper(tanggalBooking, child_id, helper_needs,start, end, place_id, bearerToken);
        call.enqueue(new Callback<ResponseCheckJadwal>() {
            @Override
            public void onResponse(Call<ResponseCheckJadwal> call, Response<ResponseCheckJadwal> response) {
                // Retrofit gives a null body for non-2xx replies, which is why the 400 path reads
                // errorBody instead.
                ResponseCheckJadwal bookingData = response.body();
                System.out.println("nilai response code: " + response.code() );

                if(response.code() == 400){

                    Gson gson = new GsonBuilder().create();
                    ResponseCheckJadwal mError=new ResponseCheckJadwal();
                    try {

                        // errorBody().string() consumes the stream and can throw the IOException
                        // caught below.
                        mError= gson.fromJson(response.errorBody().string(),ResponseCheckJadwal.class);
                        System.out.println("error gsin" +mError.getMessage().toString());
                        message400(mError.getMessage().toString());
                    } catch (IOException e) {
                        //error body could not be read; nothing is shown
                    }
                }

                // The code check comes first, so on a non-200 reply the possibly null body is
                // never dereferenced.
                if(response.code() == 200 && bookingData.getStatus().equalsIgnoreCase("success")){
                    messageSuccess("Helper tersedia, silahkan melanjutkan penjadwalan anda.", bookingData);
                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<ResponseCheckJadwal> call, Throwable t) {
                onUpdateJadwal();
                // Transport failures show the generic dialog, then close the progress dialog.
                progressDialog.dismiss();
            }
        });


    }

    /**
     * Shows the success message; OK opens BookingDetailActivity with the check response under the
     * "list" extra, which requires ResponseCheckJadwal to be Serializable or Parcelable for
     * putExtra to accept it.
     */
    public void messageSuccess(String message, final ResponseCheckJadwal checkJadwal){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(message)
                .positiveText(R.string.ok);
        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(getApplicationContext(), BookingDetailActivity.class);
                intent.putExtra("list", checkJadwal);
                startActivity(intent);
                // Applies the push-left animation pair to the transition just started.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
    }

    /**
     * Shows the message taken from a 400 error body; the OK callback does nothing.
     */
    public void message400(String message){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(message)
                .positiveText(R.string.ok);
        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //nothing
            }
        });
    }
}
