package com.valvitec.wenxingtoolsbase;

import com.mojang.logging.LogUtils;
import com.valvitec.wenxingtoolsbase.network.PacketToggleFeature;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(ValvitecToolsBase.MODID)
public class ValvitecToolsBase {
    public static final String MODID = "wenxingtoolsbase";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ValvitecToolsBase(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        modEventBus.addListener(ValvitecToolsBase::registerPayloads);

        // Registers this instance's @SubscribeEvent methods, such as onServerStarting, on the game
        // event bus.
        NeoForge.EVENT_BUS.register(this);
    }

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        // Key presses on the client send this payload; only the server handles it.
        registrar.playToServer(PacketToggleFeature.TYPE, PacketToggleFeature.CODEC, PacketToggleFeature::handle);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Runs at every server start, so edits to the file take effect after a restart.
        PermissionManager.loadWhitelist();
    }
}
