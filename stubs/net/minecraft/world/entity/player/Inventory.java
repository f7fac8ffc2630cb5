// Stand-in for Minecraft's player Inventory: 36 slots, the selected one held in the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /**
     * Merges by item alone, into matching stacks then empty slots in slot order; the real
     * inventory also compares components and tries the selected slot first.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
                ItemStack existing = items[slot];
                if (pass == 0 && existing.is(stack.getItem())) {
                    int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                    existing.setCount(existing.getCount() + moved);
                    stack.shrink(moved);
                } else if (pass == 1 && existing.isEmpty()) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items[slot] = new ItemStack(stack.getItem(), moved);
                    stack.shrink(moved);
                }
            }
        }
        return stack.isEmpty();
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int selected) {
        this.selected = selected;
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }
}
