// Stand-in for the revive API's revive request.
package de.selrivik.better_revive.api;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public record PermanentReviveRequest(MinecraftServer server, UUID targetId, ResourceKey<Level> dimension, BlockPos pos,
                                     String methodId, float health, int foodLevel, int cooldownSeconds, ServerPlayer helper) {
    public static Builder builder(MinecraftServer server, UUID targetId, ResourceKey<Level> dimension, BlockPos pos) {
        return new Builder(server, targetId, dimension, pos);
    }

    public static final class Builder {
        private final MinecraftServer server;
        private final UUID targetId;
        private final ResourceKey<Level> dimension;
        private final BlockPos pos;
        private String methodId;
        private float health = 20.0F;
        private int foodLevel = 20;
        private int cooldownSeconds;
        private ServerPlayer helper;

        private Builder(MinecraftServer server, UUID targetId, ResourceKey<Level> dimension, BlockPos pos) {
            this.server = server;
            this.targetId = targetId;
            this.dimension = dimension;
            this.pos = pos;
        }

        public Builder methodId(String methodId) {
            this.methodId = methodId;
            return this;
        }

        public Builder health(float health) {
            this.health = health;
            return this;
        }

        public Builder foodLevel(int foodLevel) {
            this.foodLevel = foodLevel;
            return this;
        }

        public Builder cooldownSeconds(int cooldownSeconds) {
            this.cooldownSeconds = cooldownSeconds;
            return this;
        }

        public Builder helper(ServerPlayer helper) {
            this.helper = helper;
            return this;
        }

        public PermanentReviveRequest build() {
            return new PermanentReviveRequest(server, targetId, dimension, pos, methodId, health, foodLevel, cooldownSeconds, helper);
        }
    }
}
