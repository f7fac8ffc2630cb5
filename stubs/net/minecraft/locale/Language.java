// Stand-in for Minecraft's language table: the vanilla keys used, then the mod's en_us.json from the loader.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>(Map.of("gui.cancel", "Cancel"));

    private Language() {
    }

    public static void inject(Map<String, String> translations) {
        TRANSLATIONS.putAll(translations);
    }

    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
