/*
 * Handles sign-in: it checks the email and password fields, sends them to the login endpoint
 * through Retrofit and routes the user by response code, status and role. A successful reply
 * stores the returned Users object as JSON under "users" in the userPref preferences and its token
 * under "token" in tokenUser. It then shows a success dialog or opens a profile-completion screen.
 * login disables the button and shows a progress dialog that the asynchronous callback dismisses;
 * onLoginSuccess and onLoginFailed turn the button back on. Client logins also fetch the child
 * list with the saved token and cache it in childListPref.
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
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Child;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.LinearLayoutThatDetectsSoftKeyboard;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the keyboard listener so the root layout can report soft-keyboard changes to
 * onSoftKeyboardShown.
 */
public class LoginActivity extends AppCompatActivity implements LinearLayoutThatDetectsSoftKeyboard.Listener {
    private static final String TAG = "LoginActivity";
    /**
     * Public so OptionActivity can clear this same preferences file before it opens the login
     * screen.
     */
    public final static String userPreference = "userPref";
    /**
     * Set in onCreate and set again in the 200 branch of the login callback; both times it points
     * at the userPref file.
     */
    SharedPreferences sharedpreferences;

    /**
     * Both request codes are 0, so the REQUEST_SIGNUP check in onActivityResult also matches
     * results from the forgot-password screen, the profile screens and SlidingTabLayout, which are
     * all started with 0.
     */
    private static final int REQUEST_SIGNUP = 0;
    private static final int REQUEST_FORGOT_PASSWORD = 0;

