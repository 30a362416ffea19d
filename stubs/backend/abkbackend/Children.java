// Stand-in of the app's REST backend (not the real one): children and their barriers.
package abkbackend;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static abkbackend.Backend.APP_DATE;
import static abkbackend.Backend.blank;
import static abkbackend.Backend.fail;
import static abkbackend.Backend.map;
import static abkbackend.Backend.toInt;

/**
 * A parent's children. Barrier ids are list positions: behaviour barriers 1..B, then physical
 * barriers B+1..B+P, in the order of the data file.
 */
final class Children {

    static final class Child {
        int id;
        Accounts.User owner;
        final Map<String, Object> fields = new LinkedHashMap<>();
        String image, other = "";
        List<Integer> behaviour = new ArrayList<>(), physical = new ArrayList<>();
    }

    private static final String[] FIELDS = {"name", "date_of_birth", "gender", "height", "weight", "doctor",
            "doctor_phone", "emergency_medicine", "unique_treatment"};

    private final Backend b;
    private final List<String> behaviourNames = new ArrayList<>(), physicalNames = new ArrayList<>();
    private final Map<Integer, Child> children = new LinkedHashMap<>();
    private int lastId;

    Children(Backend b) {
        this.b = b;
        for (JsonElement e : b.data.getAsJsonArray("behaviour_barriers")) behaviourNames.add(e.getAsString());
        for (JsonElement e : b.data.getAsJsonArray("physical_barriers")) physicalNames.add(e.getAsString());
        b.route("GET child/list", r -> map("child", children.values().stream()
                .filter(c -> c.owner == r.user).map(this::json).collect(Collectors.toList())));
        b.route("POST post/child", r -> {
            Child c = new Child();
            c.other = Stream.of(r.get("behavioral_barriers"), r.get("phisical_barriers"))
                    .filter(s -> !blank(s)).collect(Collectors.joining(", "));
            return save(c, r);
        });
        b.route("POST update/child", r -> {
            Child c = own(r, r.get("child_id"));
            return c == null ? notFound() : save(c, r);
        });
        b.route("POST update/child/image", this::savePicture);
        b.route("POST post/obstacle", this::saveBarriers);
        b.route("GET obstacle/behavior", r -> map("obstacle", obstacles(behaviourNames, 1)));
        b.route("GET obstacle/phisics", r -> map("obstacle", obstacles(physicalNames, behaviourNames.size() + 1)));
        b.route("POST child/delete", r -> {
            Child c = own(r, r.get("child_id"));
            if (c == null) return notFound();
            children.remove(c.id);
            return map("status", "success");
        });
    }

    /** The caller's child with that id, or null. */
    Child own(Backend.Req r, String id) {
        Child c = children.get(toInt(id));
        return c != null && c.owner == r.user ? c : null;
    }

    private static Backend.Reply notFound() { return fail(404, "Data anak tidak ditemukan"); }

    int age(Child c) {
        return Period.between(Backend.date((String) c.fields.get("date_of_birth"), APP_DATE), b.now().toLocalDate()).getYears();
    }

    List<String> behaviourNames(Child c) { return names(c.behaviour, behaviourNames, 1); }

    List<String> physicalNames(Child c) { return names(c.physical, physicalNames, behaviourNames.size() + 1); }

    private static List<String> names(List<Integer> ids, List<String> names, int firstId) {
        return ids.stream().map(id -> names.get(id - firstId)).collect(Collectors.toCollection(ArrayList::new));
    }

    private static List<Object> obstacles(List<String> names, int firstId) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) list.add(map("id", firstId + i, "name", names.get(i)));
        return list;
    }

    Map<String, Object> json(Child c) {
        Map<String, Object> m = map("id", c.id);
        m.putAll(c.fields);
        m.put("age", age(c));
        m.put("image_url", c.image);
        m.put("obstacle_id", map("phisical_barriers", c.physical, "behavioral_barriers", c.behaviour));
        m.put("phisical_barriers_name", physicalNames(c));
        m.put("behavioral_barriers_name", behaviourNames(c));
        m.put("other_barriers", c.other);
        return m;
    }

    private Object save(Child c, Backend.Req r) {
        LocalDate birth = Backend.date(r.get("date_of_birth"), APP_DATE);
        if (blank(r.get("name")) || birth == null || birth.isAfter(b.now().toLocalDate())) {
            return fail(400, "Nama dan tanggal lahir anak wajib diisi dengan benar");
        }
        for (String key : FIELDS) if (r.form.containsKey(key)) c.fields.put(key, r.get(key));
        if (c.id == 0) {
            c.id = ++lastId;
            c.owner = r.user;
            children.put(c.id, c);
        }
        return map("child", json(c));
    }

    private Object savePicture(Backend.Req r) {
        Child c = own(r, r.get("child_id"));
        if (c == null) return notFound();
        if (!r.files.containsKey("image")) return fail(400, "Foto belum dipilih");
        c.image = b.storeImage(r.files.get("image"));
        return map("child", json(c));
    }

    /** behavioral_barriers holds ids and, as text, the free "other" barrier; phisical_barriers ids. */
    private Object saveBarriers(Backend.Req r) {
        Child c = own(r, r.get("child_id"));
        if (c == null) return notFound();
        List<Integer> behaviour = new ArrayList<>(), physical = new ArrayList<>();
        String other = "";
        for (JsonElement e : b.array(r.get("behavioral_barriers"))) {
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) behaviour.add(e.getAsInt());
            else if (!e.isJsonNull()) other = e.getAsString();
        }
        for (JsonElement e : b.array(r.get("phisical_barriers"))) physical.add(e.getAsInt());
        int firstPhysical = behaviourNames.size() + 1;
        if (behaviour.stream().anyMatch(id -> id < 1 || id >= firstPhysical)
                || physical.stream().anyMatch(id -> id < firstPhysical || id >= firstPhysical + physicalNames.size())) {
            return fail(400, "Hambatan tidak dikenal");
        }
        c.behaviour = behaviour;
        c.physical = physical;
        c.other = other;
        return json(c);
    }
}
