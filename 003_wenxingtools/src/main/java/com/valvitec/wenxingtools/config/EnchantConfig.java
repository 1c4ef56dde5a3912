/*
 * Builds the common config spec for the anvil enchanting rules into static fields when the class
 * loads. Each value is exposed through a static getter that reads the currently loaded value, so a
 * reloaded config is seen on the next call. The mod constructor registers SPEC as the COMMON
 * config.
 */
package com.valvitec.wenxingtools.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 附魔系统配置
 */
public class EnchantConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue ALLOW_ANY_ENCHANTMENT;
    public static final ModConfigSpec.BooleanValue ALLOW_VANILLA_LEVEL_STACKING;
    public static final ModConfigSpec.BooleanValue ALLOW_LEVEL_STACKING;
    public static final ModConfigSpec.IntValue MAX_ENCHANTMENT_LEVEL;
    public static final ModConfigSpec.BooleanValue OVERRIDE_VANILLA_MAX_LEVEL;
    public static final ModConfigSpec.IntValue FIXED_EXPERIENCE_COST;
    public static final ModConfigSpec.BooleanValue ANVIL_REQUIRES_PERMISSION;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // The default is true, so unless the config is changed, the anvil ignores whether an item
        // supports an enchantment.
        ALLOW_ANY_ENCHANTMENT = builder
            .comment("是否允许铁砧无视“物品是否支持该附魔”的限制",
                "true：可对任意物品附魔",
                "false：仅允许物品支持的附魔")
            .define("allowAnyEnchantment", true);

        ALLOW_VANILLA_LEVEL_STACKING = builder.
            comment("是否启用原版铁砧叠加机制")
            .define("allowVanillaLevelStacking", true);

        // The default is false, so same-level stacking (for example 4+4=8) is off unless enabled.
        ALLOW_LEVEL_STACKING = builder
            .comment("是否启用自定义叠加机制（同级附魔直接相加，例如 4+4=8）")
            .define("allowLevelStacking", false);

        // The lower bound is 1 and the upper bound is Integer.MAX_VALUE, so no positive cap is
        // rejected; the default is 6.
        MAX_ENCHANTMENT_LEVEL = builder
            .comment("铁砧合成时允许的最大附魔等级上限")
            .defineInRange("maxEnchantmentLevel", 6, 1, Integer.MAX_VALUE);

        OVERRIDE_VANILLA_MAX_LEVEL = builder
            .comment("是否覆盖原版附魔最大等级上限",
                "例如锋利原版最高5级：true 时按配置上限裁剪；false 时仍按原版上限（可到5级）")
            .define("overrideVanillaMaxLevel", false);

        // The range floor is 0, so the "<=0" case in the comment can only be 0, which means the
        // cost is not fixed; the default of 1 fixes every anvil cost at 1.
        FIXED_EXPERIENCE_COST = builder
            .comment("铁砧经验消耗固定值",
                "<=0：不强制固定；>0：将铁砧经验消耗固定为该值")
            .defineInRange("fixedExperienceCost", 1, 0, Integer.MAX_VALUE);

        // The default is false, so every player gets the modified anvil rules unless permission
        // checks are turned on.
        ANVIL_REQUIRES_PERMISSION = builder
            .comment("铁砧改造是否需要权限（白名单/创造/OP>=2）",
                "false：所有玩家都按改造规则计算",
                "true：仅有权限的玩家启用改造")
            .define("anvilRequiresPermission", false);

        // build() must run after every define call, because the value handles above are bound to
        // the spec it produces.
        SPEC = builder.build();
    }

    public static int maxEnchantmentLevel() {
        return MAX_ENCHANTMENT_LEVEL.get();
    }

    public static boolean overrideVanillaMaxLevel() {
        return OVERRIDE_VANILLA_MAX_LEVEL.get();
    }

    public static int fixedExperienceCost() {
        return FIXED_EXPERIENCE_COST.get();
    }

    public static boolean allowAnyEnchantment() {
        return ALLOW_ANY_ENCHANTMENT.get();
    }

    public static boolean allowVanillaLevelStacking() {
        return ALLOW_VANILLA_LEVEL_STACKING.get();
    }

    public static boolean allowLevelStacking() {
        return ALLOW_LEVEL_STACKING.get();
    }

    public static boolean anvilRequiresPermission() {
        return ANVIL_REQUIRES_PERMISSION.get();
    }
}
