/*
 * Declares a second server config with one "effects" list under the "spawn_effects" section, each
 * entry a pipe-separated rule giving a mob or namespace, an effect, and optional duration,
 * amplifier and three flags. Each element must pass isValidSpawnEffectEntry, which relies on
 * isValidMobTarget for the target field and isBoolean for the flags. Like the spawning config,
 * SPEC is built once in the static block after the section closes.
 */
package net.syvavel.shriekcontrol;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class SpawnEffectsConfig {
    public static final ModConfigSpec SPEC;

    /**
     * Only the first two fields, target and effect, are required; the rest are optional from the
     * right.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SPAWN_EFFECTS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("spawn_effects");

        SPAWN_EFFECTS = builder
                .comment(
                        "Potion/status effects applied to mobs whenever they enter the world.",
                        "This works for natural spawns, spawn eggs, commands, spawners, and sculk shrieker spawns.",
                        "",
                        "Format:",
                        "mob_id_or_namespace|effect_id|duration|amplifier|ambient|show_particles|show_icon",
                        "",
                        "For one mob:",
                        "minecraft:zombie|minecraft:speed|-1|0|false|true|true",
                        "",
                        "For every mob in a namespace:",
                        "minecraft:*|minecraft:glowing|-1|0|false|true|true",
                        "alexsmobs:*|minecraft:strength|-1|1|false|true|true",
                        "",
                        "duration is in ticks. 20 ticks = 1 second.",
                        "Use -1 for infinite duration.",
                        "amplifier starts at 0, so 0 = level I, 1 = level II, 2 = level III.",
                        "",
                        "You can add multiple entries for the same mob to give it multiple effects."
                )
                .defineListAllowEmpty(
                        "effects",
                        List.of("minecraft:zombie|minecraft:speed|-1|0|false|true|true"),
                        SpawnEffectsConfig::isValidSpawnEffectEntry
                );

        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Checks field count, then each field in order, and returns false at the first bad one.
     */
    private static boolean isValidSpawnEffectEntry(Object value) {
        if (!(value instanceof String raw)) {
            return false;
        }

        // The pipe is escaped because split takes a regex; trailing empty fields are dropped, so
        // "a:b|c:d|" counts as two parts and passes.
        String[] parts = raw.split("\\|");

        // Two fields are the minimum (target and effect); seven is the full format.
        if (parts.length < 2 || parts.length > 7) {
            return false;
        }

        if (!isValidMobTarget(parts[0].trim())) {
            return false;
        }

        if (ResourceLocation.tryParse(parts[1].trim()) == null) {
            return false;
        }

        if (parts.length >= 3) {
            try {
                int duration = Integer.parseInt(parts[2].trim());

                // -1 is accepted because the comment text uses it for infinite; 0 also passes.
                if (duration < -1) {
                    return false;
                }
            } catch (NumberFormatException ignored) {
                return false;
            }
        }

        if (parts.length >= 4) {
            try {
                int amplifier = Integer.parseInt(parts[3].trim());

                // The amplifier must lie in 0 to 255; for example 256 fails.
                if (amplifier < 0 || amplifier > 255) {
                    return false;
                }
            } catch (NumberFormatException ignored) {
                return false;
            }
        }

        // Fields five to seven must be "true" or "false" in any case, so "yes" fails.
        for (int i = 4; i < parts.length; i++) {
            if (!isBoolean(parts[i].trim())) {
                return false;
            }
        }

        return true;
    }

    /**
     * For example "minecraft:*" strips to "minecraft" and is tested as "minecraft:dummy", while
     * ":*" leaves an empty namespace and fails.
     */
    private static boolean isValidMobTarget(String value) {
        if (value.endsWith(":*")) {
            String namespace = value.substring(0, value.length() - 2).trim();

            if (namespace.isEmpty()) {
                return false;
            }

            // Check the namespace alone by pairing it with a placeholder path.
            return ResourceLocation.tryParse(namespace + ":dummy") != null;
        }

        // Without the ":*" suffix the target must be a full entity id.
        return ResourceLocation.tryParse(value) != null;
    }

    private static boolean isBoolean(String value) {
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
    }

    /**
     * A private constructor keeps the class static-only.
     */
    private SpawnEffectsConfig() {
    }
}
