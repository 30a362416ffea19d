/*
 * Drives the parent and helper profile forms through Robolectric: logging in with a fresh account
 * opens the setup form, saving it leads to the tab screen, and the tab screen's profile button
 * reopens the form for editing. Each step builds the next activity from the intent the previous
 * screen fired, so extras such as the setup-mode flag travel along as the app set them. Dialogs
 * are waited for and confirmed through the shared AppTest helpers. A final reload of each form,
 * built without an intent, shows what was actually stored.
 */
package id.co.bribenix.abkhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioGroup;

import java.time.Duration;
import java.util.Calendar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import id.co.bribenix.abkhelper.AppTest;
import id.co.bribenix.abkhelper.R;

/** Profile jobs: the parent's and the helper's profile forms, setup and editing, the photo. */
public class ProfileJobsTest extends AppTest {

    @Test
    public void parentSetsUpProfileAfterLoginThenEditsItFromTheProfileTab() throws Exception {
        // Creates the account that the login screen below signs in with; no profile exists yet, so
        // login leads to the setup form.
        account("sari@contoh.id", "Ibu Sari", 1);
        // startedAfter taps the login button and hands back the intent it fired, so the form
        // starts with the extras login gave it.
        ProfilOrangTuaActivity photoFirst = Robolectric.buildActivity(ProfilOrangTuaActivity.class,
                startedAfter(loginScreen("sari@contoh.id", "rahasia1"), R.id.btn_logIn)).setup().get();
        // Only a photo is saved, so the profile tab opens the form in setup mode again.
        pickPhoto(photoFirst, 1);
        // Feeds the gallery answer back under the request that pickPhoto launched;
        // next(photoFirst) is that chooser intent.
        shadowOf(photoFirst).receiveResult(next(photoFirst), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/77")));
        // In setup mode, success shows the long message that points to the main menu.
        ok(dialog(d -> text(d).equals("Update Profile berhasil,silahkan menuju ke menu utama")));
        // Confirming the dialog moves on to the tab screen.
        SlidingTabLayout unset = next(photoFirst, SlidingTabLayout.class);
        unset.findViewById(R.id.btn_profil).performClick();
        // Because only a photo is stored, the profile button reopens the form in setup mode rather
        // than edit mode.
        ProfilOrangTuaActivity setup = next(unset, ProfilOrangTuaActivity.class);
        type(setup, R.id.input_nama, "Sari Wulandari", R.id.input_pekerjaan, "Guru", R.id.input_alamat, "Jl. Mawar 1",
                R.id.input_telepon, "0812345");
        // Calls the picker callback directly with a null picker; the month is zero-based, so 4 is
        // later shown as 5 in the day-month-year field.
        setup.onDateSet(null, 1985, 4, 12);
        // Picks the status radio button that the final reload checks is still selected.
        setup.findViewById(R.id.pickIbu).performClick();
        MaterialDialog saved = dialogAfter(setup.findViewById(R.id.saveButton));
        assertEquals("Update Profile berhasil,silahkan menuju ke menu utama", text(saved));
        ok(saved);
        // After OK in setup mode the form starts the tab screen.
        assertNext(setup, SlidingTabLayout.class);

        // A tab screen built without an intent reads the stored profile, so the saved name proves
        // the save reached storage.
        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        assertEquals("Sari Wulandari", text(tabs, R.id.nama_user));
        tabs.findViewById(R.id.btn_profil).performClick();
        // With a complete profile the button opens edit mode, where fields start disabled.
        ProfilOrangTuaActivity edit = Robolectric.buildActivity(ProfilOrangTuaActivity.class, next(tabs)).setup().get();
        assertFalse(edit.findViewById(R.id.input_alamat).isEnabled());
        // The first tap on save only unlocks the fields; the second tap after typing saves and
        // shows the shorter message used outside setup mode.
        edit.findViewById(R.id.saveButton).performClick();
        type(edit, R.id.input_alamat, "Jl. Melati 9");
        assertEquals("Update Profile berhasil", text(dialogAfter(edit.findViewById(R.id.saveButton))));

        // Built without an intent, the form loads the stored profile: the new address, the
        // formatted birth date and the status choice.
        ProfilOrangTuaActivity again = Robolectric.buildActivity(ProfilOrangTuaActivity.class).setup().get();
        assertEquals("Jl. Melati 9", text(again, R.id.input_alamat));
        assertEquals("12-5-1985", text(again, R.id.input_tanggalLahir));
        assertEquals(R.id.pickIbu, ((RadioGroup) again.findViewById(R.id.radioGroupStatus)).getCheckedRadioButtonId());
    }

    @Test
    public void birthDatePickedAfterTheFormIsRecreatedStillFillsTheField() {
        // The "emptyProfile" extra set to "profile" puts the form in setup mode without a login
        // first.
        ActivityController<ProfilOrangTuaActivity> form = Robolectric.buildActivity(ProfilOrangTuaActivity.class,
                new Intent().putExtra("emptyProfile", "profile")).setup();
        form.get().findViewById(R.id.input_tanggalLahir).performClick();
        // Idling lets the picker fragment attach before recreate destroys the activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating rebuilds the activity while the fragment manager restores the picker under
        // its tag; the restored picker must still write into the new activity's field.
        form.recreate();
        DatePickerDialog picker = (DatePickerDialog) form.get().getFragmentManager().findFragmentByTag("Pilih Tanggal Lahir");
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Calendar now = Calendar.getInstance();
        // The picker opens on today, so OK should give today as day-month-year with no padding;
        // Calendar.MONTH is zero-based, hence the +1.
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR),
                text(form.get(), R.id.input_tanggalLahir));
    }

    @Test
    public void parentPhotoUploadsFromGalleryAndFromCamera() throws Exception {
        client("sari@contoh.id", "Ibu Sari", "address", "Jl. Mawar 1", "status", "Mother", "gender", "Female");
        // Granting both storage permissions keeps the picking flow from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfilOrangTuaActivity profile = Robolectric.buildActivity(ProfilOrangTuaActivity.class).setup().get();

        // The gallery answers with a content URI, while the camera answers with a small bitmap in
        // the "data" extra.
        Intent[] results = {new Intent().setData(Uri.parse("content://media/external/images/media/77")),
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))};
        int[] items = {1, 0}; // "Choose from Library", then "Take Photo"
        for (int i = 0; i < 2; i++) {
            pickPhoto(profile, items[i]);
            // Each result answers the chooser intent launched by the matching pickPhoto call.
            shadowOf(profile).receiveResult(next(profile), Activity.RESULT_OK, results[i]);
            // Uploads are expected to be numbered in order, so the gallery photo becomes images/1
            // and the camera photo images/2.
            String url = backend.baseUrl() + "images/" + (i + 1);
            // Polls until the user JSON saved under "users" in the "userPref" preferences holds
            // the new image URL.
            waitFor(() -> prefs("userPref").getString("users", "").contains(url));
        }
    }

    @Test
    public void helperSetsUpProfileWithBankDetailsThenEditsItAndSplashOpensTheTabs() throws Exception {
        account("dewi@contoh.id", "Dewi", 2);
        // The fresh account has no profile, so login leads straight to the helper's setup form.
        HelperProfileActivity setup = Robolectric.buildActivity(HelperProfileActivity.class,
                startedAfter(loginScreen("dewi@contoh.id", "rahasia1"), R.id.btn_logIn)).setup().get();
        type(setup, R.id.input_nama, "Dewi Lestari", R.id.input_pekerjaan, "Terapis", R.id.input_alamat, "Jl. Kenanga 2",
                R.id.input_telepon, "0813555", R.id.input_bank, "BRI", R.id.input_no_rekening, "0123456789",
                R.id.input_pemilik_rekening, "Dewi Lestari");
        // Month 0 is shown as month 1 in the saved date field.
        setup.onDateSet(null, 1992, 0, 3);
        MaterialDialog saved = dialogAfter(setup.findViewById(R.id.saveButton));
        assertEquals("Update Profile berhasil,silahkan menuju ke menu utama", text(saved));
        ok(saved);
        assertNext(setup, SlidingTabLayout.class);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper clock runs the splash screen's delayed navigation; with bank
        // details saved it now goes to the tabs instead of the setup form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNext(splash, SlidingTabLayout.class);

        SlidingTabLayout tabs = Robolectric.buildActivity(SlidingTabLayout.class).setup().get();
        tabs.findViewById(R.id.btn_profil).performClick();
        HelperProfileActivity edit = Robolectric.buildActivity(HelperProfileActivity.class, next(tabs)).setup().get();
        // The edit form shows the stored account number, proving the bank details were saved.
        assertEquals("0123456789", text(edit, R.id.input_no_rekening));
        // The first tap unlocks the fields; the second tap, after the bank name changes, saves.
        edit.findViewById(R.id.saveButton).performClick();
        type(edit, R.id.input_bank, "BNI");
        assertEquals("Update Profile berhasil", text(dialogAfter(edit.findViewById(R.id.saveButton))));
        HelperProfileActivity again = Robolectric.buildActivity(HelperProfileActivity.class).setup().get();
        assertEquals("BNI", text(again, R.id.input_bank));
        assertEquals("3-1-1992", text(again, R.id.input_tanggalLahir));
    }
}
