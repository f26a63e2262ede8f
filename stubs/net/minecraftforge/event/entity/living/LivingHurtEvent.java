// Stand-in for Forge's LivingHurtEvent (stubs/, not Forge's code): posted by LivingEntity.m_6469_.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingHurtEvent extends LivingAmountEvent {

    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity, source, amount);
    }
}
