// Stand-in for Minecraft's StateDefinition: only the builder that collects a block's properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class StateDefinition<O, S> {
    private StateDefinition() {
    }

    public static final class Builder<O, S> {
        private final Map<BooleanProperty, Boolean> values = new HashMap<>();

        public Builder<O, S> add(BooleanProperty... properties) {
            for (BooleanProperty property : properties) {
                // Keeps one value per property, where the real definition builds every
                // combination.
                values.put(property, true);
            }
            return this;
        }

        public BlockState create(Block block) {
            return new BlockState(block, Map.copyOf(values));
        }
    }
}
