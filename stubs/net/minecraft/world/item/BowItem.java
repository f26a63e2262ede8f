// Stand-in for Minecraft's BowItem (stubs/, not the game's code): a 72000-tick use whose release
// posts ArrowLooseEvent and, with ammo and enough power, spawns an arrow.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends Item {

    @Override
    public int getUseDuration(ItemStack stack) {
        return 72000;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return;
        }
        boolean hasAmmo = !player.m_6298_(stack).m_41619_();
        ArrowLooseEvent event = MinecraftForge.EVENT_BUS.post(
                new ArrowLooseEvent(player, stack, level, getUseDuration(stack) - timeLeft, hasAmmo));
        float power = m_40661_(event.getCharge());
        if (!hasAmmo || power < 0.1F || level.m_5776_()) {
            return;
        }
        AbstractArrow arrow = new AbstractArrow(level, player);
        arrow.setDeltaMovement(new Vec3(0.0D, 0.0D, power * 3.0D));
        arrow.setCritArrow(power == 1.0F);
        level.addFreshEntity(arrow);
    }

    /** the vanilla power curve: full power after 20 ticks */
    public static float m_40661_(int charge) {
        float progress = charge / 20.0F;
        return Math.min((progress * progress + progress * 2.0F) / 3.0F, 1.0F);
    }
}
