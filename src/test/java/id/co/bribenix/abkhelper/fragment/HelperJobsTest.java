/*
 * Covers the helper's work through the tab screen: weekly shifts chosen in the shift fragment,
 * dates picked in ActivitySetTanggal, the booking list and the detail screen's start and finish
 * button, the balance screen and the transaction history. Every test first calls helper(), which
 * signs the helper in and stores helperToken for direct HTTP calls. book() makes the helper
 * available, lets a parent book a slot and signs the helper back in; finish() pays through the
 * last emailed link and finishes the booking. Times checked by the backend follow its settable
 * clock, and visit dates are derived from the next Monday.
 */
package id.co.bribenix.abkhelper.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import id.co.bribenix.abkhelper.AppTest;
import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.ActivityDetailBookingHelper;
import id.co.bribenix.abkhelper.activity.ActivitySetTanggal;
import id.co.bribenix.abkhelper.activity.RiwayatTransaksiHelper;
import id.co.bribenix.abkhelper.activity.SaldoHelper;
import id.co.bribenix.abkhelper.activity.SlidingTabLayout;

/** The helper's jobs: shifts and dates, bookings and their progress, balance, history. */
public class HelperJobsTest extends AppTest {

    private static final String HELPER = "sari@abk.example";
    /**
     * TemporalAdjusters.next never returns today, so the Monday is strictly in the future even
     * when tests run on a Monday.
     */
    private final LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
    /**
     * Day-month-year without padding, the form the booking calls and list rows use.
     */
    private final String visit = monday.getDayOfMonth() + "-" + monday.getMonthValue() + "-" + monday.getYear();
    /**
     * Set by helper() at the start of every test and used for the helper's own HTTP calls.
     */
    private String helperToken;

    @Test
    public void shiftsAndDatesMakeTheHelperAvailable() throws Exception {
        helper();
        SlidingTabLayout tabs = tabs();
        View shifts = tab(tabs, FragmentHelperShift.class);
        // The day button opens a multi-choice dialog of shifts; picking row 0 and pressing OK
        // saves one shift for that day.
        shifts.findViewById(R.id.senin_button).performClick();
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        pick.setSelectedIndices(new Integer[] {0});
        ok(pick);
        // Confirming the success dialog starts the date screen, whose intent carries the chosen
        // day.
        ok(tabs.getString(R.string.content_shift_berhasil));
        settle();
        // The day's counter is the number of saved shifts followed by "Shift".
        assertEquals("1Shift", text(shifts, R.id.counterSenin));
        Intent next = next(tabs);
        assertEquals("Monday", next.getStringExtra("days"));

        // Storing the Monday directly gives the date screen a saved date to preselect.
        http("POST", "set/available", helperToken, "date", "[\"" + ymd(monday) + "\"]");
        ActivitySetTanggal dates = Robolectric.buildActivity(ActivitySetTanggal.class, next).setup().get();
        settle();
        MaterialCalendarView calendar = dates.findViewById(R.id.calendarView);
        assertEquals(1, calendar.getSelectedDates().size());
        // day() turns the LocalDate into the calendar's zero-based month.
        assertEquals(day(monday), calendar.getSelectedDates().get(0));
        calendar.setDateSelected(day(monday.plusWeeks(1)), true);
        dates.findViewById(R.id.btn_setShift).performClick();
        ok(dates.getString(R.string.content_shift_tanggal));
        // After a successful save and OK, the date screen closes.
        assertTrue(dates.isFinishing());

        String parent = parent();
        for (LocalDate d : new LocalDate[] {monday, monday.plusWeeks(1)}) {
            String date = d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear();
            // A parent searching either saved date finds the helper by name, so both dates count
            // as available.
            assertTrue(http("POST", "available/helper", parent, "date", date, "child_id", "1", "helper_needs", "1",
                    "start", "10", "end", "14", "place_id", "1").contains("Sari Helper"));
        }
    }

