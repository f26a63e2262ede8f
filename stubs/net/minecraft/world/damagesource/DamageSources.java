// Stand-in for Minecraft's DamageSources (stubs/, not the game's code): the arrow source alone.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {

    private static final Holder<DamageType> ARROW = new Holder<>(new DamageType("arrow"));

    /** the vanilla arrow source */
    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) {
        return new DamageSource(ARROW, arrow, owner);
    }
}
