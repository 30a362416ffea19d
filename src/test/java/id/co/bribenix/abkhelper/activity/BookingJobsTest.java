/*
 * Drives the parent's booking screens against the backend, whose clock scene sets to Monday
 * 9-3-2026 at 08:00. The setup steps build on one another: scene, then booked, then paidBooking,
 * then finish. Each test therefore starts from the stage it needs: free helpers and children, a
 * booking, its payment, or its end. Screens are read through row, which waits until a list row is
 * laid out, and through next. next(screen) returns the intent a click started, or null, and
 * next(screen, type) returns the started activity. dialogSaying waits for a dialog by its opening
 * text.
 */
package id.co.bribenix.abkhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import id.co.bribenix.abkhelper.AppTest;
import id.co.bribenix.abkhelper.R;

/** The parent's booking jobs: book, list and detail, history, rating. */
public class BookingJobsTest extends AppTest {

    /** A phone screen on which a list in a ScrollView is laid out only as far as the screen's rest. */
    private static final String PHONE = "w360dp-h640dp";

    /** A parent with Dodi (8) and Sari (3), and two helpers, each free on Tuesday 10-3-2026 from 10:00 to 18:00. */
    private void scene() throws Exception {
        // Monday morning, the day before the helpers' free Tuesday, so bookings for 10-3-2026 lie
        // in the future.
        backend.setNow(LocalDateTime.of(2026, 3, 9, 8, 0));
        // Both helpers get the same address and availability; only their names and phones differ.
        for (String h : new String[] {"budi", "citra"}) {
            available(helper(h + "@abk.example", h, "name", h, "address", "Jl. Kenari", "phone", "0812-" + h),
                    "Tuesday", "[1,2]", "2026-3-10");
        }
        // client returns the parent's token, which is used to post the children straight to the
        // backend, skipping the child form.
        String t = client("ibu@abk.example", "Ibu Ani", "name", "Ibu Ani", "address", "Jl. Mawar", "phone", "0811");
        http("POST", "post/child", t, "name", "Dodi", "date_of_birth", "1-1-2018", "gender", "Male");
        http("POST", "post/child", t, "name", "Sari", "date_of_birth", "1-1-2023", "gender", "Female");
        signIn("ibu@abk.example");
    }

    /** The scene with both helpers booked at Sekolah, 10:00-12:00 (unpaid). */
    private void booked() throws Exception {
        scene();
        // Child 1 is Dodi and place 2 is Sekolah, as the list row later shows. Two helpers from 10
        // to 12 come to 200000.
        http("POST", "post/booking", signIn("ibu@abk.example"), "date", "10-3-2026", "child_id", "1", "place_id", "2",
                "helper_needs", "2", "start", "10", "end", "12", "helper_id", "[]");
    }

    /** The booked scene, paid. */
    private void paidBooking() throws Exception {
        booked();
        // Opening the last mailed link turns the booking's status to PAID, as
        // listBookingsAndOpenOne checks.
        openLastLink();
    }

    /** A helper starts and finishes the booking on the stand-in clock; the parent is signed in again. */
    private void finish() throws Exception {
        // The helper must be signed in to finish the booking. Signing the parent back in
        // afterwards makes every screen built later act for the parent.
        finishBooking(signIn("budi@abk.example"), LocalDate.of(2026, 3, 10));
        signIn("ibu@abk.example");
    }

    /** The showing MaterialDialog whose content starts with that text, once it shows. */
    private static MaterialDialog dialogSaying(String start) {
        // Matching only the start lets a message that goes on with more text still match.
        return dialog(d -> text(d).startsWith(start));
    }

    private static View row(RecyclerView list, int position) {
        // The holder stays null until the row is laid out, so the wait comes before itemView is
        // read.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pick(Activity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // The condition is always true, so nothing is waited on. The call sits here so the
        // selection is handled before the next pick or read.
        waitFor(() -> true);
    }

