/*
 * Tests the JSON config loader in the FML config folder. It covers creating the file with
 * defaults, reading partial overrides, backing up and replacing a broken file, the all-times and
 * no-times texts, and which period each day time falls in. After each test every file in that
 * folder is deleted and the config is loaded again, so the next test starts from defaults.
 */
package de.selrivik.better_revive_x_holy_ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selrivik.better_revive_x_holy_ritual.config.HolyRitualConfig;
import de.selrivik.better_revive_x_holy_ritual.config.HolyRitualConfig.TimePeriod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HolyRitualConfigTest {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("better_revive_x_holy_ritual.json");

    @AfterEach
    void restoreDefaults() throws IOException {
        // Deletes every file in the folder, including the backups made by the broken-file case.
        try (Stream<Path> files = Files.list(FILE.getParent())) {
            for (Path file : files.toList()) {
                Files.delete(file);
            }
        }
        HolyRitualConfig.load();
    }

    @Test
    void theFileIsCreatedReadAndReplacedWhenBroken() throws IOException {
        Files.deleteIfExists(FILE);
        // With the file missing, load writes it with defaults, and the default allowed times are
        // Night and Midnight.
        HolyRitualConfig.load();
        assertTrue(Files.readString(FILE).contains("\"allowMidnight\": true"));
        assertEquals("Night, Midnight", HolyRitualConfig.allowedTimesText().getString());

        // Keys left out of the file keep their defaults. Here night is off and noon is on, so
        // 7,000 (Noon) is allowed and 14,000 (Night) is refused.
        Files.writeString(FILE, "{\"allowNight\": false, \"allowNoon\": true}");
        HolyRitualConfig.load();
        assertEquals("Noon, Midnight", HolyRitualConfig.allowedTimesText().getString());
        assertTrue(HolyRitualConfig.isAllowed(7_000L) && !HolyRitualConfig.isAllowed(14_000L));

        // Truncated JSON makes the loader keep a copy whose name contains ".broken-", holding the
        // exact bad text, and write the defaults again, so 14,000 is allowed once more.
        Files.writeString(FILE, "{\"allowNight\": ");
        HolyRitualConfig.load();
        assertTrue(HolyRitualConfig.isAllowed(14_000L));
        try (Stream<Path> files = Files.list(FILE.getParent())) {
            Path backup = files.filter(file -> file.getFileName().toString().contains(".broken-")).findFirst().orElseThrow();
            assertEquals("{\"allowNight\": ", Files.readString(backup));
        }
        assertTrue(Files.readString(FILE).contains("\"allowNight\": true"));
    }

    @Test
    void allTimesOverridesThePeriodsAndNoPeriodIsNever() throws IOException {
        Files.createDirectories(FILE.getParent());
        // allowAllTimes wins over the period flags: even with night and midnight off, the text
        // reads "any time" and 500 is allowed.
        Files.writeString(FILE, "{\"allowAllTimes\": true, \"allowNight\": false, \"allowMidnight\": false}");
        HolyRitualConfig.load();
        assertEquals("any time", HolyRitualConfig.allowedTimesText().getString());
        assertTrue(HolyRitualConfig.isAllowed(500L));

        // With every period off, the text reads "never" and no time is allowed.
        Files.writeString(FILE, "{\"allowNight\": false, \"allowMidnight\": false}");
        HolyRitualConfig.load();
        assertEquals("never", HolyRitualConfig.allowedTimesText().getString());
        assertFalse(HolyRitualConfig.isAllowed(14_000L));
    }

    @Test
    void periodsEndBeforeTheNextStartsAndWrapAroundTheDay() {
        // Each value sits at the end of its period, from 999 in SUNRISE up to 22,999 in MIDNIGHT.
        // -500 wraps around the day into SUNRISE, the same period that holds 999.
        assertEquals(List.of(TimePeriod.SUNRISE, TimePeriod.DAY, TimePeriod.NOON, TimePeriod.SUNSET, TimePeriod.NIGHT,
                        TimePeriod.MIDNIGHT, TimePeriod.SUNRISE),
                Stream.of(999L, 5_999L, 11_999L, 12_999L, 17_999L, 22_999L, -500L).map(HolyRitualConfig::periodAt).toList());
    }
}
