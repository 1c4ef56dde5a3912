// Stand-in for Minecraft's Player (not the project's code): game mode, abilities, experience and the messages
// shown to the player, which the host prints with their channel.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.extensions.IPlayerExtension;

public abstract class Player extends LivingEntity implements IPlayerExtension {
    private final Abilities abilities = new Abilities();
    private GameType gameType = GameType.SURVIVAL;
    public int experienceLevel;

    protected Player(Level level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name, 20.0D);
    }

    @Override
    protected Iterable<Holder<Attribute>> attributeList() {
        return List.of(Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.LUCK, Attributes.ATTACK_DAMAGE, NeoForgeMod.CREATIVE_FLIGHT);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public void setGameMode(GameType gameMode) {
        this.gameType = gameMode;
        gameMode.updatePlayerAbilities(abilities);
        onUpdateAbilities();
    }

    public GameType gameMode() {
        return gameType;
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    public String getScoreboardName() {
        return getName().getString();
    }

    /** Sends the abilities to the client; the names part 001 uses follow the ones written here. */
    public void onUpdateAbilities() {
        abilities.f_35935_ = abilities.flying;
        abilities.f_35936_ = abilities.mayfly;
    }

    /** Sends the abilities to the client, as written under the names part 001 uses. */
    public void m_6885_() {
        abilities.flying = abilities.f_35935_;
        abilities.mayfly = abilities.f_35936_;
    }

    public Abilities m_150110_() {
        return getAbilities();
    }

    public boolean m_7500_() {
        return isCreative();
    }

    public boolean m_5833_() {
        return isSpectator();
    }

    public void m_5661_(Component message, boolean actionBar) {
        displayClientMessage(message, actionBar);
    }

    public GameProfile m_36316_() {
        return new GameProfile(getUUID(), getName().getString());
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    /** True shows the text on the action bar, false in chat. */
    public void displayClientMessage(Component message, boolean actionBar) {
        host.Host.message(this, actionBar ? "actionbar" : "chat", message.getString());
    }
}
