/*
 * Defines the mod's common config as a NeoForge ModConfigSpec, covering enchantment numbers, the
 * kill aura and the spawner. The static block creates one builder, lets the Common constructor
 * define every entry on it, then builds the spec from that builder. Code elsewhere reads settings
 * through the IntValue and DoubleValue fields held in COMMON.
 */
package com.valvitec.wenxingtools.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * ValviTecTools 通用配置：附魔、杀戮光环与刷怪笼的各项数值。
 */
public final class ValvitecToolsConfig {
    /**
     * Built only after Common has defined its entries, so it covers every value declared below.
     */
    public static final ModConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Must run before build(), because entries are defined on the builder during construction.
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    /**
     * Private so the class stays a static holder and is never instantiated.
     */
    private ValvitecToolsConfig() {
    }

    public static final class Common {
        public final ModConfigSpec.IntValue resourceAmpPickaxeLevel;
        public final ModConfigSpec.IntValue resourceAmpMaxLevel;
        public final ModConfigSpec.IntValue attackAmpPickaxeLevel;
        public final ModConfigSpec.DoubleValue pickaxeAttackDamage;
        public final ModConfigSpec.IntValue resourceXpCap;
        public final ModConfigSpec.IntValue extraLootRolls;
        public final ModConfigSpec.IntValue killAuraRadius;
        public final ModConfigSpec.IntValue killAuraIntervalTicks;
        public final ModConfigSpec.IntValue killAuraMaxTargets;
        public final ModConfigSpec.IntValue spawnerSpawnRange;
        public final ModConfigSpec.IntValue spawnerSpawnCount;
        public final ModConfigSpec.IntValue spawnerMaxNearby;
        public final ModConfigSpec.IntValue spawnerDelayTicks;
        public final ModConfigSpec.IntValue spawnerDespawnRange;

        /**
         * Each push opens a named section and each pop closes it, so entries fall under the
         * enchantments, killAura and spawner sections.
         */
        Common(ModConfigSpec.Builder builder) {
            builder.comment("ValviTecTools — 本模组不在乎平衡；下列默认值与 1.2.6 行为一致。")
                    .push("enchantments");
            resourceAmpPickaxeLevel = builder.comment("资源增幅镐内置资源增幅等级").defineInRange("resourceAmpPickaxeLevel", 2, 1, 10);
            resourceAmpMaxLevel = builder.comment("资源增幅附魔台/铁砧/创造书合法上限").defineInRange("resourceAmpMaxLevel", 1, 1, 10);
            attackAmpPickaxeLevel = builder.comment("资源增幅镐内置攻击增幅等级").defineInRange("attackAmpPickaxeLevel", 5, 1, 10);
            pickaxeAttackDamage = builder.comment("资源增幅镐攻击力（原版基础伤害之外的加成）").defineInRange("pickaxeAttackDamage", 1000.0D, 1.0D, 100000.0D);
            // The upper bound is Integer.MAX_VALUE, and the default of 2,000,000,000 sits just
            // below it.
            resourceXpCap = builder.comment("资源增幅单次经验上限").defineInRange("resourceXpCap", 2_000_000_000, 1, Integer.MAX_VALUE);
            extraLootRolls = builder.comment("击杀额外完整 roll 战利品表次数").defineInRange("extraLootRolls", 2, 0, 16);
            // Popping first keeps killAura a sibling of enchantments rather than nested inside it.
            builder.pop().push("killAura");
            killAuraRadius = builder.comment("杀戮光环 XZ 半宽（格）").defineInRange("radius", 5, 1, 64);
            killAuraIntervalTicks = builder.comment("杀戮光环触发间隔（tick）").defineInRange("intervalTicks", 20, 1, 200);
            killAuraMaxTargets = builder.comment("单次最多击杀目标数").defineInRange("maxTargets", 100, 1, 1000);
            builder.pop().push("spawner");
            spawnerSpawnRange = builder.comment("文星刷怪笼水平刷怪半径").defineInRange("spawnRange", 8, 1, 64);
            spawnerSpawnCount = builder.comment("单次刷怪数量").defineInRange("spawnCount", 16, 1, 128);
            spawnerMaxNearby = builder.comment("附近同类上限").defineInRange("maxNearby", 32, 1, 256);
            spawnerDelayTicks = builder.comment("刷怪延迟（tick）").defineInRange("delayTicks", 20, 1, 200);
            // Unlike the other ranges, the lower bound here is 8 rather than 1.
            spawnerDespawnRange = builder.comment("无玩家检测半径").defineInRange("despawnRange", 64, 8, 256);
            // Closes the last section so the builder is back at the root before build().
            builder.pop();
        }
    }
}
