/*
 * Registers one creative-mode tab under the mod's namespace. It uses a translated title and a holy
 * candle as its icon, and lists the chalk and the candle items. The icon is a supplier, so the
 * item is looked up only when the tab is drawn.
 */
package de.selrivik.better_revive_x_holy_ritual.content;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "better_revive_x_holy_ritual");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main",
            id -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.better_revive_x_holy_ritual"))
                    .icon(() -> new ItemStack(ModItems.HOLY_CANDLE.get()))
                    .displayItems((parameters, output) -> {
                        // The items appear in the tab in the order they are accepted here.
                        output.accept(ModItems.WHITE_CHALK.get());
                        output.accept(ModItems.HOLY_CANDLE.get());
                    })
                    .build());

    private ModCreativeTabs() {
    }
}
