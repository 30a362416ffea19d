// Stand-in of the app's REST backend (not the real one): donation campaigns, donations and news.
package abkbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static abkbackend.Backend.fail;
import static abkbackend.Backend.map;

/**
 * Campaigns come from the data file. A donation counts in sum_donation once its mailed
 * confirmation link is opened; a campaign leaves the list when it is fully funded.
 */
final class Donations {

    private static final class Donation {
        Accounts.User donor;
        JsonObject campaign;
        double amount;
        String created;
        boolean confirmed;
    }

    private final List<Donation> donations = new ArrayList<>();

    Donations(Backend b) {
        List<JsonObject> campaigns = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("campaigns")) campaigns.add(e.getAsJsonObject());
        b.route("GET donation", r -> map("child_donation", campaigns.stream()
                .filter(c -> c.get("active").getAsInt() == 1 && collected(c) < c.get("needs").getAsInt())
                .map(c -> map("name", c.get("name").getAsString(), "initial", c.get("initial").getAsString(),
                        "gender", c.get("gender").getAsString(), "age", c.get("age").getAsInt(), "parent", c.get("parent").getAsString(),
                        "behavior", c.get("behavior").getAsString(), "image_url", b.imageUrl(c.get("image").getAsString()),
                        "sum_donation", collected(c), "donation", map("id", c.get("id").getAsInt(), "child_id", c.get("child_id").getAsInt(),
                                "active", c.get("active").getAsInt(), "needs", c.get("needs").getAsInt())))
                .collect(Collectors.toList())));
        b.route("POST post/donation", r -> {
            JsonObject campaign = null;
            for (JsonObject c : campaigns) {
                if (c.get("id").getAsString().equals(r.get("donation_id")) && c.get("child_id").getAsString().equals(r.get("child_id"))) campaign = c;
            }
            double amount = r.get("amount") == null ? 0 : Double.parseDouble(r.get("amount"));
            if (campaign == null || campaign.get("active").getAsInt() != 1 || amount <= 0
                    || amount > campaign.get("needs").getAsInt() - collected(campaign)) {
                return fail(400, "Donasi tidak dapat diproses");
            }
            Donation d = new Donation();
            d.donor = r.user;
            d.campaign = campaign;
            d.amount = amount;
            d.created = b.stamp();
            donations.add(d);
            b.mail("Konfirmasi donasi Rp." + Math.round(amount) + " untuk " + campaign.get("name").getAsString(), q -> {
                d.confirmed = true;
                return map("status", "success", "message", "Terima kasih, donasi anda sudah dikonfirmasi");
            });
            return map("status", "success");
        });
        b.route("GET donated/partner/child", r -> map("donated_child", donations.stream().filter(d -> d.donor == r.user)
                .map(d -> map("initial", d.campaign.get("initial").getAsString(),
                        "amount", Math.round(d.amount), "status", d.confirmed ? "Terkonfirmasi" : "Menunggu konfirmasi",
                        "created_at", d.created))
                .collect(Collectors.toList())));
        b.route("GET news", r -> map("news", b.data.get("news")));
    }

    /** The confirmed donations to the campaign, in whole rupiah. */
    private int collected(JsonObject campaign) {
        return (int) Math.round(donations.stream().filter(d -> d.confirmed && d.campaign == campaign).mapToDouble(d -> d.amount).sum());
    }
}