    /** Opens the form from the bookings tab and picks 11.00-14.00, the first place and 2 helpers, no date. */
    private TambahJadwalActivity form() {
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        // The empty-list label showing means the bookings tab has finished loading.
        waitFor(() -> tabs.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.btn_tambah_jadwal).performClick();
        TambahJadwalActivity form = next(tabs, TambahJadwalActivity.class);
        Spinner needs = form.findViewById(R.id.input_kebutuhan_pendamping);
        // Waiting for both the needs adapter and an enabled order button keeps the picks below
        // from running on a half-loaded form.
        waitFor(() -> needs.getAdapter() != null && form.findViewById(R.id.btn_order).isEnabled());
        assertEquals("Dodi", ((Spinner) form.findViewById(R.id.input_penyandang)).getSelectedItem());
        // Two helper counts are offered for Dodi, the child selected first.
        assertEquals(2, needs.getAdapter().getCount());
        // Position 1 of the start spinner is 11.00 and position 2 of the end spinner is 14.00, as
        // the detail screen shows. Position 1 of the needs spinner is two helpers.
        pick(form, R.id.input_waktu_kunjungan, 1);
        pick(form, R.id.end_time, 2);
        pick(form, R.id.input_kebutuhan_pendamping, 1);
        return form;
    }

    /** Picks the date through the picker the date field opens. */
    private static void date(TambahJadwalActivity form, int year, int month, int day) {
        form.findViewById(R.id.input_tanggalKunjungan).performClick();
        // The picker is a DialogFragment. Running the pending transactions lets findFragmentByTag
        // find it straight away.
        form.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Pilih Tanggal Lahir");
        // The listener is called directly with a zero-based month, so (2026, 2, 10) gives
        // 10-3-2026.
        picker.getOnDateSetListener().onDateSet(picker, year, month, day);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void bookHelpers() throws Exception {
        scene();
        TambahJadwalActivity form = form();
        // 10 March, the helpers' free Tuesday.
        date(form, 2026, 2, 10);
        form.findViewById(R.id.btn_order).performClick();
        // Confirming the availability dialog opens the booking detail.
        ok(dialogSaying("Helper tersedia"));

        BookingDetailActivity detail = next(form, BookingDetailActivity.class);
        assertEquals("Dodi", text(detail, R.id.nama_penyandang));
        assertEquals("10-3-2026", text(detail, R.id.input_tanggal_booking));
        assertEquals("11.00 wib", text(detail, R.id.start_waktu));
        assertEquals("14.00 wib", text(detail, R.id.end_waktu));
        // 11.00 to 14.00 is three hours with two helpers. 300000 matches 50000 per helper per
        // hour, the same rate as booked's 200000 for two hours.
        assertEquals("Rp.300000,-", text(detail, R.id.input_harga));
        RecyclerView helpers = detail.findViewById(R.id.reclyer_helper_booking_list);
        assertEquals("budi", text(row(helpers, 0), R.id.nama_helper));
        assertEquals("citra", text(row(helpers, 1), R.id.nama_helper));
        // A successful booking starts the tabs screen and finishes the detail screen.
        detail.findViewById(R.id.btn_booking).performClick();
        ok(dialogSaying("Booking berhasil"));
        next(detail, SlidingTabLayout.class);
        assertTrue(detail.isFinishing());
        // The form's first place is Rumah, and the new booking stays UNPAID.
        String bookings = http("GET", "booking", signIn("ibu@abk.example"));
        assertTrue(bookings, bookings.contains("\"start\":\"11:00\",\"end\":\"14:00\",\"places\":\"Rumah\",\"status\":\"UNPAID\",\"total\":\"300000\""));

        // The same helpers can't be booked twice for that time.
        BookingDetailActivity again = Robolectric.buildActivity(BookingDetailActivity.class, detail.getIntent()).setup().get();
        // A fresh detail screen built from the same intent asks for the same helpers and time
        // again.
        again.findViewById(R.id.btn_booking).performClick();
        dialogSaying("Booking gagal");
    }

    @Test
    public void orderWithFieldLeftEmptyOrNoHelperFree() throws Exception {
        scene();
        TambahJadwalActivity form = form();
        // The shown-dialog count taken first lets the check below show that only the error dialog
        // appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        form.findViewById(R.id.btn_order).performClick();
        dialogSaying(form.getString(R.string.content_check_jadwal_gagal));
        // The date field itself carries the error text.
        assertEquals("Tanggal kunjungan belum di input", ((EditText) form.findViewById(R.id.input_tanggalKunjungan)).getError());
        // The count is taken after settle, so a progress dialog that shows late would still be
        // counted.
        settle();
        assertEquals("nothing sent, so no progress dialog", dialogs + 1, ShadowDialog.getShownDialogs().size());

        // 11-3-2026 is a Wednesday, outside the helpers' free day, so no helper is free.
        date(form, 2026, 2, 11);
        form.findViewById(R.id.btn_order).performClick();
        dialogSaying("Helper tidak tersedia pada tanggal dan jam tersebut");
        // No screen is started when no helper is free.
        assertNull(next(form));

        // The helper counts follow the chosen child: one helper for a child of 3.
        pick(form, R.id.input_penyandang, 1);
        Spinner needs = form.findViewById(R.id.input_kebutuhan_pendamping);
        waitFor(() -> needs.getAdapter().getCount() == 1);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void listBookingsAndOpenOne() throws Exception {
        booked();
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        RecyclerView list = tabs.findViewById(R.id.recyler_jadwal);
        View booking = row(list, 0);
        assertEquals("Dodi", text(booking, R.id.namaPenyandang));
        // The row joins the visit date with the start and end times.
        assertEquals("10-3-2026 10:00-12:00", text(booking, R.id.createdDate));
        assertEquals("Sekolah", text(booking, R.id.place));
        assertEquals("UNPAID", text(booking, R.id.status));
        assertEquals("200000", text(booking, R.id.totalHarga));

        // Tapping the row opens the client's detail screen, with the booking id passed as the
        // string "1".
        tap(list, 0);
        ActivityDetailBookingClient detail = next(tabs, ActivityDetailBookingClient.class);
        assertEquals("1", detail.getIntent().getStringExtra("bookingID"));
        RecyclerView helpers = detail.findViewById(R.id.reclyer_helper_booking_list);
        // A helper who has not been rated shows 0.00.
        assertEquals("0.00", text(row(helpers, 0), R.id.rating_point));
        assertEquals("Dodi", text(detail, R.id.nama_penyandang));
        assertEquals("200000", text(detail, R.id.totalHargaHelper));
        // The booking date is the backend clock set in scene; the visit date and times show on
        // their own line.
        assertEquals("2026-03-09 08:00:00", text(detail, R.id.input_tanggal_booking));
        assertEquals("10-3-2026 10:00 - 12:00", text(detail, R.id.input_tanggal_kunjungan));
        assertEquals("Sekolah", text(detail, R.id.input_lokasikunjungan));
        assertEquals("UNPAID", text(detail, R.id.input_statusPembayaran));
        // The call button stays hidden while the booking is unpaid.
        assertEquals(View.GONE, row(helpers, 0).findViewById(R.id.btn_call).getVisibility());

        openLastLink();
        // A new detail screen is built from the same intent so it loads the paid state.
        ActivityDetailBookingClient paid = Robolectric.buildActivity(ActivityDetailBookingClient.class, detail.getIntent()).setup().get();
        RecyclerView paidHelpers = paid.findViewById(R.id.reclyer_helper_booking_list);
        View citra = row(paidHelpers, 1);
        assertEquals("PAID", text(paid, R.id.input_statusPembayaran));
        assertEquals(View.VISIBLE, citra.findViewById(R.id.btn_call).getVisibility());
        citra.findViewById(R.id.btn_call).performClick();
        // Tapping call starts ACTION_DIAL with citra's phone as the number.
        Intent dial = next(paid);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("0812-citra", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void historyListsFinishedBookingsAndReloads() throws Exception {
        paidBooking();
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        tabs.findViewById(R.id.btn_riwayat).performClick();
        RiwayatTransaksi history = next(tabs, RiwayatTransaksi.class);
        RecyclerView list = history.findViewById(R.id.recyler_history_bookings);
        waitFor(() -> list.getAdapter() != null);
        // A booking that is only paid does not appear in the history.
        assertEquals(0, list.getAdapter().getItemCount());

        finish();
        // A swipe on the refresh layout reloads the list, which now holds the finished booking.
        swipe(history.findViewById(R.id.swipeRefreshLayout));
        View booking = row(list, 0);
        assertEquals("Dodi", text(booking, R.id.inisial_anak));
        // Booking 1 shows as ABK-00001.
        assertEquals("ABK-00001", text(booking, R.id.code_transaksi));
        assertEquals("Rp.200000,-", text(booking, R.id.total_booking));
        assertEquals("10-3-2026", text(booking, R.id.tanggal_booking));
        assertEquals("FINISHED", text(booking, R.id.status));
    }

    @Test
    public void rateHelpersOfFinishedBooking() throws Exception {
        paidBooking();
        finish();
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        // Opening the tabs screen starts the rating screen by itself once a finished booking has
        // not been rated.
        RatingHelper rating = next(tabs, RatingHelper.class);
        RecyclerView list = rating.findViewById(R.id.recyler_rating_helper);
        assertEquals("budi", text(row(list, 0), R.id.nama_helper));
        ((RatingBar) row(list, 0).findViewById(R.id.display_rating)).setRating(4);
        ((EditText) row(list, 0).findViewById(R.id.txtComment)).setText("Sabar dan telaten");
        ((RatingBar) row(list, 1).findViewById(R.id.display_rating)).setRating(5);
        // The first helper gets 4 and a comment, the second gets 5 and no comment. One send covers
        // both rows.
        rating.findViewById(R.id.btn_kirim_rating).performClick();
        waitFor(rating::isFinishing);
        // After sending, the ratingHelper preferences hold no "rating" entry.
        assertFalse(rating.getSharedPreferences("ratingHelper", 0).contains("rating"));

        Intent open = new Intent().putExtra("bookingID", "1");
        // A detail screen opened with only the booking id shows each helper's new rating point.
        ActivityDetailBookingClient detail = Robolectric.buildActivity(ActivityDetailBookingClient.class, open).setup().get();
        RecyclerView helpers = detail.findViewById(R.id.reclyer_helper_booking_list);
        assertEquals("4.00", text(row(helpers, 0), R.id.rating_point));
        assertEquals("5.00", text(row(helpers, 1), R.id.rating_point));
    }

    @Test
    public void ratingAskedOnStartAndTabChangeUntilRated() throws Exception {
        paidBooking();
        SlidingTabLayout before = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        settle();
        // Before the booking is finished, opening the tabs starts nothing.
        assertNull("nothing to rate yet", next(before));

        finish();
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        next(tabs, RatingHelper.class);
        settle();
        // After the finish, the rating screen is started once on opening and not again once things
        // settle.
        assertNull("asked once on start", next(tabs));
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        // Moving to another tab asks again while the booking is still unrated.
        pager.setCurrentItem(2);
        RatingHelper rating = next(tabs, RatingHelper.class);
        ((RatingBar) row(rating.findViewById(R.id.recyler_rating_helper), 0).findViewById(R.id.display_rating)).setRating(3);
        rating.findViewById(R.id.btn_kirim_rating).performClick();
        waitFor(rating::isFinishing);

        // Once rated, neither another tab change nor a fresh tabs screen starts the rating screen.
        pager.setCurrentItem(3);
        settle();
        assertNull("rated: not asked again", next(tabs));
        SlidingTabLayout later = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        settle();
        assertNull(next(later));
    }
}
