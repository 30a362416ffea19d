/*
 * Edits an existing child record. Fields come prefilled from the launching intent, and a profile
 * photo can be replaced and uploaded. Saving is a chain of callbacks: validate copies the form
 * into static fields, submitPenyandang sends them, and a success dialog opens the
 * behavioural-obstacle checklist. That checklist leads to the physical checklist, then a free-text
 * "other" prompt, and finally submitObstacle. The checklists map list positions to numeric
 * obstacle ids, and physical ids are offset by the behavioural list's size. Several values are
 * static and shared across calls: idChild, the form strings, the obstacle lists and the bearer
 * token.
 */
package id.co.bribenix.abkhelper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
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
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.adapter.HambatanFisikAdapter;
import id.co.bribenix.abkhelper.adapter.HambatanOtherAdapter;
import id.co.bribenix.abkhelper.adapter.HambatanPerilakuAdapater;
import id.co.bribenix.abkhelper.model.Behaviour;
import id.co.bribenix.abkhelper.model.Child;
import id.co.bribenix.abkhelper.model.ChildSet;
import id.co.bribenix.abkhelper.model.Child_;
import id.co.bribenix.abkhelper.model.Obstacle;
import id.co.bribenix.abkhelper.model.ObstacleId;
import id.co.bribenix.abkhelper.model.Phisics;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnDateSetListener so the birth-date picker can report the chosen date back to this
 * activity.
 */
