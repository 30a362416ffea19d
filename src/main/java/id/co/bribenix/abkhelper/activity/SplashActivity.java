/*
 * Shows a splash layout, then after a three-second delay routes the user based on what is saved in
 * SharedPreferences. A missing token leads to login. Otherwise the saved user JSON decides between
 * profile setup for a "Client" or "Helper" and the main tab screen. The handler field is shared
 * with onDestroy, which cancels the pending routing. preparePenyandangData fetches the child list
 * asynchronously and caches it as JSON for other screens.
 */
package id.co.bribenix.abkhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Child;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    SharedPreferences preferences;
    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * onDestroy can cancel exactly what onCreate posted.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The handler is created on the main thread, so run() executes there after 3000 ms, unless
        // the splash is closed before that.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                SharedPreferences sharedpreferencesToken=getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
                // The empty default means an absent token is handled the same as a stored empty
                // one.
                String token = sharedpreferencesToken.getString("token","");

                if (token.isEmpty()){
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }else {
                    Intent intent;
                    SharedPreferences sharedpreferencesSec=getSharedPreferences("userPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = sharedpreferencesSec.getString("users", "");
                    // The user object saved under "users" in "userPref" supplies the profile, role
                    // and email checked below.
                    Users users = gson.fromJson(json, Users.class);
                    // A Client counts as incomplete only when the profile is null. A Helper is
                    // also sent to setup when the profile exists but has no address.
                    if (users.getUser().getProfile() == null && users.getUser().getRole().equalsIgnoreCase("Client")) {
                        intent = new Intent(getApplicationContext(), ProfilOrangTuaActivity.class);
                        intent.putExtra("email", users.getUser().getEmail());
                        intent.putExtra("token", token);
                        intent.putExtra("emptyProfile","profile");

                        // Only enqueues the request. The cache may still be unfilled when the next
                        // screen starts.
                        preparePenyandangData();

                        startActivity(intent);
                        finish();
                    } else if ((users.getUser().getProfile() == null || users.getUser().getProfile().getAddress() == null) && users.getUser().getRole().equalsIgnoreCase("Helper")) {
                        intent = new Intent(getApplicationContext(), HelperProfileActivity.class);
                        intent.putExtra("email", users.getUser().getEmail());
                        intent.putExtra("token", token);
                        intent.putExtra("emptyProfile","profile");

                        startActivity(intent);
                        finish();
                    }else{
                        preparePenyandangData();

                        Intent i = new Intent(SplashActivity.this, SlidingTabLayout.class);
                        startActivity(i);

                        // close this activity
                        finish();
                    }
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending message on this handler, so a splash closed within the
        // three seconds never starts another screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the token again rather than taking it as a parameter, and sends it as a Bearer header
     * to getChildList.
     */
    private void preparePenyandangData(){
        SharedPreferences sharedToken=getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);

        String token = sharedToken.getString("token","");
        // For a stored token "abc" the header value is "Bearer abc".
        String bearerToken = "Bearer " + token;


        //disabilitas data list
        Call<Child> call=apiService.getChildList(bearerToken);
        call.enqueue(new Callback<Child>() {
            @Override
            public void onResponse(Call<Child> call, Response<Child> response) {
                System.out.println("nilai response code: "+response.code());
                // Only a 200 response replaces the cached list. Other codes and failures leave any
                // earlier "childList" value untouched.
                if(response.code()==200){
                    System.out.println("nilai data : "+response.body().getChild());

                    SharedPreferences sharedpreferences = getSharedPreferences("childListPref", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    String json = gson.toJson(response.body());
                    editor.putString("childList", json);
                    // commit writes synchronously, so a later read of "childListPref" sees the new
                    // JSON.
                    editor.commit();
                }
            }

            @Override
            public void onFailure(Call<Child> call, Throwable t) {

            }
        });
    }
}
