/*
 * Lets the user pick which dates to offer for one weekday and sends them to the server. onCreate
 * wires the buttons and calls getDataByDay with the "days" intent extra. A 200 reply to that
 * request limits the calendar to the next three months, turns on multi-select, preselects the
 * dates the server already holds and disables every day not on that weekday. The set-shift button
 * then turns the selected dates into year-month-day strings and passes them to submitDataByDate,
 * whose result opens a done or failure dialog. Both requests send the token stored in the
 * tokenUser preferences as a bearer header.
 */
package id.co.bribenix.abkhelper.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.model.Available;
import id.co.bribenix.abkhelper.model.AvilableAlready;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The OnDateSelectedListener callback is empty, so tapping dates only changes the calendar's own
 * selection, which is read when the set-shift button is pressed.
 */
public class ActivitySetTanggal extends AppCompatActivity implements OnDateSelectedListener {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by the binder's unbind; every callback
     * below reads the calendar through this field.
     */
    @Bind(R.id.calendarView)
    MaterialCalendarView widget;
    ImageButton  _backButton;
    ImageButton _saveButton;
    TextView _titleBar;
    Button _btn_setShift;
    ImageButton  _optionButton;
    /**
     * Holds the body of the last 200 reply from getDataByDay; only that callback reads it, to
     * preselect the stored dates.
     */
    private AvilableAlready avilableAlready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_tanggal);
        // Must come after setContentView so the calendar view exists when the binder looks it up;
        // widget stays null until this runs.
        ButterKnife.bind(this);
        _btn_setShift = (Button)findViewById(R.id.btn_setShift);
        _btn_setShift.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("how many  "+widget.getSelectedDates());
                JSONArray newDate = new JSONArray();
                // Builds one string per selected day. The month gets 1 added to turn the
                // zero-based month into a calendar month, and no part is zero-padded, so month
                // index 2 and day 5 in year Y give "Y-3-5".
                for(int i=0;i<widget.getSelectedDates().size();i++){
                    CalendarDay calender = widget.getSelectedDates().get(i);
                    int month = calender.getMonth()+1;
                    newDate.put(calender.getYear()+"-"+month+"-"+calender.getDay());
                }
                System.out.println("nilai data "+newDate);
                // Runs even when nothing is selected; an empty selection posts an empty array.
                submitDataByDate(newDate);
            }
        });


        _titleBar = (TextView)findViewById(R.id.titleBar) ;
        _titleBar.setText("Set Tanggal");
        _backButton = (ImageButton)findViewById(R.id.backButton);

        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Intent data = getIntent();
        String day = data.getStringExtra("days");
        System.out.println("hari berukut "+day);
        // The extra is meant to be an English weekday name. The reply handler in getDataByDay
        // compares it to each name case-insensitively to choose which weekday stays enabled.
        getDataByDay(data.getStringExtra("days"));

        _saveButton = (ImageButton)findViewById(R.id.saveButton);

        // The shared title bar's save button is hidden here and its listener does nothing; saving
        // goes through the set-shift button.
        _saveButton.setVisibility(View.GONE);
        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Posts the chosen dates. A 200 shows the done dialog, whose OK closes this screen; any other
     * response or a network failure shows the failure dialog and leaves the screen open.
     */
    public void submitDataByDate(JSONArray putData) {
        // Shown before the request starts and dismissed in both the response and the failure
        // callback.
        final ProgressDialog progressDialog = new ProgressDialog(ActivitySetTanggal.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sedang berjalan...");
        progressDialog.show();
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        // A missing token falls back to the empty default, so the header then holds only "Bearer
        // ".
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;

        Call<AvilableAlready> call = apiService.setAvailable(putData, bearerToken);
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, so they can show dialogs directly.
        call.enqueue(new Callback<AvilableAlready>() {
            @Override
            public void onResponse(Call<AvilableAlready> call, Response<AvilableAlready> response) {
                System.out.println("nilai response code: " + response.code());


                // Only an exact 200 counts as success; the body is printed but not checked.
                if (response.code() == 200) {
                    System.out.println("nilai data : " + response.body());
                    onSetShiftDone();
                } else {
                    onSetShiftFailed();
                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<AvilableAlready> call, Throwable t) {
                onSetShiftFailed();
                progressDialog.dismiss();
            }
        });
    }






    /**
     * Loads the dates already set for the given weekday and configures the calendar from them.
     * Only a 200 reply touches the widget. Any other code just dismisses the progress dialog and
     * leaves the calendar as it is, and a network failure also shows the failure dialog.
     */
    public void getDataByDay(String day) {
        System.out.println("get the day ");
        final ProgressDialog progressDialog = new ProgressDialog(ActivitySetTanggal.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();
        SharedPreferences sharedToken = getSharedPreferences("tokenUser", MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token", "");
        String bearerToken = "Bearer " + token;

        Call<AvilableAlready> call = apiService.getSetShift(day,bearerToken);
        call.enqueue(new Callback<AvilableAlready>() {
            @Override
            public void onResponse(Call<AvilableAlready> call, Response<AvilableAlready> response) {
                System.out.println("nilai response code: " + response.code());
                if (response.code() == 200) {
                    avilableAlready = response.body();


                    Calendar now = Calendar.getInstance();
                    Calendar c = Calendar.getInstance();
                    // Calendar.add clamps the day to the end of a shorter month, so day 30 plus
                    // three months can land on the last day of a month that has fewer days.
                    c.add(Calendar.MONTH,3 );

                    // Selection is bounded from now to three months later; days outside this range
                    // cannot be picked.
                    widget.state().edit()
                            .setMinimumDate(now)
                            .setMaximumDate(c)
                            .commit();


                    // Switched to multiple mode before the preselect loop so several stored dates
                    // and later taps can be selected together.
                    widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);

                    for(int i=0;i<avilableAlready.getAvailable().size();i++){
                        Available available = avilableAlready.getAvailable().get(i);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String dateInString = available.getDate();

                        // A date that does not parse as yyyy-MM-dd is printed and skipped; the
                        // loop goes on with the remaining dates.
                        try {


                            Date date = sdf.parse(dateInString);
                            Calendar newCalender = dateToCalendar(date);
                            widget.setDateSelected(newCalender,true);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Maps the weekday name to the Calendar constant, SUNDAY through SATURDAY.
                    // Hari keeps 0 if the name matches none of them.
                    Integer hari = 0;
                    if(day.equalsIgnoreCase("Sunday")){
                        hari=Calendar.SUNDAY;
                    }else if(day.equalsIgnoreCase("Monday")){
                        hari=Calendar.MONDAY;
                    }else if(day.equalsIgnoreCase("Tuesday")){
                        hari=Calendar.TUESDAY;
                    }else if(day.equalsIgnoreCase("Wednesday")){
                        hari=Calendar.WEDNESDAY;
                    }else if(day.equalsIgnoreCase("Thursday")){
                        hari=Calendar.THURSDAY;
                    }else if(day.equalsIgnoreCase("Friday")){
                        hari=Calendar.FRIDAY;
                    }else if(day.equalsIgnoreCase("Saturday")){
                        hari=Calendar.SATURDAY;
                    }
                    // Each call adds another decorator; getDataByDay is called once, from
                    // onCreate, so the calendar gets one.
                    widget.addDecorator(new disableAllDaysWithoutTheChoose(hari));

                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<AvilableAlready> call, Throwable t) {

                // On a network failure the calendar is never configured, and the failure dialog is
                // shown over it.
                progressDialog.dismiss();
                onSetShiftFailed();
                System.out.println("failed");
            }
        });
    }



    /**
     * Calendar.getInstance uses the default time zone and locale, so a date parsed at local
     * midnight stays on the same calendar day.
     */
    private Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }



    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

    }

    // Disables every day that does not fall on the chosen weekday
    private static class disableAllDaysWithoutTheChoose implements DayViewDecorator {

        /**
         * A Calendar DAY_OF_WEEK constant, as chosen in getDataByDay.
         */
        Integer Hari;
         public disableAllDaysWithoutTheChoose(Integer Hari) {
            this.Hari=Hari;

        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Moves a calendar on this day to the chosen weekday within the same week, then
            // compares only the day of month. With Hari MONDAY, a Wednesday the 10th moves to
            // Monday the 8th, 10 != 8, so it is disabled. A Monday the 8th stays on the 8th and
            // stays enabled.
            Calendar calendar = day.getCalendar();
            calendar.set(Calendar.DAY_OF_WEEK,Hari);
            CalendarDay newC = CalendarDay.from(calendar);
            int movedDay = newC.getDay();
            System.out.println("nilai calender"+movedDay);
            // Within one week two different days never share a day of month, so comparing getDay
            // alone is enough to tell whether the day moved.
            return (day.getDay() != movedDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Every day that shouldDecorate picked is disabled, so it cannot be selected by
            // tapping.
            view.setDaysDisabled(true);
        }
    }


    public void   onSetShiftDone(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ActivitySetTanggal.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_shift_tanggal)
                .positiveText(R.string.ok);


        MaterialDialog dialog = builder.build();
        dialog.show();


        // The OK handler dismisses the dialog and finishes the activity, which returns to the
        // screen that opened it.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                ActivitySetTanggal.this.finish();
            }
        });
    }


    /**
     * Shown for a non-200 reply or a network failure from either request. The screen and the
     * current selection stay, so the user can press set-shift again.
     */
    public void   onSetShiftFailed(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ActivitySetTanggal.this)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content(R.string.content_shift_tanggal_gagal)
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
