// Stand-in for FML's ModConfig: the config type the mod registers.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        SERVER
    }
}
