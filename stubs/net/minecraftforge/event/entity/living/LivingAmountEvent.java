// Stand-in (stubs/, not Forge's code): what the hurt and the damage event share, an entity, a
// damage source and an amount the handlers may change.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

abstract class LivingAmountEvent extends Event {

    private final LivingEntity entity;
    private final DamageSource source;
    private float amount;

    LivingAmountEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
