// Stand-in of the app's REST backend (not the real one): bookings, their progress and ratings.
package abkbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static abkbackend.Backend.APP_DATE;
import static abkbackend.Backend.fail;
import static abkbackend.Backend.map;
import static abkbackend.Backend.toInt;

/**
 * A booking is "UNPAID" until its payment link is opened ("PAID"); a helper of it may start it from
 * its date and start hour on the stand-in clock and finish it from its end hour ("FINISHED"), which
 * credits each helper with helper_income and asks the client for ratings. cost = hours x helpers x
 * rate; helper_income = hours x rate.
 */
final class Bookings {

    static final class Booking {
        int id, place, start, end;
        String code, created, status = "UNPAID";
        Accounts.User client;
        Children.Child child;
        LocalDate date;
        List<Accounts.User> helpers;
        int total, income;
        boolean started, rated;
    }

    private final Backend b;
    private final List<String> places = new ArrayList<>();
    private final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    /** helper id -> the ratings clients gave. */
    private final Map<Integer, List<Integer>> ratings = new HashMap<>();

    Bookings(Backend b) {
        this.b = b;
        for (JsonElement e : b.data.getAsJsonArray("places")) places.add(e.getAsString());
        b.route("GET place", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < places.size(); i++) list.add(map("id", i + 1, "name", places.get(i)));
            return map("place", list);
        });
        b.route("GET age/check/*", r -> {
            Children.Child c = b.children.own(r, r.arg);
            return c == null ? fail(404, "Data anak tidak ditemukan") : map("helper_needs", helperCounts(c));
        });
        b.route("POST available/helper", r -> {
            Object plan = plan(r);
            if (plan instanceof String) return refused((String) plan);
            Booking k = (Booking) plan;
            return map("status", "success", "response", map("cost", String.valueOf(k.total),
                    "helper", k.helpers.stream().map(this::helperJson).collect(Collectors.toList()),
                    "booking_data", map("date", r.get("date"), "name", k.child.fields.get("name"), "child_id", r.get("child_id"),
                            "place_id", r.get("place_id"), "helper_needs", r.get("helper_needs"), "start", r.get("start"), "end", r.get("end"))));
        });
        b.route("POST post/booking", this::book);
        b.route("GET booking", r -> map("client_booking", list(k -> k.client == r.user, this::row)));
        b.route("GET booking/list/helper", r -> map("helper_booking", list(k -> k.helpers.contains(r.user), this::row)));
        b.route("GET bookings/*", r -> {
            Booking k = bookings.get(toInt(r.arg));
            boolean mine = k != null && (k.client == r.user || k.helpers.contains(r.user));
            return mine ? detail(k) : fail(404, "Booking tidak ditemukan");
        });
        b.route("GET booking/history", r -> map("booking_history", list(k -> k.client == r.user && finished(k), this::row)));
        b.route("GET booking/history/helper", r -> map("booking_history_helper", list(k -> k.helpers.contains(r.user) && finished(k), k -> {
            Map<String, Object> row = row(k);
            row.put("total", String.valueOf(k.income));
            return row;
        })));
        b.route("POST start/booking", r -> move(r, "start"));
        b.route("POST finish/booking", r -> move(r, "finish"));
        b.route("GET home/check", r -> map("rating_list", list(k -> k.client == r.user && finished(k) && !k.rated,
                k -> map("booking_id", k.id, "helper_list", k.helpers.stream()
                        .map(h -> map("helper_id", h.id, "name", h.name, "image", h.image)).collect(Collectors.toList())))));
        b.route("POST post/rating/all", this::rate);
    }

    private static String hh(int hour) { return String.format("%02d:00", hour); }

    private static boolean finished(Booking k) { return k.status.equals("FINISHED"); }

    private static Backend.Reply refused(String message) {
        return new Backend.Reply(400, map("status", "failed", "message", message));
    }

    private List<Object> list(Predicate<Booking> which, Function<Booking, Object> json) {
        return bookings.values().stream().filter(which).map(json).collect(Collectors.toList());
    }

    /** The helper counts allowed for the child's age: the first age rule whose max_age it is within. */
    private List<Integer> helperCounts(Children.Child c) {
        for (JsonElement e : b.data.getAsJsonArray("age_rules")) {
            JsonObject rule = e.getAsJsonObject();
            if (b.children.age(c) <= rule.get("max_age").getAsInt()) {
                List<Integer> counts = new ArrayList<>();
                for (JsonElement n : rule.getAsJsonArray("helpers")) counts.add(n.getAsInt());
                return counts;
            }
        }
        return new ArrayList<>();
    }

    /**
     * The booking the form asks for, with the first free helpers (among helper_id's, when posted),
     * or the reason it can't be had.
     */
    private Object plan(Backend.Req r) {
        Booking k = new Booking();
        k.client = r.user;
        k.child = b.children.own(r, r.get("child_id"));
        k.date = Backend.date(r.get("date"), APP_DATE);
        k.place = toInt(r.get("place_id"));
        k.start = toInt(r.get("start"));
        k.end = toInt(r.get("end"));
        int needed = toInt(r.get("helper_needs"));
        if (k.child == null || k.date == null || k.place < 1 || k.place > places.size() || k.start < 10 || k.end <= k.start
                || k.end > 22 || !helperCounts(k.child).contains(needed)) {
            return "Data jadwal belum lengkap atau tidak sesuai";
        }
        Set<Integer> wanted = new HashSet<>();
        for (JsonElement e : b.array(r.get("helper_id"))) wanted.add(e.getAsInt());
        List<Accounts.User> free = b.accounts.users.stream()
                .filter(h -> h.role.equals("Helper") && h.active && (wanted.isEmpty() || wanted.contains(h.id)))
                .filter(h -> b.helpers.works(h, k.date, k.start, k.end))
                .filter(h -> bookings.values().stream().noneMatch(o -> o.helpers.contains(h) && o.date.equals(k.date)
                        && o.start < k.end && k.start < o.end))
                .limit(needed).collect(Collectors.toList());
        if (free.size() < needed) return "Helper tidak tersedia pada tanggal dan jam tersebut, silakan pilih jadwal lain";
        k.helpers = free;
        k.income = (k.end - k.start) * b.data.get("rate").getAsInt();
        k.total = k.income * needed;
        return k;
    }

    private Object book(Backend.Req r) {
        Object plan = plan(r);
        if (plan instanceof String) return refused((String) plan);
        Booking k = (Booking) plan;
        k.id = bookings.size() + 1;
        k.code = String.format("ABK-%05d", k.id);
        k.created = b.stamp();
        bookings.put(k.id, k);
        b.mail("Pembayaran booking " + k.code + " (Rp." + k.total + ")", q -> {
            if (k.status.equals("UNPAID")) k.status = "PAID";
            return map("status", "success", "message", "Pembayaran booking " + k.code + " diterima");
        });
        return map("status", "success", "code", k.code);
    }

    private Map<String, Object> helperJson(Accounts.User h) {
        List<Integer> given = ratings.getOrDefault(h.id, new ArrayList<>());
        double average = given.stream().mapToInt(Integer::intValue).average().orElse(0);
        return map("name", h.name, "image", h.image, "ratings", average, "profile", map("id", h.id, "phone", h.phone()));
    }

    /** What the helper's action button offers now: "start", "on going", "finish", else nothing. */
    private String button(Booking k) {
        if (!k.status.equals("PAID")) return k.status.toLowerCase();
        if (!k.started) return "start";
        return b.now().isBefore(k.date.atTime(k.end, 0)) ? "on going" : "finish";
    }

    /** The fields every booking list shares; the detail adds the rest. */
    private Map<String, Object> row(Booking k) {
        return map("id", k.id, "code", k.code, "created_at", k.created, "child_name", k.child.fields.get("name"),
                "child_image", k.child.image, "date", k.date.format(APP_DATE), "start", hh(k.start), "end", hh(k.end),
                "places", places.get(k.place - 1), "status", k.status, "total", String.valueOf(k.total),
                "helper_income", String.valueOf(k.income));
    }

    private Map<String, Object> detail(Booking k) {
        Map<String, Object> m = row(k);
        m.put("helper_needs", String.valueOf(k.helpers.size()));
        m.put("helpers", k.helpers.stream().map(this::helperJson).collect(Collectors.toList()));
        m.put("user_name", k.client.name);
        m.put("client_phone", k.client.phone());
        m.put("button", button(k));
        m.put("hambatan", map("fisik", b.children.physicalNames(k.child), "perilaku", b.children.behaviourNames(k.child)));
        return map("status", "success", "booking_data", m);
    }

    /** start/booking and finish/booking: only a helper of the booking, only when the button offers it. */
    private Object move(Backend.Req r, String action) {
        Booking k = bookings.get(toInt(r.get("booking_id")));
        if (k == null || !k.helpers.contains(r.user)) return fail(404, "Booking tidak ditemukan");
        if (!button(k).equals(action) || b.now().isBefore(k.date.atTime(k.start, 0))) {
            return fail(400, "Pengawasan belum bisa di" + (action.equals("start") ? "mulai" : "selesaikan"));
        }
        if (action.equals("start")) k.started = true;
        else k.status = "FINISHED";
        return detail(k);
    }

    /** The helper's income from finished bookings. */
    int income(Accounts.User helper) {
        return bookings.values().stream().filter(k -> finished(k) && k.helpers.contains(helper)).mapToInt(k -> k.income).sum();
    }

    /** helper_id, rating and comment are JSON arrays paired by position; an unset rating (null or 0) is skipped. */
    private Object rate(Backend.Req r) {
        Booking k = bookings.get(toInt(r.get("booking_id")));
        if (k == null || k.client != r.user || !finished(k) || k.rated) return fail(400, "Booking ini tidak bisa dinilai");
        JsonArray ids = b.array(r.get("helper_id")), given = b.array(r.get("rating"));
        for (int i = 0; i < ids.size() && i < given.size(); i++) {
            int helperId = ids.get(i).getAsInt();
            if (!given.get(i).isJsonNull() && given.get(i).getAsInt() > 0 && k.helpers.stream().anyMatch(h -> h.id == helperId)) {
                ratings.computeIfAbsent(helperId, x -> new ArrayList<>()).add(given.get(i).getAsInt());
            }
        }
        k.rated = true;
        return map("status", "success");
    }
}
