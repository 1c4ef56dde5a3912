/*
 * Registers the same command tree under two root names: four feature toggles with on and off
 * branches, a resource multiplier setter, and an operator-only whitelist group. Toggles need a
 * player source that passes PermissionManager.hasPermission; they store the flag in FeatureManager
 * and show an action-bar message. The multiplier is written to the shared config and saved.
 * Whitelist commands accept either a UUID string or an online player's name.
 */
package com.valvitec.wenxingtoolsbase.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.valvitec.wenxingtoolsbase.Config;
import com.valvitec.wenxingtoolsbase.FeatureManager;
import com.valvitec.wenxingtoolsbase.PermissionManager;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "wenxingtoolsbase")
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // Each root gets its own freshly built but identical tree, so a subcommand added in
        // buildRootCommand appears under both names.
        dispatcher.register(buildRootCommand("wenxingtoolsbase"));
        dispatcher.register(buildRootCommand("wenxingtools"));
    }

    /**
     * The multiplier argument rejects values below 1 at parse time, matching the config's lower
     * bound. requires hides the whole whitelist branch from sources below permission level 2, so
     * its handlers do no check of their own. word() takes one space-free token, and a hyphenated
     * UUID still counts as one word.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildRootCommand(String name) {
        return Commands.literal(name)
            .then(Commands.literal("lifeCharacteristics")
                .then(Commands.literal("on").executes(ctx -> toggleFeature(ctx, 1, true)))
                .then(Commands.literal("off").executes(ctx -> toggleFeature(ctx, 1, false)))
            )
            .then(Commands.literal("attackCharacteristics")
                .then(Commands.literal("on").executes(ctx -> toggleFeature(ctx, 2, true)))
                .then(Commands.literal("off").executes(ctx -> toggleFeature(ctx, 2, false)))
            )
            .then(Commands.literal("resourceCharacteristics")
                .then(Commands.literal("on").executes(ctx -> toggleFeature(ctx, 3, true)))
                .then(Commands.literal("off").executes(ctx -> toggleFeature(ctx, 3, false)))
            )
            .then(Commands.literal("freedomCharacteristics")
                .then(Commands.literal("on").executes(ctx -> toggleFeature(ctx, 4, true)))
                .then(Commands.literal("off").executes(ctx -> toggleFeature(ctx, 4, false)))
            )
            .then(Commands.literal("setResourceCharacteristics")
                .then(Commands.argument("multiplier", IntegerArgumentType.integer(1))
                    .executes(ModCommands::setResourceMultiplier)
                )
            )
            .then(Commands.literal("whitelist")
                .requires(source -> source.hasPermission(2)) // 仅管理员可管理白名单
                .then(Commands.literal("add")
                    .then(Commands.argument("target", StringArgumentType.word())
                        .executes(ModCommands::whitelistAdd)
                    )
                )
                .then(Commands.literal("remove")
                    .then(Commands.argument("target", StringArgumentType.word())
                        .executes(ModCommands::whitelistRemove)
                    )
                )
                .then(Commands.literal("list")
                    .executes(ModCommands::whitelistList)
                )
            );
    }

    /**
     * Returns 0 with no message when the source is not a player or lacks permission, so a denied
     * toggle is silent. Otherwise it returns 1, even for an id outside 1 to 4, where the message
     * stays empty and is skipped.
     */
    private static int toggleFeature(CommandContext<CommandSourceStack> ctx, int featureId, boolean enabled) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        
        if (!PermissionManager.hasPermission(player)) {
            return 0;
        }

        FeatureManager.PlayerFeatures features = FeatureManager.get(player);
        String message = "";

        switch (featureId) {
            case 1:
                features.setLifeCharacteristics(enabled);
                message = "生命特性：" + (enabled ? "已开启" : "已关闭");
                break;
            case 2:
                features.setAttackCharacteristics(enabled);
                message = "攻击特性：" + (enabled ? "已开启" : "已关闭");
                break;
            case 3:
                features.setResourceCharacteristics(enabled);
                // The multiplier is read here only for the message; for example, with the default
                // config, turning resources on shows 倍率: 10.
                int multiplier = Config.COMMON.resourceMultiplier.get();
                if (enabled) {
                    message = "资源特性：已开启 (倍率: " + multiplier + ")";
                } else {
                    message = "资源特性：已关闭";
                }
                break;
            case 4:
                features.setFreedomCharacteristics(enabled);
                message = "自由特性：" + (enabled ? "已开启" : "已关闭");
                if (enabled) {
                    player.getAbilities().mayfly = true;
                    // Setting mayfly alone changes only the server-side flag; onUpdateAbilities
                    // sends the changed abilities to the client.
                    player.onUpdateAbilities();
                } else {
                    // Only players in neither creative nor spectator mode lose flight.
                    player.getAbilities().mayfly = player.isCreative() || player.isSpectator();
                    // flying is cleared only for players in neither creative nor spectator mode,
                    // so turning the feature off while airborne ends their flight.
                    if (player.getAbilities().flying && !player.isCreative() && !player.isSpectator()) {
                        player.getAbilities().flying = false;
                    }
                    player.onUpdateAbilities();
                }
                break;
        }

        if (!message.isEmpty()) {
            // The true argument sends the text to the action bar instead of chat.
            player.displayClientMessage(Component.literal(message), true);
        }

        return 1;
    }

    /**
     * Returns 0 silently for a denied player; otherwise it sets and saves the value and returns 1.
     */
    private static int setResourceMultiplier(CommandContext<CommandSourceStack> ctx) {
        // 玩家执行时需要权限，控制台执行不做检查
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player)) {
                return 0;
            }
        }
        
        int multiplier = IntegerArgumentType.getInteger(ctx, "multiplier");
        // set changes what later calls to resourceMultiplier.get() return, so a following toggle
        // of feature 3 reports the new multiplier.
        Config.COMMON.resourceMultiplier.set(multiplier);
        Config.COMMON.resourceMultiplier.save(); // 确保立即保存到文件
        
        // false keeps the feedback from being broadcast to other operators; a player also gets the
        // same text in the action bar below.
        ctx.getSource().sendSuccess(() -> Component.literal("资源特性倍率已设置为 " + multiplier), false);
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            player.displayClientMessage(Component.literal("资源特性倍率已设置为 " + multiplier), true);
        }
        return 1;
    }

    /**
     * A string that parses as a UUID is added directly, even for a player never seen. Any other
     * string must match an online player's name, or the command fails with 0. Adding a UUID
     * already in the set fails with a message and leaves the file unchanged.
     */
    private static int whitelistAdd(CommandContext<CommandSourceStack> ctx) {
        String targetArg = StringArgumentType.getString(ctx, "target");
        CommandSourceStack source = ctx.getSource();
        
        UUID uuid;
        String name;
        try {
            // 尝试解析 UUID
            uuid = UUID.fromString(targetArg);
            name = targetArg;
        } catch (IllegalArgumentException e) {
            // 不是 UUID，按名字处理
            ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetArg);
            if (target == null) {
                source.sendFailure(Component.literal("找不到玩家: " + targetArg));
                return 0;
            }
            uuid = target.getUUID();
            name = target.getName().getString();
        }
        if (!PermissionManager.addPlayer(uuid)) {
            source.sendFailure(Component.literal("玩家已在白名单中: " + name));
            return 0;
        }
        // Copied into a local because name is assigned on two paths and the lambda needs an
        // effectively final value.
        String successMessage = "已将 " + name + " 加入白名单";
        source.sendSuccess(() -> Component.literal(successMessage), false);
        return 1;
    }

    /**
     * Resolves the target the same way as whitelistAdd, so an offline player can be removed only
     * by UUID. Removing a UUID that is not in the set fails with 0 and does not rewrite the file.
     */
    private static int whitelistRemove(CommandContext<CommandSourceStack> ctx) {
        String targetArg = StringArgumentType.getString(ctx, "target");
        CommandSourceStack source = ctx.getSource();
        
        UUID uuid;
        String name;
        try {
            uuid = UUID.fromString(targetArg);
            name = targetArg;
        } catch (IllegalArgumentException e) {
            ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetArg);
            if (target == null) {
                source.sendFailure(Component.literal("找不到玩家: " + targetArg));
                return 0;
            }
            uuid = target.getUUID();
            name = target.getName().getString();
        }
        if (!PermissionManager.removePlayer(uuid)) {
            source.sendFailure(Component.literal("玩家不在白名单中: " + name));
            return 0;
        }
        String successMessage = "已将 " + name + " 从白名单移除";
        source.sendSuccess(() -> Component.literal(successMessage), false);
        return 1;
    }

    /**
     * Iterates over a copy of the set. Names resolve only for players currently online; others
     * print as 未知 next to their UUID. An empty whitelist prints just the header line and still
     * returns 1.
     */
    private static int whitelistList(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        source.sendSuccess(() -> Component.literal("白名单列表:"), false);
        for (UUID uuid : PermissionManager.getWhitelist()) {
            String name = "未知";
            ServerPlayer p = source.getServer().getPlayerList().getPlayer(uuid);
            if (p != null) {
                name = p.getName().getString();
            }
            String finalName = name;
            source.sendSuccess(() -> Component.literal("- " + finalName + " (" + uuid + ")"), false);
        }
        return 1;
    }
}
