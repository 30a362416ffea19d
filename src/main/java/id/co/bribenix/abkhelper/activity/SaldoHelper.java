/*
 * Shows a helper's bank details and current balance in read-only fields. Bank name, account number
 * and account owner come from the user JSON cached under 'users' in the 'userPref' preferences.
 * The balance is fetched from the server by initData once the layout is bound, and is written into
 * its field when the reply arrives.
 */
package id.co.bribenix.abkhelper.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.HelperBalance;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaldoHelper extends AppCompatActivity {
    ImageButton _backButton,_optionButton,_saveButton;
    TextView _titleBar;
    /**
     * All four fields are disabled in onCreate, so they work as labels rather than inputs.
     */
    MaterialEditText _rekening,_no_rekening,_saldo,_pemilik_rekening;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saldo_helper);
        _titleBar = (TextView)findViewById(R.id.titleBar);
        _titleBar.setText("Saldo Helper");

        _backButton = (ImageButton)findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _saldo = (MaterialEditText)findViewById(R.id.input_saldo);
        _rekening = (MaterialEditText)findViewById(R.id.input_bank);
        _pemilik_rekening = (MaterialEditText)findViewById(R.id.input_rekening);
        _no_rekening = (MaterialEditText) findViewById(R.id.input_akun_rekening);
        //disable edit text
        _saldo.setEnabled(false);
        _rekening.setEnabled(false);
        _pemilik_rekening.setEnabled(false);
        _no_rekening.setEnabled(false);

        //declare shared preference
        SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedpreferences.getString("users", "");
        // Gson rebuilds the cached Users object; the profile getters below expect that JSON to
        // hold a user with a profile.
        Users users = gson.fromJson(json, Users.class);
        _rekening.setText(users.getUser().getProfile().getBank());
        _no_rekening.setText(users.getUser().getProfile().getAccount());
        _pemilik_rekening.setText(users.getUser().getProfile().getAccountOwner());


        _saveButton = (ImageButton)findViewById(R.id.saveButton);
        _saveButton.setVisibility(View.GONE);
        // Runs after every field is bound, so the asynchronous callback can write into _saldo
        // whenever the reply arrives.
        initData();
    }



    /**
     * Sends the token from 'tokenUser' as a Bearer header to the balance endpoint; Retrofit
     * delivers the callback on the main thread, so the field can be set directly.
     */
    public void initData() {
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        final String token = sharedToken.getString("token", "");
        final String bearerToken = "Bearer " + token;
        Call<HelperBalance> call = apiService.getBalanceHelper(bearerToken);
        call.enqueue(new Callback<HelperBalance>() {


            @Override
            public void onResponse(Call<HelperBalance> call, Response<HelperBalance> response) {
                System.out.println("nilai response code: " + response.code());

                if (response.code() == 200) {
                    System.out.println("nilai data : " + response.body().getBalance());
                    // Formats the raw value with no thousands separators; for example, a balance
                    // of 150000 shows as 'Rp 150000,-'.
                    _saldo.setText("Rp " + response.body().getBalance()+",-");

                }
            }

            @Override
            public void onFailure(Call<HelperBalance> call, Throwable t) {

                // On failure the balance field keeps its empty initial text, and the error is only
                // printed.
                System.out.println("failed response balance : " + call.toString());
                System.out.println("failed call balance");
                String  message = t.getMessage();
                System.out.println("info error " + message);
            }
        });
    }
}
