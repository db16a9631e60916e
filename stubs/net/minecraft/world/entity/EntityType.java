// Stand-in for Minecraft's EntityType: makes entities of one type, with its size.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6F, 1.8F);
    /**
     * ZOMBIE and CREEPER build plain Mob objects in this stub, where Minecraft builds Zombie and
     * Creeper instances.
     */
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> CREEPER = new EntityType<>(Mob::new, 0.6F, 1.7F);
    public static final EntityType<Warden> WARDEN = new EntityType<>(Warden::new, 0.9F, 2.9F);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** Null for a type that no command summons, as for players. */
    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
