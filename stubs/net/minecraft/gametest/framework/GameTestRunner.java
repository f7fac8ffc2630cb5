// Stand-in for Minecraft's game test runner: each registered test at its own spot of a level.
package net.minecraft.gametest.framework;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

public final class GameTestRunner {
    public static final Map<Identifier, FunctionGameTestInstance> TESTS = new LinkedHashMap<>();

    private GameTestRunner() {
    }

    /**
     * Runs every test within this call, whereas Minecraft spreads tests over server ticks until
     * they succeed or time out.
     */
    public static Map<Identifier, String> runAll(ServerLevel level) {
        Map<Identifier, String> results = new LinkedHashMap<>();
        int spot = 0;
        for (Map.Entry<Identifier, FunctionGameTestInstance> test : TESTS.entrySet()) {
            GameTestHelper helper = new GameTestHelper(level, new BlockPos(1000 + 32 * spot++, 100, 1000));
            try {
                test.getValue().run(helper);
                results.put(test.getKey(), helper.hasSucceeded() ? null : "The test did not succeed");
            } catch (RuntimeException exception) {
                results.put(test.getKey(), String.valueOf(exception.getMessage()));
            }
        }
        return results;
    }
}
