// Stand-in for Forge's ProjectileImpactEvent (stubs/, not Forge's code): the hit, and the impact
// result the handlers set.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries a projectile and what it hit, with an impact result that stays DEFAULT until a handler
 * replaces it.
 */
public class ProjectileImpactEvent extends Event {

    public enum ImpactResult {
        DEFAULT,
        SKIP_ENTITY,
        STOP_AT_CURRENT,
        STOP_AT_CURRENT_NO_DAMAGE
    }

    private final Projectile projectile;
    private final HitResult rayTraceResult;
    private ImpactResult impactResult = ImpactResult.DEFAULT;

    public ProjectileImpactEvent(Projectile projectile, HitResult rayTraceResult) {
        this.projectile = projectile;
        this.rayTraceResult = rayTraceResult;
    }

    public Projectile getProjectile() {
        return projectile;
    }

    public HitResult getRayTraceResult() {
        return rayTraceResult;
    }

    public ImpactResult getImpactResult() {
        return impactResult;
    }

    public void setImpactResult(ImpactResult impactResult) {
        this.impactResult = impactResult;
    }
}
