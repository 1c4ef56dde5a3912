/*
 * Registers the /wenxingtools command tree when NeoForge fires its command registration event, and
 * sends each subcommand to a private handler. The feature toggles and multiplier setters require a
 * player source that passes PermissionUtils.canUseFeatures, and they change that player's
 * PlayerFeatureState attachment. The whitelist subcommands edit WhitelistData saved under the key
 * "wenxingtools_whitelist", which is the same storage key PermissionUtils reads. The cenchant
 * subcommand enchants the item each living target holds in its main hand. Each handler returns a
 * Brigadier result: 0 when it refuses or fails, and 1 or a count on success.
 */
package com.valvitec.wenxingtools.logic;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.valvitec.wenxingtools.ValvitecTools;
import com.valvitec.wenxingtools.storage.PlayerFeatureState;
import com.valvitec.wenxingtools.storage.WhitelistData;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "wenxingtools")
public class ModCommands {

    /**
     * Suggests the two words parseOnOff accepts. The argument is still a free word, so any other
     * text parses and is rejected later by the handler.
     */
    private static final SuggestionProvider<CommandSourceStack> ON_OFF_SUGGESTIONS = (ctx, builder) -> {
        builder.suggest("on");
        builder.suggest("off");
        return builder.buildFuture();
    };

    /**
     * Reads the enchantment registry of the source's level each time suggestions are requested.
     * Every key is offered as its full namespaced id, such as "minecraft:sharpness", which is the
     * form ResourceLocationArgument parses back.
     */
    private static final SuggestionProvider<CommandSourceStack> ENCHANTMENT_SUGGESTIONS = (ctx, builder) -> {
        Registry<Enchantment> enchantmentRegistry = ctx.getSource().getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        for (ResourceLocation key : enchantmentRegistry.keySet()) {
            builder.suggest(key.toString());
        }
        return builder.buildFuture();
    };

    /**
     * The five toggles share the shape "<name> on|off". Brigadier enforces the multiplier bounds:
     * the resource multiplier must be at least 1 and the time multiplier must be 1 to 10000, so
     * handlers never see values outside those ranges. The whitelist node requires permission level
     * 2 on the node itself, so sources below that level cannot run any of its subcommands. In
     * cenchant, the level argument is optional and defaults to 1.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.literal("wenxingtools")
                // 生命特性开关
                .then(Commands.literal("lifeCharacteristics")
                        .then(Commands.argument("active", StringArgumentType.word())
                                .suggests(ON_OFF_SUGGESTIONS)
                                .executes(ctx -> toggleFeatureParsed(ctx.getSource(), "life", StringArgumentType.getString(ctx, "active")))
                        )
                )
                // 攻击特性开关
                .then(Commands.literal("attackCharacteristics")
                        .then(Commands.argument("active", StringArgumentType.word())
                                .suggests(ON_OFF_SUGGESTIONS)
                                .executes(ctx -> toggleFeatureParsed(ctx.getSource(), "attack", StringArgumentType.getString(ctx, "active")))
                        )
                )
                // 资源特性开关
                .then(Commands.literal("resourceCharacteristics")
                        .then(Commands.argument("active", StringArgumentType.word())
                                .suggests(ON_OFF_SUGGESTIONS)
                                .executes(ctx -> toggleFeatureParsed(ctx.getSource(), "resource", StringArgumentType.getString(ctx, "active")))
                        )
                )
                // 自由特性开关
                .then(Commands.literal("freedomCharacteristics")
                        .then(Commands.argument("active", StringArgumentType.word())
                                .suggests(ON_OFF_SUGGESTIONS)
                                .executes(ctx -> toggleFeatureParsed(ctx.getSource(), "freedom", StringArgumentType.getString(ctx, "active")))
                        )
                )
                // 时间特性开关
                .then(Commands.literal("timeCharacteristics")
                        .then(Commands.argument("active", StringArgumentType.word())
                                .suggests(ON_OFF_SUGGESTIONS)
                                .executes(ctx -> toggleFeatureParsed(ctx.getSource(), "time", StringArgumentType.getString(ctx, "active")))
                        )
                )
                // 设置资源倍率
                .then(Commands.literal("setResourceCharacteristics")
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> setMultiplier(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))
                        )
                )
                // 设置时间倍率
                .then(Commands.literal("setTimeCharacteristics")
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 10000))
                                .executes(ctx -> setTimeMultiplier(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))
                        )
                )
                // 白名单管理
                .then(Commands.literal("whitelist")
                        .requires(source -> source.hasPermission(2)) // 需要管理员权限
                        .then(Commands.literal("add")
                                .then(Commands.argument("player", EntityArgument.players())
                                        .executes(ctx -> addWhitelist(ctx.getSource(), EntityArgument.getPlayers(ctx, "player")))
                                )
                        )
                        .then(Commands.literal("remove")
                                .then(Commands.argument("player", EntityArgument.players())
                                        .executes(ctx -> removeWhitelist(ctx.getSource(), EntityArgument.getPlayers(ctx, "player")))
                                )
                        )
                        .then(Commands.literal("list")
                                .executes(ctx -> listWhitelist(ctx.getSource()))
                        )
                )
                // 为目标主手物品附魔
                .then(Commands.literal("cenchant")
                        .then(Commands.argument("targets", EntityArgument.entities())
                                .then(Commands.argument("enchantment", ResourceLocationArgument.id())
                                        .suggests(ENCHANTMENT_SUGGESTIONS)
                                        .executes(ctx -> executeCEnchant(ctx, EntityArgument.getEntities(ctx, "targets"), ResourceLocationArgument.getId(ctx, "enchantment"), 1))
                                        .then(Commands.argument("level", IntegerArgumentType.integer(1))
                                                .executes(ctx -> executeCEnchant(ctx, EntityArgument.getEntities(ctx, "targets"), ResourceLocationArgument.getId(ctx, "enchantment"), IntegerArgumentType.getInteger(ctx, "level")))
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Any word other than on or off, for example "yes", makes parseOnOff return null. The command
     * then returns 0 without sending a message.
     */
    private static int toggleFeatureParsed(CommandSourceStack source, String featureId, String activeRaw) {
        Boolean active = parseOnOff(activeRaw);
        if (active == null) {
            return 0;
        }
        return toggleFeature(source, featureId, active);
    }

