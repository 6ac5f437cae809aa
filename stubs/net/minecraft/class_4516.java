// Stand-in for Minecraft's TestContext (class_4516): a plain in-memory version for this mod's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * One running game test: its world, the origin its relative positions count from, its tasks and
 * its outcome. The test body runs first; then after every world tick the due waitAndRun tasks run,
 * followed by the final tasks, which pass the test once they all run without failing. A test that
 * has not passed when maxTicks ticks are over fails with the last failure seen.
 */
public class class_4516 {
    // A failed check (what fail and assert-equal throw).
    public static final class TestFailure extends RuntimeException {
        public TestFailure(String message) {
            super(message);
        }
    }

    // Size of the area a test works in (from its origin); cleanUp clears it.
    public static final int AREA_SIZE = 16;

    private record Scheduled(long tick, Runnable task) {
    }

    private final class_3218 world;
    private final class_2338 origin;
    private final int maxTicks;
    private final List<Runnable> finalTasks = new ArrayList<>();
    private final List<Scheduled> scheduled = new ArrayList<>();
    private int tick;
    private boolean done;
    private boolean passed;
    private String failure;
    private String lastFinalTaskFailure;

    public class_4516(class_3218 world, class_2338 origin, int maxTicks) {
        this.world = world;
        this.origin = origin;
        this.maxTicks = maxTicks;
    }

    // getWorld
    public class_3218 method_35943() { return world; }

    // getAbsolutePos: test-relative block position to world position.
    public class_2338 method_36052(class_2338 relative) {
        return origin.method_10069(relative.method_10263(), relative.method_10264(), relative.method_10260());
    }

    // getAbsolute: test-relative point to world point.
    public class_243 method_35978(class_243 relative) {
        return new class_243(origin.method_10263() + relative.field_1352, origin.method_10264() + relative.field_1351,
                origin.method_10260() + relative.field_1350);
    }

    // setBlockState at a test-relative position.
    public void method_35986(class_2338 relative, class_2680 state) {
        world.method_8652(method_36052(relative), state, 3);
    }

    // createMockCreativeServerPlayerInWorld: a creative player standing at the test origin (not a connected player).
    public class_3222 method_51891() {
        UUID id = UUID.randomUUID();
        class_3222 player = new class_3222(world.method_8503(), world,
                new GameProfile(id, "test-mock-player-" + id.toString().substring(0, 8)));
        player.method_31549().field_7477 = true;
        class_243 at = method_35978(new class_243(0.5, 1.0, 0.5));
        player.method_5814(at.field_1352, at.field_1351, at.field_1350);
        world.method_8649(player);
        return player;
    }

    // addInstantFinalTask: checked after every tick until it runs without failing; then the test passes.
    public void method_36018(Runnable task) {
        finalTasks.add(task);
    }

    // waitAndRun: runs the task once `ticks` ticks of the test have passed (0 = on the first tick).
    public void method_36003(long ticks, Runnable task) {
        // Counted from the test's first tick, not from the call; Minecraft counts from the tick
        // waitAndRun is called on.
        scheduled.add(new Scheduled(Math.max(1L, ticks), task));
    }

    // complete: the test has passed.
    public void method_36036() {
        if (done) return;
        done = true;
        passed = true;
    }

    // fail: throws, so nothing after it in the check runs.
    public void method_73071(String message) {
        throw new TestFailure(message);
    }

    // assert-equal: fails unless value equals expected.
    public <N> void method_75850(N value, N expected, String name) {
        if (!Objects.equals(value, expected)) {
            throw new TestFailure("Expected " + name + " to be " + expected + ", but was " + value);
        }
    }

    // ── host side: running the test ──

    /** Host entry point: runs the test body, then ticks the server until the test is done. True if it passed. */
    public boolean run(Consumer<class_4516> body) {
        start(body);
        while (!done) {
            world.method_8503().tick();
            tick();
        }
        return passed;
    }

    /** Host entry point: runs the test body; a failure in it ends the test at once. */
    public void start(Consumer<class_4516> body) {
        try {
            body.accept(this);
        } catch (TestFailure e) {
            finish(e.getMessage());
        } catch (RuntimeException e) {
            finish(describe(e));
        }
    }

    /** Host entry point: called after each world tick while the test runs. */
    public void tick() {
        if (done) return;
        tick++;
        for (Scheduled s : new ArrayList<>(scheduled)) {
            if (done) return;
            if (s.tick() > tick) continue;
            scheduled.remove(s);
            try {
                s.task().run();
            } catch (TestFailure e) {
                finish(e.getMessage());
                return;
            } catch (RuntimeException e) {
                finish(describe(e));
                return;
            }
        }
        if (done) return;
        if (!finalTasks.isEmpty()) {
            boolean allPassed = true;
            for (Runnable task : new ArrayList<>(finalTasks)) {
                try {
                    task.run();
                } catch (TestFailure e) {
                    allPassed = false;
                    lastFinalTaskFailure = e.getMessage();
                    break;
                } catch (RuntimeException e) {
                    finish(describe(e));
                    return;
                }
                if (done) return;
            }
            if (allPassed) {
                method_36036();
                return;
            }
        }
        if (tick >= maxTicks && !done) {
            finish(lastFinalTaskFailure != null ? lastFinalTaskFailure : "Timed out after " + maxTicks + " ticks");
        }
    }

    private void finish(String message) {
        if (done) return;
        done = true;
        passed = false;
        failure = message;
    }

    private static String describe(Throwable e) {
        return e.getClass().getSimpleName() + (e.getMessage() != null ? ": " + e.getMessage() : "");
    }

    public String getFailureMessage() { return failure; }

    public int getTick() { return tick; }

    /** Host entry point: removes the entities and blocks inside the test's area, so the next test starts clean. */
    public void cleanUp() {
        class_238 area = new class_238(origin.method_10263() - 1, origin.method_10264() - 1, origin.method_10260() - 1,
                origin.method_10263() + AREA_SIZE + 1, origin.method_10264() + AREA_SIZE + 1, origin.method_10260() + AREA_SIZE + 1);
        for (int x = -1; x <= AREA_SIZE; x++) {
            for (int y = -1; y <= AREA_SIZE; y++) {
                for (int z = -1; z <= AREA_SIZE; z++) {
                    class_2338 p = origin.method_10069(x, y, z);
                    if (!world.method_8320(p).method_26215()) world.method_8650(p, false);
                }
            }
        }
        // Entities last, so items dropped by the block removals go too.
        for (class_1297 e : world.method_8390(class_1297.class, area, e -> true)) e.method_31472();
    }
}
