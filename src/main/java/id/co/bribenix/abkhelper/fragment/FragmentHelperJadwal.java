/*
 * Shows the helper's booking schedule under a banner slider of ads, each filled from its own
 * backend request. onCreateView starts the booking and ad loads, and pull-to-refresh reruns both.
 * On HTTP 200, prepareBookingData installs a new adapter and toggles the no-data label, behind a
 * progress dialog. prepareAdsData hands a 200 body to buildSliderImage, which rebuilds the slider
 * from scratch; the root view is passed along so the ad callback can find the slider. Tapping a
 * booking opens its detail screen, indexing into the bookingList stored by the latest successful
 * booking load.
 */
package id.co.bribenix.abkhelper.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.ActivityDetailBookingHelper;
import id.co.bribenix.abkhelper.adapter.BookingHelperAdapter;
import id.co.bribenix.abkhelper.model.Ad;
import id.co.bribenix.abkhelper.model.Ads;
import id.co.bribenix.abkhelper.model.HelperBooking;
import id.co.bribenix.abkhelper.model.HelperBooking_;
import id.co.bribenix.abkhelper.model.Jadwal;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHelperJadwal extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private RecyclerView recyclerView;
    private BookingHelperAdapter mAdapter;
    private List<Jadwal> jadwalList = new ArrayList<>();
    private int[] tabIcons = {
            R.drawable.headthree,
            R.drawable.headtwo,
            R.drawable.headone
    };

    /**
     * Latest successful booking response; both the adapter and the tap handler index its
     * getHelperBooking() list.
     */
    private HelperBooking bookingList;
    private SwipeRefreshLayout _swipeRefreshLayout;
    /**
     * Label shown only when a successful load returns no bookings.
     */
    private TextView stateData;
    // The booking list's latest progress dialog; it is closed with the view.
    private ProgressDialog progressDialog;

    public static FragmentHelperJadwal newInstance() {
        FragmentHelperJadwal fragment = new FragmentHelperJadwal();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_jadwal_helper, container, false);
        // Lets this fragment take part in populating the options menu.
        setHasOptionsMenu(true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_jadwal_helper);
        stateData = (TextView)rootView.findViewById(R.id.tv_no_data);
        // The booking load starts before the refresh layout is looked up; its callback touches
        // only recyclerView and stateData, which are already set by then.
        prepareBookingData();
        _swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);

        prepareAdsData(rootView);

        // A refresh reruns both loads, the booking one opening a new progress dialog, and stops
        // the spinner right away rather than when the replies arrive.
        _swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prepareBookingData();
                        prepareAdsData(rootView);
                        _swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes straight into bookingList, which matches the rows because
                // the adapter was built from that same object; the numeric id is sent as a string
                // under bookingID.
                HelperBooking_ booking = bookingList.getHelperBooking().get(position);
                Intent intent = new Intent(getActivity(), ActivityDetailBookingHelper.class);
                intent.putExtra("createdAt", booking.getCreatedAt());
                intent.putExtra("bookingID", booking.getId().toString());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    /**
     * Queues one ads request with the stored bearer token, which is empty when none is saved. Only
     * a 200 reaches buildSliderImage, so other codes and failures leave the slider as it was.
     */
    private void prepareAdsData(final View rootView){
        System.out.println("kepanggil gak ini");
        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<Ads> call = apiService.getAds(bearerToken);
        call.enqueue(new Callback<Ads>() {
            @Override
            public void onResponse(Call<Ads> call, Response<Ads> response) {
                System.out.println("response code Ads list "+response.code());
                if (response.code() == 200){
                    Ads ads = response.body();
                    buildSliderImage(rootView, ads);
                }
            }

            @Override
            public void onFailure(Call<Ads> call, Throwable t) {
                System.out.println("failed response : "+call.toString());
                System.out.println("failed call ads");
                String info_err = t.getMessage();
                System.out.println("info error "+info_err);

            }
        });
    }

    /**
     * Queues one booking request using the bearer token from the private tokenUser preferences,
     * which is empty when none is saved.
     */
    private void prepareBookingData(){
        System.out.println("kepanggil gak ini");
        // A new dialog is shown on each call. It is dismissed on every response code and on
        // failure, so it never stays open after the call ends, and in onDestroyView if the view
        // goes first.
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dark_Dialog);
        // Only the newest dialog is kept in the field for onDestroyView; dialogs from earlier
        // overlapping calls are closed by their own callbacks.
        this.progressDialog = progressDialog;
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();

        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<HelperBooking> call = apiService.getHelperBooking(bearerToken);
        call.enqueue(new Callback<HelperBooking>() {
            @Override
            public void onResponse(Call<HelperBooking> call, Response<HelperBooking> response) {
                System.out.println("response code booking list "+response.code());
                if (response.code() == 200){
                    System.out.println("nilai data booking : "+response.body().getHelperBooking());
                    bookingList = response.body();
                    // Each success installs a new adapter, layout manager and animator instead of
                    // updating the old adapter.
                    mAdapter = new BookingHelperAdapter(bookingList);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    System.out.println("jumlah booking  list : "+bookingList.getHelperBooking().size());
                    // An empty list shows the no-data label; otherwise INVISIBLE hides it while
                    // keeping its layout space. Non-200 replies leave the label as it was.
                    if (bookingList.getHelperBooking().isEmpty() || bookingList.getHelperBooking().size() == 0){
                        stateData.setVisibility(View.VISIBLE);
                    }else{
                        stateData.setVisibility(View.INVISIBLE);
                    }
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<HelperBooking> call, Throwable t) {
                System.out.println("failed response : "+call.toString());
                System.out.println("failed call donation");
                String info_err = t.getMessage();
                System.out.println("info error "+info_err);
                progressDialog.dismiss();

            }
        });

    }

    /**
     * The field is set by this point because onCreateView calls prepareBookingData before
     * returning; dismissing here closes the newest dialog if the view is torn down before its
     * reply.
     */
    @Override
    public void onDestroyView() {
        progressDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * buildSliderImage registers this fragment for slide taps and page changes, and these four
     * callbacks are empty, so those events have no effect.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds the ad slider inside the given view from the ads list. Ads are first collected into
     * a name-to-image map, so two ads with the same name yield one slide with the later image, and
     * HashMap iteration means the slides need not follow the server's order.
     */
    public void buildSliderImage(View view, Ads ads){
        SliderLayout mDemoSlider = (SliderLayout)view.findViewById(R.id.slider);



        HashMap<String,String> url_ads = new HashMap<String, String>();
        for (int i = 0; i < ads.getAds().size(); i++){
            Ad ad = ads.getAds().get(i);
            url_ads.put(ad.getName(), ad.getImages());
        }

        HashMap<String,String> url_maps = new HashMap<String, String>();
        url_maps.put("Hannibal", "http://static2.hypable.com/wp-content/uploads/2013/12/hannibal-season-2-release-date.jpg");
        url_maps.put("Big Bang Theory", "http://tvfiles.alphacoders.com/100/hdclearart-10.png");
        url_maps.put("House of Cards", "http://cdn3.nflximg.net/images/3093/2043093.jpg");
        url_maps.put("Game of Thrones", "http://images.boomsbeat.com/data/images/full/19640/game-of-thrones-season-4-jpg.jpg");

        HashMap<String,Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("Hannibal",R.drawable.anak_one);
        file_maps.put("Big Bang Theory",R.drawable.anak_second);
        file_maps.put("House of Cards",R.drawable.anak_third);
        file_maps.put("Game of Thrones", R.drawable.headone);

        // Clearing first makes a refresh replace the slides instead of appending to them; an empty
        // ads list leaves the slider with no slides.
        mDemoSlider.removeAllSliders();
        //loop through the names of the ads and show each ad image
        for(String name : url_ads.keySet()){
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .description(name)
                    .image(url_ads.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide carries its ad name under the key extra in its bundle, where the click
            // listener can read it.
            textSliderView.getBundle()
                    .putString("extra",name);
            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides change every 4000 ms.
        mDemoSlider.setDuration(4000);
        // Removed first, so a refresh does not register this listener again.
        mDemoSlider.removeOnPageChangeListener(this);
        mDemoSlider.addOnPageChangeListener(this);
    }
}
