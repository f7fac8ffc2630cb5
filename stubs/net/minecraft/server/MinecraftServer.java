// Stand-in for Minecraft's server: levels, players, commands, loot tables, ticks and stop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private static final String[] LOOT_TABLES = {
            "minecraft:entities/skeleton", "minecraft:entities/zombie",
            "minecraft:chests/woodland_mansion", "minecraft:chests/ancient_city"};

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<Identifier, LootTable> lootTables = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldFolder) {
        // Only two levels exist here, whereas Minecraft also creates the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(worldFolder.resolve("data"))));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionDataStorage(worldFolder.resolve("DIM-1/data"))));
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        // Only these four tables exist here, whereas Minecraft loads every table from data packs.
        for (String name : LOOT_TABLES) {
            Identifier id = Identifier.parse(name);
            LootTable table = new LootTable();
            NeoForge.EVENT_BUS.post(new LootTableLoadEvent(id, table));
            lootTables.put(id, table);
        }
    }

    /**
     * Only ServerTickEvent.Post is posted, whereas NeoForge also posts Pre before the tick, and
     * day time here advances in every level regardless of game rules.
     */
    public void tickServer() {
        levels.values().forEach(level -> level.setDayTime(level.getDayTime() + 1));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        levels.values().forEach(level -> level.getDataStorage().saveAndJoin());
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public void unloadLevel(ResourceKey<Level> dimension) {
        levels.remove(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    public LootTable getLootTable(Identifier id) {
        return lootTables.get(id);
    }
}
