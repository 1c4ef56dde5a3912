/*
 * Checks the anvil, enchanting table and enchant command as the host applies the mixins, through
 * scripted console lines and the transcript. The anvil tests give the left item in the main hand
 * and the right one in the off hand, print the result and its cost, then try to take it with and
 * without enough levels.
 */
package com.valvitec.wenxingtools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.boot.Launch;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The part's three mixins, as the host applies them: each expectation differs from the plain game.
 */
class MixinJobsTest {
    /**
     * Sharpness 7 is above the plain game's maximum of 5, so a result keeping 7 shows the level is
     * not capped.
     */
    private static final String SWORDS = "give mainhand diamond_sword 1 minecraft:sharpness 7";
    private static final String RIGHT = "give offhand diamond_sword 1 minecraft:sharpness 5 minecraft:unbreaking 3";

    @TempDir
    Path dir;

    private String run(String... lines) {
        return Launch.run(Path.of("target/classes"), dir, lines);
    }

    @Test
    void theAnvilKeepsTheHigherLevelUncappedAndTakeConsumesLevelsAndInputs() {
        // Taking fails with no levels; after gaining 12 levels the take spends the cost of 10,
        // leaving level 2, and empties both input slots.
        String out = run(SWORDS, RIGHT, "anvil mainhand offhand", "anvil take", "xp 12", "anvil take");
        assertTrue(out.contains("anvil result: 1 minecraft:diamond_sword enchantments{minecraft:sharpness 7, minecraft:unbreaking 3} cost: 10\n"
                + "anvil: cannot take the result"), out);
        assertTrue(out.contains("took: 1 minecraft:diamond_sword enchantments{minecraft:sharpness 7, minecraft:unbreaking 3} level 2 "
                + "left: 0 minecraft:air right: 0 minecraft:air"), out);
    }

    @Test
    void aRightItemWithoutEnchantmentsFallsThroughToThePlainAnvil() {
        // An undamaged sword and one plain diamond give no result at all.
        String out = run(SWORDS, "give offhand diamond 1", "anvil mainhand offhand");
        assertTrue(out.contains("anvil result: 0 minecraft:air cost: 0"), out);
        // Damage 1000 with 64 diamonds repairs fully for cost 3 and uses 3 diamonds, leaving 61; 5
        // levels minus 3 leaves level 2.
        out = run("give mainhand diamond_sword 1 damage 1000", "give offhand diamond 64", "anvil mainhand offhand", "xp 5", "anvil take");
        assertTrue(out.contains("anvil result: 1 minecraft:diamond_sword damage 0 cost: 3\n"), out);
        assertTrue(out.contains("level 2 left: 0 minecraft:air right: 61 minecraft:diamond"), out);
    }

    @Test
    void theAnvilLeavesOutWhatTheLeftItemCannotTakeOrWhatConflicts() {
        // A helmet cannot take sharpness, so nothing comes out; with smite on the left, the
        // conflicting sharpness is dropped and only unbreaking 3 is added.
        String out = run("give mainhand diamond_helmet", "give offhand diamond_sword 1 minecraft:sharpness 5", "anvil mainhand offhand",
                "give mainhand diamond_sword 1 minecraft:smite 5", RIGHT, "anvil mainhand offhand");
        assertTrue(out.contains("anvil result: 0 minecraft:air cost: 0\n"), out);
        assertTrue(out.contains("anvil result: 1 minecraft:diamond_sword enchantments{minecraft:smite 5, minecraft:unbreaking 3} cost: 3"), out);
    }

    @Test
    void theAnvilCostIsCappedAtForty() {
        // Levels of 30 would push the cost well past 40, so it is held at 40.
        String out = run(SWORDS, "give offhand diamond_sword 1 minecraft:sharpness 30 minecraft:unbreaking 30", "anvil mainhand offhand");
        assertTrue(out.contains("{minecraft:sharpness 30, minecraft:unbreaking 30} cost: 40"), out);
    }

    @Test
    void aCreativePlayerTakesTheResultWithoutLevels() {
        // In creative the take succeeds at level 0, so no levels are needed.
        String out = run(SWORDS, RIGHT, "gamemode creative", "anvil mainhand offhand", "anvil take");
        assertTrue(out.contains("took: 1 minecraft:diamond_sword enchantments{minecraft:sharpness 7, minecraft:unbreaking 3} level 0"), out);
    }

    @Test
    void theTableCostsTwiceThePowerUpTo50000() {
        // Without a second argument 30 costs 2 × 30 = 60; 40000 would cost 80000 and is capped at
        // 50000.
        String out = run("table 30 0", "table 30 1", "table 30", "table 40000");
        assertTrue(out.contains("table cost: 20\ntable cost: 40\ntable cost: 60\ntable cost: 50000"), out);
    }

    @Test
    void enchantSetsTheLevelDirectlyOnBooksToo() {
        // The second enchant lowers 9 to 3, so the command sets the level rather than keeping the
        // higher one; on a book the level goes into stored enchantments.
        String out = run("give mainhand diamond_sword", "enchant mainhand wenxingtools:attack_amplification 9",
                "enchant mainhand wenxingtools:attack_amplification 3", "give offhand enchanted_book",
                "enchant offhand wenxingtools:attack_amplification 9");
        assertTrue(out.contains("mainhand: 1 minecraft:diamond_sword enchantments{wenxingtools:attack_amplification 9}\n"
                + "mainhand: 1 minecraft:diamond_sword enchantments{wenxingtools:attack_amplification 3}"), out);
        assertTrue(out.contains("offhand: 1 minecraft:enchanted_book stored_enchantments{wenxingtools:attack_amplification 9}"), out);
    }

    @Test
    void theAmplificationJobsReadTheStoredLevel() {
        // A level set by the command is read by the damage job, and the zombie dies from one hit.
        String out = run("give mainhand diamond_sword", "enchant mainhand wenxingtools:attack_amplification 9", "attack zombie");
        assertTrue(out.contains("zombie health: 0.0/20.0"), out);
    }
}
