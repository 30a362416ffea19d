/*
 * Shows and edits a parent's profile: name, birth date, occupation, address, phone, a
 * father/mother/guardian status and a gender, plus a profile photo. If the launching intent
 * carries an "emptyProfile" extra, the form starts editable for a first fill, with email and token
 * taken from the intent. Otherwise initData fills a read-only form from the user JSON stored under
 * "userPref", and the save button first switches to edit mode. Saving runs profile, then validate,
 * then saveProfile, which posts through Retrofit and on HTTP 200 writes the returned user back to
 * preferences. A photo picked from the camera or gallery is inserted into MediaStore, resolved to
 * a file path and uploaded by saveProfilPict.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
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
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.PermissionsChecker;
import id.co.bribenix.abkhelper.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the date picker's listener, so onDateSet receives the chosen birth date. The
 * static fields below are shared by every instance and by the network callbacks.
 */
public class ProfilOrangTuaActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener  {

	ImageButton _backButton;
	ImageButton _saveButton;
	TextView _titleBar;
	@Bind(R.id.input_tanggalLahir) EditText _tanggalLahir;
	@Bind(R.id.input_nama) EditText _nameText;
	@Bind(R.id.input_pekerjaan) EditText _pekerjaanText;
	@Bind(R.id.input_alamat) EditText _alamatText;
	@Bind(R.id.input_telepon) EditText _teleponText;
	@Bind(R.id.ket_wali) EditText _waliText;
	@Bind(R.id.keteranganWaliTextView) TextView _waliTextView;
	@Bind(R.id.jenisKelaminTextView) TextView _jenisKelaminTextView;

	private CircleImageView circleImage;

	PermissionsChecker checker;
	private ProgressDialog progressDialog;
	private RadioGroup radioStatus,radioSexGroup;
	private RadioButton radioSexMale,radioSexFemale,radioButtonAyah,radioButtonIbu,radioButtonWali;
	String mediaPath,imagePath;
	String[]mediaColumns={MediaStore.Images.Media._ID};


	private Uri selectedImage;
	/**
	 * emailFromLogin and bearerToken are sent with each profile save. empty holds the
	 * "emptyProfile" extra, and whether it is non-null decides which success path the save
	 * callbacks take.
	 */
	public static String emailFromLogin,token,bearerToken,empty;
	private AppCompatButton pickImage;
	/**
	 * false means the form is read-only; true means edit mode, in which the back button cancels
	 * the edit instead of leaving the screen.
	 */
	public static Boolean modeType;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
	 * result from a gallery result.
	 */
	private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	private String userChoosenTask;

