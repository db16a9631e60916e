// Stand-in for FML's ModContainer: a SERVER config is loaded from the world's serverconfig folder as it
// is registered.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final Path serverConfigDir;

    public ModContainer(Path serverConfigDir) {
        this.serverConfigDir = serverConfigDir;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        try {
            spec.load(serverConfigDir.resolve(fileName));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
