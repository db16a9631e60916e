/*
 * Declares the server settings that choose which entities a sculk shrieker summons, with weights,
 * luck, counts, placement checks and the rise-from-ground effect. Each setting is defined inside
 * one "spawning" section, and SPEC is built from the same builder after all of them. Every static
 * field is assigned exactly once in the static block, so the values exist once the class loads.
 * Each element of the mob list must pass isValidWeightedMobEntry, which checks the
 * "id=weight,quality,min,max" syntax.
 */
package net.syvavel.shriekcontrol;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class SculkSpawnConfig {
    /**
     * Built last, after every value is defined and the section is closed; ShriekControl registers
     * it as the "shriekcontrol-server.toml" server config.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Holds strings of the form "id=weight,quality,min,max"; the default is a single Warden entry
     * with weight 1 and count 1.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_IDS;

    public static final ModConfigSpec.IntValue SPAWN_ATTEMPTS;
    public static final ModConfigSpec.BooleanValue RESPECT_SPAWN_RULES;
    public static final ModConfigSpec.BooleanValue FALLBACK_TO_WARDEN_IF_CONFIG_FAILS;

    public static final ModConfigSpec.BooleanValue EMERGE_FROM_GROUND;
    public static final ModConfigSpec.IntValue EMERGE_TICKS;

    public static final ModConfigSpec.BooleanValue USE_PLAYER_LUCK;
    public static final ModConfigSpec.DoubleValue LUCK_WEIGHT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue LUCK_PLAYER_SEARCH_RADIUS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every key defined until the matching pop lives under the "spawning" table, for example
        // spawning.use_player_luck.
        builder.push("spawning");

        USE_PLAYER_LUCK = builder
                .comment("If true, the nearest player's luck affects weighted mob selection.")
                .define("use_player_luck", true);

        // Worked with the formula in the comment text: creeper=15,2 with luck 3 and multiplier 1.0
        // gives 15 + 2 * 3 * 1.0 = 21.
        LUCK_WEIGHT_MULTIPLIER = builder
                .comment(
                        "Multiplier applied to player luck when calculating mob weights.",
                        "Effective weight = base_weight + quality * player_luck * multiplier."
                )
                .defineInRange("luck_weight_multiplier", 1.0D, 0.0D, 100.0D);

        LUCK_PLAYER_SEARCH_RADIUS = builder
                .comment("How far from the shrieker to search for the player whose luck should be used.")
                .defineInRange("luck_player_search_radius", 16.0D, 1.0D, 128.0D);

        EMERGE_FROM_GROUND = builder
                .comment("If true, mobs spawned by sculk shriekers rise out of the ground.")
                .define("emerge_from_ground", true);

        // The allowed 20 to 200 ticks is 1 to 10 seconds; the default of 100 is 5 seconds.
        EMERGE_TICKS = builder
                .comment("How long the ground-emerge effect lasts, in ticks. 20 ticks = 1 second.")
                .defineInRange("emerge_ticks", 100, 20, 200);

        // An empty list is accepted, and each element must pass isValidWeightedMobEntry.
        MOB_IDS = builder
                .comment(
                        "Entity registry IDs that sculk shriekers can spawn instead of the Warden.",
                        "Format: entity_id=base_weight,luck_quality,min_count,max_count",
                        "Examples:",
                        "minecraft:zombie=50,0,1,4",
                        "minecraft:creeper=15,2,1,1",
                        "minecraft:warden=1,8,1,1",
                        "",
                        "You may also use just minecraft:zombie, which defaults to weight 1, luck quality 0, count 1.",
                        "You may also use minecraft:zombie=20, which defaults to luck quality 0, count 1.",
                        "You may also use minecraft:zombie=20,3, which defaults to count 1."
                )
                .defineListAllowEmpty(
                        "mob_ids",
                        List.of("minecraft:warden=1,0,1,1"),
                        SculkSpawnConfig::isValidWeightedMobEntry
                );

        SPAWN_ATTEMPTS = builder
                .comment("How many nearby positions the shrieker tries before giving up.")
                .defineInRange("spawn_attempts", 20, 1, 100);

        RESPECT_SPAWN_RULES = builder
                .comment(
                        "If true, mobs must pass their normal spawn placement rules.",
                        "If false, the mod only checks basic collision, which is better for unusual mobs."
                )
                .define("respect_spawn_rules", false);

        FALLBACK_TO_WARDEN_IF_CONFIG_FAILS = builder
                .comment("If true, vanilla Warden spawning will happen if the configured mob cannot spawn.")
                .define("fallback_to_warden_if_config_fails", false);

        builder.pop();

        // Called only after pop so the section is closed before the spec is frozen.
        SPEC = builder.build();
    }

    /**
     * Returns true only for a parsable id, optionally followed by up to four integers: a weight
     * above 0, any quality, a minimum of at least 1 and a maximum at least the minimum. For
     * example "minecraft:creeper=15,2,1,1" passes and "minecraft:zombie=0" fails.
     */
    private static boolean isValidWeightedMobEntry(Object value) {
        if (!(value instanceof String raw)) {
            return false;
        }

        // The limit of 2 splits at the first '=' only, so any later '=' stays in the settings text
        // and makes a number parse fail.
        String[] split = raw.split("=", 2);
        String id = split[0].trim();

        // tryParse returns null instead of throwing when the id has illegal characters.
        if (ResourceLocation.tryParse(id) == null) {
            return false;
        }

        // A bare id needs no numbers; every setting falls back to its default.
        if (split.length == 1) {
            return true;
        }

        // String.split drops trailing empty strings, so "id=5," yields one field, while "id="
        // yields one empty field that fails parseInt.
        String[] settings = split[1].split(",");
        if (settings.length > 4) {
            return false;
        }

        try {
            // split always returns at least one element, so index 0 exists.
            int baseWeight = Integer.parseInt(settings[0].trim());

            if (baseWeight <= 0) {
                return false;
            }

            if (settings.length >= 2) {
                // The parsed quality is discarded: it only has to be an integer, and any sign is
                // accepted.
                Integer.parseInt(settings[1].trim());
            }

            // Both default to 1, so entries without counts pass the final check.
            int minCount = 1;
            int maxCount = 1;

            if (settings.length >= 3) {
                minCount = Integer.parseInt(settings[2].trim());
            }

            if (settings.length >= 4) {
                maxCount = Integer.parseInt(settings[3].trim());
            }

            // Because max defaults to 1, "id=10,0,2" fails: min 2 is above max 1.
            return minCount >= 1 && maxCount >= minCount;
        } catch (NumberFormatException ignored) {
            // Also catches empty fields and values beyond the int range, such as 99999999999.
            return false;
        }
    }

    private static boolean isValidSpawnEffectEntry(Object value) {
        if (!(value instanceof String raw)) {
            return false;
        }

        String[] parts = raw.split("\\|");

        if (parts.length < 2 || parts.length > 7) {
            return false;
        }

        if (ResourceLocation.tryParse(parts[0].trim()) == null) {
            return false;
        }

        if (ResourceLocation.tryParse(parts[1].trim()) == null) {
            return false;
        }

        if (parts.length >= 3) {
            try {
                int duration = Integer.parseInt(parts[2].trim());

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

                if (amplifier < 0 || amplifier > 255) {
                    return false;
                }
            } catch (NumberFormatException ignored) {
                return false;
            }
        }

        for (int i = 4; i < parts.length; i++) {
            if (!isBoolean(parts[i].trim())) {
                return false;
            }
        }

        return true;
    }

    private static boolean isBoolean(String value) {
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
    }

    /**
     * A private constructor keeps the class static-only.
     */
    private SculkSpawnConfig() {
    }
}
