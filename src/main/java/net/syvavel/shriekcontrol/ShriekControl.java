/*
 * Acts as the mod entry point: the loader passes in the ModContainer, and the constructor
 * registers two server-type config specs under separate file names. Reading each SPEC runs that
 * config class's static block, which builds it.
 */
package net.syvavel.shriekcontrol;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(ShriekControl.MODID)
public class ShriekControl {
    public static final String MODID = "shriekcontrol";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ShriekControl(ModContainer container) {
        // Yields "shriekcontrol-server.toml"; the effects file below needs a different name so the
        // two specs stay apart.
        container.registerConfig(
                ModConfig.Type.SERVER,
                SculkSpawnConfig.SPEC,
                MODID + "-server.toml"
        );

        container.registerConfig(
                ModConfig.Type.SERVER,
                SpawnEffectsConfig.SPEC,
                MODID + "-spawn-effects-server.toml"
        );
    }
}
