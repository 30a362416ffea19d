/*
 * Registers a helper account. onCreate binds the views, wires the sign-up button to signup and
 * makes three link buttons replace this screen with the user sign-up, login or forgot-password
 * activity. signup validates five fields, disables the button, shows a progress dialog and calls
 * PrepareData with role 2, which posts the form through Retrofit. A 200 reply whose status is
 * "success" clears the form and shows a success dialog. A 200 reply with any other status shows
 * the server's message, and non-200 replies or network failures show a generic failure dialog.
 * Each of these outcomes re-enables the button.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Register;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * SignUp user activity class
 *
 */
public class HelperActivitySignUp extends AppCompatActivity {
    /**
     * Tag for the Log.d call in signup.
     */
    private static final String TAG = "SignupActivity";
    /**
     * Created in signup and dismissed by whichever PrepareData callback path runs.
     */
    private ProgressDialog progressDialog;

    @Bind(R.id.btn_signUp)
    Button _signUpButton;
    @Bind(R.id.link_logIn)
    AppCompatButton _loginLink;
    @Bind(R.id.link_forgot)
    AppCompatButton _forgotLink;
    @Bind(R.id.daftar_user)
    AppCompatButton _daftar_As_user;
    @Bind(R.id.input_nama)
    EditText _nameText;
    @Bind(R.id.input_sertifikasi)
    EditText _noCertificateText;
    @Bind(R.id.input_email)
    EditText _emailText;
    @Bind(R.id.input_pass)
    EditText _passwordText;
    @Bind(R.id.input_re_pass)
    EditText _reEnterPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_helper);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);


        _signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                signup();
            }
        });

        // Starting the next activity and then calling finish removes this screen from the back
        // stack; overridePendingTransition applies the slide animation to that switch.
        _daftar_As_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The login and forgot-password links follow the same pattern: start the activity, finish
        // this one, then slide.
        _loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish the registration screen and return to the Login activity
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        _forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish the registration screen and open the forgot password activity
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     *
     * Prevent do sign up if any field is empty
     *
     */
    public void signup(){
        Log.d(TAG, "Signup");

        // On validation failure only the generic failure dialog is shown; the field error markers
        // set by validate stay visible.
        if (!validate()) {

            onSignupFailed();
        }else {
            // Disabled to stop duplicate submissions while the request is outstanding; every
            // response and failure path turns it back on.
            _signUpButton.setEnabled(false);

            progressDialog = new ProgressDialog(HelperActivitySignUp.this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Buat akun...");
            progressDialog.show();

            String name = _nameText.getText().toString();
            String email = _emailText.getText().toString();
            String password = _passwordText.getText().toString();
            String reEnterPassword = _reEnterPasswordText.getText().toString();
            String noCertificate = _noCertificateText.getText().toString();
            // The role is fixed at 2 for every request from this screen.
            int role = 2;
            PrepareData(email, name, password, reEnterPassword, role, noCertificate);
        }
    }

    /**
     *
     * implementation for sign up using retrofit
     *
     */
    public void PrepareData(String email, String name, String password, String confirmationPassword, int role, String noSertifikat) {

        APIService service = RetrofitClient.getClient().create(APIService.class);

        // The certificate number comes before role here, unlike PrepareData's own parameter order,
        // so the order must follow postRegister's signature.
        Call<Register> call = service.postRegister(email, name, password, confirmationPassword,noSertifikat, role);
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                Register register = response.body();
                // A 200 code alone is not enough: the status field in the body decides, compared
                // case-insensitively, so "SUCCESS" also counts.
                if (response.code() == 200) {

                    if (register.getStatus().equalsIgnoreCase("success")) {
                        System.out.println(response.code());
                        System.out.println(register);
                        progressDialog.dismiss();
                        // The form is cleared before the success dialog so the entered values do
                        // not remain on screen.
                        _emailText.setText("");
                        _passwordText.setText("");
                        _reEnterPasswordText.setText("");
                        _nameText.setText("");
                        _noCertificateText.setText("");
                        onSignupSuccess();
                    }else {
                        // With a 200 reply but another status, the server's message is shown and
                        // the button re-enabled so the user can correct the fields and retry.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(HelperActivitySignUp.this)
                                .title(R.string.title_activity_login)
                                .iconRes(R.drawable.logo)
                                .limitIconToDefaultSize()
                                .content(register.getMessage().toString())
                                .positiveText(R.string.ok);

                        MaterialDialog dialog = builder.build();
                        dialog.show();

                        progressDialog.dismiss();
                        _signUpButton.setEnabled(true);

                    }
                } else {
                    // Any non-200 code gets the generic failure dialog, which also re-enables the
                    // button.
                    onSignupFailed();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                // Network or conversion errors follow the same generic failure path as a non-200
                // reply.
                onSignupFailed();
                progressDialog.dismiss();
            }
        });
    }

    /**
     *
     * if sign up succeed prepare next activity
     *
     */
    public void onSignupSuccess() {
        // Re-enabled here because the success path does not go through onSignupFailed.
        _signUpButton.setEnabled(true);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_berhasil_daftar)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    /**
     *
     * Show error dialog if gagal daftar
     *
     */
    public void onSignupFailed() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_gagal_daftar)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();

        // Re-enables the button for both validation failures and request failures.
        _signUpButton.setEnabled(true);
    }

    /**
     *
     * Prevent do sign up if any field is empty
     *
     */
    public boolean validate() {
        // Errors accumulate instead of returning early, so every invalid field is marked in one
        // pass.
        boolean valid = true;

        String name = _nameText.getText().toString();
        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();
        String reEnterPassword = _reEnterPasswordText.getText().toString();
        String noCertificate = _noCertificateText.getText().toString();

        // A name needs at least 3 characters: "Al" fails, "Ali" passes.
        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError("at least 3 characters");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        // matches() requires the whole string to fit the address pattern, so text with extra
        // characters around an address fails.
        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("enter a valid email address");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        // Only the length of the certificate number is checked, 4 to 10 characters inclusive; its
        // characters are not.
        if (noCertificate.isEmpty() || noCertificate.length() < 4 || noCertificate.length() > 10) {
            _noCertificateText.setError("nomor certificate harus benar dan tidak boleh kosong");
            valid = false;
        } else {
            _noCertificateText.setError(null);
        }

        // The password must be 4 to 10 characters: "abc" fails, "abcd" passes.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        // The repeat must meet the same length range and equal the password exactly, case
        // included.
        if (reEnterPassword.isEmpty() || reEnterPassword.length() < 4 || reEnterPassword.length() > 10 || !(reEnterPassword.equals(password))) {
            _reEnterPasswordText.setError("Password Do not match");
            valid = false;
        } else {
            _reEnterPasswordText.setError(null);
        }

        return valid;
    }
}