    @Test
    public void eachWeekdayCountsItsShiftsAndPreChecksThem() throws Exception {
        helper();
        String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        // Shift ids are one-based while dialog rows are zero-based: for example "[1,3]" on Friday
        // should preselect rows 0 and 2 and show "2Shift".
        String[] ids = {"[1]", "[2]", "[3]", "[1,2]", "[1,3]", "[2,3]", "[1,2,3]"};
        Integer[][] rows = {{0}, {1}, {2}, {0, 1}, {0, 2}, {1, 2}, {0, 1, 2}};
        int[] buttons = {R.id.senin_button, R.id.selasa_button, R.id.rabu_button, R.id.kamis_button,
                R.id.jumat_button, R.id.sabtu_button, R.id.minggu_button};
        int[] counters = {R.id.counterSenin, R.id.counterSelasa, R.id.counterRabu, R.id.counterKamis,
                R.id.counterJumat, R.id.counterSabtu, R.id.counterMinggu};
        for (int i = 0; i < 7; i++) {
            // Shifts are stored before the tabs open, so the fragment loads them on first display.
            http("POST", "set/shift", helperToken, "day[]", days[i], "shift[]", ids[i]);
        }
        View shifts = tab(tabs(), FragmentHelperShift.class);
        for (int i = 0; i < 7; i++) {
            // The day name is the assertion message, so a failure names the weekday.
            assertEquals(days[i], rows[i].length + "Shift", text(shifts, counters[i]));
            shifts.findViewById(buttons[i]).performClick();
            MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertArrayEquals(days[i], rows[i], pick.getSelectedIndices());
            // Closing without OK leaves the stored shifts unchanged for the later days.
            pick.dismiss();
        }
    }