    /**
     * Matching ignores case, so "ON" and "Off" are both accepted. The return type is a boxed
     * Boolean so that null can mean the word was not recognised.
     */
    private static Boolean parseOnOff(String value) {
        if (value == null) {
            return null;
        }
        String v = value.toLowerCase();
        if (v.equals("on")) {
            return true;
        }
        if (v.equals("off")) {
            return false;
        }
        return null;
    }

    /**
     * Shared by all five toggles. The featureId values are the fixed strings passed by the command
     * tree.
     */
    private static int toggleFeature(CommandSourceStack source, String featureId, boolean active) {
        try {
            // Throws when the source is not a player, such as the console. The catch below turns
            // the exception into a failure message.
            ServerPlayer player = source.getPlayerOrException();
            // A player without permission gets result 0 and no feedback from this method.
            if (!PermissionUtils.canUseFeatures(player)) {
                return 0;
            }

            // The setters below change this attached state object directly. Nothing is written
            // back afterwards.
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            // featureName stays empty only if featureId matches no case. The feedback message is
            // then skipped, but the method still returns 1.
            String featureName = "";

            switch (featureId) {
                case "life":
                    state.setLifeActive(active);
                    featureName = "生命特性";
                    break;
                case "attack":
                    state.setAttackActive(active);
                    featureName = "攻击特性";
                    break;
                case "resource":
                    state.setResourceActive(active);
                    featureName = "资源特性";
                    break;
                case "freedom":
                    state.setFreedomActive(active);
                    featureName = "自由特性";
                    // 自由特性特殊处理：同步飞行能力（创造和旁观模式本身可飞）
                    player.getAbilities().mayfly = active || player.isCreative() || player.isSpectator();
                    // Creative and spectator players keep flight. Only a player in neither mode
                    // has flying forced off. For example, a survival player who turns the feature
                    // off while airborne gets mayfly and flying both set to false, and starts to
                    // fall.
                    if (!active && !player.isCreative() && !player.isSpectator()) {
                        player.getAbilities().flying = false;
                    }
                    // Pushes the changed abilities to the client. Without this call the client
                    // would keep showing the old flight state.
                    player.onUpdateAbilities();
                    break;
                case "time":
                    // 时间特性特殊处理：开启时检查合法性并设置绑定区块
                    if (active) {
                        TimeFeatureUtils.tryEnable(player, false); // commands handle their own feedback
                    } else {
                        // A null reason is accepted because notify is false. The call still clears
                        // the bound chunk and dimension.
                        TimeFeatureUtils.disable(player, false, null);
                    }
                    featureName = "时间特性";
                    break;
            }

            if (!featureName.isEmpty()) {
                // Copies are made because featureName is reassigned in the switch, and a lambda
                // can only capture effectively final variables.
                String finalStatus = active ? "已开启" : "已关闭";
                final String finalFeatureName = featureName;
                
                // Only turning the time feature on adds the multiplier currently stored in the
                // state to the message.
                if (featureId.equals("time") && active) {
                    source.sendSuccess(() -> Component.literal(finalFeatureName + "：" + finalStatus + " (倍率: " + state.getTimeMultiplier() + ")"), true);
                } else {
                    // The true argument lets the success message also be logged and broadcast to
                    // operators.
                    source.sendSuccess(() -> Component.literal(finalFeatureName + "：" + finalStatus), true);
                }
            }
            return 1;
        } catch (Exception e) {
            // The console has no player, and a failing helper reports its error too.
            source.sendFailure(Component.literal(String.valueOf(e.getMessage())));
            return 0;
        }
    }

