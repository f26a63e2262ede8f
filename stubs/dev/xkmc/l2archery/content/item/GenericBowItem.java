// Stand-in for another mod's bow (stubs/, not its code), found by reflection when l2archery is
// loaded: a bow with a power curve of its own, full only after 40 ticks.
package dev.xkmc.l2archery.content.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;

public class GenericBowItem extends BowItem {

    public float getPowerForTime(LivingEntity entity, float charge) {
        return Math.min(charge / 40.0F, 1.0F);
    }
}