    @Bind(R.id.input_email)
    EditText _emailText;
    @Bind(R.id.input_password)
    EditText _passwordText;
    @Bind(R.id.btn_logIn)
    Button _loginButton;
    @Bind(R.id.link_signUp)
    AppCompatButton _signUpLink;
    @Bind(R.id.link_forgot)
    Button _forgotLink;
    /**
     * A new dialog is made on each attempt and kept here because the network callback dismisses it
     * later.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // the listeners below use the bound fields.
        ButterKnife.bind(this);
        ((LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.login_root)).setListener(this);

        sharedpreferences = getSharedPreferences(userPreference, Context.MODE_PRIVATE);

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        _signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the Signup activity
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivityForResult(intent, REQUEST_SIGNUP);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        _forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start the Forgot activity
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivityForResult(intent, REQUEST_FORGOT_PASSWORD);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        // Hides the sign-up link while the keyboard is open and shows it again when the keyboard
        // closes.
        if (isShowing) {
            _signUpLink.setVisibility(View.GONE);
        } else {
            _signUpLink.setVisibility(View.VISIBLE);
        }
    }

    public void login() {
        Log.d(TAG, "Login");

        // validate runs both field checks before returning, so both fields can show an error
        // marker at once.
        if (!validate()) {
            // An empty message makes onLoginFailed show its default text.
            onLoginFailed("");
            return;
        }

        // Disabled so a second tap cannot start another request while one is pending;
        // onLoginSuccess, onLoginFailed and the profile-screen branches enable it again.
        _loginButton.setEnabled(false);

        progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Autentikasi...");
        progressDialog.show();

        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();

        doLoginParameter(email, password);

    }

    public void doLoginParameter(String email, String password) {

        final APIService apiService =
                RetrofitClient.getClient().create(APIService.class);

        Call<Users> call = apiService.loginUser(email, password);

        // enqueue runs the request in the background, so this method returns at once and the
        // outcome arrives in the callback below.
        call.enqueue(new Callback<Users>() {
            @Override
            public void onResponse(Call<Users> call, Response<Users> response) {

                System.out.println(response.code());
                System.out.println(response.body());
                // Retrofit returns a null body for non-2xx responses, which is why data is read
                // only inside the 200 branch.
                Users data = response.body();

                // A 400 shows a fixed message of its own; 401 and any other unlisted code fall
                // back to the default failure text.
                if (response.code() == 400) {

                    Log.d(TAG, "onResponse - Status : " + response.code());
                    onLoginFailed("Anda belum melakukan aktivasi akun, silakan cek email anda untuk aktivasi akun anda!");
                    progressDialog.dismiss();

                } else if (response.code() == 401) {
                    Log.d(TAG, "onResponse - Status : " + response.code());

                    System.out.println(response.body());
                    onLoginFailed("");
                    progressDialog.dismiss();

                } else if (response.code() == 200) {
                    sharedpreferences = getSharedPreferences(userPreference, Context.MODE_PRIVATE);

                    // The usual case is a successful Client with a profile. The token is committed
                    // before syncComponentUSER runs because that method reads it back from
                    // tokenUser.
                    if (data.getStatus().equalsIgnoreCase("success") && data.getUser().getProfile() != null && data.getUser().getRole().equalsIgnoreCase("Client")) {

                        Gson gson = new Gson();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        String json = gson.toJson(data);
                        editor.putString("users", json);
                        // commit writes synchronously, so the stored user is on disk before the
                        // next step runs.
                        editor.commit();

                        SharedPreferences tokenPrefrence = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor tokenEditor = tokenPrefrence.edit();
                        tokenEditor.putString("token", data.getUser().getToken());
                        tokenEditor.commit();


                        onLoginSuccess();
                        progressDialog.dismiss();

                        // Must come after the token commit, because preparePenyandangData takes
                        // the token from the tokenUser preferences and not from data.
                        syncComponentUSER();

                    } //cakupan status error tanpa data user
                    else if (data.getStatus().equalsIgnoreCase("error") && data.getUser() == null) {

                        List<Object> message = data.getMessage();
                        onLoginFailed(message.toString());
                        progressDialog.dismiss();
                        _loginButton.setEnabled(true);

                    } else { //cakupan jika profile masih kosong dan memaksakan login

                        // Every other 200 reply stores the Users JSON first; the inner branches
                        // then pick a screen by role and by how complete the profile is.
                        Gson gson = new Gson();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        String json = gson.toJson(data);
                        editor.putString("users", json);
                        editor.commit();

                        // A Client with no profile opens ProfilOrangTuaActivity with the email,
                        // the token and an emptyProfile marker; no success dialog is shown, but
                        // the child list is still fetched.
                        if (data.getUser().getProfile() == null && data.getUser().getRole().equalsIgnoreCase("Client")) {
                            Intent intent = new Intent(getApplicationContext(), ProfilOrangTuaActivity.class);

                            SharedPreferences tokenPrefrence = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor tokenEditor = tokenPrefrence.edit();
                            tokenEditor.putString("token", data.getUser().getToken());
                            tokenEditor.commit();

                            progressDialog.dismiss();
                            _loginButton.setEnabled(true);

                            tokenEditor.putString("token", data.getUser().getToken());

                            intent.putExtra("email", data.getUser().getEmail());
                            intent.putExtra("token", data.getUser().getToken());
                            intent.putExtra("emptyProfile", "profile");


                            // Request code 0 equals REQUEST_SIGNUP, so a RESULT_OK from this
                            // screen makes onActivityResult finish LoginActivity.
                            startActivityForResult(intent, 0);
                            syncComponentUSER();

                        } else if ((data.getUser().getProfile() == null || data.getUser().getProfile().getAddress() == null) && data.getUser().getRole().equalsIgnoreCase("Helper")) {
                            // A Helper whose profile is missing or has no address goes to
                            // HelperProfileActivity to complete it. No success dialog is shown and
                            // the child list is not fetched.
                            Intent intent = new Intent(getApplicationContext(), HelperProfileActivity.class);

                            SharedPreferences tokenPrefrence = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor tokenEditor = tokenPrefrence.edit();
                            tokenEditor.putString("token", data.getUser().getToken());
                            tokenEditor.commit();

                            progressDialog.dismiss();
                            _loginButton.setEnabled(true);

                            tokenEditor.putString("token", data.getUser().getToken());

                            intent.putExtra("email", data.getUser().getEmail());
                            intent.putExtra("token", data.getUser().getToken());
                            intent.putExtra("emptyProfile", "profile");

                            startActivityForResult(intent, 0);
                        } else if (data.getUser().getProfile() != null && data.getUser().getProfile().getAddress() != null && data.getUser().getRole().equalsIgnoreCase("Helper")) {


                            // A Helper with both a profile and an address: the JSON committed
                            // above is written again, then the token, and then the success dialog
                            // is shown.
                            editor.putString("users", json);
                            editor.commit();

                            SharedPreferences tokenPrefrence = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor tokenEditor = tokenPrefrence.edit();
                            tokenEditor.putString("token", data.getUser().getToken());
                            tokenEditor.commit();

                            onLoginSuccess();
                            progressDialog.dismiss();

                        } else if (data.getUser().getRole().equalsIgnoreCase("Partner")) {
                            // Partner accounts skip the profile check and take the same path as a
                            // complete Helper.
                            editor.putString("users", json);
                            editor.commit();

                            SharedPreferences tokenPrefrence = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor tokenEditor = tokenPrefrence.edit();
                            tokenEditor.putString("token", data.getUser().getToken());
                            tokenEditor.commit();

                            onLoginSuccess();
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    onLoginFailed("");
                    progressDialog.dismiss();
                }

            }

            // Network errors and failures to read the response land here and show the default
            // failure text.
            @Override
            public void onFailure(Call<Users> call, Throwable t) {
                // Hide Progress Dialog
                onLoginFailed("");
                progressDialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK closes this screen; a cancelled result leaves the login form open.
        if (requestCode == REQUEST_SIGNUP) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Sends the whole task to the background instead of finishing, so pressing back keeps this
        // activity alive.
        moveTaskToBack(true);
    }

    /**
     * Builds the same dialog as onLoginFailed, with its own default text for an empty message. It
     * also registers an OK callback that starts SlidingTabLayout with code 0 and finishes this
     * activity.
     */
    public void onLoginSetupProfile(String message) {

        if (message.isEmpty()) {
            message = "Login berhasil , silahkan lengkapi data diri anda ";
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(message)
                .positiveText(R.string.ok
                );

        MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                Intent intent = new Intent(getApplicationContext(), SlidingTabLayout.class);
                startActivityForResult(intent, REQUEST_SIGNUP);

                finish();
            }
        });
    }

    /**
     * Enables the button again, then shows the success dialog. Its OK callback opens
     * SlidingTabLayout and finishes this activity so it is removed from the back stack.
     */
    public void onLoginSuccess() {
        _loginButton.setEnabled(true);


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_login_berhasil
                )
                .positiveText(R.string.ok
                );
        MaterialDialog dialog = builder.build();

        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                Intent intent = new Intent(getApplicationContext(), SlidingTabLayout.class);
                startActivityForResult(intent, REQUEST_SIGNUP);

                finish();
            }
        });
    }

    /**
     * An empty message becomes the default failure text, and the button is enabled again so the
     * user can retry; unlike onLoginSuccess, no OK callback is attached.
     */
    public void onLoginFailed(String message) {

        if (message.isEmpty()) {
            message = "Login gagal, silahkan cek ulang data atau koneksi internet anda";
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(message)
                .positiveText(R.string.ok);
        MaterialDialog dialog = builder.build();

        dialog.show();
        _loginButton.setEnabled(true);
    }

    /**
     * Marks each field with an error or clears its marker, and returns false if either check
     * fails. The password is checked on length only, 4 to 16 characters inclusive: "abc" (3)
     * fails, 16 characters pass, 17 fail.
     */
    public boolean validate() {
        boolean valid = true;

        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();

        // Patterns.EMAIL_ADDRESS must match the whole string, so input such as "name@" fails.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("enter a valid email address");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        if (password.isEmpty() || password.length() < 4 || password.length() > 16) {
            _passwordText.setError("between 4 and 16 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }


    /**
     * Only fetches the child list.
     */
    public void syncComponentUSER() {

        preparePenyandangData();
    }

    private void preparePenyandangData() {

        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        final APIService apiService =
                RetrofitClient.getClient().create(APIService.class);

        String token = sharedToken.getString("token", "");
        // The stored token is sent as a bearer value: token abc becomes "Bearer abc".
        String Bearertoken = "Bearer " + token;

        Call<Child> call = apiService.getChildList(Bearertoken);
        call.enqueue(new Callback<Child>() {
            @Override
            public void onResponse(Call<Child> call, Response<Child> response) {
                System.out.println("nilai response code: " + response.code());
                // Only a 200 reply replaces the cache; the whole Child body, not just getChild(),
                // is saved as JSON under childList in childListPref.
                if (response.code() == 200) {
                    System.out.println("nilai data : " + response.body().getChild());

                    SharedPreferences sharedpreferences = LoginActivity.this.getSharedPreferences("childListPref", Context.MODE_PRIVATE);

                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(response.body());
                    editor.putString("childList", json);
                    editor.commit();
                }
            }

            // Failures are ignored, so any list cached earlier stays in place.
            @Override
            public void onFailure(Call<Child> call, Throwable t) {

            }
        });

    }
}
