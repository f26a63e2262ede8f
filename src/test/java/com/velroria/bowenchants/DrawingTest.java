/*
 * Checks how the mod changes draw timing: per-level fast draw bonuses, multipliers from external
 * draw speed attributes, machine draw's automatic shots and redraws, the LONGBOW and HALO cadence,
 * and the client-side undoing of slowdown, zoom and pull. Each test builds a player holding a
 * stack, starts using it and advances the level tick by tick. It then reads the charge with
 * m_21252_ and counts shots through an ArrowLooseEvent listener. launch registers extra mod ids,
 * attributes and items under foreign namespaces so the mod's compatibility paths find them. A
 * second listener stands in for another mod's handler shortening the use on chosen ticks.
 */
package com.velroria.bowenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velroria.bowenchants.registry.ModEnchantments;
import com.velroria.bowenchants.util.MachineDrawPowerResolver;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import dev.xkmc.l2archery.content.item.GenericBowItem;
import launcher.Launcher;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import top.theillusivec4.curios.api.CuriosApi;

class DrawingTest {

    @TempDir
    static Path gameDir;
    static Launcher launcher;
    /**
     * Registered in launch under too_many_bows:bow_draw_speed; tests set its base value on a
     * player to supply an external draw speed multiplier.
     */
    static final Attribute TOO_MANY_BOWS_DRAW_SPEED = new Attribute(1.0D);
    /**
     * Registered under attributeslib:draw_speed and combined with the first attribute in the
     * clamping test.
     */
    static final Attribute ATTRIBUTESLIB_DRAW_SPEED = new Attribute(1.0D);
    /**
     * These three items are registered under foreign ids in launch, so code that looks items up by
     * id finds them; LONGBOW and TOO_MANY_BOWS_BOW are BowItem instances, while HALO is a plain
     * Item.
     */
    static final Item LONGBOW = new BowItem();
    static final Item HALO = new Item();
    static final Item TOO_MANY_BOWS_BOW = new BowItem();
    /**
     * Key of the boolean the mod keeps in the player's persistent data once an outside change has
     * switched off the multiplier during a machine draw.
     */
    static final String LATCH_TAG = "bowenchants.machine_draw_external_suppression_latch";
    /**
     * The charge of every ArrowLooseEvent, in firing order; cleared after each test.
     */
    static final List<Integer> looseCharges = new ArrayList<>();
    /** Ticks on which a handler of another mod shortens the use before this mod's handler runs. */
    static final List<Integer> otherHandlerTicks = new ArrayList<>();

