/*
 * Checks where the splash screen sends the user once its delayed navigation runs: to login without
 * a token, to the missing profile form for a signed-in parent or helper, and to the tabs for the
 * partner account. A further test checks that tab 1 of the tab screen takes its title, icon and
 * page from the signed-in role.
 */
package id.co.bribenix.abkhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import id.co.bribenix.abkhelper.AppTest;
import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.fragment.FragmentDonasi;
import id.co.bribenix.abkhelper.fragment.FragmentHelperShift;

public class SplashActivityTest extends AppTest {

    @Test
    public void withoutTokenOpensLoginAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started before the clock moves, so the navigation is posted with a delay.
        assertNull(next(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertNext(splash, LoginActivity.class);
    }

    @Test
    public void signedInUserGoesToTheProfileFormTheyLackOrToTheTabs() throws Exception {
        account("sari@contoh.id", "Ibu Sari", 1);
        account("dewi@contoh.id", "Dewi", 2);
        // Each case pairs an email with the class it expects next; the two new accounts have no
        // profile yet, while the partner account goes straight to the tabs.
        String[][] cases = {{"sari@contoh.id", ProfilOrangTuaActivity.class.getName()},
                {"dewi@contoh.id", HelperProfileActivity.class.getName()},
                {"mitra@peduli.example", SlidingTabLayout.class.getName()}};
        for (String[] c : cases) {
            // The partner signs in with its own password; the other accounts use the signIn
            // default.
            String token = c[0].startsWith("mitra") ? signIn(c[0], "mitra123") : signIn(c[0]);
            // A new splash per case reads whichever token the latest signIn stored.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Intent next = next(splash);
            assertEquals(c[1], next.getComponent().getClassName());
            // Only the profile forms are checked for extras: setup mode and the token issued by
            // signIn.
            if (!c[0].startsWith("mitra")) {
                assertEquals("profile", next.getStringExtra("emptyProfile"));
                assertEquals(token, next.getStringExtra("token"));
            }
        }
    }

    @Test
    public void tabsTitlesIconsAndPagesFollowTheRole() throws Exception {
        account("dewi@contoh.id", "Dewi", 2);
        // Each row holds the email, password, expected title, icon resource and page fragment
        // class for tab index 1.
        Object[][] roles = {{"mitra@peduli.example", "mitra123", "Donasi", R.drawable.ic_action_donasi, FragmentDonasi.class},
                {"dewi@contoh.id", "rahasia1", "Shift", R.drawable.ic_tab_shift, FragmentHelperShift.class}};
        for (Object[] role : roles) {
            signIn((String) role[0], (String) role[1]);
            SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
            TabLayout.Tab tab = ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1);
            assertEquals(role[2], tab.getText().toString());
            // The shadow drawable reports the resource id it was loaded from, which identifies the
            // icon.
            assertEquals(role[3], shadowOf(tab.getIcon()).getCreatedFromResId());
            ViewPager pager = tabs.findViewById(R.id.viewPager);
            // getItem builds the fragment for position 1, and only its class is compared.
            assertEquals(role[4], ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getClass());
        }
    }
}
