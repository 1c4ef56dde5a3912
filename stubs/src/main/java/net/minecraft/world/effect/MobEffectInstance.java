// Stand-in for Minecraft's MobEffectInstance (not the project's code): an effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
    @Override
    public String toString() {
        return effect.value().name() + " " + amplifier;
    }
}
