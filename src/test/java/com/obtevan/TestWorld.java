/*
 * Gives the JUnit tests a shared server and fresh ground to play on: server() starts it on first
 * call and reuses it after, and area() lays a new stone floor for each caller. player and bondFox
 * then set up a joined player and a fox bonded through the charm. tick advances the shared server,
 * so every test's world state lives in that one server.
 */
package com.obtevan;

import com.obtevan.entity.ObteVan;
import com.obtevan.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4019;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/** Starts the stand-in server once for the JUnit tests and hands each test its own floored area. */
public final class TestWorld {
    /**
     * Set once by server() and then reused by every test in the run.
     */
    private static MinecraftServer server;
    /**
     * Number of floors laid so far; it gives each new floor its x offset.
     */
    private static int areas;

    private TestWorld() {
    }

    public static synchronized MinecraftServer server() {
        if (server == null) {
            // The game directory is set before Main.start so the run's files go under
            // target/test-run.
            System.setProperty("standin.gameDir", "target/test-run");
            try {
                server = Main.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static class_3218 overworld() {
        return server().method_30002();
    }

    /** A new 32x32 stone floor at y=63, 200 blocks from the previous one; returns the block above its centre. */
    public static synchronized class_2338 area() {
        // Each call moves 200 along x and none along z: the first floor is centred on x 1000,
        // covering x 984 to 1015 and z -16 to 15 at y 63, and the second is centred on x 1200.
        int cx = 1000 + 200 * areas++;
        for (int x = cx - 16; x < cx + 16; x++) {
            for (int z = -16; z < 16; z++) {
                overworld().method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
            }
        }
        // The returned position is one block above the floor's centre, at y 64.
        return new class_2338(cx, 64, 0);
    }

    public static class_3222 player(String name, class_2338 at) {
        // The player joins at the centre of the given block in x and z, at the block's own y.
        return class_3222.join(overworld(), name, at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5);
    }

    /** A vanilla fox spawned at `at` and bonded to `player` with a charm from the main hand (J4's path). */
    public static ObteVan bondFox(class_3222 player, class_2338 at) {
        // The active foxes before the charm is used are snapshotted, so the new fox can be found
        // by difference afterwards.
        List<ObteVan> before = ObteVan.getActiveFoxes(player.method_5667());
        class_4019 wild = class_1299.field_17943.method_5883(overworld(), class_3730.field_16471);
        wild.method_5814(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5);
        overworld().method_8649(wild);
        // The charm replaces whatever was in the main hand, so callers that need the book, such as
        // openRoster, must put it back.
        player.setStackInHand(class_1268.field_5808, new class_1799(ModItems.FOX_BOND_CHARM));
        player.interactEntity(wild, class_1268.field_5808);
        List<ObteVan> after = new ArrayList<>(ObteVan.getActiveFoxes(player.method_5667()));
        after.removeAll(before);
        // Exactly one fox must be new after the interaction; zero or more than one fails with the
        // count.
        if (after.size() != 1) throw new AssertionError("the charm bonded " + after.size() + " foxes");
        return after.get(0);
    }

    public static String lastMessage(class_3222 player) {
        List<String> messages = player.getMessageStrings();
        // Returns the empty string when the player has received no messages.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    public static void tick(int ticks) {
        // Each step calls server().tick(), which starts the server first if no test has done so
        // yet.
        for (int i = 0; i < ticks; i++) server().tick();
    }
}
