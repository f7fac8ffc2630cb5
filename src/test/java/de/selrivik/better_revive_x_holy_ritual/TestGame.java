/*
 * Builds a running game for tests. A static block loads the mod class once, before any instance
 * exists. Each instance starts a server on the given world folder, sets the overworld day time to
 * 14000, and joins a player named Helper who also becomes the client's player with no screen open.
 * The helper methods record permanent deaths through the revive API, build a ritual around a
 * center block, fill a player's selected slot, step the server tick by tick, and read a player's
 * system messages as plain strings.
 */
package de.selrivik.better_revive_x_holy_ritual;

import com.mojang.authlib.GameProfile;

import de.selrivik.better_revive.api.BetterReviveApi;
import de.selrivik.better_revive_x_holy_ritual.block.HolyCandleBlock;
import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;
import de.selrivik.better_revive_x_holy_ritual.ritual.RitualPattern;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/** The mod loaded once by the stand-in loader, and a started server with a helper joined to the client. */
final class TestGame {
    static final BlockPos CANDLE = new BlockPos(0, 64, 0);

    static {
        try {
            // A static initializer runs once per class load. A failure here is rethrown as
            // ExceptionInInitializerError, and every later use of TestGame then fails with
            // NoClassDefFoundError.
            ModLoader.load(BetterReviveXHolyRitual.class);
        } catch (Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer helper;

    TestGame(Path world) {
        server = new MinecraftServer(world);
        server.start();
        // The overworld is fetched only after start, so start must come first.
        level = server.overworld();
        level.setDayTime(14_000L);
        helper = join("Helper", 2.5D, 64.0D, 5.5D);
        // The client's player field holds the server-side helper, so client code under test reads
        // server state directly.
        Minecraft.getInstance().player = helper;
        Minecraft.getInstance().screen = null;
    }

    ServerPlayer join(String name, double x, double y, double z) {
        // Each call makes a fresh random UUID, so joining twice with one name gives two distinct
        // players.
        ServerPlayer player = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), name));
        player.setPos(x, y, z);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    UUID dead(String name) {
        // The id is fresh, so it matches no joined player. BetterReviveApi keeps one static death
        // list, so these entries outlive this TestGame.
        UUID id = UUID.randomUUID();
        BetterReviveApi.permanentDeaths().recordPermanentDeath(id, name);
        return id;
    }

    static void buildRitual(ServerLevel level, BlockPos center) {
        // The stone goes below the center first. Each mark's state is then computed from the level
        // at its position, so it only sees blocks that are already set. The lit candle goes on
        // last.
        level.setBlock(center.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        for (BlockPos mark : RitualPattern.markPositions(center)) {
            level.setBlock(mark, ModBlocks.RITUAL_MARK.get().connectedState(level, mark), Block.UPDATE_ALL);
        }
        level.setBlock(center, ModBlocks.HOLY_CANDLE.get().defaultBlockState().setValue(HolyCandleBlock.LIT, true), Block.UPDATE_ALL);
    }

    void hold(ServerPlayer player, Item item, int count) {
        // A null item empties the selected slot. The count is passed to ItemStack unchecked.
        player.getInventory().setItem(player.getInventory().getSelectedSlot(), item == null ? ItemStack.EMPTY : new ItemStack(item, count));
    }

    void tick(int ticks) {
        // Zero or a negative count runs no tick.
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
        }
    }

    static List<String> chat(ServerPlayer player) {
        return player.systemMessages.stream().map(Component::getString).toList();
    }

    static String last(ServerPlayer player) {
        List<String> chat = chat(player);
        // Returns null when the player has no system messages.
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }
}
