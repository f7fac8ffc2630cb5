/*
 * Holds which in-game time periods allow the holy ritual and keeps them in a pretty-printed JSON
 * file in the loader's config directory. load parses the file into Data, copies it into the static
 * flags with apply, then saveCurrent writes the values now in effect back to disk. isAllowed and
 * allowedTimesText read those flags, and periodAt maps a tick count to one of six periods. If
 * loading throws, the unreadable file is copied aside and the defaults are applied and saved.
 * Those defaults allow only night and midnight.
 */
package de.selrivik.better_revive_x_holy_ritual.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.selrivik.better_revive_x_holy_ritual.BetterReviveXHolyRitual;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.fml.loading.FMLPaths;

public final class HolyRitualConfig {
    /**
     * Pretty printing puts one field per line in the saved file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = new File(
            FMLPaths.CONFIGDIR.get().toFile(),
            "better_revive_x_holy_ritual.json");

    /**
     * volatile because load writes these flags under the class lock while isAllowed reads them
     * without it. Each flag is read on its own, so a read during load may see a mix of old and new
     * values. The initial values match Data's defaults, so checks made before load behave like the
     * defaults.
     */
    private static volatile boolean allowAllTimes;
    private static volatile boolean allowSunrise;
    private static volatile boolean allowDay;
    private static volatile boolean allowNoon;
    private static volatile boolean allowSunset;
    private static volatile boolean allowNight = true;
    private static volatile boolean allowMidnight = true;

    private HolyRitualConfig() {
    }

    /**
     * synchronized so two concurrent loads cannot interleave their apply calls and file writes.
     */
    public static synchronized void load() {
        Data data = new Data();

        try {
            if (CONFIG_FILE.exists()) {
                try (Reader reader = Files.newBufferedReader(CONFIG_FILE.toPath(), StandardCharsets.UTF_8)) {
                    Data parsed = GSON.fromJson(reader, Data.class);
                    // fromJson returns null for an empty file, and in that case the defaults in
                    // data are kept.
                    if (parsed != null) {
                        data = parsed;
                    }
                }
            }

            apply(data);
            // Saving right after applying creates the file on first run and rewrites an existing
            // file from the values in effect.
            saveCurrent();
            BetterReviveXHolyRitual.LOGGER.info("Holy ritual times loaded: allowAllTimes={}, allowedPeriods={}",
                    allowAllTimes, enabledPeriodNames());
        } catch (Exception exception) {
            BetterReviveXHolyRitual.LOGGER.error("Could not load holy ritual config; defaults will be used", exception);
            // The backup has to happen before saveCurrent below overwrites the unreadable file
            // with defaults.
            backupBrokenConfig();
            apply(new Data());
            saveCurrent();
        }
    }

    public static boolean isAllowed(long dayTime) {
        // allowAllTimes overrides every per-period flag.
        if (allowAllTimes) {
            return true;
        }

        return switch (periodAt(dayTime)) {
            case SUNRISE -> allowSunrise;
            case DAY -> allowDay;
            case NOON -> allowNoon;
            case SUNSET -> allowSunset;
            case NIGHT -> allowNight;
            case MIDNIGHT -> allowMidnight;
        };
    }

    // Maps the time of day (in ticks, 24000 per day) to a period; sunrise wraps around the day boundary.
    public static TimePeriod periodAt(long dayTime) {
        // floorMod keeps negative input in the range 0 to 23999. For example, -500 becomes 23500,
        // which is SUNRISE, and 30000 becomes 6000, which is NOON.
        long time = Math.floorMod(dayTime, 24_000L);
        // SUNRISE covers 23000 to 23999 and 0 to 999, so 500 and 23500 both land here.
        if (time < 1_000L || time >= 23_000L) {
            return TimePeriod.SUNRISE;
        }
        if (time < 6_000L) {
            return TimePeriod.DAY;
        }
        if (time < 12_000L) {
            return TimePeriod.NOON;
        }
        if (time < 13_000L) {
            return TimePeriod.SUNSET;
        }
        // The remaining ranges are: DAY 1000 to 5999, NOON 6000 to 11999, SUNSET 12000 to 12999,
        // NIGHT 13000 to 17999, and MIDNIGHT 18000 to 22999.
        if (time < 18_000L) {
            return TimePeriod.NIGHT;
        }
        return TimePeriod.MIDNIGHT;
    }

