/*
 * Sets up the mod when NeoForge constructs it. It loads the config, then attaches the block, item,
 * creative tab, sound and game test registries to the mod bus. It also adds mod-bus listeners for
 * networking and game test setup. On the game-wide NeoForge.EVENT_BUS it hooks the ritual
 * manager's tick and server-stopping handlers and the dev test command registration.
 */
package de.selrivik.better_revive_x_holy_ritual;

import de.selrivik.better_revive_x_holy_ritual.command.DevTestCommands;
import de.selrivik.better_revive_x_holy_ritual.config.HolyRitualConfig;
import de.selrivik.better_revive_x_holy_ritual.content.ModBlocks;
import de.selrivik.better_revive_x_holy_ritual.content.ModCreativeTabs;
import de.selrivik.better_revive_x_holy_ritual.content.ModItems;
import de.selrivik.better_revive_x_holy_ritual.gametest.RitualGameTests;
import de.selrivik.better_revive_x_holy_ritual.loot.RitualLoot;
import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking;
import de.selrivik.better_revive_x_holy_ritual.ritual.RitualManager;
import de.selrivik.better_revive_x_holy_ritual.sound.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(BetterReviveXHolyRitual.MOD_ID)
public final class BetterReviveXHolyRitual {
    public static final String MOD_ID = "better_revive_x_holy_ritual";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public BetterReviveXHolyRitual(IEventBus modBus) {
        // Loaded first, before any registry is attached to the bus.
        HolyRitualConfig.load();

        // A deferred register only creates its entries once it is attached to the mod bus and that
        // bus fires its registration events.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        RitualLoot.register();
        ModCreativeTabs.TABS.register(modBus);
        ModSounds.register(modBus);
        RitualGameTests.TEST_FUNCTIONS.register(modBus);
        modBus.addListener(RitualNetworking::register);
        modBus.addListener(RitualGameTests::register);

        // These are runtime game events, so they go on NeoForge.EVENT_BUS rather than the mod
        // lifecycle bus.
        NeoForge.EVENT_BUS.addListener(RitualManager::tick);
        NeoForge.EVENT_BUS.addListener(RitualManager::serverStopping);
        NeoForge.EVENT_BUS.addListener(DevTestCommands::register);
    }
}
