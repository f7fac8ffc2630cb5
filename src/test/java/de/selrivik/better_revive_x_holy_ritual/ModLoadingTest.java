/*
 * Starts a TestGame in a temporary world and checks what loading the mod produces. It covers the
 * registry entries, the creative tab's items and title, the chant sound id, both game tests
 * passing, the chance pools added to three vanilla loot tables, and the test-kit command that
 * exists only in dev test mode. After each test the dev property is cleared and any server is
 * stopped, so one test's setting does not carry over into the next.
 */
package de.selrivik.better_revive_x_holy_ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;
import de.selrivik.better_revive_x_holy_ritual.content.ModCreativeTabs;
import de.selrivik.better_revive_x_holy_ritual.content.ModItems;
import de.selrivik.better_revive_x_holy_ritual.sound.ModSounds;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadingTest {
    /**
     * JUnit gives each test a fresh, empty world folder.
     */
    @TempDir
    Path world;
    private TestGame game;

    @AfterEach
    void stop() {
        System.clearProperty("better_revive_x_holy_ritual.devTestMode");
        if (game != null) {
            game.server.stopServer();
        }
    }

    @Test
    void loadingRegistersTheContentAndTheGameTestsPass() {
        game = new TestGame(world);
        // Looking an id up in the registry must return the same block or item the mod's holders
        // give.
        assertEquals(ModBlocks.HOLY_CANDLE.get(), Registry.of(Registries.BLOCK).getValue(id("holy_candle")));
        assertEquals(ModItems.WHITE_CHALK.get(), Registry.of(Registries.ITEM).getValue(id("white_chalk")));
        // The tab lists the chalk first and the candle second.
        assertEquals(List.of(ModItems.WHITE_CHALK.get(), ModItems.HOLY_CANDLE.get()),
                ModCreativeTabs.MAIN.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals("Holy Ritual", ModCreativeTabs.MAIN.get().getDisplayName().getString());
        assertEquals(ModSounds.RITUAL_CHANT_ID, ModSounds.ritualChant().location());
        // The results map is keyed by test id, and its key order must match the two game tests. A
        // null value means that test passed.
        Map<Identifier, String> results = GameTestRunner.runAll(game.level);
        assertEquals(List.of(id("connected_hollow_cross"), id("night_time_window")), List.copyOf(results.keySet()));
        results.values().forEach(failure -> assertEquals(null, failure));
    }

    @Test
    void onlyTheThreeVanillaTablesGetTheirChancePools() {
        game = new TestGame(world);
        // The random source always returns the same value, so each roll compares directly against
        // a pool's chance. A skeleton drops chalk below 0.05, a woodland mansion chest gives a
        // candle below 0.02, and an ancient city chest gives one below 0.01.
        assertEquals(List.of(ModItems.WHITE_CHALK.get()), roll("entities/skeleton", 0.049F));
        assertEquals(List.of(), roll("entities/skeleton", 0.05F));
        assertEquals(List.of(ModItems.HOLY_CANDLE.get()), roll("chests/woodland_mansion", 0.019F));
        assertEquals(List.of(), roll("chests/woodland_mansion", 0.02F));
        assertEquals(List.of(ModItems.HOLY_CANDLE.get()), roll("chests/ancient_city", 0.009F));
        assertEquals(List.of(), roll("chests/ancient_city", 0.01F));
        // An unrelated vanilla table such as the zombie's ends up with no pools at all.
        assertEquals(List.of(), game.server.getLootTable(Identifier.withDefaultNamespace("entities/zombie")).getPools());
    }

    @Test
    void testKitIsGivenOrDroppedOnlyToPlayersAndOnlyInDevTestMode() throws CommandSyntaxException {
        // The property must be set before the server starts, because the second half of the test
        // shows the command only exists if the mode was on at startup.
        System.setProperty("better_revive_x_holy_ritual.devTestMode", "true");
        game = new TestGame(world);
        ServerPlayer player = game.helper;
        // Filling slots 1 to 35 with single-stack flint and steel leaves only slot 0 free. The 64
        // chalk go there, while the 10 candles and the flint and steel do not fit and are dropped
        // as item entities.
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Items.FLINT_AND_STEEL));
        }
        game.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/holyritualtestkit");
        assertEquals(64, player.getInventory().getItem(0).getCount());
        assertTrue(player.getInventory().getItem(0).is(ModItems.WHITE_CHALK.get()));
        // Every entity in the level is expected to be a dropped item from the kit.
        List<ItemStack> dropped = game.level.entities.stream().map(entity -> ((ItemEntity) entity).getItem()).toList();
        assertEquals(2, dropped.size());
        assertTrue(dropped.get(0).is(ModItems.HOLY_CANDLE.get()) && dropped.get(0).getCount() == 10);
        assertTrue(dropped.get(1).is(Items.FLINT_AND_STEEL));
        assertEquals("You received a ritual test kit.", TestGame.last(player));
        // Running the command as the server's own source, not as a player, is rejected with a
        // syntax exception.
        assertThrows(CommandSyntaxException.class, () -> game.server.getCommands().getDispatcher()
                .execute("holyritualtestkit", game.server.createCommandSourceStack()));

        game.server.stopServer();
        System.clearProperty("better_revive_x_holy_ritual.devTestMode");
        // A server started without the property does not know the command, so the player gets
        // nothing.
        game = new TestGame(world);
        game.server.getCommands().performPrefixedCommand(game.helper.createCommandSourceStack(), "/holyritualtestkit");
        assertTrue(TestGame.last(game.helper).startsWith("Unknown or incomplete command"));
        assertTrue(game.helper.getInventory().getItem(0).isEmpty());
    }

    /**
     * Rolls a vanilla table with a random source that returns the same value on every draw.
     */
    private List<Item> roll(String table, float random) {
        LootTable lootTable = game.server.getLootTable(Identifier.withDefaultNamespace(table));
        RandomSource source = () -> random;
        return lootTable.getRandomItems(source).stream().map(ItemStack::getItem).toList();
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(BetterReviveXHolyRitual.MOD_ID, path);
    }
}
