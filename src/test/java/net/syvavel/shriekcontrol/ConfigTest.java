/*
 * Tests for the two TOML config files. They cover writing default files when none exist, reading
 * the values back, dropping list entries that fail validation, and clamping numbers to their
 * range. Each test runs in its own temporary folder. TestHost.load writes both files with their
 * section headers and then runs ModLoader.load, and the test reads the results from the static
 * config values.
 */
package net.syvavel.shriekcontrol;

import static net.syvavel.shriekcontrol.TestHost.list;
import static net.syvavel.shriekcontrol.TestHost.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @Test
    void missingFilesAreWrittenWithDefaultsAndPresentValuesAreServed(@TempDir Path dir) throws Exception {
        // The folder is empty, so loading is expected to create both files with their default
        // contents.
        ModLoader.load(dir);
        String spawning = Files.readString(dir.resolve("shriekcontrol-server.toml"));
        assertTrue(spawning.contains("[spawning]"));
        // This match is exact: the comment line, a newline, then a tab before the key, so any
        // change to comment text or indentation breaks it.
        assertTrue(spawning.contains("# How many nearby positions the shrieker tries before giving up.\n\tspawn_attempts = 20"));
        // The default effects file holds one zombie entry with all seven fields given.
        assertTrue(Files.readString(dir.resolve("shriekcontrol-spawn-effects-server.toml"))
                .contains("effects = [\"minecraft:zombie|minecraft:speed|-1|0|false|true|true\"]"));

        // An explicit empty list must give an empty list rather than the default zombie entry.
        load(dir, "spawn_attempts = 7\nfallback_to_warden_if_config_fails = true\nmob_ids = " + list("minecraft:zombie=5"), "effects = []");
        assertEquals(7, SculkSpawnConfig.SPAWN_ATTEMPTS.get());
        assertTrue(SculkSpawnConfig.FALLBACK_TO_WARDEN_IF_CONFIG_FAILS.get());
        assertEquals(List.of("minecraft:zombie=5"), SculkSpawnConfig.MOB_IDS.get());
        assertEquals(List.of(), SpawnEffectsConfig.SPAWN_EFFECTS.get());
    }

    @Test
    void spawningEntriesFailingTheirCheckAreDroppedAndNumbersClamped(@TempDir Path dir) throws Exception {
        // This spawning file gives spawn_attempts a number above its range and emerge_ticks a
        // string. The effects file gets only its header.
        load(dir, "spawn_attempts = 500\nemerge_ticks = \"long\"\nmob_ids = " + list(
                "minecraft:zombie", "creeper=20", "minecraft:zombie=20,-3", "minecraft:zombie=50,0,1,4",
                "minecraft:zombie=50,0,3,2", "minecraft:zombie=0", "Minecraft:Zombie", "minecraft:zombie=", "minecraft:zombie=1,0,1,1,1"), "");
        // Kept entries show that a missing namespace, a negative second number and four numbers
        // are allowed. Among the dropped ones, 50,0,3,2 differs from the kept 50,0,1,4 only in
        // having its third number above its fourth. The others have a zero first number,
        // upper-case letters in the id, nothing after the equals sign, or five numbers.
        assertEquals(List.of("minecraft:zombie", "creeper=20", "minecraft:zombie=20,-3", "minecraft:zombie=50,0,1,4"), SculkSpawnConfig.MOB_IDS.get());
        // 500 is clamped down to 100, and emerge_ticks is expected to read as 100 even though its
        // value is not a number.
        assertEquals(100, SculkSpawnConfig.SPAWN_ATTEMPTS.get());
        assertEquals(100, SculkSpawnConfig.EMERGE_TICKS.get());
    }

    @Test
    void effectEntriesFailingTheirCheckAreDropped(@TempDir Path dir) throws Exception {
        load(dir, "", "effects = " + list("minecraft:*|minecraft:glowing", "minecraft:zombie|minecraft:speed|-1|255|TRUE",
                ":*|minecraft:speed", "minecraft:zombie|minecraft:speed|-2", "minecraft:zombie|minecraft:speed|20|256",
                "minecraft:zombie|minecraft:speed|20|0|yes", "minecraft:zombie"));
        // Kept: a namespace wildcard with only an effect, and duration -1 with amplifier 255 and
        // an upper-case boolean. Dropped: a wildcard with an empty namespace, duration -2,
        // amplifier 256, the word yes where a boolean goes, and an entity with no effect.
        assertEquals(List.of("minecraft:*|minecraft:glowing", "minecraft:zombie|minecraft:speed|-1|255|TRUE"), SpawnEffectsConfig.SPAWN_EFFECTS.get());
    }
}
