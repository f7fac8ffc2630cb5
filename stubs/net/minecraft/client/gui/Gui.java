// Stand-in for Minecraft's Gui: the screen shown.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * In the game, screens are set on Minecraft itself, and Gui draws the HUD.
     */
    public void setScreen(Screen screen) {
        minecraft.screen = screen;
        if (screen != null) {
            screen.init(minecraft, minecraft.guiWidth, minecraft.guiHeight);
        }
    }
}
