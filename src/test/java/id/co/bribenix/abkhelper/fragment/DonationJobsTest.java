/*
 * Exercises donations and news through the tab screen: tab 1 lists children to support, with
 * search, a detail screen with an amount spinner and a confirm button, and tab 2 lists news. A
 * donation counts only after the link in the last sent email is opened, so tests call openLastLink
 * before expecting changed sums. A refresh swipe reloads the list. Donations posted directly over
 * HTTP by other accounts set up competing or historic gifts, and a fixed backend clock makes
 * history timestamps predictable.
 */
package id.co.bribenix.abkhelper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;

import id.co.bribenix.abkhelper.AppTest;
import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.ActivitySejarahDonasi;
import id.co.bribenix.abkhelper.activity.BeritaActivityDetail;
import id.co.bribenix.abkhelper.activity.DonasiActivityDetail;
import id.co.bribenix.abkhelper.activity.SlidingTabLayout;

/** The donation and news jobs, run through the tab screen against the backend stand-in. */
public class DonationJobsTest extends AppTest {

    @Test
    public void donateToTheSearchedChildAndSeeTheConfirmedSum() throws Exception {
        client("ortu@contoh.example");
        SlidingTabLayout tabs = tabs(1);
        RecyclerView list = tabs.findViewById(R.id.donasi_recyler);
        // The list fills asynchronously, so polling for both rows comes before any reading.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("R.P. 7 Autisme Rp.0,-", text(list.getChildAt(0), R.id.inisial_anak, R.id.usia_anak,
                R.id.keistimewaan_anak, R.id.donasi_terkumpul));
        ImageView photo = list.getChildAt(0).findViewById(R.id.image_donasi);
        // A Glide drawable in the row image shows the child's photo URL was fetched and bound.
        waitFor(() -> photo.getDrawable() instanceof GlideDrawable);

        ((SearchView) tabs.findViewById(R.id.searchDonasi)).setQuery("nadia", false);
        // The query is only set, not submitted, yet the list narrows to one matching row.
        waitFor(() -> list.getChildCount() == 1);
        tap(list, 0);
        DonasiActivityDetail detail = next(tabs, DonasiActivityDetail.class);
        // Before the gift, the detail shows nothing collected.
        assertEquals("N.P. 10 th Rp.0,-", text(detail, R.id.display_nama, R.id.display_usia, R.id.display_donasi));
        ((Spinner) detail.findViewById(R.id.spinner_donasi)).setSelection(1); // half the need
        MaterialDialog dialog = confirm(detail);
        // A successful donation asks for email confirmation instead of counting at once.
        assertEquals("Silahkan konfirmasi donasi anda melalu email yang kami kirim", text(dialog));
        ok(dialog);
        assertNext(detail, SlidingTabLayout.class);

        // Opening the emailed link confirms the donation, and its response reports success.
        assertTrue(openLastLink().contains("success"));
        swipe((SwipeRefreshLayout) list.getParent());
        // After the refresh, the second row's collected sum equals the half-need amount that was
        // chosen.
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.donasi_terkumpul).equals("Rp.1500000,-"));
    }

    @Test
    public void refusedOfferShowsFailureThenOnlyTheRestIsOffered() throws Exception {
        // The other donor's token is kept to post the competing donation.
        String other = client("lain@contoh.example");
        signIn("mitra@peduli.example", "mitra123");
        SlidingTabLayout tabs = tabs(1);
        RecyclerView list = tabs.findViewById(R.id.donasi_recyler);
        waitFor(() -> list.getChildCount() == 2);
        // while the Partner's list is open, another donor's gift to R.P. is confirmed: the full need is too much now
        http("POST", "post/donation", other, "child_id", "101", "amount", "1500000.0", "donation_id", "1");
        // Opening the link confirms the other donor's gift, so the open detail now offers more
        // than the child still needs.
        openLastLink();

        tap(list, 0);
        DonasiActivityDetail detail = next(tabs, DonasiActivityDetail.class);
        MaterialDialog dialog = confirm(detail);
        // The backend refuses the amount, and the detail shows the failure.
        assertEquals("Donasi gagal", text(dialog));
        ok(dialog);
        assertNext(detail, SlidingTabLayout.class);
        // After the failure dialog, the detail closes back to the tabs.
        assertTrue(detail.isFinishing());

        swipe((SwipeRefreshLayout) list.getParent());
        // The first row now shows the other donor's confirmed sum.
        waitFor(() -> text(list.getChildAt(0), R.id.donasi_terkumpul).equals("Rp.1500000,-"));
        tap(list, 0);
        Spinner amount = next(tabs, DonasiActivityDetail.class).findViewById(R.id.spinner_donasi);
        // With part of the need covered, the spinner offers only one choice, the remaining amount
        // as a string.
        assertEquals(1, amount.getCount());
        assertEquals("500000.0", amount.getItemAtPosition(0));
    }

    @Test
    public void historyListsTheDonorsOwnDonations() throws Exception {
        backend.setNow(LocalDateTime.of(2026, 3, 2, 9, 30));
        String other = client("lain@contoh.example");
        // The other donor's gift must not appear in the partner's history.
        http("POST", "post/donation", other, "child_id", "102", "amount", "100000.0", "donation_id", "2");
        String partner = signIn("mitra@peduli.example", "mitra123");
        http("POST", "post/donation", partner, "child_id", "101", "amount", "250000.0", "donation_id", "1");
        // Only the partner's first donation is confirmed; the second stays pending.
        openLastLink();
        http("POST", "post/donation", partner, "child_id", "102", "amount", "50000.0", "donation_id", "2");

        SlidingTabLayout tabs = tabs(1);
        tabs.findViewById(R.id.btn_sejarah).performClick();
        RecyclerView list = next(tabs, ActivitySejarahDonasi.class).findViewById(R.id.recycler_sejarah_donasi);
        waitFor(() -> list.getChildCount() == 2);
        // Confirmed rows show the status and the backend time set above; the pending row's date is
        // not checked.
        assertEquals("R.P. Rp.250000,- (Terkonfirmasi) 2026-03-02 09:30:00",
                text(list.getChildAt(0), R.id.judul_berita, R.id.deskripsi_berita, R.id.tanggal_berita));
        assertEquals("N.P. Rp.50000,- (Menunggu konfirmasi)", text(list.getChildAt(1), R.id.judul_berita, R.id.deskripsi_berita));
    }

    @Test
    public void newsListAndDetail() throws Exception {
        client("ortu@contoh.example");
        SlidingTabLayout tabs = tabs(2);
        RecyclerView list = tabs.findViewById(R.id.recycler_berita);
        waitFor(() -> list.getChildCount() == 2);
        String second = "Sekolah inklusi makin banyak 2026-02-03 10:30:00";
        // The second news row shows title and publish time together.
        assertEquals(second, text(list.getChildAt(1), R.id.judul_berita, R.id.tanggal_berita));

        tap(list, 1);
        View shown = next(tabs, BeritaActivityDetail.class).getWindow().getDecorView();
        // The detail repeats the tapped item's title and date and shows the article body.
        assertEquals(second, text(shown, R.id.detailsTitle, R.id.detailsDate));
        assertTrue(text(shown, R.id.detailsContent).startsWith("Semakin banyak sekolah membuka kelas inklusi"));
    }

    /** A signed-in Client with a profile; returns the token. */
    private String client(String email) throws Exception {
        // Fills every profile field so the donor has a complete profile; the returned token comes
        // from AppTest's client.
        return client(email, "Ibu Ani", "name", "Ibu Ani", "email", email, "address", "Jl. Mawar 1", "phone", "0811111",
                "occupation", "Guru", "date_of_birth", "1-2-1985", "status", "Ibu", "gender", "Female");
    }

    /**
     * Builds a fresh tab screen and selects the tab by index: 1 is donations, 2 is news.
     */
    private static SlidingTabLayout tabs(int tab) {
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(tab).select();
        return tabs;
    }

    /** Taps the detail's confirm button once the screen has settled, and waits for the answer's dialog. */
    private static MaterialDialog confirm(DonasiActivityDetail detail) {
        // Idling first lets the detail's amount choices load before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        return dialogAfter(detail.findViewById(R.id.btn_konfirmasi));
    }
}