	/**
	 * Code used when asking for both storage permissions at startup. onRequestPermissionsResult
	 * switches only on Utility's own code.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final String[] PERMISSIONS_READ_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profil_ortu);
		ButterKnife.bind(this);

		// Asks for read and write storage permission as soon as the screen opens, if write access
		// is not already granted.
		verifyStoragePermissions(this);
		pickImage=(AppCompatButton)findViewById(R.id.uploadProfilePic);
		circleImage=(CircleImageView)findViewById(R.id.fotoProfil_ortu);

		pickImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});



		_titleBar=(TextView)findViewById(R.id.titleBar);
		_titleBar.setText("Profil Orang Tua");
		// Each new screen starts in read-only mode, because modeType is static and may still hold
		// a value from an earlier instance.
		modeType=false;
		Intent intent=getIntent();
		empty=intent.getStringExtra("emptyProfile");
		System.out.println("nilai empty"+ empty);

		// Copies whatever the fields hold before any data is loaded into the shared static values.
		// validate and profile read the fields again before saving.
		name=_nameText.getText().toString();
		tanggalLahir=_tanggalLahir.getText().toString();
		pekerjaanText=_pekerjaanText.getText().toString();
		alamatText=_alamatText.getText().toString();
		telepon=_teleponText.getText().toString();
		wali=_waliText.getText().toString();
		_backButton=(ImageButton)findViewById(R.id.backButton);

		_backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In edit mode, back leaves edit mode and reloads the stored profile, which
				// discards the unsaved changes and disables the inputs again.
				if(modeType==false) {
					onBackPressed();
				}else if(modeType==true){
					modeType = false;
					initData();
				}
			}
		});

        radioStatus=(RadioGroup)findViewById(R.id.radioGroupStatus);
		radioButtonAyah=(RadioButton)findViewById(R.id.pickAyah);
		radioButtonIbu=(RadioButton)findViewById(R.id.pickIbu);
		radioButtonWali=(RadioButton)findViewById(R.id.pickWali);
		radioSexGroup=(RadioGroup)findViewById(R.id.radioGroupGender);
		radioSexFemale=(RadioButton)findViewById(R.id.pickPerempuan);
		radioSexMale=(RadioButton)findViewById(R.id.pickLaki);

		_saveButton=(ImageButton)findViewById(R.id.saveButton);

		// First-fill mode: the inputs keep their default enabled state, the save icon shows a
		// check, and the credentials come from the intent, because no stored profile is read.
		if(empty!=null){
			emailFromLogin=intent.getStringExtra("email");
			token=intent.getStringExtra("token");
			System.out.println("email from login :"+emailFromLogin);

			_saveButton.setImageResource(R.drawable.ic_ok);
			bearerToken="Bearer "+token;

		}else{
			initData();
		}

		// In view mode of an existing profile, the first tap only enables editing. Later taps, and
		// every tap in first-fill mode, submit through profile.
		_saveButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				if(modeType==false && empty==null) {
					_saveButton.setImageResource(R.drawable.ic_ok);
					_backButton.setImageResource(R.drawable.ic_close);
					enabledButton();
					modeType = true;
				}else{
					profile();
				}
			}
		});
		// Blocks typing into the birth-date field, so that it can only be set through the date
		// picker opened on click.
		_tanggalLahir.setKeyListener(null);
		_tanggalLahir.setFocusable(false);
		_tanggalLahir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();
				// Opens the picker on today's date; the tag given to show lets onResume find the
				// dialog again.
				DatePickerDialog dpd = DatePickerDialog.newInstance(ProfilOrangTuaActivity.this,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)
				);
				dpd.setVersion(DatePickerDialog.Version.VERSION_1);
				dpd.show(getFragmentManager(), "Pilih Tanggal Lahir");

			}
		});
        // Choosing guardian shows the relation text field and the gender choice, since only a
        // guardian's gender is not implied by the status.
        radioButtonWali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				_waliText.setVisibility(View.VISIBLE);
				radioSexGroup.setVisibility(View.VISIBLE);
				_waliTextView.setVisibility(View.VISIBLE);
				_jenisKelaminTextView.setVisibility(View.VISIBLE);

            }
        });
		// Father and mother imply the gender, so the relation field, the gender group and their
		// labels are hidden.
		radioButtonAyah.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_waliText.setVisibility(View.GONE);
				radioSexGroup.setVisibility(View.GONE);
				_waliTextView.setVisibility(View.GONE);
				_jenisKelaminTextView.setVisibility(View.GONE);

			}
		});
		radioButtonIbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_waliText.setVisibility(View.GONE);
				radioSexGroup.setVisibility(View.GONE);
				_waliTextView.setVisibility(View.GONE);
				_jenisKelaminTextView.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Lets the user pick any image through a system chooser; the result comes back to
	 * onActivityResult with SELECT_FILE.
	 */
	private void galleryIntent()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
	}

	/**
	 * Asks a camera app for a photo. Because no output URI is supplied, the result carries a small
	 * bitmap in the "data" extra.
	 */
	private void cameraIntent()
	{
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Offers camera, gallery or cancel. The choice is matched by its label text, so the strings in
	 * items and in the comparisons must stay identical.
	 */
	private void selectImage() {
		final CharSequence[] items = {"Take Photo", "Choose from Library",
				"Cancel"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The choice is recorded even when permission is missing, so that
				// onRequestPermissionsResult can start the same task after the user grants it.
				boolean result= Utility.checkPermission(ProfilOrangTuaActivity.this);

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
	/**
	 * Fills the form from the user JSON saved under "userPref". It also sets the view-mode icons,
	 * disables the inputs, refreshes emailFromLogin and the bearer token, restores the status and
	 * gender selections, and loads the photo.
	 */
	public void initData(){
		SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
		Gson gson=new Gson();
		String json = sharedpreferences.getString("users", "");
		Users users=gson.fromJson(json,Users.class);

		_nameText.setText(users.getUser().getName());
		_tanggalLahir.setText(users.getUser().getProfile().getDateOfBirth());
		_pekerjaanText.setText(users.getUser().getProfile().getOccupation());
		_alamatText.setText(users.getUser().getProfile().getAddress());
		_teleponText.setText(users.getUser().getProfile().getPhone());
		_saveButton.setImageResource(R.drawable.ic_edit);
		_backButton.setImageResource(R.drawable.ic_back);
		disableButton();
		SharedPreferences sharedToken=getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
		emailFromLogin=users.getUser().getEmail();
		// The token comes from the separate "tokenUser" preferences, with an empty string as the
		// default; bearerToken prefixes it with "Bearer ".
		token=sharedToken.getString("token","");

		bearerToken="Bearer "+token;
		// Status is compared without regard to case, so "FATHER" also selects the father option.
		// Any value other than father or mother is treated as a guardian relation and put into the
		// relation text field.
		if(users.getUser().getProfile().getStatus().equalsIgnoreCase("father")){
			radioStatus.check(R.id.pickAyah);
			status="Father";
			radioSexGroup.setVisibility(View.GONE);
			_waliText.setVisibility(View.GONE);
			_waliTextView.setVisibility(View.GONE);
			_jenisKelaminTextView.setVisibility(View.GONE);
		}
		else if(users.getUser().getProfile().getStatus().equalsIgnoreCase("mother")){
			radioStatus.check(R.id.pickIbu);
			status="Mother";
			radioSexGroup.setVisibility(View.GONE);
			_waliText.setVisibility(View.GONE);
			_waliTextView.setVisibility(View.GONE);
			_jenisKelaminTextView.setVisibility(View.GONE);
		}else {
			_waliText.setText(users.getUser().getProfile().getStatus());
			radioStatus.check(R.id.pickWali);
			status=_waliText.getText().toString();
			radioSexGroup.setVisibility(View.VISIBLE);
			_waliText.setVisibility(View.VISIBLE);
			_waliTextView.setVisibility(View.VISIBLE);
			_jenisKelaminTextView.setVisibility(View.VISIBLE);
		}
		// Only a value equal to "Male" (ignoring case) selects male; every other value, including
		// an empty one, selects female.
		if (users.getUser().getProfile().getGender().equalsIgnoreCase("Male")){
			radioSexGroup.check(R.id.pickLaki);
			gender="Male";
		}else{
			radioSexGroup.check(R.id.pickPerempuan);
			gender="Female";

		}

		String url = users.getUser().getImage();
		System.out.println("image url prof"+url);
		// Loads the stored image URL into the round avatar, showing a placeholder until it loads
		// and caching both original and resized images on disk.
		Glide.with(getBaseContext())
				.load(url)
				.placeholder(R.drawable.abk_place_holder).thumbnail(0.5f)
				.crossFade()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(circleImage);


	}

	/**
	 * Makes every input read-only. enabledButton reverses the same thirteen views.
	 */
	public void disableButton(){
		radioStatus.setEnabled(false);
		radioSexGroup.setEnabled(false);
		radioSexFemale.setEnabled(false);
		radioSexMale.setEnabled(false);
		radioButtonAyah.setEnabled(false);
		radioButtonIbu.setEnabled(false);
		radioButtonWali.setEnabled(false);
		_tanggalLahir.setEnabled(false);
		_nameText.setEnabled(false);
		_pekerjaanText.setEnabled(false);
		_alamatText.setEnabled(false);
		_teleponText.setEnabled(false);
		_waliText.setEnabled(false);
	}
	public void enabledButton(){
		radioStatus.setEnabled(true);
		radioSexGroup.setEnabled(true);
		radioSexFemale.setEnabled(true);
		radioSexMale.setEnabled(true);
		radioButtonAyah.setEnabled(true);
		radioButtonIbu.setEnabled(true);
		radioButtonWali.setEnabled(true);
		_tanggalLahir.setEnabled(true);
		_nameText.setEnabled(true);
		_pekerjaanText.setEnabled(true);
		_alamatText.setEnabled(true);
		_teleponText.setEnabled(true);
		_waliText.setEnabled(true);
	}

	/**
	 * A date picker left open through a recreation of the activity is restored by its tag. Its
	 * listener is attached again here, so the chosen date still reaches this instance.
	 */
	@Override
	public void onResume() {
		super.onResume();
		DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Pilih Tanggal Lahir");
		if(dpd != null) dpd.setOnDateSetListener(this);
	}
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		String date = "";
		// monthOfYear is zero-based, so 1 is added. For example, 5 March 1990 arrives as (1990, 2,
		// 5) and becomes "5-3-1990", with no zero padding.
		date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
		_tanggalLahir.setText(date);

	}





	/**
	 * Shared form values, written by onCreate, validate, profile and initData and read when
	 * saving.
	 */
	public static String wali,status,gender;
	public static String name,tanggalLahir,pekerjaanText,alamatText,telepon;
	/**
	 * Posts the profile fields with the bearer token. It dismisses progressDialog on every
	 * outcome, so it must be called after profile has created that dialog.
	 */
	public void saveProfile(String nama,String email,String alamat,String phone,String pekerjaan,String birth,String status,String gender,String bearer){
		APIService apiService = RetrofitClient.getClient().create(APIService.class);
		Call<Users> call = apiService.postProfileOrtu(nama,email,alamat,phone,pekerjaan,birth,status,gender,bearer);

		call.enqueue(new Callback<Users>() {
			@Override
			public void onResponse(Call<Users> call, Response<Users> response) {
				Users users=response.body();
				System.out.println("nilai response code "+response.code());
				// Only status 200 counts as success; any other code, even another 2xx, shows the
				// failure dialog.
				if (response.code()==200) {

					// The response body replaces the stored user JSON, which is what initData
					// reads afterwards.
					SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
					Gson gson = new Gson();
					SharedPreferences.Editor editor = sharedpreferences.edit();
					String json = gson.toJson(users);
					editor.putString("users", json);
					editor.commit();
					// First-fill mode shows a dialog leading to the main screen. Edit mode reports
					// success, reloads the form from the new data and returns to read-only.
					if(empty!=null){
						System.out.println(response.code());
						System.out.println(users.getStatus());
						System.out.println(users.getUser().getRole());

						onUpdateProfileTempSuccess();

					}else {
						onUpdateBerhasil();
						initData();
						modeType = false;
					}

				} else {
					onUpdateFailed();
				}

				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Call<Users> call, Throwable t) {
				onUpdateFailed();
				progressDialog.dismiss();
			}
		});

	}
	/**
	 * Uploads one image file as a multipart "image" part, along with its file name as plain text.
	 * It shows its own progress dialog and, on HTTP 200, stores the returned user as saveProfile
	 * does.
	 */
	public void saveProfilPict(String pathImage){
		final ProgressDialog progressBar=new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
		progressBar.setIndeterminate(true);
		progressBar.setMessage("Proses update profile foto lagi berjalan...");
		progressBar.show();
		SharedPreferences sharedToken=getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
		// Reloads the token from "tokenUser" preferences, which replaces the static token and
		// bearerToken, whatever mode the screen is in.
		token=sharedToken.getString("token","");
		bearerToken="Bearer "+token;

		File file = new File(pathImage);
		RequestBody mFile = RequestBody.create(MediaType.parse("*/*"), file);
		MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), mFile);
		RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());

		APIService apiService = RetrofitClient.getClient().create(APIService.class);
		Call<Users> call = apiService.uploadProfileOrtPic(fileToUpload, filename, bearerToken);

		call.enqueue(new Callback<Users>() {
			@Override
			public void onResponse(Call<Users> call, Response<Users> response) {
				Users users = response.body();
				System.out.println("nilai response code " + response.code());
				if (response.code() == 200) {
					SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
					Gson gson = new Gson();
					SharedPreferences.Editor editor = sharedpreferences.edit();
					String json = gson.toJson(users);
					editor.putString("users", json);
					editor.commit();
					if(empty!=null){
						System.out.println(response.code());
						System.out.println(users.getStatus());
						System.out.println(users.getUser().getRole());

						onUpdateProfileTempSuccess();

					}else {
						onUpdateBerhasil();
						initData();
						modeType = false;
					}


				} else {
					onUpdateFailed();}


				progressBar.dismiss();
			}

			// A network failure only closes the progress dialog; no dialog is shown to the user.
			@Override
			public void onFailure(Call<Users> call, Throwable t) {

				progressBar.dismiss();

			}
		});
	}
	/**
	 * Copies the fields into the static values and checks them all, rather than stopping at the
	 * first error, so every invalid field shows its own error message. It also sets status and
	 * shows or hides the guardian inputs to match the chosen radio button.
	 */
	public boolean validate(){

		boolean valid=true;

		name=_nameText.getText().toString();
		tanggalLahir=_tanggalLahir.getText().toString();
		pekerjaanText=_pekerjaanText.getText().toString();
		alamatText=_alamatText.getText().toString();
		telepon=_teleponText.getText().toString();


		// The length check covers empty input too. For example, "Al" has length 2 and fails, while
		// "Ali" passes.
		if (name.isEmpty() || name.length()<3){
			_nameText.setError("Minimal nama 3 karakter");
			valid=false;

		}else{
			_nameText.setError(null);
		}
		if (tanggalLahir.isEmpty() ){
			_tanggalLahir.setError("Tanggal lahir belum di isi");
			valid=false;

		}else{
			_tanggalLahir.setError(null);
		}
		if (pekerjaanText.isEmpty()){
			_pekerjaanText.setError("Pekerjaan belum di isi");
			valid=false;

		}else{
			_pekerjaanText.setError(null);
		}
		if (alamatText.isEmpty()){
			_alamatText.setError("Alamat belum di isi");
			valid=false;

		}else{
			_alamatText.setError(null);
		}
		if (telepon.isEmpty()){
			_teleponText.setError("No telepon belum di isi");
			valid=false;

		}else{
			_teleponText.setError(null);
		}
			// The relation text is required only when neither father nor mother is checked; an
			// empty text then makes the form invalid.
			int selectedIdStatus=radioStatus.getCheckedRadioButtonId();
			if(selectedIdStatus==R.id.pickAyah){
				status="Father";
				_waliText.setVisibility(View.GONE);
				radioSexGroup.setVisibility(View.GONE);
			}
			else if(selectedIdStatus==R.id.pickIbu){
				status="Mother";
				_waliText.setVisibility(View.GONE);
				radioSexGroup.setVisibility(View.GONE);

			}
			else{
				status=_waliText.getText().toString();
				_waliText.setVisibility(View.VISIBLE);
				radioSexGroup.setVisibility(View.VISIBLE);
				if(status.isEmpty()){
					_waliText.setError("Hubungan wali dengan penyandang belum di isi");
					valid=false;

				}else{
					_waliText.setError(null);
				}
			}



		return valid;
	}
	/**
	 * Tells the user the edit was saved. The positive button does nothing beyond closing the
	 * dialog.
	 */
	public void onUpdateBerhasil(){

		final MaterialDialog.Builder builder=new MaterialDialog.Builder(this)
				.title(R.string.title_activity_login)
				.iconRes(R.drawable.logo)
				.limitIconToDefaultSize()
				.content("Update Profile berhasil").
						positiveText(R.string.ok);
		MaterialDialog dialog=builder.build();
		dialog.show();
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


			}
		});
	}
	/**
	 * Used after a first-fill save. Pressing OK opens SlidingTabLayout with a slide animation and
	 * finishes this screen, so back does not return here.
	 */
	public void onUpdateProfileTempSuccess(){

		final MaterialDialog.Builder builder=new MaterialDialog.Builder(this)
				.title(R.string.title_activity_login)
				.iconRes(R.drawable.logo)
				.limitIconToDefaultSize()
				.content("Update Profile berhasil,silahkan menuju ke menu utama").
						positiveText(R.string.ok);
		MaterialDialog dialog=builder.build();
		dialog.show();
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
			Intent intent=new Intent(getApplicationContext(),SlidingTabLayout.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();

			}
		});
	}
	public void onUpdateProfileImageDone(){

		final MaterialDialog.Builder builder=new MaterialDialog.Builder(this)
				.title(R.string.title_activity_login)
				.iconRes(R.drawable.logo)
				.limitIconToDefaultSize()
				.content("Update profile berhasil").
						positiveText(R.string.ok);
		MaterialDialog dialog=builder.build();
		dialog.show();
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


			}
		});
	}
	/**
	 * Shown both when validation fails and when the server rejects the save or the request fails.
	 */
	public void onUpdateFailed(){
		final MaterialDialog.Builder builder=new MaterialDialog.Builder(this)
				.title(R.string.title_activity_login)
				.iconRes(R.drawable.logo)
				.limitIconToDefaultSize()
				.content("Update Profile gagal").
						positiveText(R.string.ok);
		MaterialDialog dialog=builder.build();
		dialog.show();
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


			}
		});
	}
	/**
	 * Validates, shows a blocking progress dialog, reads gender and status from the radio groups,
	 * and then calls saveProfile. The progress dialog is dismissed in saveProfile's callback.
	 */
	public void profile(){
		if(!validate()){
			onUpdateFailed();

		}else {
			progressDialog=new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Update akun...");
			progressDialog.show();


			name=_nameText.getText().toString();
			tanggalLahir=_tanggalLahir.getText().toString();
			pekerjaanText=_pekerjaanText.getText().toString();
			alamatText=_alamatText.getText().toString();
			telepon=_teleponText.getText().toString();



			int selectedId=radioSexGroup.getCheckedRadioButtonId();
			int selectedIdStatus=radioStatus.getCheckedRadioButtonId();

			// Any state other than male checked, including nothing checked, gives "Female".
			if(selectedId==R.id.pickLaki){
				gender="Male";
			}
			else {
				gender="Female";
			}
			// The status choice overrides the gender read above: father always sends "Male" and
			// mother "Female", whatever the hidden gender group holds. A guardian sends the
			// relation text and the gender read above.
			if(selectedIdStatus==R.id.pickAyah){
				status="Father";
				_waliText.setVisibility(View.GONE);
				radioSexGroup.setVisibility(View.GONE);
				gender="Male";
			}
			else if(selectedIdStatus==R.id.pickIbu){
				status="Mother";
				_waliText.setVisibility(View.GONE);
				radioSexGroup.setVisibility(View.GONE);
				gender="Female";

			}
			else{
				status=_waliText.getText().toString();
				_waliText.setVisibility(View.VISIBLE);
				radioSexGroup.setVisibility(View.VISIBLE);

			}

			saveProfile(name,emailFromLogin,alamatText,telepon,pekerjaanText,tanggalLahir,status,gender,bearerToken);

		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the request from Utility.checkPermission is handled. The code 1 request made by
		// verifyStoragePermissions gets no follow-up here.
		switch (requestCode) {
			case Utility.MY_PERMISSIONS_REQUEST_STORAGE: {

				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Continues the camera or gallery choice that was interrupted by the
					// permission prompt; nothing happens if permission is denied.
					if(userChoosenTask.equals("Take Photo"))
						cameraIntent();
					else if(userChoosenTask.equals("Choose from Library"))
						galleryIntent();
				}
				break;
			}
		}
	}

	/**
	 * Takes the small camera bitmap, writes a JPEG copy at quality 90 to the external storage root
	 * named by the current time in milliseconds, shows it, and uploads it. Write errors are only
	 * printed, and the display and upload still go ahead.
	 */
	private void onCaptureImageResult(Intent data) {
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
		circleImage.setImageBitmap(thumbnail);
		// The upload uses a second copy inserted into MediaStore, whose file path is looked up
		// from the content URI it returns.
		saveProfilPict(getPathUri(getImageUri(getApplicationContext(), thumbnail)));
	}
	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first row
	 * of a background cursor load.
	 */
	@SuppressWarnings("deprecation")
	private String getRealPathFromURI(Uri contentUri)
	{
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String result = cursor.getString(column_index);
		cursor.close();
		return result;
	}
	/**
	 * Decodes the chosen image through the content resolver. If reading fails it shows a toast and
	 * returns before anything is displayed or uploaded.
	 */
	@SuppressWarnings("deprecation")
	private void onSelectFromGalleryResult(Intent data) {

		 Bitmap bm=null;
		if (data != null) {
			try {
				bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Unable to pick image", Toast.LENGTH_LONG).show();
				return;
			}
		}

        // The picked image is saved again into MediaStore, so that a path in a readable column can
        // be obtained for the upload.
        Uri tempUri = getImageUri(getApplicationContext(), bm);

		circleImage.setImageBitmap(bm);
		System.out.println("reafg"+(getPathUri(tempUri)));
		String pathUri=getPathUri(tempUri);
		System.out.println("nila path "+pathUri);
		saveProfilPict(pathUri);
	}
	/**
	 * Inserts the bitmap into the device's image library under the title "Title" and parses the
	 * returned string into a content URI, which getPathUri turns into a file path.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}
	/**
	 * Reads the DATA column of the first row the resolver returns for the URI, which for a
	 * MediaStore image is its file path.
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
	 * Only write permission is checked, but both storage permissions are requested together under
	 * code 1.
	 */
	public static void verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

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
	 * Only RESULT_OK is handled, so a cancelled pick or capture is ignored without a message. A
	 * gallery result with no intent shows a toast instead of continuing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_FILE){
                if (null == data) {
                    // Display an error
                    Toast.makeText(getApplicationContext(),
                            "Unable to pick image", Toast.LENGTH_LONG).show();

                }else {

                    System.out.println("select file");
                    onSelectFromGalleryResult(data);
                }
            }
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult( data);
			else
				Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
		}
	}


}
