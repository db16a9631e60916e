package net.syvavel.shriekcontrol;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.ModLoader;

/** Does the host's part for the tests: config files written by hand, the mod loaded, a world built. */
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

    /** A stone floor at y 63 from -8 to 8, with a player standing on it. */
    static ServerLevel flatWorld(float luck) {
        ServerLevel level = new ServerLevel(2.0F);
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), BlockState.STONE);
            }
        }
        ServerPlayer player = new ServerPlayer(level, luck, false);
        player.setPos(0.5D, 64.0D, 3.5D);
        level.addFreshEntity(player);
        return level;
    }
}
