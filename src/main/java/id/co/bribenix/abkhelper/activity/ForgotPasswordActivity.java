/*
 * Lets a user request a password-reset email. ButterKnife binds the email field and three buttons
 * in onCreate. The forgot button runs doForgotPass, which validates the email, shows a progress
 * dialog and calls the forgot-password API asynchronously. Responses lead to onUpdatePassSucced or
 * to onUpdateFailed with a message. The two links move to LoginActivity or SignupActivity and
 * finish this screen.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity{
    @Bind(R.id.input_email) EditText _emailText;
    @Bind(R.id.btn_forgot) Button _forgotButton;
    @Bind(R.id.link_logIn)
    AppCompatButton _sudahPunyaAkun;
    @Bind(R.id.link_signUp)
    AppCompatButton _signUpAkun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        // Must run after setContentView so the @Bind fields resolve against this layout before the
        // listeners below use them.
        ButterKnife.bind(this);

        _forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doForgotPass(_emailText.getText().toString());
            }
        });

        // Both links start the other screen, finish this one and slide the new one in from the
        // left.
        _sudahPunyaAkun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        _signUpAkun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    /**
     * The email argument is the same field text that validate() reads again. An invalid email
     * shows the generic failure dialog without any request; otherwise the progress dialog stays
     * open until a callback dismisses it.
     */
    public void doForgotPass(final String email) {
        if (!validate()) {
            // An empty message makes onUpdateFailed fall back to its generic text.
            onUpdateFailed("");
            return;
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(ForgotPasswordActivity.this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Lupa password...");
            progressDialog.show();

            APIService apiService = RetrofitClient.getClient().create(APIService.class);

            Call<Users> call = apiService.forgotPassword(email);
            call.enqueue(new retrofit2.Callback<Users>() {
                             @Override
                             public void onResponse(Call<Users> call, Response<Users> response) {
                                 System.out.println("nilai response code " + response.code());
                                 // A 200 shows the success dialog. A 400 tries to read the
                                 // server's message from the error body. Every other code or a
                                 // failed read shows a fixed failure text.
                                 if (response.code() == 200) {
                                     onUpdatePassSucced();

                                 } else if (response.code() == 400) {
                                     Gson gson = new GsonBuilder().create();
                                     Users mError = new Users();
                                     try {
                                         // The error body is JSON parsed into a Users object, and
                                         // its message is passed to the dialog.
                                         mError = gson.fromJson(response.errorBody().string(), Users.class);
                                         System.out.println("error gsin" + mError.getMessage().toString());
                                         onUpdateFailed(mError.getMessage().toString());
                                     } catch (IOException e) {
                                         onUpdateFailed("Terjadi kesalahan saat lupa password");
                                     }

                                 } else {
                                     onUpdateFailed("Terjadi kesalahan saat lupa password");
                                 }


                                 // Reached after every branch, so the spinner closes whatever the
                                 // HTTP status.
                                 progressDialog.dismiss();

                             }

                             @Override
                             public void onFailure(Call<Users> call, Throwable t) {
                                 // Network or conversion failures get the same fixed text as
                                 // unexpected status codes.
                                 onUpdateFailed("Terjadi kesalahan saat lupa password");
                                 progressDialog.dismiss();
                             }
                         }
            );
        }
    }

    /**
     * Returns false and marks the field with an error when the text is empty or fails Android's
     * EMAIL_ADDRESS pattern. Otherwise it clears any earlier error and returns true.
     */
    public boolean validate() {
        boolean valid = true;

        String email = _emailText.getText().toString();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Email text data nya kosong atau format email salah");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        return valid;
    }

    public void onUpdateFailed(String message) {
        String newMessage = message;
        // The caller passes "" when no server message exists, and that case gets the generic text
        // about checking data or the connection.
        if (message.isEmpty()) {
            newMessage = "Lupa password gagal, silahkan cek ulang data atau koneksi internet anda";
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
     * Tells the user to check their email for the reset link and registers on the builder an OK
     * handler that opens LoginActivity and finishes this screen.
     */
    public void onUpdatePassSucced() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Silahkan cek link email anda untuk penggantian password")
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

}
