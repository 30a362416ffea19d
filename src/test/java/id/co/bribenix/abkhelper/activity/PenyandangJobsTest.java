/*
 * Drives the parent's child screens against the backend: list, search, add, edit and delete. The
 * Before method signs a parent in, and child posts children straight to the backend, so each test
 * starts from a known list. Saving a child runs a chain of dialogs that the tests confirm in order
 * with dialog, tick and ok. The chain goes: data saved, behavioural barriers list, physical
 * barriers list, other barriers input, final success. After the final dialog the list screen is
 * started. Each test then reads child/list from the backend to check what was stored.
 */
package id.co.bribenix.abkhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import id.co.bribenix.abkhelper.AppTest;
import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.fragment.FragmentProfile;

public class PenyandangJobsTest extends AppTest {

    /**
     * The parent's token, used for every direct backend call in these tests.
     */
    private String token;

    @Before
    public void client() throws Exception {
        // Role 1 makes this a parent account.
        account("ibu@contoh.id", "Ibu Sari", 1);
        token = signIn("ibu@contoh.id");
    }

    /**
     * Every posted child gets height 100 and weight 20; the edit test reads the 100 back.
     */
    private void child(String name, String birth, String gender) throws Exception {
        http("POST", "post/child", token, "name", name, "date_of_birth", birth, "gender", gender,
                "height", "100", "weight", "20");
    }

    private RecyclerView rows(AppCompatActivity a, int count) {
        RecyclerView list = a.findViewById(R.id.recyler_penyandang);
        // Both the adapter count and the laid-out child count must match, so getChildAt(i)
        // afterwards reaches row i. The count alone could pass while rows are still missing from
        // layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    @Test
    public void listFiltersOpensShownChildAndDeletesAfterConfirm() throws Exception {
        // Posted in this order, Sinta is child 2, as the obstacle post and the edit extra both
        // show.
        child("Budi", "1-2-2015", "Male");
        child("Sinta", "3-4-2018", "Female");
        child("Rudi", "5-6-2016", "Male");
        // Behavioural id 2 and physical id 7 come back below as ADHD and Tunanetra. The string in
        // the behavioural array becomes the other barriers text.
        http("POST", "post/obstacle", token, "child_id", "2", "behavioral_barriers", "[2,\"Takut gelap\"]",
                "phisical_barriers", "[7]");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the profile fragment at once, so its button exists for the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentProfile.newInstance()).commitNow();
        host.findViewById(R.id.btn_penyandang).performClick();
        PenyandangActivity list = Robolectric.buildActivity(PenyandangActivity.class, next(host)).setup().get();
        RecyclerView rows = rows(list, 3);
        assertEquals("Budi", text(rows.getChildAt(0), R.id.nama_penyandang));
        assertEquals("3-4-2018", text(rows.getChildAt(1), R.id.date_penyandang));

        // The delete button asks first. NEGATIVE leaves the question as the latest dialog, while
        // POSITIVE deletes and a new dialog shows.
        for (DialogAction answer : new DialogAction[]{DialogAction.NEGATIVE, DialogAction.POSITIVE}) {
            rows.getChildAt(2).findViewById(R.id.editPenyandang).performClick();
            MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Apakah yakin menghapus anak ini ?", text(ask));
            ask.getActionButton(answer).performClick();
            assertEquals(answer == DialogAction.NEGATIVE, ShadowDialog.getLatestDialog() == ask);
        }
        // Rudi, the third row, is gone from the list, from the backend and from the child list
        // cached in preferences.
        rows = rows(list, 2);
        assertEquals("Sinta", text(rows.getChildAt(1), R.id.nama_penyandang));
        assertEquals(2, JsonParser.parseString(http("GET", "child/list", token)).getAsJsonObject().getAsJsonArray("child").size());
        assertFalse(prefs("childListPref").getString("childList", "").contains("Rudi"));

        ((SearchView) list.findViewById(R.id.searchPenyandang)).setQuery("sin", false);
        // "sin" keeps only Sinta, so the match ignores letter case.
        rows = rows(list, 1);
        rows.getChildAt(0).performClick();
        // Tapping a row passes the child's id, name and barriers to the edit screen as extras.
        Intent edit = next(list);
        assertEquals(EditPenyandangActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("child_id"));
        assertEquals("Sinta", edit.getStringExtra("name"));
        assertEquals("[ADHD]", edit.getStringArrayListExtra("behaviour").toString());
        assertEquals("[Tunanetra]", edit.getStringArrayListExtra("phisis").toString());
        assertEquals("Takut gelap", edit.getStringExtra("other_barriers"));
    }

