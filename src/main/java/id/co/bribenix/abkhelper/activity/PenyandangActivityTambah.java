/*
 * Screen for adding a child: it collects name, birth date, gender, height, weight and care
 * details, posts them to the server, and then walks the user through behaviour and physical
 * obstacle choices and a free-text entry before returning to PenyandangActivity. onCreate starts
 * two fetches that fill the static obstacle lists, and the multi-choice dialogs shown after saving
 * read those lists. A save click runs tambahPenyandang, whose validate step copies the field text
 * into static strings; submitPenyandang posts them, stores the returned child as JSON in the
 * childPref preferences and records idChild, which the photo upload and submitObstacle need
 * afterwards. From the success dialog onward, the steps run as a chain of dialog callbacks that
 * ends in submitObstacle and onUpdateSuccess. A photo taken or picked sets imagePath, and that
 * photo is uploaded only once the child has been created.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Behaviour;
import id.co.bribenix.abkhelper.model.ChildSet;
import id.co.bribenix.abkhelper.model.Child_;
import id.co.bribenix.abkhelper.model.Obstacle;
import id.co.bribenix.abkhelper.model.Phisics;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the date picker's listener, so onDateSet receives the chosen birth date.
 */
public class PenyandangActivityTambah extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    /**
     * Bound by ButterKnife.bind in onCreate; these are the ten fields the ViewBinder fills and
     * clears.
     */
    @Bind(R.id.input_nama)
    EditText _nameText ;
    @Bind(R.id.input_tanggalLahir)
    EditText _tanggalLahir;
    @Bind(R.id.input_tinggi)
    EditText _inputTinggi;
    @Bind(R.id.input_berat)
    EditText _inputBerat;
    @Bind(R.id.input_hambatanPerilaku)
    EditText _input_hambatanPerilaku;
    @Bind(R.id.input_hambatanFisik)
    EditText _input_hambatanFisik;
    @Bind(R.id.input_doctor)
    EditText _input_doctor;
    @Bind(R.id.input_doctor_phone)
    EditText _input_doctor_phone;
    @Bind(R.id.input_emergency_medicine)
    EditText _input_emergency_medicine;
    @Bind(R.id.input_unique_treatment)
    EditText _input_unique_treatment ;

    TextView _titleBar;
    Button btn_simpan_anak ;
    ImageButton _backButton  ;
    ImageButton _saveButton  ;
    ImageButton _optionButton ;
    /**
     * Static snapshots of the form text, written by validate and read by tambahPenyandang; because
     * they are static, every instance of the screen shares them.
     */
    public static String nama ;
    public static String tanggalLahir ;
    public static String inputTinggi ;
    public static String inputBerat ;
    public static String inputHambatanPeril ;
    public static String inputHambatanFis ;
    public static String inputDoctor ;
    public static String inputDoctorPhone ;
    public static String emergencyMedicine ;
    public static String uniqueTreatment ;
    public static Boolean modeState ;
    /**
     * Display strings in "id.name" form, replaced as a whole when the onCreate fetches return 200;
     * they stay empty until then, so a dialog built earlier lists nothing.
     */
    public static ArrayList<String> obstaclePhisics = new ArrayList<String>();
    public static ArrayList<String> obstacleBehaviour = new ArrayList<String>();
    /**
     * Ids chosen in the two multi-choice dialogs, as JSON arrays that submitObstacle sends;
     * addOther appends the free-text entry to behaviourData.
     */
    JSONArray behaviourData = new JSONArray();
    JSONArray phisicData = new JSONArray();
    /**
     * Progress dialog for the child submission, created in tambahPenyandang and dismissed in both
     * callbacks of submitPenyandang.
     */
    private ProgressDialog progressDialog ;
    /**
     * "Bearer " followed by the stored token, rebuilt before each request that sends it.
     */
    public static String bearerToken ;
    /**
     * Server id of the newly created child; it is set only by a 200 response in submitPenyandang
     * or saveProfilPict, and both the photo upload and submitObstacle send it.
     */
    public static String idChild ;
    private CircleImageView circleImage;

    private AppCompatButton pickImage;
    private RadioGroup radioSexGroup;
    private RadioButton radioSexFemale;
    private RadioButton radioSexMale;
    /**
     * Remembers the chosen photo source so onRequestPermissionsResult can launch it after a
     * permission grant.
     */
    private String userChoosenTask;
    public static String gender ;
    /**
     * Request codes that onActivityResult uses to route the result: 0 for the camera and 1 for the
     * gallery.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    /**
     * File path of the chosen image; it stays empty unless a photo is set, and submitPenyandang
     * uploads only when its length is greater than one.
     */
    String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_penyandang);
        // Binding must come after setContentView so the views exist; the two obstacle fetches
        // start here so their lists can be filled before the dialogs after saving open.
        ButterKnife.bind(this);
        getObstaclePhisics() ;
        getObstacleBehaviour() ;

        _titleBar = (TextView)findViewById(R.id.titleBar) ;
        radioSexGroup = (RadioGroup) findViewById(R.id.radioSexGroup);
        radioSexFemale = (RadioButton) findViewById(R.id.pickPerempuan);
        radioSexMale = (RadioButton) findViewById(R.id.pickLaki);
        _titleBar.setText("Tambah Anak");
        _backButton = (ImageButton)findViewById(R.id.backButton) ;
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(); //go to previous activity
            }
        });
        pickImage = (AppCompatButton) findViewById(R.id.uploadProfilePic);
        circleImage = (CircleImageView) findViewById(R.id.fotoProfil_penyandang);
        pickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The toolbar save icon is hidden, which leaves btn_simpan_anak as the visible trigger;
        // both run tambahPenyandang.
        _saveButton.setVisibility(View.GONE);
        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tambahPenyandang();
            }
        });

        //this section is btn simpan anak
        btn_simpan_anak = (Button)findViewById(R.id.btn_simpan_anak) ;
        btn_simpan_anak.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                tambahPenyandang() ;
            }
        });
        // With no key listener and no focus the keyboard never opens, so the birth date can be set
        // only through the picker opened on click.
        _tanggalLahir.setKeyListener(null);
        _tanggalLahir.setFocusable(false);
        _tanggalLahir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date with this activity as its listener.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        PenyandangActivityTambah.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setVersion(DatePickerDialog.Version.VERSION_1);

                // This tag is what onResume searches for to reattach the listener.
                dpd.show(getFragmentManager(), "Pilih Tanggal Lahir");
            }

        });
    }


    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser result comes back to onActivityResult with code SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent(){
        // With no output URI given, the camera returns only a small bitmap in the result extras,
        // which onCaptureImageResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Checked on every tap of the list. When it returns false nothing is launched
                // here, and onRequestPermissionsResult later launches the choice stored in
                // userChoosenTask.
                boolean result= Utility.checkPermission(PenyandangActivityTambah.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask="Take Photo";
                    if(result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask="Choose from Library";
                    if(result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Disables every input of the form, including the gender radios.
     */
    public void disableButton() {
        radioSexGroup.setEnabled(false);
        radioSexFemale.setEnabled(false);
        radioSexMale.setEnabled(false);
        _tanggalLahir.setEnabled(false);
        _nameText.setEnabled(false);
        _inputTinggi.setEnabled(false);
        _input_doctor.setEnabled(false);
        _input_doctor_phone.setEnabled(false);
        _input_unique_treatment.setEnabled(false);
        _input_emergency_medicine.setEnabled(false);

        _input_hambatanFisik.setEnabled(false);
        _input_hambatanPerilaku.setEnabled(false);
        _inputBerat.setEnabled(false);

    }

    /**
     * Turns the radios, name, birth date, doctor and medicine fields back on; height, weight and
     * both obstacle text fields are left disabled.
     */
    public void enabledButton() {
        radioSexGroup.setEnabled(true);
        radioSexFemale.setEnabled(true);
        radioSexMale.setEnabled(true);
        _tanggalLahir.setEnabled(true);
        _nameText.setEnabled(true);
        _input_doctor.setEnabled(true);
        _input_doctor_phone.setEnabled(true);
        _input_unique_treatment.setEnabled(true);
        _input_emergency_medicine.setEnabled(true);
        _inputTinggi.setEnabled(false);

        _input_hambatanFisik.setEnabled(false);
        _input_hambatanPerilaku.setEnabled(false);
        _inputBerat.setEnabled(false);

    }


    @Override
    public void onResume() {
        super.onResume();
        // After a configuration change the picker fragment is restored but this activity is a new
        // instance, so the listener is reattached through the tag.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Pilih Tanggal Lahir");
        if(dpd != null) dpd.setOnDateSetListener(this);
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. For 5 March 2010 the call arrives as (2010, 2,
        // 5) and shows "5-3-2010", with no zero padding.
        String date = "" + (dayOfMonth) + "-" + (monthOfYear+1) + "-" + year;
        _tanggalLahir.setText(date);
    }


    /**
     * Failure message, shown both when validation fails and for non-200 responses from the submit
     * or upload calls.
     */
    public void  onAddUpdatePenyandangFailed() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.penyandang_gagal)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the child fields asynchronously. The callback decides what follows: on 200 it stores
     * the child and moves to the photo upload and the obstacle steps, and otherwise it shows the
     * failure dialog.
     */
    public  void submitPenyandang(  String nama,   String dateOfBirth,    String gender  ,   String height,
                                    String weight  ,  String behaviour ,  String fisik   , String doctor,    String doctorPhone,
                                    String emergencyMedicine,  String uniqueTreatment ,  String bearer) {
        APIService apiService = RetrofitClient.getClient().create(APIService.class) ;
        Call<ChildSet> call = apiService.postPenyandang(nama,dateOfBirth,gender,height,weight,behaviour,fisik,
               doctor,doctorPhone,emergencyMedicine,uniqueTreatment,bearer);

        call.enqueue(new Callback<ChildSet>() {
            @Override
            public void onResponse(Call<ChildSet> call, Response<ChildSet> response) {
                // The body is read before the status check; it is used only on the 200 branch.
                ChildSet child = response.body() ;
                System.out.println("status code "+ response.code());
                // Any status other than exactly 200 is treated as failure, other 2xx codes
                // included.
                if(response.code() == HttpURLConnection.HTTP_OK){
                    SharedPreferences sharedpreferences = getSharedPreferences("childPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Stored under key "child" in childPref; later 200 responses from
                    // submitObstacle and saveProfilPict overwrite this same key.
                    String json = gson.toJson(child);
                    editor.putString("child",json);
                    editor.commit();
                    System.out.println("enter in here success"+child.getChild().getId());
                    // idChild has to be set before saveProfilPict and the obstacle steps run,
                    // because both send it.
                    PenyandangActivityTambah.idChild = child.getChild().getId().toString() ;
                    System.out.println("child id "+PenyandangActivityTambah.idChild);
                    // An empty path skips the upload. When the upload does run, it proceeds
                    // alongside onSaveTempData rather than before it.
                    if(imagePath.length() > 1){
                        saveProfilPict(imagePath);
                    }
                    onSaveTempData() ;
                }else{
                    onAddUpdatePenyandangFailed() ;
                }
                // Dismisses the field set in tambahPenyandang, so that method must have created it
                // first.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ChildSet> call, Throwable t) {
                System.out.println(t.getMessage());
                System.out.println(call.toString());
                System.out.println("masuk kesini ");
                onAddUpdatePenyandangFailed() ;
                progressDialog.dismiss();

            }
        });

    }


    /**
     * Success message after the child is created; the positive callback registered here dismisses
     * the dialog and opens the behaviour obstacle list.
     */
    public void onSaveTempData() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.data_berhasil)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                addObstacleBehaviour(PenyandangActivityTambah.obstacleBehaviour);
            }
        });
    }
    /**
     * Multi-choice list of behaviour obstacles. autoDismiss is off, so the positive handler closes
     * the dialog itself and then builds the ids.
     */
    public void addObstacleBehaviour(ArrayList<String> GeneralData ){

        new MaterialDialog.Builder(this)
                .title(R.string.gangguan_perilaku )
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .items(GeneralData)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        return true; // allow selection
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .autoDismiss(false)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        JSONArray jsonBehaviourTemp = new JSONArray() ;
                        // The value sent is the list position plus one, not the id parsed from the
                        // "id.name" text: choosing the first and third items gives [1,3].
                        for(int i =0 ; i < dialog.getSelectedIndices().length ; i ++){
                            System.out.println("nilai obstacle behavior "+ dialog.getSelectedIndices()[i]);
                            jsonBehaviourTemp.put(dialog.getSelectedIndices()[i] + 1) ;

                        }
                        // Replaces rather than adds to earlier choices, so reopening the step
                        // starts fresh.
                        behaviourData = jsonBehaviourTemp ;
                        addObstaclePhisics(PenyandangActivityTambah.obstaclePhisics);

                    }
                })
                .show();

    }

    /**
     * Multi-choice list of physical obstacles. The chosen positions are turned into ids numbered
     * after the behaviour ones.
     */
    public void addObstaclePhisics(ArrayList<String> GeneralData ){

        new MaterialDialog.Builder(this)
                .title(R.string.gangguan_fisik )
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .items(GeneralData)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        return true; // allow selection
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .autoDismiss(false)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        JSONArray jsonPisic = new JSONArray() ;
                        for(int i =0 ; i < dialog.getSelectedIndices().length ; i ++){
                            System.out.println("nilai obstacle fisik "+ dialog.getSelectedIndices()[i]);
                            // Position plus behaviour list size plus one: with 4 behaviour
                            // entries, the first physical item sends 0+4+1 = 5.
                            int counter = dialog.getSelectedIndices()[i] +PenyandangActivityTambah.obstacleBehaviour.size() + 1 ;
                            System.out.println("counter obstacle fisik"+ counter);
                            jsonPisic.put(counter) ;
                        }
                        phisicData = jsonPisic ;
                        // Moves on to the free-text step only after phisicData has been assigned.
                        addOther();
                    }
                })
                .show();

    }

    /**
     * Free-text prompt. Its input callback drives the submission, and the positive handler itself
     * does nothing.
     */
    public void addOther(){
        new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .content(R.string.content_hambatan_lainnya)
                .inputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                        InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(R.string.gangguan_behaviour_lainnya, R.string.gangguan_fisik_lainnya, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The text is appended after the numeric ids, so behaviourData mixes
                        // numbers and a string before being sent together with phisicData and
                        // idChild.
                        behaviourData.put(input) ;
                        submitObstacle(behaviourData,phisicData,idChild);
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        }).show();
    }
    /**
     * Opens PenyandangActivity and finishes this screen so Back does not return to the form, then
     * applies a slide-left transition.
     */
    public void onUpdateSuccess() {
        Intent intent = new Intent(getApplicationContext(), PenyandangActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Validates, shows progress, builds the bearer token and gender, then submits.
     */
    public void tambahPenyandang() {
        // validate both checks the fields and copies them into the static strings used below, so
        // it must run before submitPenyandang.
        if (!validate()) {
            onAddUpdatePenyandangFailed();
        }else {
            progressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("tambah anak...");
            progressDialog.show();
            SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
            // A missing token gives an empty string, producing "Bearer " with nothing after it.
            String token = sharedToken.getString("token","") ;
            PenyandangActivityTambah.bearerToken = "Bearer "+token ;
            // Anything other than the male radio being checked, including no choice at all, is
            // sent as "Female".
            if(radioSexGroup.getCheckedRadioButtonId() == R.id.pickLaki){
                PenyandangActivityTambah.gender = "Male" ;
            }else{
                PenyandangActivityTambah.gender = "Female" ;
            }

            submitPenyandang(nama,tanggalLahir,gender,inputTinggi,inputBerat,inputHambatanPeril,
                inputHambatanFis,inputDoctor,inputDoctorPhone,emergencyMedicine,uniqueTreatment,bearerToken);
        }
    }

    /**
     * Runs every check instead of stopping at the first one, so each bad field shows its own
     * error; the result is true only when all checks pass. Only weight, name, birth date and
     * height are checked; the other fields may be empty.
     */
    public boolean validate() {
        boolean valid = true;
        nama = _nameText.getText().toString();
        tanggalLahir = _tanggalLahir.getText().toString() ;
        inputTinggi = _inputTinggi.getText().toString();
        inputBerat= _inputBerat.getText().toString();
        inputHambatanPeril = _input_hambatanPerilaku.getText().toString() ;
        inputHambatanFis = _input_hambatanFisik.getText().toString() ;
        inputDoctor = _input_doctor.getText().toString();
        inputDoctorPhone = _input_doctor_phone.getText().toString() ;
        emergencyMedicine = _input_emergency_medicine.getText().toString() ;
        uniqueTreatment = _input_unique_treatment.getText().toString() ;


            if (inputBerat.isEmpty()) {
                _inputBerat.setError("Berat badan masih kosong");
            valid = false;
            } else {
                _inputBerat.setError(null);
            }

            // The isEmpty test is already covered by length < 3: "Al" fails and "Ali" passes, and
            // spaces count as characters.
            if (nama.isEmpty() || nama.length() < 3) {
                _nameText.setError("minimal 3 karakter");
                valid = false;
            } else {
                _nameText.setError(null);
            }


            if (tanggalLahir.isEmpty()) {
                _tanggalLahir.setError("Tanggal lahir masih kosong");
                valid = false;
            } else {
                _tanggalLahir.setError(null);
            }

            if (inputTinggi.isEmpty()) {
                _inputTinggi.setError("Tinggi badan masih kosong");
                valid = false;
            } else {
                _inputTinggi.setError(null);
            }

        return valid;
    }




    /**
     * Fetches the physical obstacles. On 200 it replaces obstaclePhisics; on any other code or a
     * failure it leaves the list as it was and only closes this method's own local progress
     * dialog.
     */
    public void  getObstaclePhisics(){

        ProgressDialog progressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","") ;
        final String bearerToken = "Bearer "+token ;
        Call<Phisics> call = apiService.getObstaclePhisics(bearerToken);

        call.enqueue(new Callback<Phisics>() {
            @Override
            public void onResponse(Call<Phisics> call, Response<Phisics> response) {
                System.out.println("nilai response code: "+response.code());
                if(response.code() == HttpURLConnection.HTTP_OK){
                    System.out.println("nilai data : "+response.body().getObstacle());
                    ArrayList<String> obstacleList = new ArrayList<String>() ;
                    // Each call to body() returns the same parsed object, so the loop walks one
                    // list.
                    for(int i = 0 ; i < response.body().getObstacle().size() ; i ++){
                        Obstacle obstacle = response.body().getObstacle().get(i) ;
                        // Builds the "id.name" label: id 2 named Tremor becomes "2.Tremor".
                        obstacleList.add(obstacle.getId()+"."+obstacle.getName());
                    }
                    obstaclePhisics = obstacleList ;
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Phisics> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the behaviour obstacles in the same way; the size of the resulting list also offsets
     * the physical ids built in addObstaclePhisics.
     */
    public void  getObstacleBehaviour(){


        ProgressDialog progressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","") ;
        final String bearerToken = "Bearer "+token ;
        Call<Behaviour> call = apiService.getObstacleBehaviour(bearerToken);

        call.enqueue(new Callback<Behaviour>() {
            @Override
            public void onResponse(Call<Behaviour> call, Response<Behaviour> response) {
                System.out.println("nilai response code: "+response.code());
                if(response.code() == HttpURLConnection.HTTP_OK){
                    System.out.println("nilai data : "+response.body().getObstacle());
                    ArrayList<String> obstacleList = new ArrayList<String>() ;
                    for(int i = 0 ; i < response.body().getObstacle().size() ; i ++){
                        Obstacle obstacle = response.body().getObstacle().get(i) ;
                        obstacleList.add(obstacle.getId()+"."+obstacle.getName());
                    }
                    obstacleBehaviour = obstacleList ;
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Behaviour> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts the chosen obstacle ids for the child. On 200 the returned Child_ overwrites the
     * stored child JSON and the completion dialog follows. Other codes show the failure dialog,
     * while a transport failure only dismisses the progress dialog.
     */
    public void submitObstacle( JSONArray behavioral_barriers , JSONArray phisical_barriers  , String idChild){

        ProgressDialog progressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Update data anak...");
        progressDialog.show();
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        String token = sharedToken.getString("token","") ;
        PenyandangActivityTambah.bearerToken = "Bearer "+token ;
        APIService apiService = RetrofitClient.getClient().create(APIService.class) ;
        // idChild is null here unless submitPenyandang or saveProfilPict has already succeeded.
        Call<Child_> call = apiService.postObstacles( behavioral_barriers , phisical_barriers  , idChild, bearerToken);
        call.enqueue(new Callback<Child_>() {
            @Override
            public void onResponse(Call<Child_> call, Response<Child_> response) {
                Child_ child = response.body() ;
                System.out.println("status code "+ response.code());
                if(response.code() == HttpURLConnection.HTTP_OK){
                    SharedPreferences sharedpreferences = getSharedPreferences("childPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(child);
                    editor.putString("child",json);
                    editor.commit();
                    onCompleteUpdateData() ;
                }else{
                    onAddUpdatePenyandangFailed() ;
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Child_> call, Throwable t) {
                System.out.println(t.getMessage());
                System.out.println(call.toString());
                System.out.println("masuk kesini ");
                progressDialog.dismiss();

            }
        });


    }

    /**
     * Final confirmation; its positive callback leaves the screen through onUpdateSuccess.
     */
    public void onCompleteUpdateData() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.data_penyandang_berhasil)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                onUpdateSuccess() ;
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        // Only the storage request code is handled; a grant relaunches whichever source
        // selectImage stored, and denial does nothing.
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * Handles the camera result, a small thumbnail bitmap in the "data" extra. It writes a JPEG at
     * quality 90 to a timestamp-named file on external storage, shows the bitmap, then inserts it
     * into MediaStore and sets imagePath to that entry's path, not to the file written here.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);


        // A millisecond timestamp name keeps successive captures from overwriting each other.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            // try/finally closes the stream even if write throws; IO errors are only printed, and
            // the thumbnail is still shown.
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        circleImage.setImageBitmap(thumbnail);
        Uri tempUri = getImageUri(getApplicationContext(), thumbnail);

        imagePath = getPathUri(tempUri) ;
    }

    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }
    /**
     * Queries the content URI and reads the DATA column of the first row as a file path; it
     * assumes the URI resolves to at least one row.
     */
    public String getPathUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();

        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }
    /**
     * MediaStore.insertImage stores the bitmap and returns the new entry's content URI as a
     * string, which is then parsed.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Decodes the picked image, inserts it into MediaStore and uses that copy's path as imagePath,
     * so the upload sends the MediaStore copy rather than the original file.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm=null;
        // With null data bm stays null and is passed on as it is; the exception that follows is
        // caught in onActivityResult.
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Uri tempUri = getImageUri(getApplicationContext(), bm);
        circleImage.setImageBitmap(bm);


        System.out.println("reafg" + getPathUri(tempUri));
        String pathUri = getPathUri(tempUri) ;
        System.out.println("nila path "+pathUri);
        imagePath = pathUri ;


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Non-OK results, such as a cancelled pick, are ignored. Any exception thrown while
            // handling the result shows a toast, and imagePath keeps its earlier value if it was
            // not reached.
            if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
            }
        } catch(Exception e){
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uploads the image as a multipart form: an "image" part with the file, plus the file name and
     * idChild as text parts. It must run after idChild is set. On 200 the returned child replaces
     * the stored JSON and idChild, and a confirmation is shown.
     */
    public void saveProfilPict(String pathImage){

        ProgressDialog progressBar = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Tunggu sebentar , proses update profile foto lagi berjalan...");
        progressBar.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        String token = sharedToken.getString("token","") ;
        PenyandangActivityTambah.bearerToken = "Bearer "+token ;

        File file = new File(pathImage);
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("*/*"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        // add another part within the multipart request
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        // RequestBody.create here needs a non-null idChild, which is why a successful
        // submitPenyandang has to run first.
        RequestBody childID =RequestBody.create(MediaType.parse("text/plain"),idChild);
        // prepare call in Retrofit

        System.out.println("child id yg dapat : "+idChild);
        APIService apiService = RetrofitClient.getClient().create(APIService.class) ;
        Call<ChildSet> call = apiService.uploadPenyandangPic(fileToUpload,filename,childID,bearerToken);

        call.enqueue(new Callback<ChildSet>() {
            @Override
            public void onResponse(Call<ChildSet> call, Response<ChildSet> response) {
                ChildSet child = response.body() ;
                System.out.println("status code "+ response.code());
                if(response.code() == HttpURLConnection.HTTP_OK){

                    SharedPreferences sharedpreferences = getSharedPreferences("childPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(child);
                    editor.putString("child",json);
                    editor.commit();
                    System.out.println("enter in here success"+child.getChild().getId());
                    PenyandangActivityTambah.idChild = child.getChild().getId().toString() ;
                    System.out.println("child id "+PenyandangActivityTambah.idChild);

                    onUploadPictSuccese();
                }else{
                    onAddUpdatePenyandangFailed() ;
                }
                // This progress dialog is local, so it closes independently of the submission's
                // dialog.
                progressBar.dismiss();
            }

            @Override
            public void onFailure(Call<ChildSet> call, Throwable t) {
                System.out.println(t.getMessage());
                System.out.println(call.toString());
                System.out.println("masuk kesini ");
                progressBar.dismiss();

            }
        });
    }

    /**
     * Confirmation after the photo upload; its positive callback has no further step.
     */
    public void onUploadPictSuccese() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Upload gambar anak berhasil")
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });
    }

    public void onUpdateBerhasil(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Update foto profile berhasil")
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });
    }

    public void onUpdateFailed(){
        Toast.makeText(getBaseContext(),"Update profile gagal", Toast.LENGTH_LONG).show();
    }
}
