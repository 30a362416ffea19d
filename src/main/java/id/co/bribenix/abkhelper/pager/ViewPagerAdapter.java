/*
 * Supplies a five-tab pager whose titles and fragments depend on the signed-in user's role. Each
 * call to getPageTitle or getItem reads the JSON stored under users in the userPref preferences,
 * parses it into Users with Gson, and compares the role case-insensitively against Helper and
 * Partner; any other role falls through to a default. Positions 2 and 3 ignore the role. A private
 * method checkHome calls the checkHome endpoint with a bearer token and opens RatingHelper on HTTP
 * 200.
 */
package id.co.bribenix.abkhelper.pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.gson.Gson;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.RatingHelper;
import id.co.bribenix.abkhelper.fragment.FragmentBerita;
import id.co.bribenix.abkhelper.fragment.FragmentDonasi;
import id.co.bribenix.abkhelper.fragment.FragmentHelperJadwal;
import id.co.bribenix.abkhelper.fragment.FragmentHelperShift;
import id.co.bribenix.abkhelper.fragment.FragmentJadwal;
import id.co.bribenix.abkhelper.fragment.FragmentProfile;
import id.co.bribenix.abkhelper.fragment.FragmentSetting;
import id.co.bribenix.abkhelper.model.RatingList;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed at five; getPageTitle and getItem only handle positions 0 to 4, and anything else
     * would return null.
     */
    final int PAGE_COUNT = 5;
    final Context context;

    public ViewPagerAdapter(final FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Preferences are re-read and re-parsed on every title request, so a role change saved
        // there shows on the next call; a parseable user with a role must already be stored,
        // because the result is dereferenced directly.
        SharedPreferences sharedpreferences = context.getSharedPreferences("userPref", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedpreferences.getString("users", "");
        Users users = gson.fromJson(json, Users.class);
        switch (position) {
            case 0:

                // Both branches pick tab_8, so every role gets the same first title.
                if(users.getUser().getRole().equalsIgnoreCase("Partner")){
                    title = context.getResources().getString(R.string.tab_8);
                }else {
                    title = context.getResources().getString(R.string.tab_8);
                }

                break;
            case 1:

                // Example: the role helper matches Helper ignoring case and yields tab_6; Partner
                // yields tab_7; any other role yields tab_2.
                if(users.getUser().getRole().equalsIgnoreCase("Helper")){
                    title = context.getResources().getString(R.string.tab_6);
                }else if(users.getUser().getRole().equalsIgnoreCase("Partner")){
                    title = context.getResources().getString(R.string.tab_7);
                }else {
                    title = context.getResources().getString(R.string.tab_2);
                }
                break;
            case 2:
                title = context.getResources().getString(R.string.tab_3);
                break;
            case 3:
                title = context.getResources().getString(R.string.tab_4);
                break;
            case 4:

                // Helper and any unmatched role both get tab_5; only Partner gets tab_9.
                if(users.getUser().getRole().equalsIgnoreCase("Helper")){
                    title = context.getResources().getString(R.string.tab_5);
                }else if (users.getUser().getRole().equalsIgnoreCase("Partner")){
                    title = context.getResources().getString(R.string.tab_9);
                }else {
                    title = context.getResources().getString(R.string.tab_5);
                }

                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;
        SharedPreferences sharedpreferences = context.getSharedPreferences("userPref", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedpreferences.getString("users", "");
        Users users = gson.fromJson(json, Users.class);

        switch (position) {
            case 0:
                // Only Helper gets FragmentHelperJadwal; Partner and every other role share
                // FragmentJadwal.
                if(users.getUser().getRole().equalsIgnoreCase("Helper")) {
                    fragment = FragmentHelperJadwal.newInstance();
                }else if(users.getUser().getRole().equalsIgnoreCase("Partner")){
                    fragment = FragmentJadwal.newInstance();
                }else {
                    fragment = FragmentJadwal.newInstance();
                }
                break;
            case 1:

                // Helper gets FragmentHelperShift, matching the tab_6 title; all other roles get
                // FragmentDonasi.
                if(users.getUser().getRole().equalsIgnoreCase("Helper")){
                    fragment = FragmentHelperShift.newInstance();
                }else if (users.getUser().getRole().equalsIgnoreCase("Partner")){
                    fragment = FragmentDonasi.newInstance();
                }else {
                    fragment = FragmentDonasi.newInstance();
                }


                break;
            case 2:
                fragment = FragmentBerita.newInstance();
                break;
            case 3:
                fragment = FragmentProfile.newInstance();
                break;
            case 4:
                fragment = FragmentSetting.newInstance();
                break;
        }
        return fragment;
    }

    /**
     * Sends the token stored in the tokenUser preferences as a Bearer header and runs the request
     * asynchronously through enqueue.
     */
    private void checkHome(){
        SharedPreferences sharedToken = context.getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService api = RetrofitClient.getClient().create(APIService.class);
        final String token = sharedToken.getString("token","");
        String bearerToken = "Bearer " + token;
        Call<RatingList> call = api.checkHome(bearerToken);
        call.enqueue(new Callback<RatingList>() {
            @Override
            public void onResponse(Call<RatingList> call, Response<RatingList> response) {
                System.out.println("nilai response code check home : "+ response.code());
                // Only status 200 opens RatingHelper; any other code is just printed, and network
                // failures do nothing.
                if(response.code()==200){
                    Intent i = new Intent(context.getApplicationContext(), RatingHelper.class);
                    context.startActivity(i);
                }
            }

            @Override
            public void onFailure(Call<RatingList> call, Throwable t) {

            }
        });
    }
}
