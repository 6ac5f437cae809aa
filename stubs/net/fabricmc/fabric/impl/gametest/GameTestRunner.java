// Stand-in for Fabric API's game-test runner: runs the @GameTest methods of the fabric-gametest entrypoints.
package net.fabricmc.fabric.impl.gametest;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_4516;
import net.minecraft.server.MinecraftServer;

/**
 * Started with -Dfabric-api.gametest, the server runs every @GameTest method of the objects listed
 * under "fabric-gametest" in the mods' fabric.mod.json files, one after another. Each test gets a
 * fresh test context over its own area of the overworld, away from the others; the server ticks
 * until the test passes, fails or runs out of its maxTicks, then the area is cleared.
 */
public final class GameTestRunner {
    public static final String PROPERTY = "fabric-api.gametest";
    public static final String ENTRYPOINT = "fabric-gametest";

    // Test areas: a row along x at this height and z, each this far from the next.
    private static final int FIRST_X = -100_000;
    private static final int AREA_Y = 0;
    private static final int AREA_Z = -100_000;
    private static final int SPACING = 128;

    private static int areasUsed;

    public record Failure(String test, String message) {
    }

    public record Result(int passed, List<Failure> failures) {
        public int failed() { return failures.size(); }

        public String summary() { return passed + " passed, " + failed() + " failed"; }
    }

    private GameTestRunner() {
    }

    /** True when the server was started to run the game tests. */
    public static boolean enabled() {
        return System.getProperty(PROPERTY) != null;
    }

    /** Host entry point: runs every game test on the server, printing each failure and the closing count. */
    public static Result runAll(MinecraftServer server, PrintStream out) {
        class_3218 world = server.method_30002();
        int passed = 0;
        List<Failure> failures = new ArrayList<>();
        for (Object suite : FabricLoader.getInstance().getEntrypoints(ENTRYPOINT, Object.class)) {
            for (Method method : testMethods(suite.getClass())) {
                String name = suite.getClass().getSimpleName() + "." + method.getName();
                String failure = runOne(world, suite, method);
                if (failure == null) {
                    passed++;
                } else {
                    failures.add(new Failure(name, failure));
                    out.println("Game test failed: " + name + ": " + failure);
                }
            }
        }
        Result result = new Result(passed, List.copyOf(failures));
        out.println(result.summary());
        return result;
    }

    private static List<Method> testMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        for (Method m : type.getMethods()) {
            if (m.isAnnotationPresent(GameTest.class) && !Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == 1 && m.getParameterTypes()[0] == class_4516.class) {
                methods.add(m);
            }
        }
        methods.sort(Comparator.comparing(Method::getName));
        return methods;
    }

    // Runs one test in a fresh area; null when it passed, else the failure message.
    private static synchronized String runOne(class_3218 world, Object suite, Method method) {
        class_2338 origin = new class_2338(FIRST_X + SPACING * areasUsed++, AREA_Y, AREA_Z);
        class_4516 context = new class_4516(world, origin, method.getAnnotation(GameTest.class).maxTicks());
        try {
            boolean passed = context.run(helper -> invoke(suite, method, helper));
            return passed ? null : context.getFailureMessage();
        } catch (RuntimeException | Error e) {
            // The server itself crashed while the test ran.
            return "server tick crashed: " + e;
        } finally {
            context.cleanUp();
        }
    }

    private static void invoke(Object suite, Method method, class_4516 helper) {
        try {
            method.invoke(suite, helper);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
