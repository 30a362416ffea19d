/*
 * Collects a name, email and password, checks them locally, then calls the register endpoint with
 * the Client role. signup runs validate, locks the button, shows a progress dialog and hands the
 * values to PrepareData. PrepareData's callback chooses between success (clear fields, then a
 * dialog leading to login), a server-side rejection (its message in a dialog) and failure. The
 * progressDialog field is shared between signup and that callback. Each of the three link buttons
 * starts another screen and finishes this one.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * Sign-up of a parent (Client) account, the counterpart of HelperActivitySignUp without the
 * certificate number.
 */
public class SignupActivity extends AppCompatActivity {
    /**
     * Role sent to register for a Client; HelperActivitySignUp sends 2 for a Helper.
     */
    private static final int ROLE_CLIENT = 1;
    /**
     * Created in signup and dismissed in PrepareData's callback.
     */
    private ProgressDialog progressDialog;

    Button _signUpButton;
    AppCompatButton _loginLink;
    AppCompatButton _forgotLink;
    AppCompatButton _daftarHelper;
    EditText _nameText;
    EditText _emailText;
    EditText _passwordText;
    EditText _reEnterPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        _signUpButton = (Button) findViewById(R.id.btn_signUp);
        _loginLink = (AppCompatButton) findViewById(R.id.link_logIn);
        _forgotLink = (AppCompatButton) findViewById(R.id.link_forgot);
        _daftarHelper = (AppCompatButton) findViewById(R.id.daftar_helper);
        _nameText = (EditText) findViewById(R.id.input_nama);
        _emailText = (EditText) findViewById(R.id.input_email);
        _passwordText = (EditText) findViewById(R.id.input_pass);
        _reEnterPasswordText = (EditText) findViewById(R.id.input_re_pass);

        _signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        // Each link finishes this screen before the slide transition, so back does not return
        // here.
        _daftarHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HelperActivitySignUp.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        _loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        _forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    public void signup() {
        if (!validate()) {
            onSignupFailed();
        } else {
            // Locked so a second tap cannot send a second request. Every outcome unlocks it again:
            // onSignupSuccess, a server rejection, onSignupFailed on a non-200 reply, and
            // onSignupFailed on a network failure.
            _signUpButton.setEnabled(false);

            progressDialog = new ProgressDialog(SignupActivity.this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Buat akun...");
            progressDialog.show();

            String name = _nameText.getText().toString();
            String email = _emailText.getText().toString();
            String password = _passwordText.getText().toString();
            String reEnterPassword = _reEnterPasswordText.getText().toString();
            // The confirmation value is sent too; validate has already checked that it equals the
            // password. The email comes first here, unlike the order in which the fields are read.
            PrepareData(email, name, password, reEnterPassword);
        }
    }

    /**
     * Registers through postRegister with no certificate (a null field is left out of the form).
     */
    public void PrepareData(String email, String name, String password, String confirmationPassword) {
        APIService service = RetrofitClient.getClient().create(APIService.class);

        // The null in this call is the certificate argument.
        Call<Register> call = service.postRegister(email, name, password, confirmationPassword, null, ROLE_CLIENT);
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                // Read before the code check, but only used inside the 200 branch.
                Register register = response.body();
                if (response.code() == 200) {

                    // A 200 reply can still be a rejection: any status other than "success", in
                    // any letter case, shows the server's message instead.
                    if (register.getStatus().equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        _emailText.setText("");
                        _passwordText.setText("");
                        _reEnterPasswordText.setText("");
                        _nameText.setText("");
                        onSignupSuccess();
                    } else {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(SignupActivity.this)
                                .title(R.string.title_activity_login)
                                .iconRes(R.drawable.logo)
                                .limitIconToDefaultSize()
                                .content(register.getMessage().toString())
                                .positiveText(R.string.ok);

                        MaterialDialog dialog = builder.build();
                        dialog.show();

                        progressDialog.dismiss();
                        // After a rejection the typed values stay, so the user can correct them
                        // and retry.
                        _signUpButton.setEnabled(true);
                    }
                } else {
                    // Non-200 replies get the generic failure text, not a server message.
                    onSignupFailed();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                onSignupFailed();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * OK returns to login. RESULT_OK also finishes a LoginActivity that started this screen, so
     * only the fresh login screen remains.
     */
    public void onSignupSuccess() {
        // Unlocked here because the button was locked in signup.
        _signUpButton.setEnabled(true);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_berhasil_daftar)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);

                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public void onSignupFailed() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_gagal_daftar)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();

        // Also reached after failed validation, when the button was never locked, so the call then
        // changes nothing.
        _signUpButton.setEnabled(true);
    }

    /**
     * Same rules as HelperActivitySignUp: name at least 3 characters, a valid email, passwords of
     * 4 to 10 characters that match.
     */
    public boolean validate() {
        boolean valid = true;

        String name = _nameText.getText().toString();
        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();
        String reEnterPassword = _reEnterPasswordText.getText().toString();

        // name.isEmpty() is already covered by the length test; "Ani" passes and "Al" fails.
        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError("Minimal nama 3 karakter");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        // The whole string must match Android's EMAIL_ADDRESS pattern, so text with leading or
        // trailing spaces is rejected.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Masukkan alamat email yang benar");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        // Both bounds are inclusive: 4 and 10 characters pass, while 3 or 11 fail.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError("Password 4 sampai 10 karakter");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        // A wrong length and a mismatch give the same message. If the password is out of range but
        // matches, both fields are marked.
        if (reEnterPassword.isEmpty() || reEnterPassword.length() < 4 || reEnterPassword.length() > 10 || !(reEnterPassword.equals(password))) {
            _reEnterPasswordText.setError("Password tidak sama");
            valid = false;
        } else {
            _reEnterPasswordText.setError(null);
        }

        return valid;
    }
}
