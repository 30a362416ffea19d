package id.co.bribenix.abkhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import abkbackend.Backend;
import id.co.bribenix.abkhelper.activity.LoginActivity;

/** Base of the app's tests: a fresh backend stand-in per test, with the app's base URL on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("abkhelper.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Sends a request to the stand-in (a form of name, value pairs for a POST); returns the body. */
    protected String http(String method, String path, String token, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(bytes);
            }
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /** Opens the newest mail link the stand-in logged; returns the answer's body. */
    protected String openLastLink() throws Exception {
        List<String> links = backend.links();
        try (InputStream in = new URL(links.get(links.size() - 1)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An activated account with password "rahasia1"; role 1 Client, 2 Helper. */
    protected void account(String email, String name, int role) throws Exception {
        http("POST", "register", null, "email", email, "name", name, "password", "rahasia1",
                "password_confirmation", "rahasia1", "certificate", "Sertifikat", "role", String.valueOf(role));
        openLastLink();
    }

    /** Logs in over HTTP and stores the reply as LoginActivity does; returns the token. */
    protected String signIn(String email) throws Exception {
        return signIn(email, "rahasia1");
    }

    /** As signIn(email), with another password (the seeded Partner's is "mitra123"). */
    protected String signIn(String email, String password) throws Exception {
        String body = http("POST", "login", null, "email", email, "password", password);
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("user").get("token").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userPref", Context.MODE_PRIVATE).edit().putString("users", body).commit();
        app.getSharedPreferences("tokenUser", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        return token;
    }

    /** Runs the main looper until the condition holds (Retrofit callbacks arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** A signed-in Client (role 1) whose profile is posted from these name, value pairs; returns the token. */
    protected String client(String email, String name, String... profile) throws Exception {
        account(email, name, 1);
        http("POST", "post/profile", signIn(email), profile);
        return signIn(email);
    }

    /** A signed-in Helper (role 2) whose profile is posted from these name, value pairs; returns the token. */
    protected String helper(String email, String name, String... profile) throws Exception {
        account(email, name, 2);
        http("POST", "helper/post/profile", signIn(email), profile);
        return signIn(email);
    }

    /** The helper works these shifts (e.g. "[1,2]") on that weekday and is free on that date (y-m-d). */
    protected void available(String token, String day, String shifts, String date) throws Exception {
        http("POST", "set/shift", token, "day[]", day, "shift[]", shifts);
        http("POST", "set/available", token, "date", "[\"" + date + "\"]");
    }

    /** The helper starts booking 1 at 10:00 of that day and finishes it at 12:00, on the stand-in's clock. */
    protected void finishBooking(String helperToken, LocalDate day) throws Exception {
        backend.setNow(day.atTime(10, 0));
        http("POST", "start/booking", helperToken, "booking_id", "1");
        backend.setNow(day.atTime(12, 0));
        http("POST", "finish/booking", helperToken, "booking_id", "1");
    }

    /** A fresh login screen with these details typed in. */
    protected static LoginActivity loginScreen(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_email, email, R.id.input_password, password);
        return login;
    }

    /** Types into the screen's fields: id, text, id, text... */
    protected static void type(Activity screen, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Grants storage, opens the photo picker and picks its item (0 camera, 1 gallery). */
    protected static void pickPhoto(Activity screen, int item) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.uploadProfilePic).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** The texts of these TextViews below root, joined by spaces. */
    protected static String text(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** As text(View, ids), on the screen's views. */
    protected static String text(Activity screen, int... ids) {
        return text(screen.getWindow().getDecorView(), ids);
    }

    /** The dialog's content text ("" if it has no content view). */
    protected static String text(MaterialDialog dialog) {
        return dialog.getContentView() == null ? "" : dialog.getContentView().getText().toString();
    }

    /** Taps the view and waits for the new MaterialDialog that answers it. */
    protected static MaterialDialog dialogAfter(View tap) {
        int shown = ShadowDialog.getShownDialogs().size();
        tap.performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a showing MaterialDialog that passes the check; returns it (the newest such). */
    protected static MaterialDialog dialog(Predicate<MaterialDialog> check) {
        MaterialDialog[] found = new MaterialDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof MaterialDialog && check.test((MaterialDialog) d)) {
                    found[0] = (MaterialDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses the dialog's positive button. */
    protected static void ok(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Lets pending answers arrive (40 looper rounds at least) and waits until no progress dialog shows. */
    protected static void settle() {
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 40
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The app's shared preferences of that name. */
    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The intent of the next activity the screen started (null if none). */
    protected static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Waits for the next activity the screen starts, checks its class, and builds and sets it up. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = {null};
        waitFor(() -> (next[0] = next(from)) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Checks the class of the next activity the screen started. */
    protected static void assertNext(Activity screen, Class<?> expected) {
        assertEquals(expected.getName(), next(screen).getComponent().getClassName());
    }

    /** Taps the button and waits for the screen it starts (after a server answer). */
    protected static Intent startedAfter(Activity screen, int button) {
        screen.findViewById(button).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    /** Pulls the SwipeRefreshLayout as a swipe does: its refresh listener runs. */
    protected static void swipe(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Taps the list's row by touch events, a second after anything before it (so no double tap). */
    protected static void tap(RecyclerView list, int row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View v = list.getChildAt(row);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
