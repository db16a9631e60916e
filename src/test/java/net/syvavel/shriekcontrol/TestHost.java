package net.syvavel.shriekcontrol;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.neoforged.fml.loading.ModLoader;

/** Does the host's part for the tests: config files written by hand, then the mod loaded on them. */
final class TestHost {
    private TestHost() {
    }

    static void load(Path dir, String spawning, String effects) throws Exception {
        Files.writeString(dir.resolve("shriekcontrol-server.toml"), "[spawning]\n" + spawning);
        Files.writeString(dir.resolve("shriekcontrol-spawn-effects-server.toml"), "[spawn_effects]\n" + effects);
        ModLoader.load(dir);
    }

    static String list(String... entries) {
        return Stream.of(entries).map(entry -> '"' + entry + '"').collect(Collectors.joining(", ", "[", "]\n"));
    }
}
