// Stand-in for Minecraft's LivingEntity (not the project's code): health, attributes, equipment and the
// damage path that posts the loader's damage events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private Player lastHurtByPlayer;
    private LivingEntity lastHurtByMob;

    protected LivingEntity(Level level, UUID uuid, String name, double maxHealth) {
        super(level, uuid, name);
        for (Holder<Attribute> attribute : attributeList()) {
            attributes.put(attribute, new AttributeInstance(attribute));
        }
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        health = (float) maxHealth;
    }

    protected Iterable<Holder<Attribute>> attributeList() {
        return java.util.List.of(Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.LUCK, Attributes.ATTACK_DAMAGE);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? 0.0D : instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            // Adds the amount directly; Forge and NeoForge first post a heal event that can change
            // or cancel it.
            setHealth(getHealth() + amount);
        }
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any effect of the same kind and always accepts it; Minecraft merges with an
        // existing instance, keeping the stronger or longer, and can refuse an effect.
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public void setLastHurtByPlayer(Player player) {
        lastHurtByPlayer = player;
    }

    public Player getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
    }

    public void m_21153_(float health) {
        setHealth(health);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean isAlive() {
        return !isDeadOrDying();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /**
     * Each loader's events see the hit in turn: Forge's attack event and NeoForge's incoming damage event may
     * cancel it or change the amount, then the damage events of both may change it again (Forge's may cancel it);
     * health then drops, and at 0 the entity dies. A dead entity takes no more damage.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)).isCanceled()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        if (source.getEntity() instanceof Player player) {
            lastHurtByPlayer = player;
        }
        LivingDamageEvent.Pre damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, incoming.getAmount()));
        net.minecraftforge.event.entity.living.LivingDamageEvent forgeDamage = MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.living.LivingDamageEvent(this, source, damage.getNewDamage()));
        if (forgeDamage.isCanceled()) {
            return false;
        }
        // Health drops by the whole event amount; Minecraft first takes off armor, effect and
        // enchantment reductions, and ignores repeated hits during its short invulnerability
        // window.
        setHealth(getHealth() - forgeDamage.getAmount());
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Dies once: a second call does nothing. */
    public void die(DamageSource source) {
        if (dead) {
            return;
        }
        // Drops loot without a death event; the loaders post one first that can cancel the death.
        dead = true;
        dropAllDeathLoot(source);
    }

    protected void dropAllDeathLoot(DamageSource source) {
    }
}
