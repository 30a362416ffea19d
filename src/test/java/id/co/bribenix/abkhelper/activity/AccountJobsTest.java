/*
 * Drives the account screens under Robolectric against the backend set up by AppTest. Each test
 * builds an activity, types into its fields and clicks a button. It then reads either the
 * MaterialDialog that shows or the Intent the screen started. Where a flow moves to another
 * screen, the next activity is built from that started Intent, so the screens chain as they would
 * on a device. The backend holds the accounts and the mailed links, and preferences hold the
 * session, so tests see each other's steps only through these. In account, the third argument 1
 * makes a parent and 2 makes a helper, as the routing checks show.
 */
package id.co.bribenix.abkhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import id.co.bribenix.abkhelper.AppTest;
import id.co.bribenix.abkhelper.R;

/** Account jobs through the app's screens: sign-up, activation, login and its branches. */
public class AccountJobsTest extends AppTest {

    @Test
    public void parentSignsUpInTheAppAndLogsInOnceActivatedByTheMailedLink() throws Exception {
        // Clicking the sign-up link only records the started intent, so the next line builds the
        // sign-up screen from that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_signUp).performClick();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, next(login)).setup().get();
        // type takes id and text pairs. Every field here is filled and both passwords agree, so
        // the form passes its own checks.
        type(signup, R.id.input_nama, "Ibu Sari", R.id.input_email, "sari@contoh.id",
                R.id.input_pass, "rahasia1", R.id.input_re_pass, "rahasia1");
        // dialogAfter clicks the view and returns the dialog that shows afterwards.
        MaterialDialog done = dialogAfter(signup.findViewById(R.id.btn_signUp));
        assertEquals(signup.getString(R.string.content_berhasil_daftar), text(done));
        // Confirming the success dialog starts the login screen and leaves RESULT_OK as the
        // sign-up screen's result.
        ok(done);
        assertNext(signup, LoginActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());

        // not activated yet: 400
        assertTrue(text(dialogAfter(loginScreen("sari@contoh.id", "rahasia1").findViewById(R.id.btn_logIn))).contains("belum melakukan aktivasi"));

        // Opening the most recently mailed link changes the outcome: the same login that was
        // refused just above now gets through.
        openLastLink();
        // A parent whose profile is still empty goes to the parent profile form instead of the
        // tabs. The extras carry emptyProfile "profile" and the email.
        Intent setup = startedAfter(loginScreen("sari@contoh.id", "rahasia1"), R.id.btn_logIn);
        assertEquals(ProfilOrangTuaActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("profile", setup.getStringExtra("emptyProfile"));
        assertEquals("sari@contoh.id", setup.getStringExtra("email"));
    }

    @Test
    public void helperSignsUpWithCertificateAndLogsInOnceActivated() throws Exception {
        // Choosing the helper role on the option screen starts the helper sign-up form.
        OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
        option.findViewById(R.id.user_helper).performClick();
        HelperActivitySignUp signup = Robolectric.buildActivity(HelperActivitySignUp.class, next(option)).setup().get();
        // The certificate is left empty, and it is the only field that is wrong.
        type(signup, R.id.input_nama, "Dewi", R.id.input_sertifikasi, "", R.id.input_email, "dewi@contoh.id",
                R.id.input_pass, "rahasia1", R.id.input_re_pass, "rahasia1");
        // A refused sign-up records no mailed link on the backend.
        assertEquals(signup.getString(R.string.content_gagal_daftar), text(dialogAfter(signup.findViewById(R.id.btn_signUp))));
        assertTrue(backend.links().isEmpty());

        // Only the certificate field is retyped; the other fields keep their earlier text.
        type(signup, R.id.input_sertifikasi, "SRT-0042");
        MaterialDialog done = dialogAfter(signup.findViewById(R.id.btn_signUp));
        assertEquals(signup.getString(R.string.content_berhasil_daftar), text(done));
        ok(done);
        assertNext(signup, LoginActivity.class);

        // Once activated, a helper with no profile lands on the helper profile form.
        openLastLink();
        assertEquals(HelperProfileActivity.class.getName(),
                startedAfter(loginScreen("dewi@contoh.id", "rahasia1"), R.id.btn_logIn).getComponent().getClassName());
    }

    @Test
    public void signUpShowsFormErrorsAndTheTakenEmailMessage() throws Exception {
        // The email is taken before the form is used, so the second attempt below reaches the
        // backend's taken-email answer.
        account("sari@contoh.id", "Ibu Sari", 1);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Each value breaks one rule: a two-letter name, an email with no domain, a three-letter
        // password and a confirmation that differs.
        type(signup, R.id.input_nama, "Sa", R.id.input_email, "sari@", R.id.input_pass, "abc", R.id.input_re_pass, "abcd");
        assertEquals(signup.getString(R.string.content_gagal_daftar), text(dialogAfter(signup.findViewById(R.id.btn_signUp))));
        // Each of the four fields carries its own error, on top of the shared dialog.
        for (int id : new int[]{R.id.input_nama, R.id.input_email, R.id.input_pass, R.id.input_re_pass}) {
            assertTrue(((EditText) signup.findViewById(id)).getError() != null);
        }

        type(signup, R.id.input_nama, "Sari Dua", R.id.input_email, "sari@contoh.id", R.id.input_pass, "rahasia2",
                R.id.input_re_pass, "rahasia2");
        // The backend's message is shown with its surrounding brackets, exactly as received.
        assertEquals("[Email sudah terdaftar]", text(dialogAfter(signup.findViewById(R.id.btn_signUp))));
        // The form keeps its input after a refusal.
        assertEquals("sari@contoh.id", text(signup, R.id.input_email));
    }

    @Test
    public void loginRoutesByPasswordRoleAndProfile() throws Exception {
        // client makes a parent with a filled profile and helper makes a helper with one. account
        // makes a helper whose profile is empty.
        client("ayah@contoh.id", "Pak Budi", "address", "Jl. Mawar 1", "status", "Father");
        account("helper@contoh.id", "Dewi Helper", 2);
        helper("siap@contoh.id", "Rina Helper", "address", "Jl. Kenanga 2");

        // A wrong password gets one general message that does not say which part failed.
        assertEquals("Login gagal, silahkan cek ulang data atau koneksi internet anda",
                text(dialogAfter(loginScreen("ayah@contoh.id", "salah123").findViewById(R.id.btn_logIn))));

        // The third user is not created by this test, so it must already exist on the backend.
        // Like the other two, it is routed to the tabs.
        for (String[] user : new String[][]{{"ayah@contoh.id", "rahasia1"}, {"siap@contoh.id", "rahasia1"},
                {"mitra@peduli.example", "mitra123"}}) {
            LoginActivity login = loginScreen(user[0], user[1]);
            MaterialDialog welcome = dialogAfter(login.findViewById(R.id.btn_logIn));
            assertEquals(login.getString(R.string.content_login_berhasil), text(welcome));
            ok(welcome);
            assertNext(login, SlidingTabLayout.class);
            // The signed-in email ends up in the userPref preferences under "users".
            assertTrue(prefs("userPref").getString("users", "").contains(user[0]));
        }
        // The child list reaches preferences only some time after the tabs open, so the test waits
        // for it.
        waitFor(() -> prefs("childListPref").contains("childList"));

        // A helper account with no profile is sent to the profile form, marked as empty.
        Intent form = startedAfter(loginScreen("helper@contoh.id", "rahasia1"), R.id.btn_logIn);
        assertEquals(HelperProfileActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("profile", form.getStringExtra("emptyProfile"));
    }

    @Test
    public void forgotPasswordMailsTheLinkForAKnownEmailOnly() throws Exception {
        account("sari@contoh.id", "Ibu Sari", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_forgot).performClick();
        // Clicking the forgot link records an intent, and the forgot-password screen is built from
        // it.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next(login)).setup().get();

        // An unknown email is refused with the backend's bracketed message.
        type(forgot, R.id.input_email, "lain@contoh.id");
        assertEquals("[Email tidak terdaftar]", text(dialogAfter(forgot.findViewById(R.id.btn_forgot))));

        type(forgot, R.id.input_email, "sari@contoh.id");
        MaterialDialog sent = dialogAfter(forgot.findViewById(R.id.btn_forgot));
        assertEquals("Silahkan cek link email anda untuk penggantian password", text(sent));
        // By this point two links are expected, counting whatever the account setup recorded.
        assertEquals(2, backend.links().size());
        ok(sent);
        assertNext(forgot, LoginActivity.class);
    }

    @Test
    public void changePasswordFromSettingsChecksTheOldOne() throws Exception {
        account("sari@contoh.id", "Ibu Sari", 1);
        // signIn puts the account's session in place, so the tabs screen opens as that user
        // without going through login.
        signIn("sari@contoh.id");
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        // The change-password button sits on the tabs screen's settings page.
        tabs.findViewById(R.id.btn_ganti_password).performClick();
        GantiPasswordActivity change = Robolectric.buildActivity(GantiPasswordActivity.class, next(tabs)).setup().get();

        // Only the old password is wrong; the new password and its confirmation agree.
        type(change, R.id.input_password_lama, "salah123", R.id.password_baru, "baru1234",
                R.id.konfirmasi_password_baru, "baru1234");
        assertEquals("[Password lama salah]", text(dialogAfter(change.findViewById(R.id.saveButton))));

        // Only the old password is retyped; the new-password fields keep their earlier values.
        type(change, R.id.input_password_lama, "rahasia1");
        assertEquals("Password berhasil di ubah", text(dialogAfter(change.findViewById(R.id.saveButton))));
        // Logging in with the new password shows the change reached the backend. The profile is
        // still empty, so login routes to the parent profile form.
        assertEquals(ProfilOrangTuaActivity.class.getName(),
                startedAfter(loginScreen("sari@contoh.id", "baru1234"), R.id.btn_logIn).getComponent().getClassName());
    }

    @Test
    public void settingsTabOpensItsScreensByRoleAndLogsOutToTheOptions() throws Exception {
        account("sari@contoh.id", "Ibu Sari", 1);
        account("dewi@contoh.id", "Dewi", 2);
        signIn("sari@contoh.id");
        SlidingTabLayout client = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        // The balance button is hidden for a parent.
        assertEquals(View.GONE, client.findViewById(R.id.btn_saldo).getVisibility());
        assertOpens(client, R.id.btn_riwayat, RiwayatTransaksi.class);
        // Signing in as the helper and building a fresh tabs screen gives the helper's settings
        // page, where both history and balance lead to helper screens.
        signIn("dewi@contoh.id");
        SlidingTabLayout helper = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        assertOpens(helper, R.id.btn_riwayat, RiwayatTransaksiHelper.class);
        assertOpens(helper, R.id.btn_saldo, SaldoHelper.class);
        assertOpens(helper, R.id.btn_ganti_password, GantiPasswordActivity.class);
        assertOpens(helper, R.id.btn_kebijakan, activity_kebijakkan_layanan.class);
        // The title text ends with a space, and the assertion expects it exactly.
        assertEquals("Kebijakkan layanan ", text(Robolectric.buildActivity(activity_kebijakkan_layanan.class).setup().get(), R.id.titleBar));

        // Logging out starts the option screen and finishes the tabs screen.
        assertOpens(helper, R.id.btn_logout, OptionActivity.class);
        assertTrue(helper.isFinishing());
        // The token reads as empty after logout; the check cannot tell a removed entry from a
        // blanked one.
        assertEquals("", prefs("tokenUser").getString("token", ""));
        // Each option-screen button is paired with the screen it must start. A fresh option screen
        // is built for each pair, so one click cannot affect the next.
        Object[][] choices = {{R.id.user_btn, SignupActivity.class}, {R.id.user_helper, HelperActivitySignUp.class},
                {R.id.link_logIn, LoginActivity.class}, {R.id.link_forgot, ForgotPasswordActivity.class}};
        for (Object[] choice : choices) {
            assertOpens(Robolectric.buildActivity(OptionActivity.class).setup().get(), (Integer) choice[0], (Class<?>) choice[1]);
        }
    }

    @Test
    public void signUpLinkHidesWhileTheSoftKeyboardIsUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only a resized window is measured shorter while the keyboard is up.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                login.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        View root = login.findViewById(R.id.login_root);
        // The width keeps the root's current width exactly, so only the height differs between the
        // two measurements.
        int width = View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY);
        int window = login.getResources().getDisplayMetrics().heightPixels;
        // At half the display height the sign-up link is hidden.
        root.measure(width, View.MeasureSpec.makeMeasureSpec(window / 2, View.MeasureSpec.EXACTLY));
        assertEquals(View.GONE, login.findViewById(R.id.link_signUp).getVisibility());
        // At full height the link shows again, so the layout reacts to the measured height both
        // ways.
        root.measure(width, View.MeasureSpec.makeMeasureSpec(window, View.MeasureSpec.EXACTLY));
        assertEquals(View.VISIBLE, login.findViewById(R.id.link_signUp).getVisibility());
    }

    /**
     * Clicks the button and checks the class of the next activity the screen started, without
     * building that activity.
     */
    static void assertOpens(Activity screen, int button, Class<?> expected) {
        screen.findViewById(button).performClick();
        assertNext(screen, expected);
    }
}
