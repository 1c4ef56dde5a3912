/*
 * Declares one config value, general.resourceMultiplier, defaulting to 10 and limited to 1 through
 * Integer.MAX_VALUE.
 */
package com.valvitec.wenxingtoolsbase;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final ModConfigSpec SPEC;
    public static final Common COMMON;

    static {
        // configure runs the Common constructor on a fresh builder and returns the filled holder
        // on the left and the finished spec on the right.
        final Pair<Common, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Common::new);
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
