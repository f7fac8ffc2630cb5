// Stand-in for NeoForge's RegisterGameTestsEvent.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterGameTestsEvent extends Event {
    /**
     * Ignores the name and registers nothing, unlike NeoForge; the definition comes back in a
     * direct holder.
     */
    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier name, TestEnvironmentDefinition<?> definition) {
        return Holder.direct(definition);
    }

    public void registerTest(Identifier name, FunctionGameTestInstance test) {
        GameTestRunner.TESTS.put(name, test);
    }
}
