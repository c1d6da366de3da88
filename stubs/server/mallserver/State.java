// Part of the backend stand-in: the shop's data, held in memory as JSON trees seeded from seed.json.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class State {
    private final JsonObject root;
    private int nextId = 1000;

    State(JsonObject root) {
        this.root = root;
    }

    /** The named collection, created empty when the seed has none. */
    public JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The first item of the collection whose field has the value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonArray filter(String name, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** One page (numbered from 1) of the items. */
    public static JsonArray page(JsonArray items, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(items.size(), pageNo * pageSize); i++) {
            out.add(items.get(i));
        }
        return out;
    }
}
