// Stand-in of the app's REST backend (not the real one): accounts and profiles.
package abkbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static abkbackend.Backend.blank;
import static abkbackend.Backend.fail;
import static abkbackend.Backend.map;

/** Register (mail activation), login, password forgot/change, profile and profile picture. */
final class Accounts {

    static final class User {
        int id;
        String name, email, password, role, image;
        final String token = UUID.randomUUID().toString();
        boolean active;
        /** Null until the profile is saved; a Helper gets one holding the certificate at sign-up. */
        Map<String, Object> profile;

        String phone() { return profile == null ? null : (String) profile.get("phone"); }
    }

    private static final String[] PROFILE_KEYS =
            {"address", "phone", "occupation", "date_of_birth", "status", "gender", "bank", "account", "account_owner"};

    private final Backend b;
    final List<User> users = new ArrayList<>();

    Accounts(Backend b) {
        this.b = b;
        for (JsonElement e : b.data.getAsJsonArray("partners")) {
            JsonObject p = e.getAsJsonObject();
            User u = add(p.get("name").getAsString(), p.get("email").getAsString(), p.get("password").getAsString(), "Partner");
            u.active = true;
            u.profile = b.gson.fromJson(p.get("profile"), LinkedHashMap.class);
        }
        b.openRoute("POST register", this::register);
        b.openRoute("POST login", this::login);
        b.openRoute("POST forgot/password", this::forgotPassword);
        b.route("POST change/password", this::changePassword);
        b.route("POST post/profile", this::saveProfile);
        b.route("POST helper/post/profile", this::saveProfile);
        b.route("POST image/profile/update", this::savePicture);
    }

    private User add(String name, String email, String password, String role) {
        User u = new User();
        u.id = users.size() + 1;
        u.name = name;
        u.email = email;
        u.password = password;
        u.role = role;
        users.add(u);
        return u;
    }

    private User find(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(String.valueOf(email).trim())) return u;
        return null;
    }

    User byToken(String authorization) {
        for (User u : users) if (("Bearer " + u.token).equals(authorization)) return u;
        return null;
    }

    /** The login-shaped body that login, password change, profile and picture saves answer. */
    Map<String, Object> userBody(User u) {
        return map("status", "success", "user", map("id", u.id, "name", u.name, "email", u.email, "role", u.role,
                "token", u.token, "image", u.image, "profile", u.profile));
    }

    private Object register(Backend.Req r) {
        String email = r.get("email"), password = r.get("password");
        String role = "1".equals(r.get("role")) ? "Client" : "2".equals(r.get("role")) ? "Helper" : null;
        List<String> errors = new ArrayList<>();
        if (blank(r.get("name"))) errors.add("Nama wajib diisi");
        if (blank(email) || !email.contains("@")) errors.add("Email tidak valid");
        else if (find(email) != null) errors.add("Email sudah terdaftar");
        if (blank(password)) errors.add("Password wajib diisi");
        else if (!password.equals(r.get("password_confirmation"))) errors.add("Konfirmasi password tidak sama");
        if (role == null) errors.add("Jenis akun tidak dikenal");
        else if (role.equals("Helper") && blank(r.get("certificate"))) errors.add("Nomor sertifikat wajib diisi");
        if (!errors.isEmpty()) return map("status", "error", "message", errors);
        User u = add(r.get("name"), email.trim(), password, role);
        if (role.equals("Helper")) u.profile = map("certificate", r.get("certificate"), "address", null);
        b.mail("Aktivasi akun " + u.email, q -> {
            u.active = true;
            return map("status", "success", "message", "Akun " + u.email + " sudah aktif, silakan login");
        });
        return map("status", "success");
    }

    private Object login(Backend.Req r) {
        User u = find(r.get("email"));
        if (u == null || !u.password.equals(r.get("password"))) return fail(401, "Email atau password salah");
        if (!u.active) return fail(400, "Akun belum diaktivasi");
        return userBody(u);
    }

    /** The mailed link sets the password given as ?password=..., or a new one shown in its answer. */
    private Object forgotPassword(Backend.Req r) {
        User u = find(r.get("email"));
        if (u == null) return fail(400, "Email tidak terdaftar");
        b.mail("Reset password " + u.email, q -> {
            u.password = q.containsKey("password") ? q.get("password") : UUID.randomUUID().toString().substring(0, 8);
            return map("status", "success", "message", "Password baru anda: " + u.password, "password", u.password);
        });
        return map("status", "success", "message", Collections.singletonList("Link reset password sudah dikirim ke email anda"));
    }

    private Object changePassword(Backend.Req r) {
        String password = r.get("password");
        if (!r.user.password.equals(r.get("old_password"))) return fail(400, "Password lama salah");
        if (blank(password) || !password.equals(r.get("password_confirmation"))) return fail(400, "Konfirmasi password baru tidak sama");
        r.user.password = password;
        return userBody(r.user);
    }

    /** Both profile forms: the name plus every profile field the form carries. */
    private Object saveProfile(Backend.Req r) {
        if (!blank(r.get("name"))) r.user.name = r.get("name");
        if (r.user.profile == null) r.user.profile = new LinkedHashMap<>();
        for (String key : PROFILE_KEYS) if (r.form.containsKey(key)) r.user.profile.put(key, r.get(key));
        return userBody(r.user);
    }

    private Object savePicture(Backend.Req r) {
        if (!r.files.containsKey("image")) return fail(400, "Foto belum dipilih");
        r.user.image = b.storeImage(r.files.get("image"));
        return userBody(r.user);
    }
}
