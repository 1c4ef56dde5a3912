/*
 * Runs the NeoForge mod's jobs through the console host: permission for the keys, the whitelist
 * and config files under config/, and what the amplification enchantments do to damage,
 * attributes, flight and drops. Each test asserts on the transcript from Launch.run over a fresh
 * directory; reusing a directory carries its files into the next run.
 */
package com.valvitec.wenxingtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
    void keysToggleEachFeatureAndAreRefusedWithoutPermission() {
        // The first key 1 comes before op 2 and prints nothing, so the expected text runs straight
        // from the level line to the life message.
        String out = run("key 1", "op 2", "key 1", "key 2", "key 3", "key 4", "key 1");
        assertTrue(out.startsWith("Dev joined\nDev permission level 2\n[actionbar] 生命特性：已开启\n[actionbar] 攻击特性：已开启\n"
                + "[actionbar] 资源特性：已开启 (倍率: 10)\n[actionbar] 自由特性：已开启\n[actionbar] 生命特性：已关闭\n"), out);
    }

    @Test
    void theWhitelistFileIsWrittenAndGrantsPermissionAfterARestart() throws IOException {
        // The empty run writes an empty list; the id written next only counts from the following
        // start.
        run();
        Path file = dir.resolve("config/wenxingtools_whitelist.json");
        assertEquals("[]", Files.readString(file));
        Files.writeString(file, "[\"" + DEV + "\"]");
        assertTrue(run("key 1").contains("[actionbar] 生命特性：已开启"));
        // Without its closing bracket the list cannot be parsed, and the transcript shows Dev
        // loses the permission it gave.
        Files.writeString(file, "[\"" + DEV + "\"");
        assertEquals("Dev joined\nstopped\n", run("key 1"));
    }

    @Test
    void eachLegacyWhitelistNameIsReadWhenTheCurrentOneIsAbsent() throws IOException {
        // For each legacy name the current file is deleted first, so the only list present is the
        // legacy one and the attack message proves it was read.
        for (String legacy : new String[] {"wenxingtools2_whitelist.json", "wenxingtoolsbase_whitelist.json"}) {
            Files.createDirectories(dir.resolve("config"));
            Files.deleteIfExists(dir.resolve("config/wenxingtools_whitelist.json"));
            Files.writeString(dir.resolve("config/" + legacy), "[\"" + DEV + "\"]");
            assertTrue(run("key 2").contains("[actionbar] 攻击特性：已开启"), legacy);
            Files.delete(dir.resolve("config/" + legacy));
        }
    }

    @Test
    void theConfigMultiplierInItsFileIsUsedByToss() throws IOException {
        run();
        Path config = dir.resolve("config/wenxingtools-common.toml");
        assertTrue(Files.readString(config).contains("resourceMultiplier = 10"));
        // Replacing the file before the run sets multiplier 3: tossing 2 gives 6 and tossing 62
        // still gives 64.
        Files.writeString(config, "[general]\nresourceMultiplier = 3\n");
        String out = run("op 2", "key 3", "give mainhand diamond 64", "toss 2", "toss 62");
        assertTrue(out.contains("[actionbar] 资源特性：已开启 (倍率: 3)"), out);
        assertTrue(out.contains("tossed: 6 minecraft:diamond\ntossed: 64 minecraft:diamond"), out);
    }

    @Test
    void lifeCancelsDamageAndAttackKills() {
        String out = run("op 2", "key 1", "hurt 5", "key 2", "attack zombie");
        assertTrue(out.contains("health: 20.0/20.0"), out);
        // With attack only, a zombie gives one rotten flesh and 5 experience, the baseline for the
        // resource test below.
        assertTrue(out.contains("zombie health: 0.0/20.0\ndrops: [1 minecraft:rotten_flesh] experience: 5"), out);
    }

    @Test
    void attackAmplificationMultipliesDamageToEnemiesOnly() {
        // No feature is on here; the enchanted sword alone takes the zombie from 20 to 15 but the
        // cow only from 10 to 9.
        String out = run("give mainhand diamond_sword 1 wenxingtools:attack_amplification 2", "attack zombie", "attack cow");
        assertTrue(out.contains("zombie health: 15.0/20.0\ncow health: 9.0/10.0"), out);
    }

    @Test
    void lifeAmplificationOnArmourGivesModifiersEachTickUntilRemoved() {
        // At level 3 on a helmet one tick raises max health to 252, armour to 72 and luck to 256;
        // after the slot is set to air and another tick all return to base.
        String out = run("give head diamond_helmet 1 wenxingtools:life_amplification 3", "tick", "show", "give head air", "tick", "show");
        assertTrue(out.contains("ticked 1\nDev survival health 20.0/252.0 armor 72.0 luck 256.0"), out);
        assertTrue(out.contains("ticked 1\nDev survival health 20.0/20.0 armor 0.0 luck 0.0"), out);
    }

    @Test
    void freedomGivesFlightThroughTheAttributeAndTakesItAway() {
        String out = run("op 2", "key 4", "show", "key 4", "show");
        assertTrue(out.contains("[actionbar] 自由特性：已开启\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
        assertTrue(out.contains("[actionbar] 自由特性：已关闭\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly false"), out);
    }

    @Test
    void resourceAmplificationMultipliesMobBlockAndRipeCropDrops() {
        // Level 1 triples the baseline: rotten flesh 1 to 3 and experience 5 to 15; ripe wheat at
        // age 7 drops and resets to age 0, while age 3 drops nothing and stays at 3.
        String out = run("op 2", "key 2", "give mainhand diamond_sword 1 wenxingtools:resource_amplification 1",
                "attack zombie", "break diamond_ore", "use wheat 7", "use wheat 3");
        assertTrue(out.contains("drops: [3 minecraft:rotten_flesh] experience: 15"), out);
        assertTrue(out.contains("drops: [3 minecraft:diamond] experience: 15"), out);
        assertTrue(out.contains("drops: [3 minecraft:wheat, 6 minecraft:wheat_seeds] experience: 0 age after: 0"), out);
        assertTrue(out.contains("drops: [] experience: 0 age after: 3"), out);
    }

    @Test
    void hugeLevelsSaturateSplitIntoAtMost256StacksAndCapExperience() {
        // At level 100 the drop is saturated and split into 256 full stacks of 64, and experience
        // stops at 1000000.
        String out = run("give mainhand diamond_sword 1 wenxingtools:resource_amplification 100", "break diamond_ore");
        assertTrue(out.contains("drops: [256x 64 minecraft:diamond] experience: 1000000"), out);
    }

    @Test
    void logoutForgetsTheFeatures() {
        // After leaving and joining again, hurt 5 lowers health to 15, so the life feature did not
        // survive logout.
        String out = run("op 2", "key 1", "leave", "join Dev", "op 2", "hurt 5");
        assertTrue(out.contains("Dev joined\nDev permission level 2\nhealth: 15.0/20.0"), out);
    }
}
