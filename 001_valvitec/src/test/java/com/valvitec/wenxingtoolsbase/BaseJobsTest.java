/*
 * Runs the wenxingtoolsbase feature classes through the same console host, checking key toggles,
 * the order of permission checks, each feature's effect, persistence and an unreadable whitelist.
 * Bob is the acting player in these tests. whitelistBob puts his offline id into their list, which
 * sits directly under world/ rather than under serverconfig.
 */
package com.valvitec.wenxingtoolsbase;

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
 * The older wenxingtoolsbase classes as part 001's mod runs them. Bob passes only their permission check,
 * not the newer one, so what he sees comes from PlayerFeature.
 */
class BaseJobsTest {
    /** The host's offline-mode id of the second player. */
    private static final UUID BOB = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8));

    @TempDir
    Path dir;

    private String run(String... lines) {
        return Launch.run(Path.of("target/classes"), dir, lines);
    }

    /**
     * The empty run makes the host create the list as an empty array; the id written next only
     * counts from the following start.
     */
    private void whitelistBob() throws IOException {
        run();
        Path file = dir.resolve("world/wenxingtools_whitelist.json");
        assertEquals("[]", Files.readString(file));
        Files.writeString(file, "[\"" + BOB + "\"]");
    }

    @Test
    void keysToggleTheFeatureForAWhitelistedPlayer() throws IOException {
        whitelistBob();
        // Resource reports the default multiplier 10, and the second press of key 1 turns life off
        // again.
        String out = run("join Bob", "key 1", "key 3", "key 1");
        assertTrue(out.endsWith("Bob joined\n[actionbar] 生命特性：已开启\n[actionbar] 资源特性：已开启 (倍率: 10)\n[actionbar] 生命特性：已关闭\nstopped\n"), out);
    }

    @Test
    void permissionComesFromTheWhitelistThenCreativeThenLevelTwo() {
        // At level 2 the newer ToggleFeatureC2SPacket lets Bob through as well: its message comes first.
        String out = run("join Bob", "key 2", "gamemode creative", "key 2", "gamemode survival", "op 2", "key 2");
        // Key 2 in survival, without whitelist or level, prints nothing; in creative the older
        // check passes and attack turns on; at level 2 the newer packet turns its own attack on
        // while the older one, already on, toggles off.
        assertTrue(out.endsWith("Bob joined\nBob game mode creative\n[actionbar] 攻击特性：已开启\nBob game mode survival\n"
                + "Bob permission level 2\n[actionbar] 攻击特性：已开启\n[actionbar] 攻击特性：已关闭\nstopped\n"), out);
    }

    @Test
    void lifeAttackAndResourceActOnDamageHitsAndTosses() throws IOException {
        whitelistBob();
        // Tossing 3 with multiplier 10 yields 30, and tossing the remaining 61 still yields only
        // 64.
        String out = run("join Bob", "key 1", "hurt 5", "key 2", "attack zombie", "key 3", "give mainhand diamond 64", "toss 3", "toss 61");
        assertTrue(out.contains("health: 20.0/20.0"), out);
        assertTrue(out.contains("zombie health: 0.0/20.0"), out);
        assertTrue(out.contains("tossed: 30 minecraft:diamond\ntossed: 64 minecraft:diamond"), out);
    }

    @Test
    void freedomFliesKeepsFlightAndIsClearedOnlyOutsideCreativeAndSpectator() throws IOException {
        whitelistBob();
        // In spectator, as in creative, turning freedom off keeps may fly true.
        String out = run("join Bob", "key 4", "tick", "show", "key 4", "show", "gamemode spectator", "key 4", "key 4", "show");
        assertTrue(out.contains("ticked 1\nBob survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
        assertTrue(out.contains("[actionbar] 自由特性：已关闭\nBob survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly false"), out);
        assertTrue(out.contains("[actionbar] 自由特性：已关闭\nBob spectator health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
    }

    @Test
    void theFeatureIsKeptAfterDeathAndARestart() throws IOException {
        whitelistBob();
        String out = run("join Bob", "key 1", "die", "hurt 5");
        assertTrue(out.contains("Bob died and respawned\nhealth: 20.0/20.0"), out);
        // Bob must join again in the new run before his saved feature applies; life still cancels
        // the hurt.
        out = run("join Bob", "hurt 5");
        assertTrue(out.contains("Bob joined\nhealth: 20.0/20.0"), out);
    }

    @Test
    void aMalformedWhitelistDoesNotStopTheServer() throws IOException {
        whitelistBob();
        Files.writeString(dir.resolve("world/wenxingtools_whitelist.json"), "[\"not-a-uuid\"]");
        // The exact transcript shows the unreadable id neither stops the server nor grants Bob the
        // toggle.
        assertEquals("Dev joined\nBob joined\nstopped\n", run("join Bob", "key 1"));
    }
}
