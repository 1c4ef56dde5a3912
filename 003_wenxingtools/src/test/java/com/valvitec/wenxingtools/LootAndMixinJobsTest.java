/*
 * Each test passes console-style script lines to Launch.run, together with the compiled classes
 * and a temporary directory. It then checks the returned text for fragments that show the loot and
 * tick multipliers at work.
 */
package com.valvitec.wenxingtools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.boot.Launch;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The loot modifier and the mixins, as the host reads and applies them: each expectation differs from
 * the plain game.
 */
class LootAndMixinJobsTest {
    @TempDir
    Path dir;

    private String run(String... lines) {
        return Launch.run(Path.of("target/classes"), dir, lines);
    }

    @Test
    void resourceAmplificationMultipliesMobLootAndExperience() {
        String out = run("give mainhand diamond_sword 1 wenxingtools:resource_amplification 1 wenxingtools:attack_amplification 10",
                "attack zombie");
        // Two stacks of 64 and 38 make 102 rotten flesh, and the experience reads 50000.
        assertTrue(out.contains("zombie health: 0.0/20.0\ndrops: [64 minecraft:rotten_flesh, 38 minecraft:rotten_flesh] experience: 50000"), out);
    }

    @Test
    void resourceAmplificationMultipliesBlockLootAndExperienceAndOnlyWithTheEnchantment() {
        String out = run("give mainhand diamond_sword 1 wenxingtools:resource_amplification 1", "break diamond_ore",
                "give mainhand diamond_sword", "break diamond_ore");
        assertTrue(out.contains("drops: [64 minecraft:diamond, 38 minecraft:diamond] experience: 50000"), out);
        // The same break with a plain sword gives 1 diamond and 5 experience, against 102 diamonds
        // and 50000 experience from the enchanted sword, so the larger output depends on the
        // enchantment.
        assertTrue(out.contains("mainhand: 1 minecraft:diamond_sword\ndrops: [1 minecraft:diamond] experience: 5"), out);
    }

    @Test
    void theTimeFeatureTicksTheBoundChunkAndItsBlockEntitiesMultiplierTimes() {
        String out = run("op 2", "place counter", "move 1 0", "place counter", "move 0 0",
                "/wenxingtools setTimeCharacteristics 5", "/wenxingtools timeCharacteristics on", "tick", "show");
        // The counter placed after "move 1 0" sits at 24,0,8 and ticks once, while the chunk and
        // the counter at 0,0,0 tick 5 times, the value that was set.
        assertTrue(out.contains("chunk ticks 5\ncounter at 0,0,0 ticks 5\ncounter at 24,0,8 ticks 1"), out);
    }

    @Test
    void oneTickEachWhenTheFeatureIsOffOrThePlayerLacksPermission() {
        String out = run("op 2", "place counter", "/wenxingtools setTimeCharacteristics 5", "tick", "show",
                "/wenxingtools timeCharacteristics on", "op 0", "tick", "show");
        assertTrue(out.contains("chunk ticks 1\ncounter at 0,0,0 ticks 1"), out);
        // Counts add up across ticks. The first tick, with the feature off, gives 1; the second,
        // with it on but the level dropped to 0, adds only 1 more, giving 2.
        assertTrue(out.contains("chunk ticks 2\ncounter at 0,0,0 ticks 2"), out);
    }

    @Test
    void twoPlayersBoundToOneChunkGiveTheHigherMultiplier() {
        String out = run("op 2", "place counter", "/wenxingtools setTimeCharacteristics 5", "/wenxingtools timeCharacteristics on",
                "join Bob", "op 2", "/wenxingtools setTimeCharacteristics 7", "/wenxingtools timeCharacteristics on", "tick", "show");
        // Settings of 5 and 7 on one chunk give 7 ticks, not their sum of 12.
        assertTrue(out.contains("chunk ticks 7\ncounter at 0,0,0 ticks 7"), out);
    }
}
