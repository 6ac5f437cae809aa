package com.obtevan;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/** Starts the stand-in server once for the JUnit tests and hands each test its own floored area. */
public final class TestWorld {
    private static MinecraftServer server;
    private static int areas;

    private TestWorld() {
    }

    public static synchronized MinecraftServer server() {
        if (server == null) {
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
        int cx = 1000 + 200 * areas++;
        for (int x = cx - 16; x < cx + 16; x++) {
            for (int z = -16; z < 16; z++) {
                overworld().method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
            }
        }
        return new class_2338(cx, 64, 0);
    }

    public static class_3222 player(String name, class_2338 at) {
        return class_3222.join(overworld(), name, at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tick();
    }
}
