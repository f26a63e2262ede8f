// Stand-in for Minecraft's Projectile (stubs/, not the game's code): an entity with an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {

    private Entity owner;

    protected Projectile(EntityType type, Level level) {
        super(type, level);
    }

    /** owner */
    public Entity m_19749_() {
        return owner;
    }

    /** Host: sets the owner. */
    public void setOwner(Entity owner) {
        this.owner = owner;
    }
}
