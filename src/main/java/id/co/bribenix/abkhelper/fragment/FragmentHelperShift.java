/*
 * Shows a helper's weekly shift screen. On creation it loads the general shift catalogue and the
 * helper's own shifts from the API, then fills one counter per weekday. Each weekday button opens
 * a multi-choice dialog that lists the catalogue labels, pre-ticks the shifts the helper already
 * holds on that day, and on confirm sends the chosen shift ids for that day to the server. Both
 * loads write into the fields GenerallyShift and helperShiftData, which the dialog reads only when
 * a button is tapped, so tapping before the loads return shows an empty or unticked list. After
 * each save attempt, whether it succeeds or fails, both loads run again to refresh the screen.
 */
package id.co.bribenix.abkhelper.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.ActivitySetTanggal;
import id.co.bribenix.abkhelper.adapter.BeritaAdapter;
import id.co.bribenix.abkhelper.model.Berita;
import id.co.bribenix.abkhelper.model.HelperShift;
import id.co.bribenix.abkhelper.model.SetShift;
import id.co.bribenix.abkhelper.model.ShiftBy;
import id.co.bribenix.abkhelper.model.ShiftGenerally;
import id.co.bribenix.abkhelper.model.ShiftList;
import id.co.bribenix.abkhelper.model.ShiftListHelper;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentHelperShift extends Fragment  {

    private RecyclerView recyclerView;
    private BeritaAdapter mAdapter;
    /**
     * Dialog item labels rebuilt from the catalogue response; position l in this list is treated
     * as shift id l+1, both when ticking existing shifts and when saving a selection.
     */
    private ArrayList<String> GenerallyShift = new ArrayList<>();
    /**
     * Latest helper-shift response body; it stays null until the first 200 response arrives, and
     * while null the dialog opens with nothing ticked.
     */
    private  HelperShift helperShiftData;
    private Toast toast;
    private SwipeRefreshLayout _swipeRefreshLayout;

    TextView _counterSenin,_counterSelasa,_counterRabu,_counterKamis,_counterJumat,_counterSabtu,_counterMinggu;
    LinearLayout _seninBtn,_selasaBtn,_rabuBtn,_kamisBtn,_jumatBtn,_mingguBtn,_sabtuBtn;
    Button _btn_setShift;


    private List<Berita> beritaList = new ArrayList<>();
    private int[] tabIcons = {
            R.drawable.headthree,
            R.drawable.headtwo,
            R.drawable.headone};

    public FragmentHelperShift() {
        // Required empty public constructor
    }



    public static FragmentHelperShift newInstance() {
        return new FragmentHelperShift();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The counter views are bound before the loads start because the helper-shift callback
        // writes into them when its response arrives.
        View rootView = inflater.inflate(R.layout.fragment_shift, container, false);

        _seninBtn = (LinearLayout)rootView.findViewById(R.id.senin_button);
        _counterSenin=(TextView) rootView.findViewById(R.id.counterSenin);
        _counterSelasa=(TextView) rootView.findViewById(R.id.counterSelasa);
        _counterRabu=(TextView) rootView.findViewById(R.id.counterRabu);
        _counterKamis=(TextView) rootView.findViewById(R.id.counterKamis);
        _counterJumat=(TextView) rootView.findViewById(R.id.counterJumat);
        _counterSabtu=(TextView) rootView.findViewById(R.id.counterSabtu);
        _counterMinggu=(TextView) rootView.findViewById(R.id.counterMinggu);

        // Both requests are queued at once and run concurrently, each showing and later dismissing
        // its own progress dialog.
        preparedGenerallyShift();
        preparedShiftHelper();

        // Each day button passes the English day name that the helper response is matched against
        // case-insensitively; the listeners read GenerallyShift and helperShiftData when clicked,
        // not when created.
        _seninBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparedTheData(GenerallyShift,helperShiftData,"Monday");

            }
        });
        _selasaBtn = (LinearLayout)rootView.findViewById(R.id.selasa_button);
        _selasaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparedTheData(GenerallyShift,helperShiftData,"Tuesday");
            }
        });
        _rabuBtn = (LinearLayout)rootView.findViewById(R.id.rabu_button);
        _rabuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparedTheData(GenerallyShift,helperShiftData,"Wednesday");
            }
        });
        _kamisBtn = (LinearLayout)rootView.findViewById(R.id.kamis_button);
        _kamisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparedTheData(GenerallyShift,helperShiftData,"Thursday");
            }
        });
        _jumatBtn = (LinearLayout)rootView.findViewById(R.id.jumat_button);
        _jumatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparedTheData(GenerallyShift,helperShiftData,"Friday");
            }
        });
        _sabtuBtn = (LinearLayout)rootView.findViewById(R.id.sabtu_button);
        _sabtuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparedTheData(GenerallyShift,helperShiftData,"Saturday");
            }
        });
        _mingguBtn = (LinearLayout)rootView.findViewById(R.id.minggu_button);
        _mingguBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            preparedTheData(GenerallyShift,helperShiftData,"Sunday");
            }
        });

        _btn_setShift = (Button) rootView.findViewById(R.id.btn_setShift);
        _btn_setShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's year, month and day.
                Calendar now = Calendar.getInstance();
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                // Passing the same Calendar as the minimum date disables every day before today.
                dpd.setMinDate(now);
                try{
                    // The host context is cast to Activity to reach its fragment manager; any
                    // exception from the cast or the show call is caught and ignored.
                    Activity activity = (Activity)getContext();
                    dpd.show(activity.getFragmentManager(), "Datepickerdialog");
                } catch (Exception e){}



            }
        });

        return rootView;
    }

    /**
     * Builds a multi-choice dialog over the catalogue labels for one day. autoDismiss(false) keeps
     * it open until a button handler dismisses it, and the multi-choice callback returning true
     * accepts every tick change.
     */
    private void preparedTheData(ArrayList<String> GeneralData,HelperShift helperShift,final String day){

        final MaterialDialog dialog =  new MaterialDialog.Builder(getContext())
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .items(GeneralData)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        return true;
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .autoDismiss(false)
                .positiveText(R.string.pilihShift)
                .negativeText(R.string.batal)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Selected positions become shift ids by adding one, e.g. ticking the
                        // first and third items sends [1,3]; the dialog is dismissed before the
                        // save request starts.
                        JSONArray jsonShift = new JSONArray();

                        for (int i = 0; i < dialog.getSelectedIndices().length ; i++) {
                            System.out.println("nilai "+dialog.getSelectedIndices()[i]);
                            jsonShift.put(dialog.getSelectedIndices()[i]+1);
                        }
                        dialog.dismiss();
                        setShift(day,jsonShift);
                    }
                })
                .show();
                // Preselection runs after show() on the live dialog, using the helper data
                // captured when the button was tapped.
                alreadyCheckShif(dialog,helperShift,day);
    }

    /**
     * Ticks each dialog position whose id (position plus one, as a string) matches a shift the
     * helper holds on the given day. Example: with three items and a Tuesday entry holding ids 2
     * and 3, positions 1 and 2 are ticked. An id listed twice adds the same position twice. With
     * no helper data, an empty array is applied, so nothing is ticked.
     */
    private void alreadyCheckShif(MaterialDialog dialog,HelperShift helperShift,String day){
        ArrayList<CharSequence> getData = dialog.getItems();
        List<Integer> index = new ArrayList<Integer>();
        // helperShift stays null until the helper's shifts have been loaded
        if(helperShift != null && day.equalsIgnoreCase(day)){

            // The outer loop walks positions and the inner loops scan every day entry and its
            // shifts, so the cost grows with items times total shifts.
            for(int l=0;l<getData.size();l++){
            String id = Integer.toString(l+1);

            for(int i=0;i<helperShift.getShift().size();i++){
                ShiftListHelper listShiftHelper = helperShift.getShift().get(i);

                if(listShiftHelper.getDay().equalsIgnoreCase(day)){

                    for(int k=0;k<listShiftHelper.getShiftList().size();k++){
                        ShiftList shiftList = listShiftHelper.getShiftList().get(k);

                        // Ids are compared as strings, so a match depends on the catalogue order
                        // lining up with the numeric ids.
                        if(id.equalsIgnoreCase(shiftList.getId().toString())){
                            index.add(l);

                        }


                    }

                }

            }



            }

        }
        Integer[] indexCollec = new Integer[index.size()];
        index.toArray(indexCollec);
        dialog.setSelectedIndices(indexCollec);
    }

    /**
     * Fetches the shift catalogue with the stored bearer token and rebuilds GenerallyShift from
     * it; the progress dialog closes on both success and failure.
     */
    private void preparedGenerallyShift(){
        final ProgressDialog progressDialog = new ProgressDialog(getContext(),R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();
        // The token is read from the private "tokenUser" preferences and sent as "Bearer "
        // followed by the token.
        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<ShiftGenerally> call = apiService.getShiftGenerally(bearerToken);
        call.enqueue(new Callback<ShiftGenerally>() {
            @Override
            public void onResponse(Call<ShiftGenerally> call, Response<ShiftGenerally> response) {
                System.out.println("nilai response code: " + response.code());

                if(response.code() == 200){
                    // The list is cleared only on a 200 response, so any other code or a failure
                    // leaves the previous labels in place.
                    GenerallyShift.clear();

                    System.out.println("nilai data : "+response.body().getShift());
                    for(int i=0;i<response.body().getShift().size();i++){
                        ShiftBy shift = response.body().getShift().get(i);
                        // Label example: id 2, start 08:00 and end 16:00 give "Shift 2
                        // 08:00-16:00".
                        GenerallyShift.add("Shift "+shift.getId()+" "+shift.getStart()+"-"+shift.getEnd());

                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ShiftGenerally> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Fetches the helper's per-day shifts, keeps the body in helperShiftData for the dialogs, and
     * writes each day's count into its counter view.
     */
    private void preparedShiftHelper(){
        final ProgressDialog progressDialog = new ProgressDialog(getContext(),R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();
        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<HelperShift> call = apiService.getShiftHelper(bearerToken);
        call.enqueue(new Callback<HelperShift>() {
            @Override
            public void onResponse(Call<HelperShift> call, Response<HelperShift> response) {
                System.out.println("nilai response code: " + response.code());

                if(response.code() == 200){


                    System.out.println("nilai data : "+response.body().getShift());
                    helperShiftData = response.body();
                    // Each entry's day name selects its counter, and the text is the count
                    // followed by "Shift" with no space, so 2 becomes "2Shift". Days missing from
                    // the response, or names matching none of the seven, leave their counter text
                    // unchanged.
                    for(int i=0;i<helperShiftData.getShift().size();i++){
                        ShiftListHelper helper = helperShiftData.getShift().get(i);
                        if(helper.getDay().equalsIgnoreCase("Monday")){

                            _counterSenin.setText(helper.getCount().toString()+"Shift");
                        } else if(helper.getDay().equalsIgnoreCase("Sunday")){
                            _counterMinggu.setText(helper.getCount().toString()+"Shift");

                        } else if(helper.getDay().equalsIgnoreCase("Tuesday")){
                            _counterSelasa.setText(helper.getCount().toString()+"Shift");

                        } else if(helper.getDay().equalsIgnoreCase("Wednesday")){
                            _counterRabu.setText(helper.getCount().toString()+"Shift");

                        } else if(helper.getDay().equalsIgnoreCase("Thursday")){
                            _counterKamis.setText(helper.getCount().toString()+"Shift");

                        } else if(helper.getDay().equalsIgnoreCase("Friday")){
                            _counterJumat.setText(helper.getCount().toString()+"Shift");

                        } else if(helper.getDay().equalsIgnoreCase("Saturday")){
                            _counterSabtu.setText(helper.getCount().toString()+"Shift");

                        }
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<HelperShift> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
}


    /**
     * Sends the chosen shift ids for one day. A 200 response shows the success dialog, a network
     * failure shows the failure dialog, and any other code shows neither. In all three cases both
     * lists are reloaded so the counters and ticks follow the server.
     */
    public void setShift(String day,JSONArray putData){
        final ProgressDialog progressDialog = new ProgressDialog(getContext(),R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sedang berjalan...");
        progressDialog.show();

        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<SetShift> call = apiService.setShiftHelper(day,putData,bearerToken);
        call.enqueue(new Callback<SetShift>() {
            @Override
            public void onResponse(Call<SetShift> call, Response<SetShift> response) {
                System.out.println("nilai response code: " + response.code());

                if(response.code() == 200){


                    System.out.println("nilai data : "+response.body().getShift());
                    System.out.println("hari nya"+day);

                    onSetShiftDone(day);

                }
                progressDialog.dismiss();
                // The reload runs right after the progress dialog closes, which opens two new
                // progress dialogs of its own.
                preparedGenerallyShift();
                preparedShiftHelper();
            }

            @Override
            public void onFailure(Call<SetShift> call, Throwable t) {
                onSetShiftFailed();
                progressDialog.dismiss();
                preparedGenerallyShift();
                preparedShiftHelper();
            }
        });

    }

    /**
     * Shows a confirmation with a single OK button for the day just saved.
     */
    public void onSetShiftDone(final String day) {
        final MaterialDialog.Builder builder =  new MaterialDialog.Builder(getContext())
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_shift_berhasil)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
        // The callback passed to onPositive dismisses the dialog and starts ActivitySetTanggal
        // with the day name in the "days" extra.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                Intent intent = new Intent (getContext(),ActivitySetTanggal.class);
                System.out.println("nilai day "+day);
                intent.putExtra("days",day);
                startActivity(intent);

            }
        });


    }

    /**
     * Shows the failure message with a single OK button; no retry happens here because setShift
     * already reloads both lists after calling it.
     */
    public void onSetShiftFailed() {
        final MaterialDialog.Builder builder =  new MaterialDialog.Builder(getContext())
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_shift_gagal)
                .positiveText(R.string.ok);

        MaterialDialog dialog = builder.build();
        dialog.show();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });


    }


}
