/*
 * Lets a signed-in user change their password. onCreate binds the three fields and wires the save
 * button to updatePassword. updatePassword validates the fields, shows a progress dialog, builds a
 * bearer header from the token stored in "tokenUser" preferences and hands everything to
 * saveProfile. saveProfile sends the request asynchronously through Retrofit. A 200 reply
 * overwrites the cached user JSON in "userPref"; a 400 reply yields the server's message and other
 * outcomes a generic one. Every path ends by dismissing the dialog that updatePassword created, so
 * that dialog is state shared across the asynchronous call.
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
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * Update Password activity class
 *
 */
public class GantiPasswordActivity extends AppCompatActivity {
    /**
     * The title and toolbar buttons are looked up with findViewById in onCreate rather than bound
     * by ButterKnife.
     */
    ImageButton _backButton, _saveButton, _optionButton;
    TextView _titleBar;

    @Bind(R.id.input_password_lama)
    MaterialEditText _input_password_lama_Text;
    @Bind(R.id.password_baru)
    MaterialEditText _input_password_baru_Text;
    @Bind(R.id.konfirmasi_password_baru)
    MaterialEditText _konfirmasi_password_baru;

    /**
     * Created in updatePassword and dismissed in both saveProfile callbacks, so saveProfile relies
     * on updatePassword having run first.
     */
    private ProgressDialog progressDialog;

    /**
     * Static, so the last token and header built by any instance of this activity are visible to
     * all of them; both are rewritten on every update attempt.
     */
    public static String bearerToken;
    public static String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_password);
        // Binding has to follow setContentView so the annotated ids exist in the inflated layout.
        ButterKnife.bind(this);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Ganti Password");

        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
    }

    /**
     * implementation for update password using retrofit
     *
     * @param password,password_confirmation,old_password
     */
    public void saveProfile(String password,String password_confirmation,String old_password,String bearer) {

        APIService service = RetrofitClient.getClient().create(APIService.class);

        // The arguments go in the order new password, confirmation, old password, header, matching
        // APIService.changePassword's parameters.
        Call<Users> call = service.changePassword(password, password_confirmation,old_password,bearer);
        // enqueue returns at once; Retrofit delivers onResponse or onFailure later on the Android
        // main thread, so the dialogs and views can be touched there.
        call.enqueue(new Callback<Users>() {
            @Override
            public void onResponse(Call<Users> call, Response<Users> response) {
                // The body is only filled for successful replies, which is why it is read only in
                // the 200 branch.
                Users users = response.body();
                System.out.println("nilai response code " + response.code());

                if (response.code() == 200) {

                    // The returned user is serialised back to JSON under "users", replacing the
                    // previous cached copy; commit writes it synchronously before the success
                    // dialog appears.
                    SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);

                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(users);
                    editor.putString("users", json);
                    editor.commit();

                    System.out.println(response.code());
                    System.out.println(users.getStatus());
                    System.out.println(users.getUser().getRole());
                    onUpdatePassSucced();

                }else if (response.code() ==400){
                    // For 400 the error body is parsed with the same Users shape to reach its
                    // message; if the body cannot be read, the generic failure text is shown
                    // instead.
                    Gson gson = new GsonBuilder().create();
                    Users mError= new Users();
                    try {
                        mError= gson.fromJson(response.errorBody().string(),Users.class);
                        System.out.println("error gsin"+ mError.getMessage().toString());
                        onUpdateFailed(mError.getMessage().toString());

                    } catch (IOException e) {
                        onUpdateFailed("Terjadi kesalahan saat update password");
                    }
                }else {
                    onUpdateFailed("Terjadi kesalahan saat update password");
                }
                // Runs after whichever status branch was taken, so the progress dialog closes on
                // success, on a 400 reply and on any other code.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Users> call, Throwable t) {
                onUpdateFailed("Terjadi kesalahan saat update password");
                progressDialog.dismiss();
            }
        });
    }

    /**
     *
     * Prevent do update if password field is empty
     *
     */
    public boolean validate() {
        // Errors accumulate instead of returning early, so every invalid field gets its marker in
        // one pass.
        boolean valid = true;


        String passwordbaru = _input_password_baru_Text.getText().toString();
        String konfirmasiPasswordBaru = _konfirmasi_password_baru.getText().toString();
        String passwordLama = _input_password_lama_Text.getText().toString();



        // Accepts 4 to 10 characters inclusive: "abc" (3) fails, "abcd" (4) and a 10-character
        // value pass, an 11-character value fails.
        if (passwordbaru.isEmpty() || passwordbaru.length() < 4 || passwordbaru.length() > 10) {
            _input_password_baru_Text.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            _input_password_baru_Text.setError(null);
        }

        // Besides the length range, the confirmation must equal the new password exactly; "abcd"
        // against "ABCD" fails because equals is case-sensitive.
        if (konfirmasiPasswordBaru.isEmpty() || konfirmasiPasswordBaru.length() < 4 || konfirmasiPasswordBaru.length() > 10 || !(konfirmasiPasswordBaru.equals(passwordbaru))) {
            _konfirmasi_password_baru.setError("Password Do not match");
            valid = false;
        } else {
            _konfirmasi_password_baru.setError(null);
        }

        // The old password gets the same 4 to 10 length check.
        if (passwordLama.isEmpty() || passwordLama.length() < 4 || passwordLama.length() > 10) {
            _input_password_lama_Text.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            _input_password_lama_Text.setError(null);
        }

        return valid;
    }

    /**
     *
     * if update failed show Dialog to show error message
     *
     */
    public void onUpdateFailed(String message) {
        // updatePassword passes an empty string on validation failure, so the user sees this
        // generic text next to the field errors.
        String newMessage = message;
        if(message.isEmpty()){
            newMessage="Update password gagal, silahkan cek ulang data atau koneksi internet anda";
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(newMessage)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     *
     * do update password here
     *
     */
    public void updatePassword() {

        // Nothing is sent and no progress dialog is created when any field fails validation.
        if (!validate()) {

            onUpdateFailed("");

        }else {

            // Shown before the request starts and closed only by the saveProfile callbacks.
            progressDialog = new ProgressDialog(GantiPasswordActivity.this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Update password...");
            progressDialog.show();
            String passwordbaru = _input_password_baru_Text.getText().toString();
            String konfirmasiPasswordBaru = _konfirmasi_password_baru.getText().toString();
            String passwordLama = _input_password_lama_Text.getText().toString();

            // The token defaults to an empty string when no "token" entry exists, and it is
            // prefixed with "Bearer " for the authorisation argument.
            SharedPreferences pref = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
            token = pref.getString("token", "");
            bearerToken = "Bearer " + token;
            saveProfile(passwordbaru, konfirmasiPasswordBaru,passwordLama,bearerToken);

        }
    }

    /**
     *
     * prepare next activity after update password successfully
     *
     */
    public void onUpdatePassSucced() {
        // A success dialog is shown once the new user data has been stored.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Password berhasil di ubah")
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(getApplicationContext(), SlidingTabLayout.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
