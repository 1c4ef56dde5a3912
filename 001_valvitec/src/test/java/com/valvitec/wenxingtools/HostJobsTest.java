/*
 * Runs the mod's jobs from scripted console lines and checks the printed transcript. Each test
 * passes its lines to Launch.run over the compiled classes and a fresh temporary directory, then
 * asserts on exact substrings. A second run on the same directory sees the first run's saved
 * world, which is how persistence and the whitelist file are checked. "join" and "player" switch
 * the acting player, and "op" sets that player's permission level.
 */
package com.valvitec.wenxingtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitec.wenxingtools.capability.CharacteristicsData;
import com.valvitec.wenxingtools.network.SyncStateS2CPacket;
import com.valvitec.wenxingtools.network.ToggleFeatureC2SPacket;

import host.boot.Launch;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the part in the stand-in host the way the console does, one short run a job.
 */
class HostJobsTest {
    /**
     * JUnit gives each test its own directory, so the world and config written by one test never
     * reach another.
     */
    @TempDir
    Path dir;

    /**
     * Classes come from target/classes, so the main sources must be compiled before these tests
     * run; the returned string is the whole console transcript.
     */
    private String run(String... lines) {
        return Launch.run(Path.of("target/classes"), dir, lines);
    }

    @Test
    void togglesShowOnTheActionBarSyncTheClientAndIgnoreARepeat() {
        // The second "on" is a repeat; the check below expects the show line straight after the
        // first action-bar message, so the repeat must print nothing.
        String out = run("/wenxingtools lifeCharacteristics on", "/wenxingtools lifeCharacteristics on", "show",
                "/wenxingtools lifeCharacteristics off");
        assertTrue(out.startsWith("Dev joined\n[actionbar] 生命特性：已开启\nDev survival"), out);
        // show prints the client's copy, so this proves the toggle reached the client through the
        // sync packet.
        assertTrue(out.contains("client state lifeActive=true attackActive=false"), out);
        assertTrue(out.contains("[actionbar] 生命特性：已关闭"), out);
    }

    @Test
    void theResourceMultiplierIsUsedByTossAndClamped() {
        // With multiplier 4, tossing 3 diamonds yields 3 × 4 = 12; after the huge multiplier a
        // full stack of 64 still yields 64, so the tossed count stays at the stack size.
        String out = run("/wenxingtools setResourceCharacteristics 4", "/wenxingtools resourceCharacteristics on",
                "give mainhand diamond 16", "toss 3", "/wenxingtools setResourceCharacteristics 100000000", "give mainhand diamond 64", "toss 64");
        assertTrue(out.contains("[chat] 资源特性倍率：已设置为 4\n[actionbar] 资源特性：已开启 (倍率: 4)"), out);
        assertTrue(out.contains("tossed: 12 minecraft:diamond"), out);
        assertTrue(out.contains("tossed: 64 minecraft:diamond"), out);
    }

    @Test
    void whitelistByOnlineNameSeenNameAndUuidIsKeptUnderServerconfig() throws IOException {
        // Bob first presses key 1 and lists the whitelist without permission; Dev at level 2 adds
        // him by online name, then after Bob leaves removes and re-adds him by the name seen
        // before, so the file ends holding Bob's id alone.
        String out = run("join Bob", "key 1", "/wenxingtools whitelist list", "player Dev", "op 2", "/wenxingtools whitelist add Bob",
                "leave", "player Bob", "key 1", "leave", "join Dev", "/wenxingtools whitelist remove Bob", "/wenxingtools whitelist add Bob");
        // A player below level 2 who is not whitelisted has the command rejected as unknown, which
        // is how the permission rule shows.
        assertTrue(out.contains("Bob joined\n[error] Unknown or incomplete command"), out);
        assertTrue(out.contains("[chat] 已添加到白名单: "), out);
        assertTrue(out.contains("current player: Bob\n[actionbar] 生命特性：已开启"), out);
        assertTrue(out.contains("[chat] 已移除白名单: "), out);
        Path file = dir.resolve("world/serverconfig/wenxingtools_whitelist.json");
        // Stripping brackets, quotes and whitespace leaves a usable id only because the file holds
        // exactly one entry at this point.
        String uuid = Files.readString(file).replaceAll("[\\[\\]\"\\s]", "");
        // A new run on the same directory reloads the list, and removal here is by raw id, the
        // third way of naming a player.
        out = run("join Bob", "key 2", "player Dev", "op 2", "/wenxingtools whitelist remove " + uuid, "/wenxingtools whitelist list");
        // Bob's key 2 acts straight after joining, so his entry survived the restart.
        assertTrue(out.contains("Bob joined\n[actionbar] 攻击特性：已开启\n"), out);
        assertTrue(out.contains("[chat] 已移除白名单: " + uuid + "\n[chat] 白名单列表 (0):"), out);
    }

