// Stand-in for Minecraft's Entity (stubs/, not the game's code): level, type, persistent data,
// velocity, fire and invulnerable time.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    /** invulnerable time */
    public int f_19802_;
    private final EntityType type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 deltaMovement = Vec3.ZERO;
    private int remainingFireTicks;

    protected Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public EntityType m_6095_() {
        return type;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** Host: sets the velocity. */
    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /** on fire */
    public boolean m_6060_() {
        return !m_5825_() && remainingFireTicks > 0;
    }

    /** fire immune */
    public boolean m_5825_() {
        return type.fireImmune();
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public void m_7311_(int ticks) {
        remainingFireTicks = ticks;
    }

    /** set on fire for seconds, never shortening a longer fire */
    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** hurt: an entity that is not living takes no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** push */
    public void m_5997_(double x, double y, double z) {
        deltaMovement = new Vec3(deltaMovement.f_82479_ + x, deltaMovement.f_82480_ + y, deltaMovement.f_82481_ + z);
    }

    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    /** Host: one tick of this entity. */
    public void tick() {
    }
}
