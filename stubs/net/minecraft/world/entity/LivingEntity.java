// Stand-in for Minecraft's LivingEntity: its active effects, one per effect.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Always overwrites and returns true, unlike Minecraft, which may refuse or merge effects.
     */
    public boolean addEffect(MobEffectInstance effect) {
        activeEffects.put(effect.effect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }
}
