// Stand-in for Forge's LivingDamageEvent (stubs/, not Forge's code): posted by LivingEntity.m_6469_.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDamageEvent extends LivingAmountEvent {

    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity, source, amount);
    }
}
