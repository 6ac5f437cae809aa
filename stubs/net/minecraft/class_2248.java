// Stand-in for Minecraft's Block (class_2248): a plain in-memory version for this mod's code.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2248 extends class_4970 implements class_1935 {
    // The block item of each block, filled in when a BlockItem is made for it.
    private static final Map<class_2248, class_1792> ITEM_BY_BLOCK = new HashMap<>();

    protected final class_2689<class_2248, class_2680> field_10647; // stateManager
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.build(class_2680::new);
        this.defaultState = field_10647.method_11664();
    }

    // appendProperties: subclasses add their state properties here.
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    // getDefaultState
    public final class_2680 method_9564() { return defaultState; }

    // setDefaultState
    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    // onPlaced: called after a living placer put this block down.
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
    }

    // onBreak: called before a player removes the block; returns the state that was broken.
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Nothing else happens; Minecraft also spawns break particles and emits a game event.
        return state;
    }

    // dropStack: throws the stack into the world as an item entity at the block's centre.
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // No random offset or velocity and no game rule check, unlike Minecraft's dropStack.
        if (world.method_8608() || stack.method_7960()) return;
        class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.25,
                pos.method_10260() + 0.5, stack);
        world.method_8649(item);
    }

    // Drops what the block's loot table gives, as item entities at the block.
    public static void dropStacks(class_2680 state, class_1937 world, class_2338 pos) {
        for (class_1799 stack : getDroppedStacks(state)) method_9577(world, pos, stack);
    }

    /**
     * Reads data/<ns>/loot_table/blocks/<path>.json from the class path and returns the items of its
     * pools (each entry of type minecraft:item, "rolls" times, with an optional set_count count).
     * No table means no drops.
     */
    public static List<class_1799> getDroppedStacks(class_2680 state) {
        // Every item entry drops on each roll and conditions are ignored; Minecraft picks one
        // entry per roll by weight and checks conditions.
        List<class_1799> out = new ArrayList<>();
        class_2960 id = state.getBlock().getId();
        if (id == null) return out;
        String path = "data/" + id.method_12836() + "/loot_table/blocks/" + id.method_12832() + ".json";
        JsonObject table;
        try (InputStream in = class_2248.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return out;
            table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return out;
        }
        JsonArray pools = table.has("pools") ? table.getAsJsonArray("pools") : new JsonArray();
        for (JsonElement poolEl : pools) {
            JsonObject pool = poolEl.getAsJsonObject();
            int rolls = pool.has("rolls") && pool.get("rolls").isJsonPrimitive() ? pool.get("rolls").getAsInt() : 1;
            JsonArray entries = pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray();
            for (int r = 0; r < rolls; r++) {
                for (JsonElement entryEl : entries) {
                    JsonObject entry = entryEl.getAsJsonObject();
                    String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
                    if (!type.equals("minecraft:item") && !type.equals("item")) continue;
                    class_2960 itemId = class_2960.method_12829(entry.get("name").getAsString());
                    if (itemId == null) continue;
                    class_1792 item = class_7923.field_41178.method_17966(itemId).orElse(null);
                    if (item == null) continue;
                    int count = 1;
                    if (entry.has("functions")) {
                        for (JsonElement fnEl : entry.getAsJsonArray("functions")) {
                            JsonObject fn = fnEl.getAsJsonObject();
                            if (fn.has("function") && fn.get("function").getAsString().endsWith("set_count")
                                    && fn.has("count") && fn.get("count").isJsonPrimitive()) {
                                count = fn.get("count").getAsInt();
                            }
                        }
                    }
                    out.add(new class_1799(item, count));
                }
            }
        }
        return out;
    }

    // The id this block is registered under, from its settings' registry key.
    public class_2960 getId() {
        return settings.registryKey == null ? null : settings.registryKey.method_29177();
    }

    // asItem: the registered BlockItem that places this block, or the air item when there is none.
    public class_1792 asItem() {
        class_1792 item = ITEM_BY_BLOCK.get(this);
        if (item != null) return item;
        for (class_1792 candidate : class_7923.field_41178) {
            if (candidate instanceof class_1747 blockItem && blockItem.getBlock() == this) {
                ITEM_BY_BLOCK.put(this, candidate);
                return candidate;
            }
        }
        return class_7923.field_41178.get(class_2960.method_60656("air"));
    }

    @Override
    public String toString() {
        class_2960 id = getId();
        return "Block{" + (id != null ? id : getClass().getSimpleName()) + "}";
    }
}
