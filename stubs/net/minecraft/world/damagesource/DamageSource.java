// Stand-in for Minecraft's DamageSource (stubs/, not the game's code): a damage type with its
// direct and causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {

    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** direct entity */
    public Entity m_7640_() {
        return directEntity;
    }

    /** causing entity */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** the type holder */
    public Holder<DamageType> m_269150_() {
        return type;
    }
}
