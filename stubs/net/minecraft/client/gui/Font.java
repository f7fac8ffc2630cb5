// Stand-in for Minecraft's Font: one fixed width per character.
package net.minecraft.client.gui;

public class Font {
    public static final int CHARACTER_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Each code point counts six wide, whereas Minecraft's Font uses each glyph's own width.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHARACTER_WIDTH;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, text.offsetByCodePoints(0, Math.min(maxWidth / CHARACTER_WIDTH, text.codePointCount(0, text.length()))));
    }
}
