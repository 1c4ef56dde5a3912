/*
 * Runs the base part through scripted console lines and checks the chat, action-bar and state
 * lines it prints, plus the config and whitelist files it leaves behind.
 */
package com.valvitec.wenxingtoolsbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.boot.Launch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the part in the stand-in host the way the console does, one short run a job.
 */
class HostJobsTest {

    /**
     * JUnit gives each test method a fresh directory, and every run call inside that method shares
     * it, so a later run sees the files an earlier one wrote.
     */
    @TempDir
    Path dir;

    private String run(String... lines) {
        return Launch.run(Path.of("target/classes"), dir, lines);
    }

    @Test
    void togglesOnBothRootsShowOnTheActionBarAndGiveFlight() {
        String out = run("op 2", "/wenxingtoolsbase lifeCharacteristics on", "/wenxingtools lifeCharacteristics off",
                "/wenxingtools freedomCharacteristics on", "show", "/wenxingtoolsbase freedomCharacteristics off", "show",
                "gamemode creative", "/wenxingtools freedomCharacteristics on", "/wenxingtools freedomCharacteristics off", "show");
        assertTrue(out.contains("[actionbar] 生命特性：已开启\n[actionbar] 生命特性：已关闭"), out);
        assertTrue(out.contains("[actionbar] 自由特性：已开启\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
        // Turning freedom off removes flight in survival, yet in creative the show after off still
        // prints may fly true.
        assertTrue(out.contains("[actionbar] 自由特性：已关闭\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly false"), out);
        assertTrue(out.contains("[actionbar] 自由特性：已关闭\nDev creative health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
    }

    @Test
    void resourceMultiplierIsSavedFromTheConsoleAndUsedByToss() throws IOException {
        String out = run("console /wenxingtools setResourceCharacteristics 4", "op 2",
                "/wenxingtools resourceCharacteristics on", "give mainhand diamond 64", "toss 3", "toss 61");
        assertTrue(out.contains("[chat] 资源特性倍率已设置为 4"), out);
        assertTrue(out.contains("[actionbar] 资源特性：已开启 (倍率: 4)"), out);
        // With multiplier 4, tossing 3 gives 12; tossing the remaining 61 gives 64, not 244.
        assertTrue(out.contains("tossed: 12 minecraft:diamond\ntossed: 64 minecraft:diamond"), out);
        // The value set from the console is written to the common config file, so it outlives the
        // run.
        assertTrue(Files.readString(dir.resolve("config/wenxingtoolsbase-common.toml")).contains("resourceMultiplier = 4"));
    }

    @Test
    void whitelistAddListRemoveByNameAndUuidIsKeptOnDisk() throws IOException {
        String out = run("join Bob", "player Dev", "op 2", "/wenxingtools whitelist add Bob", "/wenxingtools whitelist list");
        // The list prints each entry as a name followed by its UUID in parentheses; the UUID is
        // cut out so later runs can address Bob by id.
        String bob = out.lines().filter(l -> l.startsWith("[chat] - Bob (")).findFirst().orElseThrow();
        String uuid = bob.substring(bob.indexOf('(') + 1, bob.indexOf(')'));
        assertTrue(Files.readString(dir.resolve("config/wenxingtoolsbase_whitelist.json")).contains(uuid));
        out = run("player Dev", "op 2", "/wenxingtools whitelist remove " + uuid, "/wenxingtools whitelist remove " + uuid);
        assertTrue(out.contains("[chat] 已将 " + uuid + " 从白名单移除\n[error] 玩家不在白名单中: " + uuid), out);
        assertFalse(Files.readString(dir.resolve("config/wenxingtoolsbase_whitelist.json")).contains(uuid));
        // Writes JSON with no closing bracket, so the file can no longer be parsed.
        Files.writeString(dir.resolve("config/wenxingtoolsbase_whitelist.json"), "[\"" + uuid + "\"");
        out = run("op 2", "/wenxingtools whitelist add Dev");
        assertTrue(out.contains("[chat] 已将 Dev"), out);
        // The add still succeeds, and the unparsable text is kept verbatim under the .broken name.
        assertEquals("[\"" + uuid + "\"", Files.readString(dir.resolve("config/wenxingtoolsbase_whitelist.json.broken")));
    }

    @Test
    void keysToggleEachFeatureThroughThePacket() {
        String out = run("op 2", "key 1", "key 2", "key 3", "key 4", "key 1");
        // Keys 1 to 4 toggle life, attack, resource and freedom in that order; resource shows
        // multiplier 10 when none was set, and a second key 1 turns life off.
        assertTrue(out.contains("[actionbar] 生命特性：已开启\n[actionbar] 攻击特性：已开启\n"
                + "[actionbar] 资源特性：已开启 (倍率: 10)\n[actionbar] 自由特性：已开启\n[actionbar] 生命特性：已关闭"), out);
    }

    @Test
    void lifeCancelsDamageAttackKillsAndLogoutForgets() {
        String out = run("op 2", "hurt 5", "/wenxingtools lifeCharacteristics on", "hurt 5",
                "/wenxingtools attackCharacteristics on", "attack cow", "leave", "join Dev", "hurt 5");
        // Without life, hurt 5 takes health from 20 to 15; with life on, a second hurt 5 leaves it
        // at 15.
        assertTrue(out.contains("health: 15.0/20.0\n[actionbar] 生命特性：已开启\nhealth: 15.0/20.0"), out);
        assertTrue(out.contains("cow health: 0.0/10.0"), out);
        assertTrue(out.contains("Dev joined\nhealth: 15.0/20.0"), out);
    }

    @Test
    void permissionComesFromOpThenCreativeThenTheWhitelistLoadedAtStart() {
        String out = run("key 1", "gamemode creative", "key 1", "gamemode survival", "op 2",
                "/wenxingtools whitelist add Dev", "op 0", "key 1");
        assertTrue(out.contains("Dev game mode creative\n[actionbar] 生命特性：已开启\n"), out);
        // "Dev joined" is followed directly by the game mode line, so the first key 1, pressed in
        // survival without op, printed nothing.
        assertTrue(out.startsWith("Dev joined\nDev game mode creative"), out);
        // At level 0 in survival the key still works, so the whitelist entry alone gives
        // permission.
        assertTrue(out.endsWith("Dev permission level 0\n[actionbar] 生命特性：已关闭\nstopped\n"), out);
        out = run("key 2", "join Bob", "key 2");
        // In a new run, Dev, whitelisted through the earlier run's file, can toggle attack, while
        // the key 2 after Bob joins prints nothing.
        assertEquals("Dev joined\n[actionbar] 攻击特性：已开启\nBob joined\nstopped\n", out);
    }

    @Test
    void multiplierHasAFloorOfOneInTheCommandAndTheFile() throws IOException {
        String out = run("console /wenxingtools setResourceCharacteristics 0");
        assertTrue(out.contains("[error] Integer must not be less than 1, found 0"), out);
        Path config = dir.resolve("config/wenxingtoolsbase-common.toml");
        Files.writeString(config, "[general]\nresourceMultiplier = 0\n");
        out = run("op 2", "key 3");
        // A 0 written into the file yields the shown multiplier 10 rather than 0.
        assertTrue(out.contains("[actionbar] 资源特性：已开启 (倍率: 10)"), out);
    }

    @Test
    void anUnknownPlayerNameIsRefused() {
        String out = run("op 2", "/wenxingtoolsbase whitelist add Nobody", "/wenxingtools whitelist remove Nobody");
        // Both roots give the same error for a name with no matching player, on add and on remove.
        assertTrue(out.contains("[error] 找不到玩家: Nobody\n[error] 找不到玩家: Nobody"), out);
    }

    @Test
    void whitelistCommandsNeedPermissionTwo() {
        String out = run("/wenxingtools whitelist list");
        // Without op, the whitelist command is refused with the same message as an unknown
        // command.
        assertTrue(out.contains("[error] Unknown or incomplete command"), out);
    }
}
