// Stand-in for Minecraft's Prediction: where a dropped item is predicted.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
