/*
 * Shows a chooser screen with four buttons: user sign-up, helper sign-up, login and password
 * recovery. Each button opens its screen and then closes this one. ButterKnife binds the buttons
 * right after the layout is set, and every listener is attached in onCreate. The login path first
 * wipes the userPref and ratingHelper preferences, so the login screen starts with no user record
 * left from an earlier login.
 */
package id.co.bribenix.abkhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import id.co.bribenix.abkhelper.R;

public class OptionActivity extends AppCompatActivity {
    @Bind(R.id.user_btn)
    AppCompatImageButton _usr_btn;
    @Bind(R.id.user_helper)
    AppCompatImageButton __hlpr_btn;
    @Bind(R.id.link_logIn)
    AppCompatButton _linkLogin;
    @Bind(R.id.link_forgot)
    AppCompatButton _linkForgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_chooser);
        ButterKnife.bind(this);

        _usr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                // Request code 1 is never read here, because finish() runs straight after and this
                // activity is gone before any result could arrive.
                startActivityForResult(intent, 1);

                OptionActivity.this.finish();
                // overridePendingTransition comes after the start and finish calls so the left
                // slide replaces the default transition for this switch.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        _linkLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LoginActivity.userPreference names the file where LoginActivity saves the
                // logged-in user's JSON, so clearing it removes any user record from an earlier
                // login.
                SharedPreferences prefs = getSharedPreferences(LoginActivity.userPreference, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();

                //reset preference database ratingHelper
                SharedPreferences ratingHelper = getSharedPreferences("ratingHelper", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorratingHelper = ratingHelper.edit();
                editorratingHelper.clear();
                editorratingHelper.commit();


                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivityForResult(intent, 1);
                OptionActivity.this.finish();

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        __hlpr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Helpers sign up through a screen separate from the one regular users get.
                Intent intent = new Intent(getApplicationContext(), HelperActivitySignUp.class);
                startActivityForResult(intent, 1);
                OptionActivity.this.finish();

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        _linkForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivityForResult(intent, 1);
                OptionActivity.this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });



    }
}
