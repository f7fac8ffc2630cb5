/*
 * Adds a chat command that gives the running player a small ritual kit: 64 white chalk, 10 holy
 * candles and a flint and steel, followed by a translated confirmation message. The command exists
 * only when a JVM system property is set to true. register must be called from the
 * command-registration event. Each time the command runs, giveKit passes each stack to giveOrDrop,
 * which drops at the player's feet whatever the inventory cannot hold.
 */
package de.selrivik.better_revive_x_holy_ritual.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.selrivik.better_revive_x_holy_ritual.content.ModItems;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class DevTestCommands {
    private static final String DEV_TEST_PROPERTY = "better_revive_x_holy_ritual.devTestMode";

    private DevTestCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        // Boolean.getBoolean is true only when the property's value is "true", ignoring case.
        // Otherwise this returns before registering, so the command does not exist at all rather
        // than failing when used.
        if (!Boolean.getBoolean(DEV_TEST_PROPERTY)) {
            return;
        }

        event.getDispatcher().register(Commands.literal("holyritualtestkit")
                .executes(context -> giveKit(context.getSource())));
    }

    private static int giveKit(CommandSourceStack source) throws CommandSyntaxException {
        // Throws when the source is not a player, for example the server console, and Brigadier
        // reports that as a failed command.
        ServerPlayer player = source.getPlayerOrException();
        giveOrDrop(player, new ItemStack(ModItems.WHITE_CHALK.get(), 64));
        giveOrDrop(player, new ItemStack(ModItems.HOLY_CANDLE.get(), 10));
        giveOrDrop(player, new ItemStack(Items.FLINT_AND_STEEL));
        player.sendSystemMessage(Component.translatable("message.better_revive_x_holy_ritual.test_kit_received"));
        // Returning 1 tells Brigadier the command succeeded once.
        return 1;
    }

    // Whatever does not fit into the inventory is dropped at the player's feet.
    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        // add shrinks the passed stack by the amount that fit, so what remains in it afterwards is
        // the overflow.
        player.getInventory().add(stack);
        if (!stack.isEmpty()) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }
}
