/*
 * Builds the mod's common config once, in a static initializer, and exposes both the spec to
 * register and the typed values to read from it.
 */
package com.valvitec.wenxingtools;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final ModConfigSpec SPEC;
    public static final Common COMMON;

    static {
        // configure runs the Common constructor against the builder, then returns that instance
        // paired with the finished spec.
        Pair<Common, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Common::new);
        SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class Common {
        public final ModConfigSpec.IntValue resourceMultiplier;

        public Common(ModConfigSpec.Builder builder) {
            builder.push("general");
            resourceMultiplier = builder
                    .comment("Multiplier for resource duplication")
                    .defineInRange("resourceMultiplier", 10, 1, Integer.MAX_VALUE);
            builder.pop();
        }
    }
}