    /**
     * Builds the player-facing list of allowed periods, in enum order.
     */
    public static Component allowedTimesText() {
        if (allowAllTimes) {
            return Component.translatable("time.better_revive_x_holy_ritual.all");
        }

        List<Component> labels = new ArrayList<>();
        if (allowSunrise) {
            labels.add(TimePeriod.SUNRISE.label());
        }
        if (allowDay) {
            labels.add(TimePeriod.DAY.label());
        }
        if (allowNoon) {
            labels.add(TimePeriod.NOON.label());
        }
        if (allowSunset) {
            labels.add(TimePeriod.SUNSET.label());
        }
        if (allowNight) {
            labels.add(TimePeriod.NIGHT.label());
        }
        if (allowMidnight) {
            labels.add(TimePeriod.MIDNIGHT.label());
        }

        // Every flag is false here, so isAllowed returns false at every time of day.
        if (labels.isEmpty()) {
            return Component.translatable("time.better_revive_x_holy_ritual.none");
        }

        // Joins the labels with commas. With the default flags, the result is the NIGHT label,
        // then ", ", then the MIDNIGHT label.
        MutableComponent result = Component.empty();
        for (int index = 0; index < labels.size(); index++) {
            if (index > 0) {
                result.append(Component.literal(", "));
            }
            result.append(labels.get(index));
        }
        return result;
    }

    private static void apply(Data data) {
        allowAllTimes = data.allowAllTimes;
        allowSunrise = data.allowSunrise;
        allowDay = data.allowDay;
        allowNoon = data.allowNoon;
        allowSunset = data.allowSunset;
        allowNight = data.allowNight;
        allowMidnight = data.allowMidnight;
    }

    // Writes to a temporary file first, then moves it over the config file.
    private static void saveCurrent() {
        // Snapshots the live flags rather than the parsed Data. On the failure path, this means
        // the defaults just applied are what gets written.
        Data data = new Data();
        data.allowAllTimes = allowAllTimes;
        data.allowSunrise = allowSunrise;
        data.allowDay = allowDay;
        data.allowNoon = allowNoon;
        data.allowSunset = allowSunset;
        data.allowNight = allowNight;
        data.allowMidnight = allowMidnight;

        // The temporary file sits in the same directory as the config file, so the move below is a
        // rename within one file system.
        File temporary = new File(CONFIG_FILE.getParentFile(), CONFIG_FILE.getName() + ".tmp");
        try {
            // Creates the config directory if it does not exist yet.
            Files.createDirectories(CONFIG_FILE.toPath().getParent());
            try (Writer writer = Files.newBufferedWriter(temporary.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
            try {
                // An atomic replace means the config file holds either the old content or the
                // complete new content, never a half-written file.
                Files.move(temporary.toPath(), CONFIG_FILE.toPath(), StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (AtomicMoveNotSupportedException ignored) {
                // Falls back to a plain replace where the file system cannot move atomically.
                Files.move(temporary.toPath(), CONFIG_FILE.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception exception) {
            // A failed save is only logged. The in-memory flags stay in effect.
            BetterReviveXHolyRitual.LOGGER.error("Could not save holy ritual config", exception);
        }
    }

    /**
     * Used only for the load log line. It gives enum constant names rather than translated labels,
     * or "ALL" when every time is allowed.
     */
    private static List<String> enabledPeriodNames() {
        if (allowAllTimes) {
            return List.of("ALL");
        }
        List<String> result = new ArrayList<>();
        if (allowSunrise) {
            result.add(TimePeriod.SUNRISE.name());
        }
        if (allowDay) {
            result.add(TimePeriod.DAY.name());
        }
        if (allowNoon) {
            result.add(TimePeriod.NOON.name());
        }
        if (allowSunset) {
            result.add(TimePeriod.SUNSET.name());
        }
        if (allowNight) {
            result.add(TimePeriod.NIGHT.name());
        }
        if (allowMidnight) {
            result.add(TimePeriod.MIDNIGHT.name());
        }
        return List.copyOf(result);
    }

    private static void backupBrokenConfig() {
        if (!CONFIG_FILE.exists()) {
            return;
        }
        File backup = new File(CONFIG_FILE.getParentFile(),
                CONFIG_FILE.getName() + ".broken-" + System.currentTimeMillis());
        try {
            // Copies rather than moves, so the original stays in place for saveCurrent to
            // overwrite.
            Files.copy(CONFIG_FILE.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception exception) {
            BetterReviveXHolyRitual.LOGGER.warn("Could not back up invalid holy ritual config", exception);
        }
    }

    /**
     * Gives the JSON file its shape: each field name is a key in the file, and the initializers
     * are the default values.
     */
    private static final class Data {
        boolean allowAllTimes = false;
        boolean allowSunrise = false;
        boolean allowDay = false;
        boolean allowNoon = false;
        boolean allowSunset = false;
        boolean allowNight = true;
        boolean allowMidnight = true;
    }

    public enum TimePeriod {
        SUNRISE("sunrise"),
        DAY("day"),
        NOON("noon"),
        SUNSET("sunset"),
        NIGHT("night"),
        MIDNIGHT("midnight");

        /**
         * Appended to the shared key prefix to form the label's translation key, for example the
         * key ending in "night" for NIGHT.
         */
        private final String translationSuffix;

        TimePeriod(String translationSuffix) {
            this.translationSuffix = translationSuffix;
        }

        public Component label() {
            return Component.translatable("time.better_revive_x_holy_ritual." + translationSuffix);
        }
    }
}
