/*
 * Registers the mod's per-player feature state attachment, the codec for its
 * resource-amplification loot modifier and its common config, and sets up one client-to-server
 * payload. The two static deferred registers collect their entries when the class loads. The
 * constructor then binds them to the mod event bus so the entries are created during registry
 * events. Other classes read the attachment through PLAYER_FEATURE_STATE.get(), which only
 * resolves after that registration has run.
 */
package com.valvitec.wenxingtools;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;
import com.valvitec.wenxingtools.config.EnchantConfig;
import com.valvitec.wenxingtools.loot.ResourceAmplificationLootModifier;
import com.valvitec.wenxingtools.network.ServerPayloadHandler;
import com.valvitec.wenxingtools.network.ToggleFeaturePayload;
import com.valvitec.wenxingtools.storage.PlayerFeatureState;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(ValvitecTools.MODID)
public class ValvitecTools
{
    public static final String MODID = "wenxingtools";
    public static final Logger LOGGER = LogUtils.getLogger();
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);
    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS = DeferredRegister.create(
        NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
        MODID
    );

    /**
     * Each player gets a fresh state from the no-arg constructor on first access. It is saved with
     * its codec and copied to the new player entity on death, so toggled features survive dying.
     */
    public static final Supplier<AttachmentType<PlayerFeatureState>> PLAYER_FEATURE_STATE = ATTACHMENT_TYPES.register(
        "player_feature_state",
        () -> AttachmentType.builder(PlayerFeatureState::new)
            .serialize(PlayerFeatureState.CODEC)
            .copyOnDeath()
            .build()
    );

    /**
     * The registered name "resource_amplification" is the serializer type that loot modifier data
     * files refer to, and it resolves to the codec on ResourceAmplificationLootModifier.
     */
    public static final Supplier<MapCodec<? extends IGlobalLootModifier>> RESOURCE_AMPLIFICATION_LOOT_MODIFIER = LOOT_MODIFIER_SERIALIZERS.register(
        "resource_amplification",
        () -> ResourceAmplificationLootModifier.CODEC
    );

    public ValvitecTools(IEventBus modEventBus, ModContainer modContainer)
    {
        // Both deferred registers must be bound to the mod bus before registry events fire, or
        // their suppliers never resolve.
        ATTACHMENT_TYPES.register(modEventBus);
        LOOT_MODIFIER_SERIALIZERS.register(modEventBus);
        modEventBus.addListener(this::registerPayloads);
        modContainer.registerConfig(ModConfig.Type.COMMON, EnchantConfig.SPEC);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event)
    {
        // The version string "1" is compared between client and server for this payload channel.
        PayloadRegistrar registrar = event.registrar("1");
        // Only the client-to-server direction is registered, so the server accepts toggle requests
        // and hands them to ServerPayloadHandler; nothing is sent back on this channel.
        registrar.playToServer(
                ToggleFeaturePayload.TYPE,
                ToggleFeaturePayload.STREAM_CODEC,
                ServerPayloadHandler::handleToggleFeature
        );
    }
}
