package com.obtevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fabricmc.fabric.impl.gametest.GameTestRunner;

import org.junit.jupiter.api.Test;

/** J27: the mod's own @GameTest methods, run the way -Dfabric-api.gametest runs them, all pass. */
class GameTestsTest {
    @Test
    void allGameTestsOfTheFabricGametestEntrypointsPass() {
        GameTestRunner.Result result = GameTestRunner.runAll(TestWorld.server(), System.out);

        assertEquals(List.of(), result.failures(), result.summary());
        // The summary is the assertion message; 91 must change whenever a @GameTest method is
        // added or removed.
        assertEquals(91, result.passed(), result.summary());
    }
}
