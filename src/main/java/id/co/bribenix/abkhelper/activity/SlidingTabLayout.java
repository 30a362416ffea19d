/*
 * Hosts the main tabbed screen and decides when to send the user to the RatingHelper screen.
 * onCreate first builds the pager and its tabs, then sets tab icons by role, then runs the rating
 * check; this order matters because icons can only be set on tabs that already exist. The rating
 * check reads a RatingList cached as JSON under 'rating' in the 'ratingHelper' preferences. If the
 * first entry has a non-empty helper list, RatingHelper opens; anything else clears the cache and
 * asks the server through checkHome, which caches a fresh non-empty list and opens RatingHelper
 * itself. The same check runs again each time a tab is selected.
 */
package id.co.bribenix.abkhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.gson.Gson;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.HelperList;
import id.co.bribenix.abkhelper.model.RatingList;
import id.co.bribenix.abkhelper.model.RatingList_;
import id.co.bribenix.abkhelper.model.Users;
import id.co.bribenix.abkhelper.pager.ViewPagerAdapter;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlidingTabLayout extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager mPager;
    /**
     * Seven icons: non-helper users get indexes 0 and 1 on the first two tabs, helpers get 5 and
     * 6, and everyone gets 2 to 4 on tabs three to five.
     */
    private int[] tabIcons = {
            R.drawable.ic_action_name,
            R.drawable.ic_action_donasi,
            R.drawable.ic_action_news,
            R.drawable.ic_action_profile,
            R.drawable.ic_action_setting,
            R.drawable.ic_tab_jadwal,
            R.drawable.ic_tab_shift
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sliding_menu);
        //set tab
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mPager = (ViewPager) findViewById(R.id.viewPager);
        init();
        setupTabIcons();
        initCheckHome();
    }


    /**
     * Either a stored 'rating' entry or a Helper role (in any letter case) enters the cached path.
     * For a helper with nothing stored, getString returns the supplied empty default, so the cache
     * is cleared and the server is asked. Other roles with no stored rating go straight to
     * checkHome.
     */
    public void initCheckHome() {
        SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedpreferences.getString("users", "");
        final Users users = gson.fromJson(json, Users.class);
        SharedPreferences helperRating = getSharedPreferences("ratingHelper", Context.MODE_PRIVATE);
        if (helperRating.contains("rating") || users.getUser().getRole().equalsIgnoreCase("Helper")) {
            String jsonRating = helperRating.getString("rating", "");
            if (jsonRating.isEmpty()) {
                SharedPreferences.Editor editor = helperRating.edit();
                // clear removes every key in 'ratingHelper', not only 'rating', and commit writes
                // synchronously, so the cache is gone before checkHome can refill it.
                editor.clear();
                editor.commit();
                checkHome();
            } else {
                // Parses the cached JSON back into a RatingList; only its first entry is ever
                // inspected.
                RatingList rat = gson.fromJson(jsonRating, RatingList.class);
                System.out.println("nilai json rating" + jsonRating);
                if (!rat.getRatingList().isEmpty()) {
                    RatingList_ ratingList_ = rat.getRatingList().get(0);
                    // instanceof is false for null, so a missing helper list falls into the else
                    // branch, which clears the cache just as for an empty one.
                    if (ratingList_.getHelperList() instanceof HelperList) {
                        // A non-empty helper list opens RatingHelper without contacting the server
                        // and keeps the cache, so the same check fires again on the next run.
                        if (!ratingList_.getHelperList().isEmpty()) {
                            System.out.println("come in here");
                            Intent intent = new Intent(getApplicationContext(), RatingHelper.class);
                            startActivity(intent);
                        } else {
                            //remove from shared preference
                            SharedPreferences.Editor editor = helperRating.edit();
                            editor.clear();
                            editor.commit();
                            checkHome();
                        }
                    } else {
                        //remove from shared preference
                        SharedPreferences.Editor editor = helperRating.edit();
                        editor.clear();
                        editor.commit();
                        checkHome();
                    }


                } else {
                    //remove from shared preference
                    SharedPreferences.Editor editor = helperRating.edit();
                    editor.clear();
                    editor.commit();
                    checkHome();
                }
            }


        } else {
            checkHome();
        }
    }

    /**
     * Makes the same decision as initCheckHome, but reuses the Users and Gson captured by the tab
     * listener, so changes to the stored user after start-up are not seen here.
     */
    public void checkSelectionState(Users users, Gson gson) {
        SharedPreferences helperRating = getSharedPreferences("ratingHelper", Context.MODE_PRIVATE);
        if (helperRating.contains("rating") || users.getUser().getRole().equalsIgnoreCase("Helper")) {
            String jsonRating = helperRating.getString("rating", "");
            if (jsonRating.isEmpty()) {
                //remove from shared preference
                SharedPreferences.Editor editor = helperRating.edit();
                editor.clear();
                editor.commit();
                checkHome();
            } else {
                RatingList rat = gson.fromJson(jsonRating, RatingList.class);
                System.out.println("nilai json rating" + jsonRating);
                if (!rat.getRatingList().isEmpty()) {
                    RatingList_ ratingList_ = rat.getRatingList().get(0);
                    if (ratingList_.getHelperList() instanceof HelperList) {
                        if (!ratingList_.getHelperList().isEmpty()) {
                            System.out.println("come in here");
                            Intent intent = new Intent(getApplicationContext(), RatingHelper.class);
                            startActivity(intent);
                        } else {
                            //remove from shared preference
                            SharedPreferences.Editor editor = helperRating.edit();
                            editor.clear();
                            editor.commit();
                            checkHome();
                        }
                    } else {
                        //remove from shared preference
                        SharedPreferences.Editor editor = helperRating.edit();
                        editor.clear();
                        editor.commit();
                        checkHome();
                    }


                } else {
                    //remove from shared preference
                    SharedPreferences.Editor editor = helperRating.edit();
                    editor.clear();
                    editor.commit();
                    checkHome();
                }

            }


        } else {
            checkHome();
        }
    }

    /**
     * Acts only when toolbar has been set; it then becomes the action bar with its home icon
     * shown.
     */
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Reads the cached user again to pick the icon set; getTabAt(0) to getTabAt(4) need the pager
     * adapter to have produced at least five tabs.
     */
    private void setupTabIcons() {
        //declare shared preference
        SharedPreferences sharedpreferences = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        final Gson gson = new Gson();
        String json = sharedpreferences.getString("users", "");
        final Users users = gson.fromJson(json, Users.class);
        if (users.getUser().getRole().equalsIgnoreCase("Helper")) {
            tabLayout.getTabAt(0).setIcon(tabIcons[5]);
            tabLayout.getTabAt(1).setIcon(tabIcons[6]);
            tabLayout.getTabAt(2).setIcon(tabIcons[2]);
            tabLayout.getTabAt(3).setIcon(tabIcons[3]);
            tabLayout.getTabAt(4).setIcon(tabIcons[4]);

        } else {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[1]);
            tabLayout.getTabAt(2).setIcon(tabIcons[2]);
            tabLayout.getTabAt(3).setIcon(tabIcons[3]);
            tabLayout.getTabAt(4).setIcon(tabIcons[4]);
        }

        // Every tab selection reruns the rating check, which can open RatingHelper or start a
        // checkHome request each time.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                checkSelectionState(users, gson);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * The adapter is installed first so that setupWithViewPager can create one tab per adapter
     * page.
     */
    private void init() {
        setupViewPager(mPager);
        tabLayout.setupWithViewPager(mPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(viewPagerAdapter);

    }

    /**
     * Asks the server whether ratings are pending. On a 200 reply with a non-empty list, it caches
     * that list as JSON under 'rating' and opens RatingHelper; this cache is what the checks above
     * read later. An empty list, another status or a failure leaves the screen unchanged.
     */
    private void checkHome() {
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        final String token = sharedToken.getString("token", "");
        final String bearerToken = "Bearer " + token;
        Call<RatingList> call = apiService.checkHome(bearerToken);
        call.enqueue(new Callback<RatingList>() {


            @Override
            public void onResponse(Call<RatingList> call, Response<RatingList> response) {
                System.out.println("nilai response code check home : " + response.code());

                if (response.code() == 200) {
                    RatingList ratingList = response.body();
                    if (!ratingList.getRatingList().isEmpty()) {
                        Intent intent = new Intent(getApplicationContext(), RatingHelper.class);
                        SharedPreferences helperRating = getSharedPreferences("ratingHelper", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = helperRating.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(ratingList);
                        editor.putString("rating", json);
                        editor.commit();
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onFailure(Call<RatingList> call, Throwable t) {
            }
        });
    }

}