    /** The showing MaterialDialog whose title or content is that text, once it shows. */
    private static MaterialDialog dialog(String text) {
        // Some dialogs are found by their title and others by their content, so both are compared.
        return dialog(d -> text.equals(d.getTitleView().getText().toString()) || text.equals(text(d)));
    }

    /** Taps these rows of a list dialog, then its positive button. */
    private static void tick(MaterialDialog dialog, int... rows) {
        for (int row : rows) {
            // Rows are tapped by their position in the dialog's list.
            dialog.getRecyclerView().getChildAt(row).performClick();
        }
        ok(dialog);
    }

    private static String s(int id) {
        // Expected texts are read from the app's own resources.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void addChildPostsChildPhotoAndBarriers() throws Exception {
        PenyandangActivity list = Robolectric.buildActivity(PenyandangActivity.class).setup().get();
        list.findViewById(R.id.btn_tambah_anak).performClick();
        PenyandangActivityTambah add = Robolectric.buildActivity(PenyandangActivityTambah.class, next(list)).setup().get();
        type(add, R.id.input_nama, "Putri");
        add.findViewById(R.id.input_tanggalLahir).performClick();
        // The listener is called directly with a zero-based month, so (2017, 2, 5) is stored as
        // 5-3-2017.
        add.onDateSet(null, 2017, 2, 5);
        type(add, R.id.input_tinggi, "110", R.id.input_berat, "19");
        // Photo choice 1 is answered with a media content URI as the result data.
        pickPhoto(add, 1);
        shadowOf(add).receiveResult(next(add), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // For a new child the photo is uploaded on save, so the upload dialog comes first in the
        // chain.
        add.findViewById(R.id.btn_simpan_anak).performClick();
        ok(dialog("Upload gambar anak berhasil"));
        ok(dialog(s(R.string.data_berhasil)));
        MaterialDialog behaviour = dialog(s(R.string.gangguan_perilaku));
        // Behavioural rows 0 and 2 are stored as Autisme and Down syndrome; physical row 1 is
        // stored as Tunanetra.
        tick(behaviour, 0, 2);
        MaterialDialog physical = dialog(s(R.string.gangguan_fisik));
        tick(physical, 1);
        MaterialDialog other = dialog(s(R.string.content_hambatan_lainnya));
        // The free text is stored as other_barriers.
        other.getInputEditText().setText("Takut suara keras");
        ok(other);
        ok(dialog(s(R.string.data_penyandang_berhasil)));

        PenyandangActivity shown = Robolectric.buildActivity(PenyandangActivity.class, next(add)).setup().get();
        assertEquals("Putri", text(rows(shown, 1).getChildAt(0), R.id.nama_penyandang));
        JsonObject child = JsonParser.parseString(http("GET", "child/list", token)).getAsJsonObject()
                .getAsJsonArray("child").get(0).getAsJsonObject();
        assertEquals("5-3-2017", child.get("date_of_birth").getAsString());
        assertEquals("[\"Autisme\",\"Down syndrome\"]", child.get("behavioral_barriers_name").toString());
        assertEquals("[\"Tunanetra\"]", child.get("phisical_barriers_name").toString());
        assertEquals("Takut suara keras", child.get("other_barriers").getAsString());
        // The stored image URL answers with a non-empty body, so the photo reached the backend.
        assertTrue(new URL(child.get("image_url").getAsString()).openStream().readAllBytes().length > 0);
    }

    @Test
    public void editShowsChildPreselectsBarriersAndSavesChanges() throws Exception {
        child("Sinta", "3-4-2018", "Female");
        http("POST", "post/obstacle", token, "child_id", "1", "behavioral_barriers", "[2,\"Takut gelap\"]",
                "phisical_barriers", "[7]");
        PenyandangActivity list = Robolectric.buildActivity(PenyandangActivity.class).setup().get();
        rows(list, 1).getChildAt(0).performClick();
        EditPenyandangActivity edit = Robolectric.buildActivity(EditPenyandangActivity.class, next(list)).setup().get();
        EditText name = edit.findViewById(R.id.input_nama);
        assertEquals("Sinta", name.getText().toString());
        assertEquals("100", text(edit, R.id.input_tinggi));
        // Gender Female checks the pickPerempuan button.
        assertEquals(R.id.pickPerempuan, ((RadioGroup) edit.findViewById(R.id.radioSexGroup)).getCheckedRadioButtonId());
        RecyclerView physicalRows = edit.findViewById(R.id.recyler_hambatan_fisik);
        // One physical barrier row, Tunanetra, is shown.
        waitFor(() -> physicalRows.getChildCount() == 1);
        assertEquals("Tunanetra", text(physicalRows.getChildAt(0), R.id.deskripsi));

        // Photo choice 0 is answered with an 8-by-8 bitmap in the data extra. On the edit screen
        // the upload runs at once, before save.
        pickPhoto(edit, 0);
        shadowOf(edit).receiveResult(next(edit), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ok(dialog("Upload gambar anak berhasil"));
        name.setText("Sinta Ayu");
        edit.findViewById(R.id.btn_edit_anak).performClick();
        ok(dialog(s(R.string.data_berhasil)));
        MaterialDialog behaviour = dialog(s(R.string.gangguan_perilaku));
        // Behavioural id 2 shows as row 1 ticked. Adding row 4 stores id 5, so rows 1 and 4 become
        // [2,5].
        assertEquals("[1]", Arrays.toString(behaviour.getSelectedIndices()));
        tick(behaviour, 4);
        MaterialDialog physical = dialog(s(R.string.gangguan_fisik));
        // Physical id 7 shows as row 1 ticked and is kept unchanged.
        assertEquals("[1]", Arrays.toString(physical.getSelectedIndices()));
        ok(physical);
        MaterialDialog other = dialog(s(R.string.content_hambatan_lainnya));
        // The other barriers input comes filled with the stored text and is kept.
        assertEquals("Takut gelap", other.getInputEditText().getText().toString());
        ok(other);
        ok(dialog(s(R.string.data_penyandang_berhasil)));

        PenyandangActivity shown = Robolectric.buildActivity(PenyandangActivity.class, next(edit)).setup().get();
        assertEquals("Sinta Ayu", text(rows(shown, 1).getChildAt(0), R.id.nama_penyandang));
        JsonObject child = JsonParser.parseString(http("GET", "child/list", token)).getAsJsonObject()
                .getAsJsonArray("child").get(0).getAsJsonObject();
        // obstacle_id holds only the ids; the text stays in other_barriers.
        assertEquals("{\"phisical_barriers\":[7],\"behavioral_barriers\":[2,5]}", child.get("obstacle_id").toString());
        assertEquals("Takut gelap", child.get("other_barriers").getAsString());
        assertTrue(new URL(child.get("image_url").getAsString()).openStream().readAllBytes().length > 0);
    }

    @Test
    public void addFormShowsItsErrorsAndTheRefusal() throws Exception {
        PenyandangActivityTambah add = Robolectric.buildActivity(PenyandangActivityTambah.class).setup().get();
        // Saving the empty form puts an error on each of the four fields and shows the refusal
        // dialog.
        add.findViewById(R.id.btn_simpan_anak).performClick();
        int[] fields = {R.id.input_nama, R.id.input_tanggalLahir, R.id.input_tinggi, R.id.input_berat};
        String[] errors = {"minimal 3 karakter", "Tanggal lahir masih kosong", "Tinggi badan masih kosong", "Berat badan masih kosong"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(errors[i], String.valueOf(((EditText) add.findViewById(fields[i])).getError()));
        }
        ok(dialog(s(R.string.penyandang_gagal)));

        type(add, R.id.input_nama, "Putri", R.id.input_tinggi, "110", R.id.input_berat, "19");
        // A birth date of 1 January 2999 is refused, and the backend's child list stays empty.
        add.onDateSet(null, 2999, 0, 1);
        add.findViewById(R.id.btn_simpan_anak).performClick();
        dialog(s(R.string.penyandang_gagal));
        assertEquals("{\"child\":[]}", http("GET", "child/list", token));
    }
}
