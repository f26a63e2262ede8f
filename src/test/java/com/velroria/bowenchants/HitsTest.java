/*
 * Checks what the mod does when shots land: enhanced power damage, reality fracture's cut to
 * invulnerable time, the direct hit on the bringer_of_doom type, and syncing enhanced levels into
 * an open InfuserMenu. loose draws the main-hand stack for 20 ticks, releases it with m_21253_ and
 * takes the last added entity as the arrow. target adds a LivingEntity of a given type to the same
 * level. hitBy builds a damage source whose direct entity is the projectile and whose causing
 * entity comes from its m_19749_. A listener records every source reaching LivingDamageEvent.
 */
package com.velroria.bowenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velroria.bowenchants.registry.ModEnchantments;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fuzs.enchantinginfuser.world.inventory.InfuserMenu;
import launcher.Launcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HitsTest {

    @TempDir
    static Path gameDir;
    static Launcher launcher;
    /**
     * Registered under armageddon_mod:bringer_of_doom, the type the boss bypass acts on; ZOMBIE is
     * an ordinary type to compare against.
     */
    static final EntityType BOSS = EntityType.register(ResourceLocation.fromNamespaceAndPath("armageddon_mod", "bringer_of_doom"), new EntityType(false));
    static final EntityType ZOMBIE = EntityType.register(ResourceLocation.withDefaultNamespace("zombie"), new EntityType(false));
    static final List<DamageSource> damageSources = new ArrayList<>();

    @BeforeAll
    static void launch() throws Exception {
        launcher = Launcher.launch(gameDir);
        MinecraftForge.EVENT_BUS.addListener((LivingDamageEvent event) -> damageSources.add(event.getSource()));
    }

    /** Draws the player's main-hand bow to full power and looses it; the arrow it spawns. */
    private static AbstractArrow loose(Player player) {
        player.inventory.add(new ItemStack(Items.ARROW));
        player.m_6672_(InteractionHand.MAIN_HAND);
        for (int i = 0; i < 20; ++i) {
            player.m_9236_().tick();
        }
        player.m_21253_();
        List<?> entities = player.m_9236_().getEntities();
        // The spawned arrow is the most recently added entity, because release adds it after
        // everything already in the level.
        return (AbstractArrow) entities.get(entities.size() - 1);
    }

    private static LivingEntity target(Player player, EntityType type) {
        LivingEntity target = new LivingEntity(type, player.m_9236_()) {
        };
        player.m_9236_().addFreshEntity(target);
        return target;
    }

    private static DamageSource hitBy(Projectile projectile) {
        return new DamageSource(null, projectile, projectile.m_19749_());
    }

    @Test
    void enhancedPowerMultipliesAnArrowsBaseDamageOrAnotherProjectilesHurtOnce() {
        Player player = Game.player(false, Game.stack(Items.f_42411_, ModEnchantments.ENHANCED_POWER.get(), 3));
        AbstractArrow arrow = loose(player);
        // Base damage of 2.0 times 2.5 for enhanced power III.
        assertEquals(2.0D * 2.5D, arrow.m_36789_(), 1.0E-9D);
        LivingEntity arrowTarget = target(player, ZOMBIE);
        // The arrow already carries the multiplier, so a hurt of 4 is not raised again: 20 − 4 =
        // 16.
        arrowTarget.m_6469_(hitBy(arrow), 4.0F);
        assertEquals(16.0F, arrowTarget.getHealth());

        // A projectile without an arrow's base damage gets the multiplier on the hurt instead: 4 ×
        // 2.5 = 10, which leaves 10 health.
        Projectile snowball = new Projectile(new EntityType(false), player.m_9236_()) {
        };
        snowball.setOwner(player);
        player.m_9236_().addFreshEntity(snowball);
        LivingEntity snowballTarget = target(player, ZOMBIE);
        snowballTarget.m_6469_(hitBy(snowball), 4.0F);
        assertEquals(10.0F, snowballTarget.getHealth());
    }

    @Test
    void realityFractureCutsInvulnerableTimeForProjectilesOfTheLooseTickOnly() {
        Player player = Game.player(false, Game.stack(Items.f_42411_, ModEnchantments.REALITY_FRACTURE.get(), 3));
        AbstractArrow arrow = loose(player);
        LivingEntity target = target(player, ZOMBIE);
        // Fracture III takes 2 per level off the 20-tick invulnerable time: 20 − 6 = 14.
        target.m_6469_(hitBy(arrow), 1.0F);
        assertEquals(20 - 6, target.f_19802_);

        // After one more tick, a new projectile from the same player no longer belongs to the
        // loose tick, so it leaves the full 20.
        player.m_9236_().tick();
        AbstractArrow late = new AbstractArrow(player.m_9236_(), player);
        player.m_9236_().addFreshEntity(late);
        LivingEntity lateTarget = target(player, ZOMBIE);
        lateTarget.m_6469_(hitBy(late), 1.0F);
        assertEquals(20, lateTarget.f_19802_);

        // Level 9 would take 18, but the cut is capped at 10.
        Player strong = Game.player(false, Game.stack(Items.f_42411_, ModEnchantments.REALITY_FRACTURE.get(), 9));
        AbstractArrow strongArrow = loose(strong);
        LivingEntity strongTarget = target(strong, ZOMBIE);
        strongTarget.m_6469_(hitBy(strongArrow), 1.0F);
        assertEquals(20 - 10, strongTarget.f_19802_);
        // A damage event of 0 leaves the invulnerable time alone, while a damage of 1 takes the
        // cut of 10 from 3 and stops at 0.
        strongTarget.f_19802_ = 3;
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(strongTarget, hitBy(strongArrow), 0.0F));
        assertEquals(3, strongTarget.f_19802_);
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(strongTarget, hitBy(strongArrow), 1.0F));
        assertEquals(0, strongTarget.f_19802_);
    }

    @Test
    void anOffHandOrAmmolessLooseClearsThePendingFracture() {
        // Both cases first loose with fracture and then loose again in a way that does not fire
        // from that stack. The second loose is either an unenchanted stack released from the off
        // hand or an ArrowLooseEvent posted by hand with no arrow. Either one clears the pending
        // cut, so an arrow added on that tick leaves the full 20.
        for (boolean offHand : new boolean[] {true, false}) {
            Player player = Game.player(false, Game.stack(Items.f_42411_, ModEnchantments.REALITY_FRACTURE.get(), 3));
            loose(player);
            if (offHand) {
                player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.f_42411_));
                player.m_6672_(InteractionHand.OFF_HAND);
                player.m_21253_();
            } else {
                MinecraftForge.EVENT_BUS.post(new ArrowLooseEvent(player, player.m_21205_(), player.m_9236_(), 20, false));
            }
            AbstractArrow sameTick = new AbstractArrow(player.m_9236_(), player);
            player.m_9236_().addFreshEntity(sameTick);
            LivingEntity target = target(player, ZOMBIE);
            target.m_6469_(hitBy(sameTick), 1.0F);
            assertEquals(20, target.f_19802_, "off hand " + offHand);
        }
    }

    @Test
    void anArrowHitsAnArmageddonBossDirectlyInTheOwnersName() {
        Player player = Game.player(false, Game.stack(Items.f_42411_, ModEnchantments.REALITY_FRACTURE.get(), 2));
        AbstractArrow arrow = loose(player);
        // Arrow settings the direct hit must carry over: no crit, knockback 2 and m_7311_ 40.
        arrow.setCritArrow(false);
        arrow.setKnockback(2);
        arrow.m_7311_(40);
        LivingEntity boss = target(player, BOSS);
        damageSources.clear();
        ProjectileImpactEvent impact = MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new EntityHitResult(boss)));
        // The mod deals the hit itself and stops the arrow without the normal damage. 6 damage
        // leaves 14, the source has the player as m_7639_ and m_7640_ null, and fracture II cuts
        // invulnerable time by 4 to 16.
        assertEquals(ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT_NO_DAMAGE, impact.getImpactResult());
        assertEquals(20.0F - 6.0F, boss.getHealth());
        assertSame(player, damageSources.get(0).m_7639_());
        assertNull(damageSources.get(0).m_7640_());
        assertEquals(20 - 4, boss.f_19802_);
        assertEquals(1, boss.m_21234_());
        assertEquals(100, boss.m_20094_());
        assertEquals(0.1D, boss.m_20184_().f_82480_, 1.0E-9D);
        assertEquals(1.2D, boss.m_20184_().f_82481_, 1.0E-9D);

        AbstractArrow piercing = loose(player);
        // A piercing arrow is still handled but goes on through (SKIP_ENTITY), adds nothing to
        // m_21234_ and deals between 6 and 10.
        piercing.setPierceLevel((byte) 1);
        LivingEntity critBoss = target(player, BOSS);
        impact = MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(piercing, new EntityHitResult(critBoss)));
        assertEquals(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY, impact.getImpactResult());
        assertEquals(0, critBoss.m_21234_());
        assertTrue(critBoss.getHealth() <= 20.0F - 6.0F && critBoss.getHealth() >= 20.0F - 10.0F, String.valueOf(critBoss.getHealth()));
    }

    @Test
    void aRefusedHitAnotherEntityOrTheSwitchOffLeaveTheImpactAlone() throws Exception {
        Player player = Game.player(false, new ItemStack(Items.f_42411_));
        AbstractArrow burning = loose(player);
        burning.m_7311_(40);
        LivingEntity invulnerable = target(player, BOSS);
        // A boss with invulnerable time 5 is refused the direct hit.
        invulnerable.f_19802_ = 5;
        LivingEntity zombie = target(player, ZOMBIE);
        LivingEntity boss = target(player, BOSS);
        List<ProjectileImpactEvent> impacts = new ArrayList<>();
        impacts.add(MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(burning, new EntityHitResult(invulnerable))));
        impacts.add(MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(burning, new EntityHitResult(zombie))));
        // The switch is turned back on right after the third impact, so later tests run with the
        // bypass enabled.
        Game.editConfig(launcher, "compat.armageddon.boss_arrow_immunity_bypass_enabled", false);
        impacts.add(MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(burning, new EntityHitResult(boss))));
        Game.editConfig(launcher, "compat.armageddon.boss_arrow_immunity_bypass_enabled", true);
        // All three impacts keep DEFAULT, and none of the targets loses health or gets a nonzero
        // m_20094_.
        impacts.forEach(impact -> assertEquals(ProjectileImpactEvent.ImpactResult.DEFAULT, impact.getImpactResult()));
        for (LivingEntity target : List.of(invulnerable, zombie, boss)) {
            assertEquals(20.0F, target.getHealth());
            assertEquals(0, target.m_20094_());
        }
    }

    @Test
    void anOpenInfuserGetsTheEnhancedLevelsOnOpenAndOnServerTicksWhenTheyDiffer() {
        Enchantment enhancedPower = ModEnchantments.ENHANCED_POWER.get();
        Enchantment enhancedFastDraw = ModEnchantments.ENHANCED_FAST_DRAW.get();
        // The menu's stack carries enhanced power 3 and enhanced fast draw 2, and its own list
        // starts with f_44988_ at 1.
        InfuserMenu menu = new InfuserMenu(Game.stack(Items.f_42411_, enhancedPower, 3, enhancedFastDraw, 2));
        menu.getValidEnchantments().put(Enchantments.f_44988_, 1);
        Player player = Game.player(false, ItemStack.EMPTY);
        // Opening the menu adds the enhanced levels to the list and keeps the entry already there.
        player.openMenu(menu);
        Map<Enchantment, Integer> synced = menu.getValidEnchantments();
        assertEquals(Map.of(Enchantments.f_44988_, 1, enhancedPower, 3, enhancedFastDraw, 2), synced);

        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        // When the levels already match, a START tick leaves the same map instance in place.
        assertSame(synced, menu.getValidEnchantments());
        synced.put(enhancedPower, 1);
        // An END tick does not resync, and the next START tick writes 3 back.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        assertEquals(1, menu.getValidEnchantments().get(enhancedPower));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        assertEquals(3, menu.getValidEnchantments().get(enhancedPower));

        InfuserMenu clientMenu = new InfuserMenu(Game.stack(Items.f_42411_, enhancedPower, 3));
        Player clientPlayer = Game.player(true, ItemStack.EMPTY);
        clientPlayer.openMenu(clientMenu);
        // On a client-side player nothing is added, so the list stays empty.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, clientPlayer));
        assertEquals(Map.of(), clientMenu.getValidEnchantments());
    }
}
