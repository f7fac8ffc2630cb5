// Stand-in for the Minecraft client: one client joined to one server player, its screen and screenshots.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    /**
     * This is a ServerPlayer here, unlike the game's client, which holds a LocalPlayer.
     */
    public ServerPlayer player;
    public Screen screen;
    public int guiWidth = 480;
    public int guiHeight = 270;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : new ClientPacketListener(player);
    }

    public void saveScreenshot(Path file) throws IOException {
        BufferedImage image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB);
        screen.extractRenderState(new GuiGraphicsExtractor(image), -1, -1, 0.0F);
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(image, "png", file.toFile());
    }
}
