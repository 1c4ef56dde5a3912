/*
 * Registers the wenxingtools command tree: on/off subcommands for each of the four features, a
 * subcommand that sets the resource multiplier, and a whitelist branch with add, remove and list.
 * Feature subcommands act on the player who ran them and first pass AccessControl.canUseFeatures.
 * They then change that player's CharacteristicsData through the static setters on
 * ToggleFeatureC2SPacket and push the data to the client with ModCapabilities.sendSync. Whitelist
 * subcommands accept either a UUID or a player name, resolve it to a UUID and leave storage to
 * WhitelistManager.
 */
package com.valvitec.wenxingtools.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.valvitec.wenxingtools.ValviTecTools;
import com.valvitec.wenxingtools.capability.ModCapabilities;
import com.valvitec.wenxingtools.network.ToggleFeatureC2SPacket;
import com.valvitec.wenxingtools.permission.AccessControl;
import com.valvitec.wenxingtools.whitelist.WhitelistManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ValviTecTools.MODID)
public class ModCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Every feature gets the same on/off pair from featureToggle; the four entries differ only
        // in their literal and their ToggleAction.
        dispatcher.register(
                Commands.m_82127_("wenxingtools")
                        .then(featureToggle("lifeCharacteristics", ToggleAction.LIFE))
                        .then(featureToggle("attackCharacteristics", ToggleAction.ATTACK))
                        .then(featureToggle("resourceCharacteristics", ToggleAction.RESOURCE))
                        .then(featureToggle("freedomCharacteristics", ToggleAction.FREEDOM))
                        .then(Commands.m_82127_("setResourceCharacteristics")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            // A player refused access gets 0 and no message from
                                            // this handler.
                                            if (!AccessControl.canUseFeatures(player)) {
                                                return 0;
                                            }
                                            // integer(0) makes Brigadier reject negative input
                                            // before this handler runs, so amount is 0 or more;
                                            // for example, "setResourceCharacteristics 25" stores
                                            // 25.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            ModCapabilities.get(player).ifPresent(data -> data.setResourceMultiplier(amount));
                                            ctx.getSource().m_81354_(Component.m_237113_("资源特性倍率：已设置为 " + amount), false);
                                            // The sync goes out even when the capability is absent
                                            // and nothing was set.
                                            ModCapabilities.sendSync(player);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("whitelist")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    Optional<UUID> uuid = resolveUuid(ctx.getSource(), StringArgumentType.getString(ctx, "player"));
                                                    // Text that is neither a UUID nor a name that
                                                    // resolveUuid can match ends here with an error and
                                                    // 0.
                                                    if (uuid.isEmpty()) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("无法解析玩家或UUID"));
                                                        return 0;
                                                    }
                                                    boolean added = WhitelistManager.add(uuid.get());
                                                    // A false result from add is reported with the
                                                    // already-listed error and returns 0.
                                                    if (added) {
                                                        ctx.getSource().m_81354_(Component.m_237113_("已添加到白名单: " + uuid.get()), true);
                                                        return 1;
                                                    } else {
                                                        ctx.getSource().m_81352_(Component.m_237113_("玩家已在白名单中"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    Optional<UUID> uuid = resolveUuid(ctx.getSource(), StringArgumentType.getString(ctx, "player"));
                                                    if (uuid.isEmpty()) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("无法解析玩家或UUID"));
                                                        return 0;
                                                    }
                                                    boolean removed = WhitelistManager.remove(uuid.get());
                                                    // Works like add: a false result from remove gets
                                                    // the not-listed error and 0.
                                                    if (removed) {
                                                        ctx.getSource().m_81354_(Component.m_237113_("已移除白名单: " + uuid.get()), true);
                                                        return 1;
                                                    } else {
                                                        ctx.getSource().m_81352_(Component.m_237113_("玩家不在白名单中"));
                                                        return 0;
                                                    }
                                                })))
                                .then(Commands.m_82127_("list")
                                        .executes(ctx -> {
                                            MinecraftServer server = ctx.getSource().m_81377_();
                                            // The header count and the loop below each call list()
                                            // separately.
                                            ctx.getSource().m_81354_(Component.m_237113_("白名单列表 (" + WhitelistManager.list().size() + "):"), false);
                                            for (UUID uuid : WhitelistManager.list()) {
                                                // Entries whose name cannot be resolved still print,
                                                // as "unknown" followed by the raw UUID.
                                                String name = resolveName(server, uuid).orElse("unknown");
                                                ctx.getSource().m_81354_(Component.m_237113_("- " + name + " (" + uuid + ")"), false);
                                            }
                                            // Returns 1 even for an empty list, in which case only
                                            // the header with count 0 is printed.
                                            return 1;
                                        })))
        );
    }

    /**
     * Builds "<name> on" and "<name> off"; both call executeToggle with the fixed action, passing
     * true for on and false for off.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> featureToggle(String name, ToggleAction action) {
        return Commands.m_82127_(name)
                .then(Commands.m_82127_("on")
                        .executes(ctx -> executeToggle(ctx.getSource(), action, true)))
                .then(Commands.m_82127_("off")
                        .executes(ctx -> executeToggle(ctx.getSource(), action, false)));
    }

    private static int executeToggle(CommandSourceStack source, ToggleAction action, boolean value) {
        ServerPlayer player;
        // Any exception thrown while getting the player ends the command with 0 before the access
        // check.
        try {
            player = source.m_81375_();
        } catch (Exception ignored) {
            return 0;
        }
        if (!AccessControl.canUseFeatures(player)) {
            return 0;
        }
        // A one-element array lets the lambda below record its result, because locals captured by
        // a lambda must be effectively final; it stays false when the capability is absent.
        final boolean[] changed = {false};
        ModCapabilities.get(player).ifPresent(data -> {
            // Each case calls the matching ToggleFeatureC2SPacket setter, and that setter's
            // boolean return decides whether a sync is sent.
            switch (action) {
                case LIFE -> changed[0] = ToggleFeatureC2SPacket.setLife(value, data, player);
                case ATTACK -> changed[0] = ToggleFeatureC2SPacket.setAttack(value, data, player);
                case RESOURCE -> changed[0] = ToggleFeatureC2SPacket.setResource(value, data, player);
                case FREEDOM -> changed[0] = ToggleFeatureC2SPacket.setFreedom(value, data, player);
            }
        });
        // When the setter returned false or the capability was absent, the method sends nothing
        // and returns 0.
        if (changed[0]) {
            ModCapabilities.sendSync(player);
            return 1;
        }
        return 0;
    }

    /**
     * Tries the text as a UUID first. Only when UUID.fromString throws is it treated as a name: a
     * lookup returning a ServerPlayer is tried first, and if that gives null, a second lookup
     * yields an Optional GameProfile whose id becomes the result. An empty Optional can come only
     * from that second lookup.
     */
    private static Optional<UUID> resolveUuid(CommandSourceStack source, String input) {
        try {
            return Optional.of(UUID.fromString(input));
        } catch (IllegalArgumentException ignored) {
            ServerPlayer online = source.m_81377_().m_6846_().m_11255_(input);
            if (online != null) {
                return Optional.of(online.m_20148_());
            }
            return source.m_81377_().m_129927_().m_10996_(input).map(GameProfile::getId);
        }
    }

    /**
     * Does the reverse of resolveUuid: a ServerPlayer lookup by uuid first, with its name wrapped
     * in ofNullable so a null name gives an empty result, then an Optional GameProfile lookup
     * mapped to its name.
     */
    private static Optional<String> resolveName(MinecraftServer server, UUID uuid) {
        ServerPlayer online = server.m_6846_().m_11259_(uuid);
        if (online != null) {
            return Optional.ofNullable(online.m_36316_().getName());
        }
        return server.m_129927_().m_11002_(uuid).map(GameProfile::getName);
    }

    /**
     * Chooses which ToggleFeatureC2SPacket setter executeToggle calls; unlike FeatureType, it
     * carries no numeric id.
     */
    private enum ToggleAction {
        LIFE, ATTACK, RESOURCE, FREEDOM
    }
}
