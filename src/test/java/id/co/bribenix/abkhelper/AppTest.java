package id.co.bribenix.abkhelper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import abkbackend.Backend;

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
}
