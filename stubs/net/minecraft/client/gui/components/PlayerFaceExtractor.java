// Stand-in for Minecraft's player face drawing: a square in the skin's colour, tinted.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.PlayerSkin;

public final class PlayerFaceExtractor {
    private PlayerFaceExtractor() {
    }

    public static void extractRenderState(GuiGraphicsExtractor graphics, PlayerSkin skin, int x, int y, int size, int color) {
        int skinColor = skin.texture().hashCode();
        int tinted = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            tinted |= ((skinColor >> shift & 0xFF) * (color >> shift & 0xFF) / 255) << shift;
        }
        // Fills a flat tinted square, whereas Minecraft draws the face from the skin texture.
        graphics.fill(x, y, x + size, y + size, tinted);
    }
}