    @BeforeAll
    static void launch() throws Exception {
        launcher = Launcher.launch(gameDir);
        // Listing these mod ids makes the mod's compatibility checks see them as present.
        ModList.get().add("l2archery");
        ModList.get().add("curios");
        ForgeRegistries.ATTRIBUTES.register(ResourceLocation.fromNamespaceAndPath("too_many_bows", "bow_draw_speed"), TOO_MANY_BOWS_DRAW_SPEED);
        ForgeRegistries.ATTRIBUTES.register(ResourceLocation.fromNamespaceAndPath("attributeslib", "draw_speed"), ATTRIBUTESLIB_DRAW_SPEED);
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("goety_revelation", "bow_of_revelation"), LONGBOW);
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("goety_revelation", "ascension_halo"), HALO);
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("too_many_bows", "bow"), TOO_MANY_BOWS_BOW);
        MinecraftForge.EVENT_BUS.addListener((ArrowLooseEvent event) -> looseCharges.add(event.getCharge()));
        // Compares the level's m_46467_ value, cast to int, with the listed ticks, and on a match
        // lowers the use duration by 1.
        MinecraftForge.EVENT_BUS.addListener((LivingEntityUseItemEvent.Tick event) -> {
            if (otherHandlerTicks.contains((int) event.getEntity().m_9236_().m_46467_())) {
                event.setDuration(event.getDuration() - 1);
            }
        });
    }

    /**
     * Listeners and the config persist across the tests of this class, so both lists and the bonus
     * are reset after each test.
     */
    @AfterEach
    void reset() throws Exception {
        looseCharges.clear();
        otherHandlerTicks.clear();
        Game.editConfig(launcher, "tuning.fast_draw.bonus_per_level", 0.05D);
    }

    /**
     * Adds an arrow to the inventory only when ammo is set, then starts using the main hand with
     * m_6672_.
     */
    private static Player drawing(boolean clientSide, ItemStack bow, boolean ammo) {
        Player player = Game.player(clientSide, bow);
        if (ammo) {
            player.inventory.add(new ItemStack(Items.ARROW));
        }
        player.m_6672_(InteractionHand.MAIN_HAND);
        return player;
    }

    private static void tick(Player player, int ticks) {
        for (int i = 0; i < ticks; ++i) {
            player.m_9236_().tick();
        }
    }

    /**
     * The player itself is one of the level's entities, so every other entity counted here is a
     * fired arrow.
     */
    private static int arrows(Player player) {
        return player.m_9236_().getEntities().size() - 1;
    }

    @Test
    void fastDrawTakesFloorOfTicksTimesBonusOnBothSidesAndEnhancedTakesPrecedence() throws Exception {
        // Fast draw III at 0.05 per level gives 0.15 per tick, on both the server and the client.
        for (boolean clientSide : new boolean[] {false, true}) {
            Player player = drawing(clientSide, Game.stack(Items.f_42411_, ModEnchantments.FAST_DRAW.get(), 3), false);
            // The charge before the 20th tick is 19: 19 x 0.15 gives 2 extra ticks, 39 x 0.15 gives 5.
            tick(player, 20);
            assertEquals(20 + 2, player.m_21252_());
            tick(player, 20);
            assertEquals(40 + 5, player.m_21252_());
        }
        Game.editConfig(launcher, "tuning.fast_draw.bonus_per_level", 0.1D);
        // Fast draw V at 0.1 per level gives 0.5, so 19 × 0.5 = 9.5, which is floored to 9.
        Player half = drawing(false, Game.stack(Items.f_42411_, ModEnchantments.FAST_DRAW.get(), 5), false);
        tick(half, 20);
        // 0.5 takes one tick off every other tick: 50% faster, not twice as fast.
        assertEquals(20 + 9, half.m_21252_());
        Game.editConfig(launcher, "tuning.fast_draw.bonus_per_level", 0.2D);
        // At 0.2 per level, fast draw V alone would give 1.0, but the enhanced fast draw on the
        // same stack is used instead: 19 × 0.30 = 5.7, floored to 5.
        Player both = drawing(false, Game.stack(Items.f_42411_, ModEnchantments.FAST_DRAW.get(), 5, ModEnchantments.ENHANCED_FAST_DRAW.get(), 1), false);
        tick(both, 20);
        // Enhanced Fast Draw I's 0.30 (Fast Draw V's 1.0 would double the draw).
        assertEquals(20 + 5, both.m_21252_());

        // A stack in the off hand gets no bonus, so the charge stays equal to the tick count.
        Player offHand = Game.player(false, ItemStack.EMPTY);
        offHand.setItemInHand(InteractionHand.OFF_HAND, Game.stack(Items.f_42411_, ModEnchantments.FAST_DRAW.get(), 5));
        offHand.m_6672_(InteractionHand.OFF_HAND);
        tick(offHand, 20);
        assertEquals(20, offHand.m_21252_());
    }

    @Test
    void externalDrawSpeedMultipliesUnlessAlreadyAppliedAndOnTheClientOnlyForVanillaItems() {
        // With multiplier 2, ten ticks give 10 + 9 × (2 − 1) = 19 where the multiplier applies and
        // 10 where it is skipped. The cases are server vanilla, client vanilla, client
        // TOO_MANY_BOWS_BOW (skipped), server TOO_MANY_BOWS_BOW (applied) and client
        // GenericBowItem (skipped).
        int[] expected = {19, 19, 10, 19, 10};
        Object[][] cases = {{false, Items.f_42411_}, {true, Items.f_42411_}, {true, TOO_MANY_BOWS_BOW}, {false, TOO_MANY_BOWS_BOW}, {true, new GenericBowItem()}};
        for (int i = 0; i < cases.length; ++i) {
            Player player = drawing((Boolean) cases[i][0], new ItemStack((Item) cases[i][1]), false);
            player.addAttribute(TOO_MANY_BOWS_DRAW_SPEED).setBaseValue(2.0D);
            tick(player, 10);
            assertEquals(expected[i], player.m_21252_(), "case " + i);
        }

        // The other handler shortens every one of the ten ticks, so the multiplier counts as
        // already applied and is skipped: 10 ticks plus 10 from that handler gives 20.
        otherHandlerTicks.addAll(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        Player guarded = drawing(false, new ItemStack(Items.f_42411_), false);
        guarded.addAttribute(TOO_MANY_BOWS_DRAW_SPEED).setBaseValue(2.0D);
        tick(guarded, 10);
        assertEquals(10 + 10, guarded.m_21252_());
    }

    @Test
    void eachExternalValueAndTheirProductAreClampedToTenth() {
        // Extra ticks are 2 × (multiplier − 1) on top of the charge of 2 before the third tick. 4
        // × 5 = 20 is clamped to 10, giving 3 + 18 = 21. In the second case, 20 is clamped to 10
        // before the 0.5 applies, giving 5 and 3 + 8 = 11.
        double[][] values = {{4.0D, 5.0D}, {20.0D, 0.5D}};
        int[] expected = {3 + 2 * 9, 3 + 2 * 4};
        for (int i = 0; i < values.length; ++i) {
            Player player = drawing(false, new ItemStack(Items.f_42411_), false);
            player.addAttribute(TOO_MANY_BOWS_DRAW_SPEED).setBaseValue(values[i][0]);
            player.addAttribute(ATTRIBUTESLIB_DRAW_SPEED).setBaseValue(values[i][1]);
            tick(player, 3);
            assertEquals(expected[i], player.m_21252_(), "case " + i);
        }
    }

    @Test
    void machineDrawFiresAtFullPowerOnItsBowsCurveAndDrawsAgain() {
        // With ammo, machine draw fires and starts drawing again. After 60 ticks there are two
        // arrows, both loosed at charge 20, and the player is again drawing with charge 20.
        Player vanilla = drawing(false, Game.stack(Items.f_42411_, ModEnchantments.MACHINE_DRAW.get(), 1), true);
        tick(vanilla, 60);
        assertEquals(2, arrows(vanilla));
        assertEquals(List.of(20, 20), looseCharges);
        assertEquals(MachineDrawPowerResolver.PATH_VANILLA, MachineDrawPowerResolver.resolvePath(vanilla.m_21211_()));
        assertTrue(vanilla.m_6117_() && vanilla.m_21252_() == 20);

        looseCharges.clear();
        // GenericBowItem takes the PATH_L2ARCHERY_GENERIC_BOW path and reaches full power at a
        // charge of 40, so only one shot fits in 60 ticks.
        Player longPull = drawing(false, Game.stack(new GenericBowItem(), ModEnchantments.MACHINE_DRAW.get(), 1), true);
        tick(longPull, 60);
        assertEquals(List.of(40), looseCharges);
        assertEquals(MachineDrawPowerResolver.PATH_L2ARCHERY_GENERIC_BOW, MachineDrawPowerResolver.resolvePath(longPull.m_21211_()));

        // Without ammo nothing is loosed, and the draw keeps counting up to 60.
        Player noAmmo = drawing(false, Game.stack(Items.f_42411_, ModEnchantments.MACHINE_DRAW.get(), 1), false);
        tick(noAmmo, 60);
        assertEquals(60, noAmmo.m_21252_());
    }

    @Test
    void machineDrawCarriesTheFractionalBonusAcrossTicks() {
        // Enhanced Fast Draw III adds 0.40 a tick, less than one tick: only the carry makes it count.
        Player player = drawing(false, Game.stack(Items.f_42411_, ModEnchantments.MACHINE_DRAW.get(), 1,
                ModEnchantments.ENHANCED_FAST_DRAW.get(), 3), true);
        tick(player, 31);
        assertEquals(2, arrows(player));
    }

    @Test
    void anExternalChangeLatchesOffTheMultiplierForTheRestOfTheMachineDraw() {
        Player player = drawing(false, Game.stack(Items.f_42411_, ModEnchantments.MACHINE_DRAW.get(), 1), false);
        player.addAttribute(TOO_MANY_BOWS_DRAW_SPEED).setBaseValue(2.0D);
        // Machine draw applies the multiplier on every tick, so two ticks at 2 give a charge of 4.
        tick(player, 2);
        assertEquals(4, player.m_21252_());
        // On tick 3 the other handler shortens the use, so that tick adds 1 normally plus 1 from
        // the handler. The latch is now set, so the next four ticks add only 1 each: 4 + 1 + 1 + 4
        // = 10.
        otherHandlerTicks.add(3);
        tick(player, 5);
        assertEquals(4 + 1 + 1 + 4, player.m_21252_());

        // Any other use clears the latch.
        assertTrue(player.getPersistentData().m_128471_(LATCH_TAG));
        player.stopUsingItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        player.m_6672_(InteractionHand.MAIN_HAND);
        // One tick of the new use, on a stack without machine draw, is enough to clear the flag.
        tick(player, 1);
        assertFalse(player.getPersistentData().m_128471_(LATCH_TAG));
    }

    @Test
    void longbowAndHaloFireThreeShotsAtReleaseAndTheFourthAtSeventyTicks() {
        // The halo in the off hand turns on the cadence. Three shots are loosed at a charge from
        // 20 up to below 70, and the fourth is held until 70.
        Player player = drawing(false, Game.stack(LONGBOW, ModEnchantments.MACHINE_DRAW.get(), 1), true);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(HALO));
        tick(player, 85);
        assertEquals(4, looseCharges.size());
        assertTrue(looseCharges.subList(0, 3).stream().allMatch(charge -> charge >= 20 && charge < 70), looseCharges.toString());
        assertTrue(looseCharges.get(3) >= 70, looseCharges.toString());
    }

    @Test
    void aBreakRestartsTheCadenceAndACurioHaloCounts() {
        Player player = drawing(false, Game.stack(LONGBOW, ModEnchantments.MACHINE_DRAW.get(), 1), true);
        // Equipping the halo through CuriosApi counts the same as holding it in the off hand.
        CuriosApi.equip(player, new ItemStack(HALO));
        tick(player, 45);
        assertEquals(2, looseCharges.size());
        // Stopping the use breaks the cycle, and after two idle ticks the new draw starts a fresh
        // count of shots.
        player.stopUsingItem();
        tick(player, 2);
        player.m_6672_(InteractionHand.MAIN_HAND);
        tick(player, 85);
        // Shots 3 and 4 of the old cycle would have made the second shot after the break special.
        assertEquals(6, looseCharges.size());
        // The first five of the six shots are under 70: two before the break and three of the new
        // cycle. The sixth is the new cycle's fourth and waits until 70.
        assertTrue(looseCharges.subList(0, 5).stream().allMatch(charge -> charge < 70), looseCharges.toString());
        assertTrue(looseCharges.get(5) >= 70, looseCharges.toString());
    }

    @Test
    void onTheClientMachineDrawUndoesTheSlowdownZoomAndPull() {
        ItemStack machineBow = Game.stack(Items.f_42411_, ModEnchantments.MACHINE_DRAW.get(), 1);
        Player player = drawing(true, machineBow, false);
        tick(player, 10);
        Input input = new Input();
        // The input starts slowed, as it is while drawing; the handler restores both values to
        // full size and keeps their signs.
        input.f_108566_ = 0.2F;
        input.f_108567_ = -0.2F;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        assertEquals(1.0F, input.f_108566_, 1.0E-6F);
        assertEquals(-1.0F, input.f_108567_, 1.0E-6F);
        // 10 ticks: the bow zoom is 1 - 0.15 x 0.25 = 0.9625.
        assertEquals(1.0F / 0.9625F, MinecraftForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.0F)).getNewFovModifier(), 1.0E-6F);

        // Vanilla's pulling and pull item properties; for the machine draw stack both read 0, so
        // no pull is shown.
        ItemProperties.PropertyFunction pulling = ItemProperties.getProperty(Items.f_42411_, ResourceLocation.withDefaultNamespace("pulling"));
        ItemProperties.PropertyFunction pull = ItemProperties.getProperty(Items.f_42411_, ResourceLocation.withDefaultNamespace("pull"));
        assertEquals(0.0F, pulling.call(machineBow, player.m_9236_(), player, 0));
        assertEquals(0.0F, pull.call(machineBow, player.m_9236_(), player, 0));

        ItemStack plainBow = new ItemStack(Items.f_42411_);
        // input still holds 1.0 from the first post. For the plain stack the FOV stays at 1.0,
        // pulling reads 1 and pull reads 0.5 after 10 ticks.
        Player plain = drawing(true, plainBow, false);
        tick(plain, 10);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(plain, input));
        assertEquals(1.0F, input.f_108566_, 1.0E-6F);
        assertEquals(1.0F, MinecraftForge.EVENT_BUS.post(new ComputeFovModifierEvent(plain, 1.0F)).getNewFovModifier());
        assertEquals(1.0F, pulling.call(plainBow, plain.m_9236_(), plain, 0));
        assertEquals(0.5F, pull.call(plainBow, plain.m_9236_(), plain, 0));
        // machineBow is not the stack plain is using, so pulling reads 0 for it.
        assertEquals(0.0F, pulling.call(machineBow, plain.m_9236_(), plain, 0));
    }
}
