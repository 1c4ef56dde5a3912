/*
 * Runs the mod's jobs through the console host: command toggles and their arguments, multiplier
 * bounds, the whitelist kept with the world, the cenchant command, the client payload, the time
 * feature's shut-offs and stored state. Each test scripts Launch.run on its own directory and
 * matches the transcript; a second run on the same directory checks what was saved.
 */
package com.valvitec.wenxingtools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.boot.Launch;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the part in the stand-in host the way the console does, one short run a job.
 */
class HostJobsTest {
    /** The host's offline-mode id of the first player. */
    private static final UUID DEV = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));

    @TempDir
    Path dir;

    private String run(String... lines) {
        return Launch.run(Path.of("target/classes"), dir, lines);
    }

    @Test
    void togglesTakeOnOrOffInAnyCaseAndSuggestBoth() {
        // The first toggle comes before op 2 and prints nothing; "ON" and "Off" are accepted in
        // any case, while "maybe" prints nothing, since the off message follows the on message
        // directly.
        String out = run("/wenxingtools lifeCharacteristics on", "op 2", "/wenxingtools lifeCharacteristics ON",
                "/wenxingtools attackCharacteristics maybe", "/wenxingtools lifeCharacteristics Off", "suggest /wenxingtools timeCharacteristics ");
        assertTrue(out.startsWith("Dev joined\nDev permission level 2\n[chat] 生命特性：已开启\n[chat] 生命特性：已关闭\nsuggestions: on off\n"), out);
    }

    @Test
    void multiplierCommandsKeepTheirBounds() {
        // Resource must be at least 1 and time at most 10000; 7 is accepted and 10000 sits exactly
        // on the upper bound.
        String out = run("op 2", "/wenxingtools setResourceCharacteristics 0", "/wenxingtools setResourceCharacteristics 7",
                "/wenxingtools setTimeCharacteristics 10001", "/wenxingtools setTimeCharacteristics 10000");
        assertTrue(out.contains("[error] Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("[chat] 资源倍率已设置为：7\n[error] Integer must not be more than 10000, found 10001"), out);
        assertTrue(out.contains("[chat] 时间倍率已设置为：10000"), out);
    }

    @Test
    void theWhitelistNeedsLevelTwoAndIsKeptWithTheWorld() {
        // Bob's add before Dev has level 2 is rejected as unknown; adding Bob a second time
        // reports he is already listed.
        String out = run("join Bob", "/wenxingtools whitelist add Bob", "player Dev", "op 2", "/wenxingtools whitelist add Bob",
                "/wenxingtools whitelist add Bob", "/wenxingtools whitelist list");
        assertTrue(out.contains("Bob joined\n[error] Unknown or incomplete command"), out);
        assertTrue(out.contains("[chat] 已将玩家 Bob 加入白名单\n[error] 玩家 Bob 已在白名单中\n[chat] 当前白名单玩家：\n[chat] - "), out);
        // A new run on the same world: Bob's life payload works from the saved list, and after Dev
        // removes him his attack payload prints nothing.
        out = run("join Bob", "send life", "player Dev", "op 2", "/wenxingtools whitelist remove Bob", "player Bob", "send attack");
        assertTrue(out.contains("Bob joined\n[actionbar] 生命特性：已开启\n"), out);
        assertTrue(out.contains("[chat] 已将玩家 Bob 从白名单移除\ncurrent player: Bob\nstopped"), out);
    }

    @Test
    void cenchantEnchantsTheMainHandAndSuggestsRegisteredIds() {
        // The unknown id is refused with an error, and the suggestions list the mod's registered
        // ids in order.
        String out = run("op 2", "give mainhand diamond_sword", "/wenxingtools cenchant @s wenxingtools:resource_amplification 3",
                "show", "/wenxingtools cenchant @s wenxingtools:nope", "suggest /wenxingtools cenchant @s wenxingtools:");
        assertTrue(out.contains("[chat] 已为 1 个目标附魔: wenxingtools:resource_amplification 等级 3"), out);
        assertTrue(out.contains("mainhand: 1 minecraft:diamond_sword enchantments{wenxingtools:resource_amplification 3}"), out);
        assertTrue(out.contains("[error] 无效附魔ID: wenxingtools:nope"), out);
        assertTrue(out.contains("wenxingtools:attack_amplification wenxingtools:life_amplification wenxingtools:resource_amplification"), out);
    }

    @Test
    void theClientPayloadTogglesWithAnActionBarMessage() {
        // The payload before op 2 and the unknown name "nothing" both print nothing; resource
        // reports the default multiplier 10.
        String out = run("send life", "op 2", "send life", "send resource", "send life", "send nothing");
        assertTrue(out.endsWith("[actionbar] 生命特性：已开启\n[actionbar] 资源特性：已开启 (倍率: 10)\n[actionbar] 生命特性：已关闭\nstopped\n"), out);
    }

    @Test
    void featuresCancelDamageKillAndMultiplyTossedStacks() {
        // With multiplier 4, tossing 10 gives 40 and tossing the other 54 still gives 64.
        String out = run("op 2", "/wenxingtools lifeCharacteristics on", "hurt 5", "/wenxingtools attackCharacteristics on",
                "attack cow", "/wenxingtools setResourceCharacteristics 4", "/wenxingtools resourceCharacteristics on",
                "give mainhand diamond 64", "toss 10", "toss 54");
        assertTrue(out.contains("health: 20.0/20.0"), out);
        assertTrue(out.contains("cow health: 0.0/10.0\ndrops: [1 minecraft:beef, 1 minecraft:leather]"), out);
        assertTrue(out.contains("tossed: 40 minecraft:diamond\ntossed: 64 minecraft:diamond"), out);
    }

    @Test
    void freedomComesBackAfterDeathAndDimensionChange() {
        // Flight is back after respawn and after moving to the end, without another toggle.
        String out = run("op 2", "/wenxingtools freedomCharacteristics on", "die", "show", "dimension minecraft:the_end", "show");
        assertTrue(out.contains("Dev died and respawned\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
        assertTrue(out.contains("Dev in minecraft:the_end\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
    }

    @Test
    void theTimeFeatureTurnsOffOnMoveDimensionOrLostPermission() {
        // Moving to chunk 1,0 turns time off for the chunk; send time turns it on and the
        // dimension change turns it off again; after level 0 and a tick, the next send at level 2
        // turns it on, so the tick switched it off silently.
        String out = run("op 2", "/wenxingtools timeCharacteristics on", "move 1 0", "tick",
                "send time", "dimension minecraft:the_nether", "send time", "op 0", "tick", "op 2", "send time");
        assertTrue(out.contains("[chat] 时间特性：已开启 (倍率: 100)\nDev at chunk 1,0\n[actionbar] 时间特性：已关闭 (切换区块)\nticked 1"), out);
        assertTrue(out.contains("[actionbar] 时间特性：已开启 (倍率: 100)\n[actionbar] 时间特性：已关闭 (切换维度)\n"), out);
        assertTrue(out.endsWith("Dev permission level 0\nticked 1\nDev permission level 2\n[actionbar] 时间特性：已开启 (倍率: 100)\nstopped\n"), out);
    }

    @Test
    void featureStateIsKeptThroughDeathAndARestart() {
        // The first run dies with life on and multiplier 3; the second run loads both, so life
        // cancels the hurt and resource reports 3.
        run("op 2", "/wenxingtools lifeCharacteristics on", "/wenxingtools setResourceCharacteristics 3", "die", "hurt 5");
        String out = run("op 2", "hurt 5", "send resource");
        assertTrue(out.contains("health: 20.0/20.0\n[actionbar] 资源特性：已开启 (倍率: 3)"), out);
    }

    @Test
    void storedStateTakesDefaultsForMissingKeysAndClampsTheTimeMultiplier() throws IOException {
        Files.createDirectories(dir.resolve("world/playerdata"));
        // The stored state holds only two keys: life on and a time multiplier of 50000.
        Files.writeString(dir.resolve("world/playerdata/" + DEV + ".json"),
                "{\"attachments\":{\"wenxingtools:player_feature_state\":{\"life_active\":true,\"time_multiplier\":50000}}}");
        String out = run("op 2", "hurt 5", "send resource", "send time");
        // The missing resource keys take their defaults, multiplier 10, and 50000 is clamped to
        // the upper bound 10000.
        assertTrue(out.contains("health: 20.0/20.0\n[actionbar] 资源特性：已开启 (倍率: 10)\n[actionbar] 时间特性：已开启 (倍率: 10000)"), out);
    }

    @Test
    void lifeAmplificationGivesLuckNightVisionAndLessDamage() {
        // Level 3 boots give luck 1024 and a night vision effect, and hurt 10 costs only 7 health;
        // removing the boots clears both after a tick.
        String out = run("give feet diamond_boots 1 wenxingtools:life_amplification 3", "tick", "show", "hurt 10", "give feet air", "tick", "show");
        assertTrue(out.contains("luck 1024.0\nmay fly false flying false effects [night_vision 0]"), out);
        assertTrue(out.contains("health: 13.0/20.0"), out);
        assertTrue(out.contains("luck 0.0\nmay fly false flying false effects []"), out);
    }

    @Test
    void attackAmplificationTakesAShareOfMaxHealthAndHeals() {
        // After hurt 10 the player is at 10; one hit at level 2 takes the zombie from 20 to 15 and
        // heals the player by 4 to 14.
        String out = run("hurt 10", "give mainhand diamond_sword 1 wenxingtools:attack_amplification 2", "attack zombie", "show");
        assertTrue(out.contains("zombie health: 15.0/20.0\nDev survival health 14.0/20.0"), out);
    }

    @Test
    void resourceAmplificationHarvestsRipeCrops() {
        // Ripe wheat yields 64 + 38 = 102 wheat and 3 × 64 + 12 = 204 seeds, in stacks of at most
        // 64; unripe wheat at age 6 yields nothing and keeps its age.
        String out = run("give mainhand diamond_sword 1 wenxingtools:resource_amplification 1", "use wheat 7", "use wheat 6");
        assertTrue(out.contains("drops: [64 minecraft:wheat, 38 minecraft:wheat, 3x 64 minecraft:wheat_seeds, 12 minecraft:wheat_seeds] "
                + "experience: 0 age after: 0\ndrops: [] experience: 0 age after: 6"), out);
    }

    @Test
    void enchantConfigIsWrittenWithItsDefaults() throws IOException {
        run();
        String config = Files.readString(dir.resolve("config/wenxingtools-common.toml"));
        assertTrue(config.contains("allowAnyEnchantment = true"), config);
        assertTrue(config.contains("maxEnchantmentLevel = 6"), config);
        assertTrue(config.contains("fixedExperienceCost = 1"), config);
        // The resource multiplier is not part of this common config file.
        assertFalse(config.contains("resourceMultiplier"), config);
    }
}
