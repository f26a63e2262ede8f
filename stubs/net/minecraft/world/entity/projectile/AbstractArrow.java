// Stand-in for Minecraft's arrow (stubs/, not the game's code): base damage 2.0, critical,
// pierce level and knockback.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Concrete here, unlike the game's AbstractArrow, which is abstract.
 */
public class AbstractArrow extends Projectile {

    private double baseDamage = 2.0D;
    private boolean critArrow;
    private byte pierceLevel;
    private int knockback;

    public AbstractArrow(Level level, Entity owner) {
        // Every arrow here gets EntityType.ARROW, where the game takes the type from the subclass.
        super(EntityType.ARROW, level);
        setOwner(owner);
    }

    public double m_36789_() {
        return baseDamage;
    }

    public void m_36781_(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    /** critical */
    public boolean m_36792_() {
        return critArrow;
    }

    public void setCritArrow(boolean critArrow) {
        this.critArrow = critArrow;
    }

    /** pierce level */
    public byte m_36796_() {
        return pierceLevel;
    }

    public void setPierceLevel(byte pierceLevel) {
        this.pierceLevel = pierceLevel;
    }

    /** knockback */
    public int m_150123_() {
        return knockback;
    }

    public void setKnockback(int knockback) {
        this.knockback = knockback;
    }
}