    @Test
    public void unreachableServerShowsTheShiftAndDateFailures() throws Exception {
        helper();
        SlidingTabLayout tabs = tabs();
        // With the server stopped, every later call fails and each screen must report it.
        backend.stop();
        tab(tabs, FragmentHelperShift.class).findViewById(R.id.rabu_button).performClick();
        ok((MaterialDialog) ShadowDialog.getLatestDialog());
        ok(tabs.getString(R.string.content_shift_gagal));
        Intent dates = new Intent().putExtra("days", "Wednesday");
        ActivitySetTanggal screen = Robolectric.buildActivity(ActivitySetTanggal.class, dates).setup().get();
        // Loading saved dates fails as soon as the screen opens; it reports this and stays open.
        ok(screen.getString(R.string.content_shift_tanggal_gagal));
        assertFalse(screen.isFinishing());

        // Saving dates fails too, and says so.
        ((MaterialCalendarView) screen.findViewById(R.id.calendarView)).setDateSelected(day(monday.plusDays(2)), true);
        MaterialDialog saved = dialogAfter(screen.findViewById(R.id.btn_setShift));
        assertEquals(screen.getString(R.string.content_shift_tanggal_gagal), text(saved));
        ok(saved);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bookingListShowsNoDataThenReloadsAUnpaidBooking() throws Exception {
        helper();
        SlidingTabLayout tabs = tabs();
        View list = tab(tabs, FragmentHelperJadwal.class);
        // With no bookings the fragment shows its no-data label.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
        View slider = list.findViewById(R.id.slider);
        waitFor(() -> slider.findViewById(R.id.description) != null);
        // The slider's caption must be one of the texts the ads endpoint returns.
        assertTrue(http("GET", "ads", helperToken).contains(text(slider, R.id.description)));
        ImageView ad = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        // The slide's picture loads once a frame has laid the slider out.
        waitFor(() -> {
            // Each poll advances the clock 50 ms so the slider can lay out and its image loader
            // can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ad.getDrawable() != null;
        });

        book();
        swipe(list.findViewById(R.id.swipeRefreshLayout));
        settle();
        // A booking hides the label as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recyler_jadwal_helper);
        assertEquals("UNPAID", text(rows.getChildAt(0), R.id.status));
        ActivityDetailBookingHelper detail = open(tabs, rows);
        // An unpaid booking offers no start or finish button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_start_end).getVisibility());
    }

    @Test
    public void bookingMovesFromStartThroughOnGoingToFinish() throws Exception {
        helper();
        book();
        // Opening the last link pays the booking, so the row shows PAID.
        openLastLink();
        // The backend clock is set before the booked 10:00 start so the first start attempt is
        // refused.
        backend.setNow(monday.atTime(9, 0));
        signIn(HELPER);
        SlidingTabLayout tabs = tabs();
        RecyclerView rows = tab(tabs, FragmentHelperJadwal.class).findViewById(R.id.recyler_jadwal_helper);
        View row = rows.getChildAt(0);
        assertEquals("Rafi", text(row, R.id.namaPenyandang));
        // The row joins the visit date with the booked 10 to 12 slot.
        assertEquals(visit + " 10:00-12:00", text(row, R.id.createdDate));
        assertEquals("Rumah", text(row, R.id.place));
        assertEquals("PAID", text(row, R.id.status));
        assertEquals("100000", text(row, R.id.totalHarga));

        ActivityDetailBookingHelper detail = open(tabs, rows);
        assertEquals("Rafi", text(detail, R.id.nama_penyandang));
        assertEquals("Ibu Rina", text(detail, R.id.nama_ortu_present));
        // Each list holds the one barrier that parent() posted for the child.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyler_hambatan_fisik)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyler_hambatan_behaviour)).getAdapter().getItemCount());
        // checkedPerformClick also asserts the number is clickable; it dials the parent's profile
        // phone.
        shadowOf((View) detail.findViewById(R.id.no_telp_ortu)).checkedPerformClick();
        Intent dial = next(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08123", dial.getDataString());

        Button action = detail.findViewById(R.id.btn_start_end);
        action.performClick();
        // At 09:00, before the booked start, starting is refused.
        ok("Pengawasan gagal dimulai");
        backend.setNow(monday.atTime(10, 0));
        action.performClick();
        ok("Pengawasan telah dimulai");
        settle();
        // Once supervision has started, the button is disabled and shows that it is ongoing.
        assertFalse(action.isEnabled());
        assertEquals("Pengawasan sedang berlangsung", action.getText().toString());

        backend.setNow(monday.atTime(12, 0));
        // The detail is rebuilt from its own intent so it reloads the booking under the 12:00
        // clock, the booked end.
        detail = Robolectric.buildActivity(ActivityDetailBookingHelper.class, detail.getIntent()).setup().get();
        settle();
        action = detail.findViewById(R.id.btn_start_end);
        assertEquals("Selesaikan pengawasan", action.getText().toString());
        action.performClick();
        ok("Pengawasan telah selesai");
        settle();
        // A finished booking hides the action button.
        assertEquals(View.GONE, action.getVisibility());
    }

    @Test
    public void balanceShowsBankDetailsAndGrowsByTheIncome() throws Exception {
        helper();
        book();
        SaldoHelper saldo = Robolectric.buildActivity(SaldoHelper.class).setup().get();
        // Unpaid bookings add nothing, so the balance starts at zero.
        waitFor(() -> text(saldo, R.id.input_saldo).equals("Rp 0,-"));
        // Bank, account and owner come from the bank fields saved by helper().
        assertEquals("BRI", text(saldo, R.id.input_bank));
        assertEquals("0123456", text(saldo, R.id.input_akun_rekening));
        assertEquals("Sari Helper", text(saldo, R.id.input_rekening));

        finish();
        SaldoHelper later = Robolectric.buildActivity(SaldoHelper.class).setup().get();
        // Once paid and finished, the balance grows by the booking's total of 100000.
        waitFor(() -> text(later, R.id.input_saldo).equals("Rp 100000,-"));
    }

    @Test
    public void historyListsFinishedBookingsAfterASwipe() throws Exception {
        helper();
        book();
        RiwayatTransaksiHelper history = Robolectric.buildActivity(RiwayatTransaksiHelper.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyler_riwayat_transaksi_helper);
        waitFor(() -> rows.getAdapter() != null);
        // The adapter is set but empty until a booking is finished.
        assertEquals(0, rows.getAdapter().getItemCount());

        finish();
        // The list only reloads on a refresh swipe.
        swipe(history.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Rafi", text(row, R.id.inisial_anak));
        // The first booking gets the first transaction code.
        assertEquals("ABK-00001", text(row, R.id.code_transaksi));
        assertEquals("Rp.100000,-", text(row, R.id.total_booking));
        assertEquals(visit, text(row, R.id.tanggal_booking));
        assertEquals("FINISHED", text(row, R.id.status));
    }

    /** A signed-in helper with a profile holding bank details. */
    private void helper() throws Exception {
        // Saves a full profile including bank, account and account owner, which the balance screen
        // shows.
        helperToken = helper(HELPER, "Sari Helper", "name", "Sari Helper", "email", HELPER, "address", "Jl. Mawar 1",
                "phone", "0811", "occupation", "Terapis", "date_of_birth", "1-1-1990", "status", "Lajang",
                "gender", "Female", "bank", "BRI", "account", "0123456", "account_owner", "Sari Helper");
    }

    /** A signed-in parent with a profile and child 1 (two barriers); returns the token. */
    private String parent() throws Exception {
        // Signing the parent in replaces the helper as the signed-in user, which is why book()
        // signs the helper in again afterwards.
        String token = client("rina@abk.example", "Ibu Rina", "name", "Ibu Rina", "email", "rina@abk.example",
                "address", "Jl. Melati 2", "phone", "08123", "occupation", "Guru", "date_of_birth", "2-2-1985", "status", "Ibu",
                "gender", "Female");
        // The parent's first child, later referred to as child_id 1.
        http("POST", "post/child", token, "name", "Rafi", "date_of_birth", "1-1-2018", "gender", "Male", "height", "120",
                "weight", "25", "doctor", "dr. Ani", "doctor_phone", "021555", "emergency_medicine", "-", "unique_treatment", "-");
        // One behavioural and one physical barrier, each shown as a single row in the booking
        // detail.
        http("POST", "post/obstacle", token, "behavioral_barriers", "[1]", "phisical_barriers", "[6]", "child_id", "1");
        return token;
    }

    /** The helper works next Monday 10-14; a parent books 10-12 for Rafi (unpaid). */
    private void book() throws Exception {
        // Monday shift 1 plus the concrete date make the helper bookable on the visit day.
        available(helperToken, "Monday", "[1]", ymd(monday));
        String parent = parent();
        // Availability is queried for the exact slot before the booking is posted.
        http("POST", "available/helper", parent, "date", visit, "child_id", "1", "helper_needs", "1",
                "start", "10", "end", "12", "place_id", "1");
        assertTrue(http("POST", "post/booking", parent, "date", visit, "child_id", "1", "place_id", "1",
                "helper_needs", "1", "start", "10", "end", "12").contains("success"));
        // The helper becomes the signed-in user again, so the screens built next show the helper's
        // data.
        signIn(HELPER);
    }

    /** The booking paid, started and finished on the stand-in's clock. */
    private void finish() throws Exception {
        openLastLink();
        // Starts and ends the booking on the visit day through the backend clock.
        finishBooking(helperToken, monday);
    }

    private SlidingTabLayout tabs() {
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        // Settling lets the tab fragments create their views and load data before callers search
        // them.
        settle();
        return tabs;
    }

    private static View tab(SlidingTabLayout tabs, Class<? extends Fragment> type) {
        // Tab fragments are found by type rather than by position.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails with the class name when no tab holds that fragment.
        throw new AssertionError(type.getName());
    }

    /** Taps the first row (RecyclerTouchListener) and opens the detail it asks for. */
    private static ActivityDetailBookingHelper open(SlidingTabLayout tabs, RecyclerView rows) {
        tap(rows, 0);
        Intent next = next(tabs);
        // The first booking has id 1, passed as a string extra.
        assertEquals("1", next.getStringExtra("bookingID"));
        ActivityDetailBookingHelper detail = Robolectric.buildActivity(ActivityDetailBookingHelper.class, next).setup().get();
        // Settling lets the detail finish loading the booking before callers read it.
        settle();
        return detail;
    }

    /** Waits for the dialog whose content says this and presses its OK. */
    private static void ok(String content) {
        // Waits for a dialog whose content equals the text exactly, then confirms it.
        ok(dialog(d -> content.equals(text(d))));
    }

    private static String ymd(LocalDate d) {
        // Year-month-day without padding, the form sent to set/available and available().
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private static CalendarDay day(LocalDate d) {
        // The calendar counts months from zero, so the month is reduced by 1.
        return CalendarDay.from(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }
}