    @Test
    void aMalformedWhitelistIsMovedAsideAndNotOverwritten() throws IOException {
        // The empty run creates the world folders so the malformed file can be written in their
        // place.
        run();
        Path file = dir.resolve("world/serverconfig/wenxingtools_whitelist.json");
        Files.writeString(file, "[\"8667ba71-b85a-4004-af54-457a9734eed7\",");
        // Adding Dev forces a write: the unreadable file must be renamed with a .broken suffix,
        // keeping its exact text, before a new list with Dev's offline id is written.
        run("op 2", "/wenxingtools whitelist add Dev");
        assertEquals("[\"8667ba71-b85a-4004-af54-457a9734eed7\",", Files.readString(dir.resolve("world/serverconfig/wenxingtools_whitelist.json.broken")));
        assertTrue(Files.readString(file).contains(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)).toString()));
    }

    @Test
    void aSecondPlayerNeedsTheWhitelistOrLevelTwo() {
        // Bob's command at level 0 and his key at level 1 print nothing; only at level 2 does the
        // key act.
        String out = run("join Bob", "/wenxingtools lifeCharacteristics on", "op 1", "key 1", "op 2", "key 1");
        // At level 2 the older PacketToggleFeature, which the same key sends, lets Bob through too.
        assertTrue(out.endsWith("Bob permission level 1\nBob permission level 2\n[actionbar] 生命特性：已开启\n[actionbar] 生命特性：已开启\nstopped\n"), out);
    }

    @Test
    void keysToggleThroughThePacketAndSyncBack() {
        // Key 3 is resource, whose default multiplier 10 shows in the first message; the second
        // press turns it off again.
        String out = run("key 3", "key 3", "show");
        assertTrue(out.startsWith("Dev joined\n[actionbar] 资源特性：已开启 (倍率: 10)\n[actionbar] 资源特性：已关闭\n"), out);
        assertTrue(out.contains("client state lifeActive=false attackActive=false resourceActive=false"), out);
    }

    @Test
    void lifeCancelsAttacksAndAttackKills() {
        // Hurt 5 leaves health at 20 because life cancels the damage; with attack on, one hit
        // takes the zombie from 20 to 0.
        String out = run("key 1", "hurt 5", "key 2", "attack zombie");
        assertTrue(out.contains("health: 20.0/20.0"), out);
        assertTrue(out.contains("zombie health: 0.0/20.0"), out);
    }

    @Test
    void freedomFliesKeepsFlightEachTickAndLeavesCreativeAlone() {
        String out = run("key 4", "tick", "show", "key 4", "show", "gamemode creative", "key 4", "key 4", "show");
        // One tick with freedom on in survival is enough to grant flight.
        assertTrue(out.contains("ticked 1\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"), out);
        assertTrue(out.contains("[actionbar] 自由特性：已关闭\nDev survival health 20.0/20.0 armor 0.0 luck 0.0\nmay fly false"), out);
        // The expected end is rebuilt from whatever follows the last "may fly true", pinning that
        // last occurrence to the creative show after freedom was switched off: turning freedom off
        // leaves a creative player's flight alone.
        assertTrue(out.endsWith("[actionbar] 自由特性：已关闭\nDev creative health 20.0/20.0 armor 0.0 luck 0.0\nmay fly true"
                + out.substring(out.lastIndexOf("may fly true") + 12)), out);
    }

    @Test
    void featuresAreKeptAfterDeathAndARestart() {
        // Dying between the key and the hurt shows that the capability copy on respawn keeps life
        // on.
        String out = run("key 1", "die", "hurt 5");
        assertTrue(out.contains("died and respawned\nhealth: 20.0/20.0"), out);
        // Same directory, so this run loads the saved player and life is still on without any key
        // press.
        out = run("hurt 5", "show");
        assertTrue(out.contains("health: 20.0/20.0"), out);
    }

    @Test
    void anUnknownFeatureIdIsIgnored() {
        // Id 5 is one past the four features and maps to null.
        assertNull(FeatureType.fromId(5));
        assertEquals(FeatureType.FREEDOM, FeatureType.fromId(4));
    }

    @Test
    void bothPacketsEncodeAndDecodeTheSameBytes() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ToggleFeatureC2SPacket.encode(new ToggleFeatureC2SPacket(300), buf);
        // 300 takes two bytes in the VarInt layout: 300 & 0x7F = 0x2C, plus the continuation bit,
        // gives 0xAC, and 300 >> 7 = 2 gives 0x02.
        assertEquals("ac02", ByteBufUtil.hexDump(buf));
        FriendlyByteBuf again = new FriendlyByteBuf(Unpooled.buffer());
        // Decoding and re-encoding must give the same bytes, so encode and decode have to handle
        // the same fields in the same order.
        ToggleFeatureC2SPacket.encode(ToggleFeatureC2SPacket.decode(buf), again);
        assertEquals("ac02", ByteBufUtil.hexDump(again));

        CharacteristicsData data = new CharacteristicsData();
        data.setAttackActive(true);
        data.setResourceMultiplier(4);
        FriendlyByteBuf sync = new FriendlyByteBuf(Unpooled.buffer());
        SyncStateS2CPacket.encode(new SyncStateS2CPacket(data), sync);
        // Five bytes for a state with attack on and multiplier 4; the round trip below checks that
        // decode restores every field encode wrote.
        assertEquals("0001000004", ByteBufUtil.hexDump(sync));
        FriendlyByteBuf syncAgain = new FriendlyByteBuf(Unpooled.buffer());
        SyncStateS2CPacket.encode(SyncStateS2CPacket.decode(sync), syncAgain);
        assertEquals("0001000004", ByteBufUtil.hexDump(syncAgain));
    }
}
