// Stand-in for Minecraft's LivingEntity (stubs/, not the game's code): hands, item use, attributes,
// health and hurt, as the game runs them.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {

    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private float health = 20.0F;
    private int arrowCount;
    private Entity lastHurtMob;

    protected LivingEntity(EntityType type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22278_);
    }

    /** Host: puts a stack in a hand. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public ItemStack m_21205_() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** is using an item */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** hand in use */
    public InteractionHand m_7655_() {
        return usedHand;
    }

    /** the stack in use */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** use ticks remaining */
    public int m_21212_() {
        return useItemRemaining;
    }

    /** ticks used so far */
    public int m_21252_() {
        return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0;
    }

    /** start using the stack in that hand */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.m_41619_() || m_6117_()) {
            return;
        }
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41779_();
    }

    /** release the item in use: its release runs with the remaining ticks, then the use stops */
    public void m_21253_() {
        if (m_6117_()) {
            useItem.m_41720_().releaseUsing(useItem, m_9236_(), this, useItemRemaining);
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /**
     * Host: a tick of item use, as the game runs it: the Tick event gets the remaining ticks, its
     * duration becomes the new remaining count, which then counts one down.
     */
    @Override
    public void tick() {
        if (!m_6117_()) {
            return;
        }
        useItemRemaining = MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining)).getDuration();
        --useItemRemaining;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return attributes.get(attribute).m_22135_();
    }

    /** Host: gives this entity the attribute, at its default value. */
    public AttributeInstance addAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** last hurt mob */
    public void m_21335_(Entity entity) {
        lastHurtMob = entity;
    }

    public int m_21234_() {
        return arrowCount;
    }

    public void m_21317_(int count) {
        arrowCount = count;
    }

    public float getHealth() {
        return health;
    }

    /**
     * hurt: refused while invulnerable or dead; otherwise the invulnerable time becomes 20, the
     * hurt and damage events are posted and the damage event's amount comes off health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (f_19802_ > 0 || health <= 0.0F) {
            return false;
        }
        f_19802_ = 20;
        float hurtAmount = MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount)).getAmount();
        health -= MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this, source, hurtAmount)).getAmount();
        return true;
    }
}