public class EditPenyandangActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    @Bind(R.id.input_nama) EditText _nameText;
    @Bind(R.id.input_tanggalLahir) EditText _tanggalLahir;
    @Bind(R.id.input_tinggi) EditText _inputTinggi;
    @Bind(R.id.input_berat) EditText _inputBerat;
    @Bind(R.id.input_hambatanPerilaku) EditText _input_hambatanPerilaku;
    @Bind(R.id.input_hambatanFisik) EditText _input_hambatanFisik;
    @Bind(R.id.input_doctor) EditText _input_doctor;
    @Bind(R.id.input_doctor_phone) EditText _input_doctor_phone;
    @Bind(R.id.input_emergency_medicine) EditText _input_emergency_medicine;
    @Bind(R.id.input_unique_treatment) EditText _input_unique_treatment;



    TextView _titleBar;
    ImageButton _backButton;
    ImageButton _saveButton;

    Button edit_simpan_anak;

    /**
     * Starts as the "child_id" intent extra. After a successful edit or photo upload it is
     * replaced with the id from the server response. Every edit, upload and obstacle request sends
     * it.
     */
    public static String idChild;
    private AppCompatButton pickImage;
    private Uri selectedImage;
    private String userChoosenTask;

    private RecyclerView recyclerView;
    private HambatanFisikAdapter mAdapter;

    private RecyclerView recyclerViewBehavior;
    private HambatanPerilakuAdapater mPerilakuAdapter;

    private RecyclerView recyclerViewOther;
    private HambatanOtherAdapter otherAdapter;

    private ObstacleId obstacleId;

    private ProgressDialog progressDialog;

    /**
     * Written by validate from the form fields and read by tambahPenyandang when building the edit
     * request; they hold the last validated input.
     */
    public static String nama;
    public static String tanggalLahir;
    public static String inputTinggi;
    public static String inputBerat;
    public static String inputHambatanPeril;
    public static String inputHambatanFis;
    public static String gender;
    public static String inputDoctor;
    public static String inputDoctorPhone;
    public static String emergencyMedicine;
    public static String uniqueTreatment;

    private CircleImageView circleImage;

    private RadioGroup radioSexGroup;
    private RadioButton radioSexFemale, radioSexMale;

    public static String bearerToken;
    /**
     * These hold the option labels for the checklists. They start from intent extras and are then
     * replaced by getObstaclePhisics and getObstacleBehaviour when those requests return 200.
     */
    public static ArrayList<String> obstaclePhisics = new ArrayList<>();
    public static ArrayList<String> obstacleBehaviour = new ArrayList<>();
    public static ArrayList<String> obstacleOther = new ArrayList<>();

    /**
     * Request codes passed to startActivityForResult, and matched in onActivityResult to route a
     * camera result or a gallery result.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;


    /**
     * Requested together by verifyStoragePermissions when write access is not yet granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] PERMISSIONS_READ_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    String mediaPath;
    private Child penyandangList;

    /**
     * These hold the obstacle ids chosen in the checklist dialogs, in the numbering that
     * submitObstacle sends. addOther also appends the free-text answer to behaviourData.
     */
    JSONArray behaviourData = new JSONArray();
    JSONArray phisicData = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity_penyandang);

        // Must run before initData, which writes to the bound EditText fields; otherwise those
        // fields would still be null.
        ButterKnife.bind(this);

        // The permission request is asynchronous, so onCreate carries on without waiting for the
        // user's answer.
        verifyStoragePermissions(this);
        _titleBar = (TextView)findViewById(R.id.titleBar);

        radioSexGroup = (RadioGroup) findViewById(R.id.radioSexGroup);
        radioSexFemale = (RadioButton) findViewById(R.id.pickPerempuan);
        radioSexMale = (RadioButton) findViewById(R.id.pickLaki);
        _titleBar.setText("Ubah data anak");

        _backButton = (ImageButton)findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PenyandangActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        _saveButton = (ImageButton)findViewById(R.id.saveButton);
        // The title-bar save icon is hidden. The btn_edit_anak button below is the visible way to
        // save, and both start the same tambahPenyandang flow.
        _saveButton.setVisibility(View.GONE);
        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tambahPenyandang();
            }
        });

        edit_simpan_anak = (Button)findViewById(R.id.btn_edit_anak);
        edit_simpan_anak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tambahPenyandang();
            }
        });


        pickImage = (AppCompatButton) findViewById(R.id.uploadProfilePic);
        circleImage = (CircleImageView) findViewById(R.id.fotoProfil_penyandang);

        initData();

        pickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });


        // With no key listener and no focus, the birth-date text can only change through the
        // picker, which always opens on today's date.
        _tanggalLahir.setKeyListener(null);
        _tanggalLahir.setFocusable(false);
        _tanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        EditPenyandangActivity.this,
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                dpd.setVersion(DatePickerDialog.Version.VERSION_1);
                // The tag must match the one onResume looks up; otherwise a picker restored after
                // recreation loses its listener.
                dpd.show(getFragmentManager(), "Pilih Tanggal Lahir");
            }
        });

    }

    // start pick image
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }


    private void cameraIntent()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result=Utility.checkPermission(EditPenyandangActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask ="Take Photo";
                    if(result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask ="Choose from Library";
                    if(result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the activity is recreated, the fragment manager restores the picker fragment but
        // not its listener reference, so the listener is reattached here.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Pilih Tanggal Lahir");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. There is no zero padding: day 5 with month
        // index 0 yields text starting "5-1-", followed by the year.
        String date = dayOfMonth +"-" + (monthOfYear + 1) + "-" + year ;
        _tanggalLahir.setText(date);
    }

    /**
     * Fills the form, gender, obstacle lists, adapters and photo from the launching intent. It
     * then starts both obstacle-list requests. It expects the "gender" and "obstacleID" extras to
     * be present, because both are dereferenced directly.
     */
    public void initData()
    {
        Intent intent = getIntent();
        idChild = intent.getStringExtra("child_id");
        System.out.println("tes child id "+idChild);
        _nameText.setText(intent.getStringExtra("name"));
        _tanggalLahir.setText(intent.getStringExtra("dateOfBirth"));
        _inputTinggi.setText(intent.getStringExtra("height"));
        _inputBerat.setText(intent.getStringExtra("weight"));

        _input_doctor.setText(intent.getStringExtra("doctor"));
        _input_doctor_phone.setText(intent.getStringExtra("phoneDoctor"));
        _input_unique_treatment.setText(intent.getStringExtra("uniqueTreatment"));
        _input_emergency_medicine.setText(intent.getStringExtra("emergencyMedicine"));

        String imageUrl = intent.getStringExtra("imageURL");
        String sexStatus = intent.getStringExtra("gender");
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        String bearer = sharedToken.getString("token","");

        //ganti default value
        obstaclePhisics = intent.getStringArrayListExtra("phisis");
        obstacleBehaviour = intent.getStringArrayListExtra("behaviour");
        ArrayList<String> temOther = new ArrayList<>();
        // The "other" value arrives as one string and is wrapped in a one-element list. If the
        // extra is absent, the list holds a single null element rather than being empty.
        temOther.add(intent.getStringExtra("other_barriers"));
        obstacleOther = temOther;

        bearerToken = "Bearer " + bearer;


        // Any value other than "Male" (compared case-insensitively) selects the female radio
        // button.
        if(sexStatus.equalsIgnoreCase("Male"))
        {
            radioSexGroup.check(R.id.pickLaki);
            gender = "Male";
        }
        else
        {
            radioSexGroup.check(R.id.pickPerempuan);
            gender = "Female";
        }

        System.out.println("nilai obstacle pisis: "+obstaclePhisics);

        recyclerView = (RecyclerView) findViewById(R.id.recyler_hambatan_fisik);
        // Each adapter is built on the list the field holds at this moment. The later server
        // fetches assign new lists to the fields but do not change these adapters.
        mAdapter = new HambatanFisikAdapter(obstaclePhisics);


        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();



        recyclerViewBehavior = (RecyclerView) findViewById(R.id.recyler_hambatan_behaviour);
        mPerilakuAdapter = new HambatanPerilakuAdapater(obstacleBehaviour);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mlayoutManagerBeha = new LinearLayoutManager(getApplicationContext());
        recyclerViewBehavior.setLayoutManager(mlayoutManagerBeha);
        recyclerViewBehavior.setItemAnimator(new DefaultItemAnimator());
        recyclerViewBehavior.setAdapter(mPerilakuAdapter);
        mPerilakuAdapter.notifyDataSetChanged();


        recyclerViewOther = (RecyclerView) findViewById(R.id.recyler_hambatan_lain);
        otherAdapter = new HambatanOtherAdapter(obstacleOther);

        recyclerViewOther.setHasFixedSize(true);
        RecyclerView.LayoutManager mlayoutManagerOther = new LinearLayoutManager(getApplicationContext());
        recyclerViewOther.setLayoutManager(mlayoutManagerOther);
        recyclerViewOther.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOther.setAdapter(otherAdapter);
        otherAdapter.notifyDataSetChanged();

        // Holds the ids the child already has. The two checklist dialogs use them to pre-tick
        // matching entries.
        obstacleId= (ObstacleId) getIntent().getSerializableExtra("obstacleID");
        System.out.println("nilai obstacle collectio behaviour  "+obstacleId.getBehavioralBarriers());
        System.out.println("nilai obstacle collectio fisik   "+obstacleId.getPhisicalBarriers());

        System.out.println("image penyandang"+imageUrl);

        // The placeholder shows while the image at imageUrl loads; DiskCacheStrategy.ALL caches
        // the result on disk.
        Glide.with(this.getBaseContext())
                .load(imageUrl)
                .placeholder(R.drawable.placeholderp_penyandang)
                .thumbnail(0.5f)
                .crossFade()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(circleImage);

        // The two requests run at the same time, each with its own progress dialog. They must
        // finish before the user reaches the checklists for the server lists to be used there.
        getObstaclePhisics();
        getObstacleBehaviour();
    }

    /**
     * The child id comes from the static idChild field, not from a parameter. The progressDialog
     * field dismissed in both callbacks is created by tambahPenyandang, which is the caller in
     * this activity.
     */
    public void submitPenyandang (String nama, String dateOfBirth, String gender, String height,
                                  String weight, String doctor, String doctor_phone, String emergency_medicine,
                                  String unique_treatment, String bearer){
        System.out.println("child id yg dapat : "+idChild);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        Call<ChildSet> call = apiService.editPenyandang(nama, dateOfBirth, gender, height, weight, idChild, doctor, doctor_phone,
                emergency_medicine, unique_treatment, bearer);
        call.enqueue(new Callback<ChildSet>() {



            @Override
            public void onResponse(Call<ChildSet> call, Response<ChildSet> response) {
                ChildSet child = response.body();
                System.out.println("status code "+response.code());
                // Only status 200 counts as success; every other code shows the failure dialog.
                if(response.code() == 200)
                {
                    // Stores the response as JSON under key "child" in the "childPref"
                    // preferences. commit writes synchronously before the dialog chain continues.
                    SharedPreferences sharedpreferences = getSharedPreferences("childPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(child);
                    editor.putString("child", json);
                    editor.commit();
                    System.out.println("enter in here success"+ child.getChild().getId());
                    idChild = child.getChild().getId().toString();
                    System.out.println("child id "+idChild);
                    // This success dialog is the entry point to the obstacle checklists; the
                    // record edit alone does not finish the flow.
                    onSaveTempData();

                }
                else
                {
                    onAddUpdatePenyandangFailed();
                }
                progressDialog.dismiss();



            }

            @Override
            public void onFailure(Call<ChildSet> call, Throwable t) {

              System.out.println(t.getMessage());
                System.out.println(call.toString());
                System.out.println("masuk kesini ");
                onAddUpdatePenyandangFailed();
               progressDialog.dismiss();

            }


        });
    }


    /**
     * Uploads the image file at pathImage as the child's photo. The request carries the file part
     * "image", the file name and idChild as text parts, and the bearer token read fresh from
     * "tokenUser".
     */
    public void saveProfilPict(String pathImage)
    {
        final ProgressDialog progressBar = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Tunggu sebentar , proses update profile foto lagi berjalan...");
        progressBar.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        String bearer = sharedToken.getString("token","");
        bearerToken = "Bearer " + bearer;

        File file = new File(pathImage);

        // The file part is sent with a wildcard media type; the file name given to createFormData
        // is the last path segment.
        final RequestBody requestBody = RequestBody.create( MediaType.parse("*/*"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        RequestBody childID = RequestBody.create(MediaType.parse("text/plain"), idChild);

        System.out.println("child id yg dapat : "+idChild);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        Call<ChildSet> call = apiService.uploadPenyandangPic(fileToUpload, filename, childID, bearerToken);
        call.enqueue(new Callback<ChildSet>() {

            @Override
            public void onResponse(Call<ChildSet> call, Response<ChildSet> response) {
                ChildSet child = response.body();
                System.out.println("status code "+response.code());
                if(response.code() == 200)
                {
                    SharedPreferences sharedpreferences = getSharedPreferences("childPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(child);
                    editor.putString("child", json);
                    editor.commit();
                    System.out.println("enter in here success"+ child.getChild().getId());
                    // The response's child id replaces idChild, so later requests use the server's
                    // value.
                    idChild = child.getChild().getId().toString();
                    System.out.println("child id "+idChild);
                    onUploadPictSuccese();

                }
                else
                {
                    onAddUpdatePenyandangFailed();
                }
                progressBar.dismiss();

            }

            @Override
            public void onFailure(Call<ChildSet> call, Throwable t) {

                System.out.println(t.getMessage());
                System.out.println(call.toString());
                System.out.println("masuk kesini ");
                // On a transport failure only the progress dialog closes; unlike the non-200 path,
                // no failure dialog is shown.
                progressBar.dismiss();

            }

        });
    }

    /**
     * Shows a confirmation after a 200 upload; pressing OK does nothing beyond closing the dialog.
     */
    public void onUploadPictSuccese() {


        // initialize up the dialog builder with a title and some content
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Upload gambar anak berhasil")
                .positiveText(R.string.ok);

        // creates a dialog with the options above and shows it!
        MaterialDialog dialog = builder.build();
        dialog.show();

        // can also attach a callback with the options
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });
    }

    /**
     * Shows the save confirmation, and registers the OK handler that moves on to the behavioural
     * checklist with the current obstacleBehaviour labels.
     */
    public void onSaveTempData() {


        // initialize up the dialog builder with a title and some content
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.data_berhasil)
                .positiveText(R.string.ok);

        // creates a dialog with the options above and shows it!
        MaterialDialog dialog = builder.build();
        dialog.show();

        // can also attach a callback with the options
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                addObstacleBehaviour(obstacleBehaviour);
            }
        });

    }

    /**
     * Pre-ticks the behavioural checklist from obstacleId by treating id k as list position k-1.
     * For example, ids [2, 4] with five options tick positions 1 and 3. Ids outside 1..size match
     * no position and are ignored.
     */
    public void addObstacleBehaviour(ArrayList<String> GeneralData)
    {
        List<Integer> index = new ArrayList<>();
        for(int l=0; l < obstacleId.getBehavioralBarriers().size(); l++)
        {
            Integer k = obstacleId.getBehavioralBarriers().get(l);
            System.out.println("nilai k"+k);

            for(int i =0; i < obstacleBehaviour.size(); i++)
            {
                if(k == i+1)
                {
                    System.out.println("get beba : "+k);
                    index.add(i);
                }
            }
        }


        // autoDismiss(false) keeps the dialog open while boxes are toggled. The multi-choice
        // callback returns true, so every change of selection is accepted.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.gangguan_perilaku)
                .iconRes(R.drawable.logo).limitIconToDefaultSize().items(GeneralData)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        return true;
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .autoDismiss(false)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        JSONArray jsonBehaviourTemp = new JSONArray();
                        // Turns selected positions back into ids by adding 1, so position 1 is
                        // sent as id 2. A fresh array replaces behaviourData, which drops any
                        // earlier picks and text.
                        for(int i =0; i < dialog.getSelectedIndices().length; i++)
                        {
                            System.out.println("nilai "+dialog.getSelectedIndices()[i]);
                            jsonBehaviourTemp.put(dialog.getSelectedIndices()[i]+1);
                        }
                        behaviourData = jsonBehaviourTemp;
                        addObstaclePhisics(obstaclePhisics);
                    }
                }).show();

        Integer[] indexCollec = new Integer[index.size()];
        index.toArray(indexCollec);

        // Applied after show(), using the positions collected above.
        dialog.setSelectedIndices(indexCollec);

    }

    /**
     * Physical ids follow the behavioural ones. Position i therefore matches id i + 1 +
     * obstacleBehaviour.size(). With five behavioural options, id 7 pre-ticks position 1.
     */
    public void addObstaclePhisics(ArrayList<String> GeneralData)
    {
        List<Integer> index = new ArrayList<>();
        for(int l=0; l < obstacleId.getPhisicalBarriers().size(); l++)
        {
            Integer k = obstacleId.getPhisicalBarriers().get(l);
            System.out.println("nilai k"+k);

            for(int i =0; i < obstaclePhisics.size(); i++)
            {
                if(k == i+1 +obstacleBehaviour.size())
                {
                    System.out.println("get phisis : "+k);
                    index.add(i);
                }
            }
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.gangguan_fisik)
                .iconRes(R.drawable.logo).limitIconToDefaultSize().items(GeneralData)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        return true;
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .autoDismiss(false)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();
                        JSONArray jsonPisic = new JSONArray();


                        for(int i =0; i < dialog.getSelectedIndices().length; i++)
                        {
                            System.out.println("nilai "+dialog.getSelectedIndices()[i]);
                            // Reverses the offset used for pre-ticking: with five behavioural
                            // options, position 1 is sent as 1 + 5 + 1 = 7. The mapping only holds
                            // while obstacleBehaviour keeps the same size between pre-ticking and
                            // submitting.
                            int counter = dialog.getSelectedIndices()[i]+obstacleBehaviour.size()+1;
                            jsonPisic.put(counter);
                        }
                        phisicData = jsonPisic;
                        // The physical ids are now in phisicData; the free-text step comes last.
                        addOther();
                    }
                }).show();

        Integer[] indexCollec = new Integer[index.size()];
        index.toArray(indexCollec);

        dialog.setSelectedIndices(indexCollec);

    }

    /**
     * Prefills the text prompt with the first "other" entry, or with an empty string when the list
     * is empty.
     */
    public void addOther()
    {
        String tempOther;

        if(!obstacleOther.isEmpty())
        {
           tempOther = obstacleOther.get(0);
        }
        else
        {
           tempOther ="";
        }

        new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .content(R.string.content_hambatan_lainnya)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input("", tempOther, true, new MaterialDialog.InputCallback() {
                    @Override public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The free text is appended after the numeric ids in the behavioural
                        // array, so submitObstacle sends it inside behavioral_barriers.
                        behaviourData.put(input);
                        submitObstacle(behaviourData, phisicData, idChild);
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * Returns to PenyandangActivity with the same slide animation as the back button, and finishes
     * this screen.
     */
    public void onUpdateSuccess() {
        Intent intent = new Intent(getApplicationContext(), PenyandangActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * A failed check shows the same "failed" dialog as a server error, and nothing is sent. On
     * success it opens the shared progressDialog that submitPenyandang dismisses.
     */
    public void tambahPenyandang()
    {
        if (!validate()) {
            onAddUpdatePenyandangFailed();
        }
        else
        {
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Ubah data  anak...");
            progressDialog.show();

            SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
            String bearer = sharedToken.getString("token","");
            bearerToken = "Bearer " + bearer;


            // Gender is taken from the radio group at save time, replacing the value initData set.
            if(radioSexGroup.getCheckedRadioButtonId() == R.id.pickLaki )
            {
                gender = "Male";
            }
            else
            {
                gender = "Female";
            }

           submitPenyandang(nama, tanggalLahir, gender, inputTinggi, inputBerat, inputDoctor, inputDoctorPhone,
                    emergencyMedicine, uniqueTreatment, bearerToken );

        }


    }

    /**
     * Copies every input into the static fields, including doctor, phone, medicine and treatment,
     * which are not checked. The checks do not return early, so each empty field gets its own
     * error in one pass. A name like "Al" fails the 3-character minimum.
     */
    public boolean validate()
    {
        boolean valid = true;

        nama = _nameText.getText().toString();
        tanggalLahir = _tanggalLahir.getText().toString();
        inputTinggi = _inputTinggi.getText().toString();
        inputBerat = _inputBerat.getText().toString();
        inputHambatanPeril = _input_hambatanPerilaku.getText().toString();
        inputHambatanFis = _input_hambatanFisik.getText().toString();
        inputDoctor = _input_doctor.getText().toString();
        inputDoctorPhone = _input_doctor_phone.getText().toString();
        uniqueTreatment = _input_unique_treatment.getText().toString();
        emergencyMedicine = _input_emergency_medicine.getText().toString();


        if(inputBerat.isEmpty())
        {
            _inputBerat.setError("Berat badan masih kosong");
            valid = false;
        }
        else
        {
            _inputBerat.setError(null);
        }

        if (nama.isEmpty() || nama.length() < 3) {
            _nameText.setError("minimal 3 karakter");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        if(tanggalLahir.isEmpty())
        {
            _tanggalLahir.setError("Tanggal lahir masih kosong");
            valid = false;
        }
        else
        {
            _tanggalLahir.setError(null);
        }

        if(inputTinggi.isEmpty())
        {
            _inputTinggi.setError("Tinggi badan masih kosong");
            valid = false;
        }
        else
        {
            _inputTinggi.setError(null);
        }

        return valid;

    }

    /**
     * Loads physical-obstacle labels as "id.name", so id 3 named X becomes "3.X". The field is
     * replaced only on status 200; otherwise it keeps the intent list. The local progressDialog
     * and bearerToken shadow the fields of the same name.
     */
    public void getObstaclePhisics()
    {

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;
        // retrofit call
        Call<Phisics> call = apiService.getObstaclePhisics(bearerToken);
        call.enqueue(new Callback<Phisics>() {
            @Override
            public void onResponse(Call<Phisics> call, Response<Phisics> response) {
                System.out.println("nilai response code: "+response.code());
                if(response.code() == 200)
                {
                    System.out.println("nilai data : "+response.body().getObstacle());
                    ArrayList<String> obstacleList = new ArrayList<String>();
                    for(int i=0; i< response.body().getObstacle().size(); i++)
                    {
                        Obstacle obstacle = response.body().getObstacle().get(i);
                        obstacleList.add(obstacle.getId() + "."+ obstacle.getName());
                    }


                    obstaclePhisics = obstacleList;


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
     * Same pattern as getObstaclePhisics, filling obstacleBehaviour from the behavioural endpoint
     * on status 200.
     */
    public void getObstacleBehaviour()
    {

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;
        // retrofit call
        Call<Behaviour> call = apiService.getObstacleBehaviour(bearerToken);
        call.enqueue(new Callback<Behaviour>() {
            @Override
            public void onResponse(Call<Behaviour> call, Response<Behaviour> response) {
                System.out.println("nilai response code: "+response.code());
                if(response.code() == 200)
                {
                    System.out.println("nilai data : "+response.body().getObstacle());
                    ArrayList<String> obstacleList = new ArrayList<String>();
                    for(int i=0; i< response.body().getObstacle().size(); i++)
                    {
                        Obstacle obstacle = response.body().getObstacle().get(i);
                        obstacleList.add(obstacle.getId() + "."+ obstacle.getName());
                    }


                    obstacleBehaviour = obstacleList;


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
     * The idChild parameter shadows the static field; addOther passes that field in. On status 200
     * the Child_ response overwrites the "child" JSON saved earlier by submitPenyandang.
     */
    public void submitObstacle (JSONArray behavioral_barriers, JSONArray phisical_barriers, String idChild){

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Update data anak...");
        progressDialog.show();

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        String bearer = sharedToken.getString("token","");
        bearerToken = "Bearer " + bearer;

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        Call<Child_> call = apiService.postObstacles(behavioral_barriers, phisical_barriers, idChild, bearerToken);
        call.enqueue(new Callback<Child_>() {




            @Override
            public void onResponse(Call<Child_> call, Response<Child_> response) {
                Child_ child = response.body();
                System.out.println("status code "+response.code());
                if(response.code() == 200)
                {

                    SharedPreferences sharedpreferences = getSharedPreferences("childPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(child);
                    editor.putString("child", json);
                    editor.commit();
                    // Only this success path leads to the final dialog and back to the list
                    // screen.
                    onCompleteUpdateData();

                }
                else
                {
                    onAddUpdatePenyandangFailed();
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
     * Final confirmation; its OK handler closes the dialog and returns to the list via
     * onUpdateSuccess.
     */
    public void onCompleteUpdateData() {


        // initialize up the dialog builder with a title and some content
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.data_penyandang_berhasil)
                .positiveText(R.string.ok);

        // creates a dialog with the options above and shows it!
        MaterialDialog dialog = builder.build();
        dialog.show();

        // can also attach a callback with the options
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                onUpdateSuccess();
            }
        });
    }

    /**
     * Shared failure dialog for validation errors and non-200 responses; OK only closes it.
     */
    public void onAddUpdatePenyandangFailed() {

        // initialize up the dialog builder with a title and some content
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Penyandang gagal di ubah")
                .positiveText(R.string.ok);

        // creates a dialog with the options above and shows it!
        MaterialDialog dialog = builder.build();
        dialog.show();

        // can also attach a callback with the options
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();

            }
        });

    }


    /**
     * A camera intent started without an output target returns a small bitmap in the "data" extra.
     * Here it is written as a JPEG at quality 90 to the external storage root, named by the
     * current time in milliseconds. Write errors are printed and the method continues.
     */
    private void onCaptureImageResult(Intent data)
   {
      Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

      File destination = new File(Environment.getExternalStorageDirectory(),
      System.currentTimeMillis() + ".jpg");
      FileOutputStream fo;

      try {
          destination.createNewFile();
          fo = new FileOutputStream(destination);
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
      selectedImage = data.getData();
      circleImage.setImageBitmap(thumbnail);

      // The upload path comes from the bitmap's media-store copy, not from the file written above.
      Uri tempUri = getImageUri(getApplicationContext(), thumbnail);
      String pathUri = getPathUri(tempUri);
      saveProfilPict(pathUri);
      }

    /**
     * Resolves a content URI to a file path through the DATA column. loadInBackground runs the
     * query on the calling thread, and the first row is read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String [] proj={MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }


    /**
     * Loads the picked image from the returned URI and shows it. It then stores the image in the
     * media store to get a file path to upload. If data is null, bm stays null.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data){

        Bitmap bm=null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Uri tempUri = getImageUri(getApplicationContext(), bm);
        circleImage.setImageBitmap(bm);
        System.out.println("reafg"+getPathUri(tempUri));
        String pathUri = getPathUri(tempUri);
        System.out.println("nila path "+pathUri);
        saveProfilPict(pathUri);
    }


    /**
     * insertImage saves the bitmap to the media store under the title "Title" and returns its URI
     * as a string, which is parsed back into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row for the URI, which is the file path saveProfilPict
     * uploads.
     */
    public String getPathUri(Uri uri){
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    // berfungsi untuk mendapatkan ijin membaca media disk
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Read and write permission are requested together, using request code 1, only when write
        // permission is missing.
        if (permission != PackageManager.PERMISSION_GRANTED) {

            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture changes nothing. Any exception
     * thrown while handling either result becomes a "Something went wrong" toast instead of a
     * crash.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SELECT_FILE)
                    onSelectFromGalleryResult(data);
                else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }


    }



}
