// Stand-in of the app's REST backend (not the real one): helper shifts, available dates, balance, ads.
package abkbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static abkbackend.Backend.fail;
import static abkbackend.Backend.map;

/**
 * A helper works on a date when it is one of their available dates and the shifts they chose for
 * that weekday cover every hour asked for. Shift ids are 1..n in the order of the data file.
 */
final class Helpers {

    private static final DateTimeFormatter SET_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final Backend b;
    private final List<JsonObject> shifts = new ArrayList<>();
    /** helper id -> weekday name ("Monday") -> chosen shift ids. */
    private final Map<Integer, Map<String, Set<Integer>>> chosenShifts = new HashMap<>();
    private final Map<Integer, TreeSet<LocalDate>> dates = new HashMap<>();

    Helpers(Backend b) {
        this.b = b;
        for (JsonElement e : b.data.getAsJsonArray("shifts")) shifts.add(e.getAsJsonObject());
        b.route("GET shift", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < shifts.size(); i++) {
                list.add(map("id", i + 1, "start", shifts.get(i).get("start").getAsString(), "end", shifts.get(i).get("end").getAsString()));
            }
            return map("shift", list);
        });
        b.route("GET helper/shift", r -> {
            List<Object> days = new ArrayList<>();
            for (DayOfWeek d : DayOfWeek.values()) days.add(dayJson(r.user, name(d)));
            return map("shift", days);
        });
        b.route("POST set/shift", this::setShift);
        b.route("GET available/*", r -> map("available", datesJson(r.user, Collections.singleton(weekday(r.arg)))));
        b.route("POST set/available", this::setAvailable);
        b.route("GET balance", r -> map("balance", b.bookings.income(r.user)));
        b.route("GET ads", r -> {
            List<Object> ads = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("ads")) {
                ads.add(map("name", e.getAsJsonObject().get("name").getAsString(), "images", b.imageUrl(e.getAsJsonObject().get("image").getAsString())));
            }
            return map("ads", ads);
        });
    }

    private static String name(DayOfWeek d) { return d.getDisplayName(TextStyle.FULL, Locale.ENGLISH); }

    private static DayOfWeek weekday(String name) {
        for (DayOfWeek d : DayOfWeek.values()) if (name(d).equalsIgnoreCase(name)) return d;
        return null;
    }

    private Set<Integer> shiftsOn(Accounts.User helper, String day) {
        return chosenShifts.computeIfAbsent(helper.id, k -> new HashMap<>()).computeIfAbsent(day, k -> new TreeSet<>());
    }

    private TreeSet<LocalDate> datesOf(Accounts.User helper) {
        return dates.computeIfAbsent(helper.id, k -> new TreeSet<>());
    }

    private int hour(int shiftId, String key) {
        return Integer.parseInt(shifts.get(shiftId - 1).get(key).getAsString().split(":")[0]);
    }

    /** Whether the helper is available on the date with shifts covering start..end (hours). */
    boolean works(Accounts.User helper, LocalDate date, int start, int end) {
        if (!datesOf(helper).contains(date)) return false;
        Set<Integer> chosen = shiftsOn(helper, name(date.getDayOfWeek()));
        for (int h = start; h < end; h++) {
            final int hour = h;
            if (chosen.stream().noneMatch(id -> hour(id, "start") <= hour && hour < hour(id, "end"))) return false;
        }
        return true;
    }

    private Object dayJson(Accounts.User helper, String day) {
        Set<Integer> chosen = shiftsOn(helper, day);
        return map("day", day, "helper_id", helper.id, "count", chosen.size(),
                "shift_list", chosen.stream().map(id -> map("id", id)).collect(Collectors.toList()));
    }

    private List<Object> datesJson(Accounts.User helper, Set<DayOfWeek> weekdays) {
        return datesOf(helper).stream().filter(d -> weekdays.contains(d.getDayOfWeek()))
                .map(d -> map("helper_id", helper.id, "date", d.toString())).collect(Collectors.toList());
    }

    /** day[] is one weekday name, shift[] the JSON array of shift ids that replace that day's. */
    private Object setShift(Backend.Req r) {
        DayOfWeek day = weekday(r.get("day[]"));
        Set<Integer> ids = new TreeSet<>();
        for (JsonElement e : b.array(r.get("shift[]"))) ids.add(e.getAsInt());
        if (day == null || ids.stream().anyMatch(id -> id < 1 || id > shifts.size())) return fail(400, "Hari atau shift tidak dikenal");
        Set<Integer> chosen = shiftsOn(r.user, name(day));
        chosen.clear();
        chosen.addAll(ids);
        return map("shift", dayJson(r.user, name(day)));
    }

    /** The posted dates replace the caller's dates on the weekdays they fall on. */
    private Object setAvailable(Backend.Req r) {
        List<LocalDate> posted = new ArrayList<>();
        for (JsonElement e : b.array(r.get("date"))) posted.add(Backend.date(e.getAsString(), SET_DATE));
        if (posted.contains(null)) return fail(400, "Tanggal tidak valid");
        Set<DayOfWeek> weekdays = new HashSet<>();
        for (LocalDate d : posted) weekdays.add(d.getDayOfWeek());
        datesOf(r.user).removeIf(d -> weekdays.contains(d.getDayOfWeek()));
        datesOf(r.user).addAll(posted);
        return map("available", datesJson(r.user, weekdays));
    }
}