    /**
     * Stores the resource multiplier in the caller's state. Apart from the argument's lower bound
     * of 1, no limit is applied here.
     */
    private static int setMultiplier(CommandSourceStack source, int amount) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            if (!PermissionUtils.canUseFeatures(player)) {
                return 0;
            }

            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            state.setResourceMultiplier(amount);
            source.sendSuccess(() -> Component.literal("资源倍率已设置为：" + amount), true);
            return 1;
        } catch (Exception e) {
            // The console has no player, and a failing helper reports its error too.
            source.sendFailure(Component.literal(String.valueOf(e.getMessage())));
            return 0;
        }
    }

    private static int setTimeMultiplier(CommandSourceStack source, int amount) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            if (!PermissionUtils.canUseFeatures(player)) {
                return 0;
            }

            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            state.setTimeMultiplier(amount);
            // Reads the value back from the state instead of echoing amount, so any change the
            // setter makes to the value shows up in the message.
            source.sendSuccess(() -> Component.literal("时间倍率已设置为：" + state.getTimeMultiplier()), true);
            return 1;
        } catch (Exception e) {
            // The console has no player, and a failing helper reports its error too.
            source.sendFailure(Component.literal(String.valueOf(e.getMessage())));
            return 0;
        }
    }

    /**
     * computeIfAbsent creates and registers empty whitelist data the first time it is used in the
     * source's level.
     */
    private static int addWhitelist(CommandSourceStack source, Collection<ServerPlayer> players) {
        WhitelistData data = source.getLevel().getDataStorage().computeIfAbsent(WhitelistData.FACTORY, "wenxingtools_whitelist");
        for (ServerPlayer p : players) {
            // add returns false for a player already on the list. That player gets a failure line,
            // but the command still returns 1 after handling every selected player.
            if (data.add(p.getUUID())) {
                source.sendSuccess(() -> Component.literal("已将玩家 " + p.getScoreboardName() + " 加入白名单"), true);
            } else {
                source.sendFailure(Component.literal("玩家 " + p.getScoreboardName() + " 已在白名单中"));
            }
        }
        return 1;
    }

    private static int removeWhitelist(CommandSourceStack source, Collection<ServerPlayer> players) {
        WhitelistData data = source.getLevel().getDataStorage().computeIfAbsent(WhitelistData.FACTORY, "wenxingtools_whitelist");
        for (ServerPlayer p : players) {
            // remove returns false for a player who is not listed. As with add, the overall result
            // stays 1.
            if (data.remove(p.getUUID())) {
                source.sendSuccess(() -> Component.literal("已将玩家 " + p.getScoreboardName() + " 从白名单移除"), true);
            } else {
                source.sendFailure(Component.literal("玩家 " + p.getScoreboardName() + " 不在白名单中"));
            }
        }
        return 1;
    }

    /**
     * The messages use false, so they go only to the caller. Entries are shown as raw UUIDs, not
     * player names.
     */
    private static int listWhitelist(CommandSourceStack source) {
        WhitelistData data = source.getLevel().getDataStorage().computeIfAbsent(WhitelistData.FACTORY, "wenxingtools_whitelist");
        Set<UUID> list = data.getWhitelist();
        if (list.isEmpty()) {
            source.sendSuccess(() -> Component.literal("白名单为空"), false);
        } else {
            source.sendSuccess(() -> Component.literal("当前白名单玩家："), false);
            // Entries are printed in the iteration order of the set that getWhitelist returns.
            for (UUID uuid : list) {
                source.sendSuccess(() -> Component.literal("- " + uuid.toString()), false);
            }
        }
        return 1;
    }

    private static int executeCEnchant(CommandContext<CommandSourceStack> ctx, Collection<? extends Entity> targets, ResourceLocation eid, int level) {
        CommandSourceStack source = ctx.getSource();
        // A player source goes through the feature permission check. Any other source, such as the
        // console or a command block, needs permission level 2.
        boolean allowed = source.getEntity() instanceof ServerPlayer p ? PermissionUtils.canUseFeatures(p) : source.hasPermission(2);
        if (!allowed) return 0;

        Registry<Enchantment> reg = source.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // An id with no registered enchantment gets a failure message and result 0, before any
        // target is touched.
        Holder.Reference<Enchantment> holder = reg.getHolder(eid).orElse(null);
        if (holder == null) {
            source.sendFailure(Component.literal("无效附魔ID: " + eid));
            return 0;
        }

        int count = 0;
        for (Entity entity : targets) {
            // Non-living entities are skipped, and so are living ones with an empty main hand.
            // Neither kind adds to the count.
            if (entity instanceof LivingEntity le) {
                ItemStack stack = le.getMainHandItem();
                if (!stack.isEmpty()) {
                    // This call is made without checking the enchantment's maximum level or
                    // whether it fits the item.
                    stack.enchant(holder, level);
                    count++;
                }
            }
        }
        final int finalCount = count;
        if (finalCount > 0) {
            source.sendSuccess(() -> Component.literal("已为 " + finalCount + " 个目标附魔: " + eid + " 等级 " + level), true);
        } else {
            source.sendFailure(Component.literal("没有找到可附魔的主手物品"));
        }
        // The command result equals the number of items enchanted. For example, three selected
        // players, two of them holding items, give 2. A result of 0 comes with the failure message
        // above.
        return count;
    }
}
