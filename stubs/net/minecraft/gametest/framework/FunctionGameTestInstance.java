// Stand-in for Minecraft's function game test: runs the registered test function.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public record FunctionGameTestInstance(ResourceKey<Consumer<GameTestHelper>> function,
                                       TestData<Holder<TestEnvironmentDefinition<?>>> info) {
    public void run(GameTestHelper helper) {
        Registry.of(Registries.TEST_FUNCTION).getValue(function.identifier()).accept(helper);
    }
}
