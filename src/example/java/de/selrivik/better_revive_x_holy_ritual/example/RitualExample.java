/*
 * Plays one whole ritual the way a player would, as a standalone program. It loads the mod, starts
 * a server on a "world" folder, runs every registered game test and prints each result. Then it
 * joins a helper and a target, records the target as permanently dead, and has the helper draw the
 * pattern, place and light the candle and open the selection at night. It clicks the resurrect
 * button on the client screen, ticks the server long enough for the ritual to finish, and prints
 * each player's chat, the target's position and whether it is still permanently dead. The steps
 * must run in this order: the kit supplies the items that hold selects, the floor must exist
 * before chalk can be drawn, and the time must be night before the candle is used.
 */
package de.selrivik.better_revive_x_holy_ritual.example;

import com.mojang.authlib.GameProfile;

import de.selrivik.better_revive.api.BetterReviveApi;
import de.selrivik.better_revive_x_holy_ritual.BetterReviveXHolyRitual;
import de.selrivik.better_revive_x_holy_ritual.content.ModItems;
import de.selrivik.better_revive_x_holy_ritual.ritual.RitualPattern;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/**
 * The host's part: loads the mod, starts a server, runs the game tests and plays one whole ritual
 * as a player would.
 */
public final class RitualExample {
    private RitualExample() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(BetterReviveXHolyRitual.class);
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        server.start();
        ServerLevel level = server.overworld();
        // runAll maps each test to its failure, and a null failure is a pass.
        GameTestRunner.runAll(level).forEach((test, failure) ->
                System.out.println("Game test " + test + ": " + (failure == null ? "passed" : "failed: " + failure)));

        ServerPlayer helper = join(server, "Helper", 2.5D, 64.0D, 5.5D);
        // The target joins far from the candle, so the final printout shows whether the revive
        // moved it.
        ServerPlayer target = join(server, "Lost_Soul", 40.5D, 64.0D, 40.5D);
        // Recording the permanent death is what makes Lost_Soul appear as a candidate in the
        // selection.
        BetterReviveApi.permanentDeaths().recordPermanentDeath(target.getUUID(), "Lost_Soul");
        // Makes the client act as the helper, so the selection screen the server sends opens for
        // this player.
        Minecraft.getInstance().player = helper;
        // The test kit supplies the chalk, candles and flint and steel that the hold calls below
        // look for.
        server.getCommands().performPrefixedCommand(helper.createCommandSourceStack(), "/holyritualtestkit");

        BlockPos candle = new BlockPos(0, 64, 0);
        // Lays a stone floor at y 63 under the candle's level, from x -3 to 3 and z -3 to 4. The
        // chalk only draws on the top face of a block with air above it, so every mark needs a
        // solid block below.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 4; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        hold(helper, ModItems.WHITE_CHALK.get());
        // Each mark is drawn by clicking the top face of the block beneath its position.
        RitualPattern.markPositions(candle).forEach(mark -> helper.useItemOn(mark.below(), Direction.UP));
        hold(helper, ModItems.HOLY_CANDLE.get());
        // Clicking the floor under the candle position places the candle on top of it.
        helper.useItemOn(candle.below(), Direction.UP);
        hold(helper, Items.FLINT_AND_STEEL);
        // Flint and steel on the unlit candle sets its lit flag.
        helper.useItemOn(candle, Direction.UP);
        // 14,000 falls in the Night period, which is allowed by default.
        level.setDayTime(14_000L);
        // An empty hand routes the use to useWithoutItem, which opens the selection only on a lit
        // candle.
        hold(helper, null);
        helper.useItemOn(candle, Direction.UP);

        Minecraft client = Minecraft.getInstance();
        client.saveScreenshot(Path.of("ritual_selection.png"));
        System.out.println("Selection screen saved to " + Path.of("ritual_selection.png").toAbsolutePath());
        // The screen draws its design at this scale for the client's GUI size.
        float scale = Math.max(0.35F, Math.min(0.82F, Math.min((client.guiWidth - 8F) / 344, (client.guiHeight - 8F) / 254)));
        // The button is found by its translated label, so the lookup works in whatever language
        // the client uses.
        String resurrect = Component.translatable("screen.better_revive_x_holy_ritual.resurrect").getString();
        // orElseThrow fails the run here if the selection screen did not open or has no resurrect
        // button.
        AbstractWidget button = client.screen.children().stream()
                .filter(widget -> widget.getMessage().getString().equals(resurrect)).findFirst().orElseThrow();
        // The button's centre is in design units and is multiplied by the scale to get screen
        // coordinates. On a 480x270 GUI, (480-8)/344 ≈ 1.37 and (270-8)/254 ≈ 1.03, so the smaller
        // value, 1.03, is clamped down to 0.82.
        client.screen.mouseClicked(new MouseButtonEvent((button.getX() + button.getWidth() / 2D) * scale,
                (button.getY() + button.getHeight() / 2D) * scale, new MouseButtonInfo(0, 0)), false);

        // 293 ticks covers a ritual from start to revive: the chant runs, a visual lightning bolt
        // strikes, and the target is revived on the last tick.
        for (int tick = 0; tick < 293; tick++) {
            server.tickServer();
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            System.out.println("Chat of " + player.getGameProfile().name() + ":");
            // systemMessages holds every chat line the server sent to that player during the run.
            player.systemMessages.forEach(message -> System.out.println("  " + message.getString()));
        }
        System.out.printf("Lost_Soul stands at %.1f %.1f %.1f, candle at %s, permanently dead: %s%n", target.getX(), target.getY(),
                target.getZ(), candle, BetterReviveApi.permanentDeaths().isPermanentlyDead(target.getUUID()));
        server.stopServer();
    }

    private static ServerPlayer join(MinecraftServer server, String name, double x, double y, double z) {
        // nameUUIDFromBytes derives a name-based UUID, so the same name gets the same id on every
        // run.
        ServerPlayer player = new ServerPlayer(server.overworld(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.setPos(x, y, z);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    // Selects the first slot holding the item, or an empty slot for an empty hand.
    private static void hold(ServerPlayer player, Item item) {
        // Scans the 36 main inventory slots in order and picks the first match. If nothing
        // matches, the selected slot stays as it was.
        for (int slot = 0; slot < 36; slot++) {
            if (item == null ? player.getInventory().getItem(slot).isEmpty() : player.getInventory().getItem(slot).is(item)) {
                player.getInventory().setSelectedSlot(slot);
                return;
            }
        }
    }
}
