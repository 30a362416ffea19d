/*
 * Keeps a helper's profile form in step with the stored Users record and the profile endpoint.
 * onCreate wires the views and then takes the email and token from the intent in setup mode, or
 * calls initData, which reads both from shared preferences. saveProfile later sends these two
 * fields. Saving runs profile, then validate, then saveProfile, whose callback writes the server's
 * reply back into preferences and, outside setup mode, reloads the form through initData. modeType
 * and the button icons together track whether the form is read-only or being edited.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for a helper's profile, bank details included, used in two ways like
 * ProfilOrangTuaActivity. With the "emptyProfile" extra it is first-time setup: the inputs start
 * enabled, one tap on save submits and success leads on to SlidingTabLayout. Otherwise it loads the
 * stored profile read-only, and the save button first switches it into edit mode.
 */
public class HelperProfileActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    ImageButton _backButton;
    ImageButton _saveButton;
    TextView _titleBar;
    EditText _nameText;
    EditText _tanggalLahir;
    EditText _pekerjaanText;
    EditText _alamatText;
    EditText _teleponText;
    EditText _bankText;
    EditText _rekeningText;
    EditText _pemilikRekeningText;
    RadioGroup radioStatus, radioSexGroup;
    RadioButton radioMenikah, radioBelumMenikah, radioSexMale, radioSexFemale;

    private ProgressDialog progressDialog;
    /**
     * empty holds the raw "emptyProfile" extra and only its nullness is ever tested, so any value,
     * even "", selects setup mode. emailFromLogin and bearerToken must be set before saveProfile
     * runs.
     */
    private String empty, emailFromLogin, bearerToken;
    /**
     * true while an existing profile is being edited.
     */
    private boolean modeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_profile);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Profil Helper");
        _backButton = (ImageButton) findViewById(R.id.backButton);
        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        _nameText = (EditText) findViewById(R.id.input_nama);
        _tanggalLahir = (EditText) findViewById(R.id.input_tanggalLahir);
        _pekerjaanText = (EditText) findViewById(R.id.input_pekerjaan);
        _alamatText = (EditText) findViewById(R.id.input_alamat);
        _teleponText = (EditText) findViewById(R.id.input_telepon);
        _bankText = (EditText) findViewById(R.id.input_bank);
        _rekeningText = (EditText) findViewById(R.id.input_no_rekening);
        _pemilikRekeningText = (EditText) findViewById(R.id.input_pemilik_rekening);
        radioStatus = (RadioGroup) findViewById(R.id.radioGroupStatus);
        radioMenikah = (RadioButton) findViewById(R.id.pickMenikah);
        radioBelumMenikah = (RadioButton) findViewById(R.id.pickBelumMenikah);
        radioSexGroup = (RadioGroup) findViewById(R.id.radioGroupGender);
        radioSexMale = (RadioButton) findViewById(R.id.pickLaki);
        radioSexFemale = (RadioButton) findViewById(R.id.pickPerempuan);

        // In setup mode modeType stays false, and the save handler's empty == null test sends
        // every tap straight to profile.
        modeType = false;
        Intent intent = getIntent();
        empty = intent.getStringExtra("emptyProfile");

        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode back cancels the edit and reloads the stored values.
                if (!modeType) {
                    onBackPressed();
                } else {
                    modeType = false;
                    initData();
                }
            }
        });

        // Setup mode takes the email and token from intent extras rather than preferences and
        // leaves the fields as the layout defines them.
        if (empty != null) {
            emailFromLogin = intent.getStringExtra("email");
            bearerToken = "Bearer " + intent.getStringExtra("token");
            _saveButton.setImageResource(R.drawable.ic_ok);
        } else {
            initData();
        }

        _saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In view mode the first tap only swaps the icons and unlocks the inputs; a later
                // tap, now with modeType true, submits.
                if (!modeType && empty == null) {
                    _saveButton.setImageResource(R.drawable.ic_ok);
                    _backButton.setImageResource(R.drawable.ic_close);
                    setInputsEnabled(true);
                    modeType = true;
                } else {
                    profile();
                }
            }
        });

        // The date can only be set through the picker.
        _tanggalLahir.setKeyListener(null);
        // Without setFocusable(false) a tap would focus the field instead of reaching the click
        // listener that opens the picker.
        _tanggalLahir.setFocusable(false);
        _tanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker always opens on today's date, not on the date already in the field,
                // and reports back to this activity's onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(HelperProfileActivity.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setVersion(DatePickerDialog.Version.VERSION_1);
                // onResume looks up this same tag to reattach the listener.
                dpd.show(getFragmentManager(), "Pilih Tanggal Lahir");
            }
        });
    }

    /**
     * Fills the form from the Users JSON under "userPref"/"users" and the token under
     * "tokenUser"/"token", then makes the screen read-only.
     */
    public void initData() {
        SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Expects a stored Users record whose fields are read through getUser() and
        // getUser().getProfile().
        Users users = gson.fromJson(sharedpreferences.getString("users", ""), Users.class);

        _nameText.setText(users.getUser().getName());
        _tanggalLahir.setText(users.getUser().getProfile().getDateOfBirth());
        _pekerjaanText.setText(users.getUser().getProfile().getOccupation());
        _alamatText.setText(users.getUser().getProfile().getAddress());
        _teleponText.setText(users.getUser().getProfile().getPhone());
        _bankText.setText(users.getUser().getProfile().getBank());
        _rekeningText.setText(users.getUser().getProfile().getAccount());
        _pemilikRekeningText.setText(users.getUser().getProfile().getAccountOwner());
        // Any status other than "Married" in any letter case, null included, checks the
        // not-married button, e.g. "married" gives pickMenikah and "Single" gives
        // pickBelumMenikah.
        if ("Married".equalsIgnoreCase(users.getUser().getProfile().getStatus())) {
            radioStatus.check(R.id.pickMenikah);
        } else {
            radioStatus.check(R.id.pickBelumMenikah);
        }
        // Likewise, any gender other than "Male" checks the female button.
        if ("Male".equalsIgnoreCase(users.getUser().getProfile().getGender())) {
            radioSexGroup.check(R.id.pickLaki);
        } else {
            radioSexGroup.check(R.id.pickPerempuan);
        }
        _saveButton.setImageResource(R.drawable.ic_edit);
        _backButton.setImageResource(R.drawable.ic_back);
        setInputsEnabled(false);

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        emailFromLogin = users.getUser().getEmail();
        // The email and token are reloaded on every call, so cancelling an edit also resets what a
        // later save would send.
        bearerToken = "Bearer " + sharedToken.getString("token", "");
    }

    public void setInputsEnabled(boolean enabled) {
        radioMenikah.setEnabled(enabled);
        radioBelumMenikah.setEnabled(enabled);
        radioSexMale.setEnabled(enabled);
        radioSexFemale.setEnabled(enabled);
        _tanggalLahir.setEnabled(enabled);
        _nameText.setEnabled(enabled);
        _pekerjaanText.setEnabled(enabled);
        _alamatText.setEnabled(enabled);
        _teleponText.setEnabled(enabled);
        _bankText.setEnabled(enabled);
        _rekeningText.setEnabled(enabled);
        _pemilikRekeningText.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picker restored by the fragment manager after the activity is re-created gets this new
        // instance as its listener, so a date picked in it still reaches onDateSet.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Pilih Tanggal Lahir");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. Day and month are not zero-padded, so 5 March
        // 1990 becomes "5-3-1990", and profile sends that text unchanged as the birth date.
        _tanggalLahir.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    }

    /**
     * Submits only after validate passes; a failed check shows the failure dialog.
     */
    public void profile() {
        if (!validate()) {
            onUpdateFailed();
        } else {
            // Kept in a field because saveProfile's callback dismisses it.
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Update akun...");
            progressDialog.show();

            // Inverse of the mapping in initData. With no button checked the id is -1, which gives
            // "Single" and "Female".
            String status = radioStatus.getCheckedRadioButtonId() == R.id.pickMenikah ? "Married" : "Single";
            String gender = radioSexGroup.getCheckedRadioButtonId() == R.id.pickLaki ? "Male" : "Female";

            // The email is taken from the field, not from the form, and the arguments follow
            // saveProfile's parameter order.
            saveProfile(_nameText.getText().toString(), emailFromLogin, _alamatText.getText().toString(),
                    _teleponText.getText().toString(), _pekerjaanText.getText().toString(),
                    _tanggalLahir.getText().toString(), status, gender, _bankText.getText().toString(),
                    _rekeningText.getText().toString(), _pemilikRekeningText.getText().toString());
        }
    }

    /**
     * On HTTP 200 the returned Users replaces "userPref"/"users". Setup mode then leads on to the
     * main screen; otherwise the form reloads read-only.
     */
    public void saveProfile(String nama, String email, String alamat, String phone, String pekerjaan, String birth,
                            String status, String gender, String bank, String account, String accountOwner) {
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        Call<Users> call = apiService.postProfileHelper(nama, email, alamat, phone, pekerjaan, birth, status, gender,
                bank, account, accountOwner, bearerToken);

        call.enqueue(new Callback<Users>() {
            @Override
            public void onResponse(Call<Users> call, Response<Users> response) {
                if (response.code() == 200) {
                    SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // The response body replaces the cached JSON, so the initData below shows what
                    // the server returned rather than what was typed.
                    editor.putString("users", new Gson().toJson(response.body()));
                    // commit writes synchronously, so the initData call a few lines down already
                    // reads the new value.
                    editor.commit();
                    if (empty != null) {
                        onUpdateProfileTempSuccess();
                    } else {
                        onUpdateBerhasil();
                        // Cleared before initData so the back button again means leave, not
                        // cancel.
                        modeType = false;
                        initData();
                    }
                } else {
                    onUpdateFailed();
                }
                // Reached on both branches, after any result dialog has been shown.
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
     * Marks every field that fails, so all errors show at once. The name needs at least 3
     * characters, and the other fields must not be empty.
     */
    public boolean validate() {
        // &= on booleans does not short-circuit, so checkFilled still runs for every later field
        // after an earlier one fails.
        boolean valid = true;

        // Raw length counts spaces, so "  a" passes while "Al" fails.
        if (_nameText.getText().toString().length() < 3) {
            _nameText.setError("Minimal nama 3 karakter");
            valid = false;
        } else {
            _nameText.setError(null);
        }
        valid &= checkFilled(_tanggalLahir, "Tanggal lahir belum di isi");
        valid &= checkFilled(_pekerjaanText, "Pekerjaan belum di isi");
        valid &= checkFilled(_alamatText, "Alamat belum di isi");
        valid &= checkFilled(_teleponText, "No telepon belum di isi");
        valid &= checkFilled(_bankText, "Nama bank belum di isi");
        valid &= checkFilled(_rekeningText, "No rekening belum di isi");
        valid &= checkFilled(_pemilikRekeningText, "Nama pemilik rekening belum di isi");
        return valid;
    }

    private boolean checkFilled(EditText field, String error) {
        // Only a zero-length text fails, so a field holding just spaces counts as filled.
        if (field.getText().toString().isEmpty()) {
            field.setError(error);
            return false;
        }
        field.setError(null);
        return true;
    }

    /**
     * Edit-mode success message; OK only closes it, since the callback has already reloaded the
     * form.
     */
    public void onUpdateBerhasil() {
        new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Update Profile berhasil")
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Success message of setup mode; OK moves on to SlidingTabLayout and finishes.
     */
    public void onUpdateProfileTempSuccess() {
        new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Update Profile berhasil,silahkan menuju ke menu utama")
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Finishing after the start removes this screen from the back stack, so
                        // back from the main screen does not return to setup.
                        Intent intent = new Intent(getApplicationContext(), SlidingTabLayout.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Shared by failed validation, non-200 replies and network failures; it leaves the form and
     * mode as they are so the user can retry.
     */
    public void onUpdateFailed() {
        new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Update Profile gagal")
                .positiveText(R.string.ok)
                .show();
    }
}
