package com.valvitec.wenxingtoolsbase.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Registered on the mod bus, where RegisterKeyMappingsEvent fires. Presses are read on the game
 * bus in ClientForgeEvents.
 */
@EventBusSubscriber(modid = "wenxingtoolsbase", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientModEvents {
    /**
     * Translation keys plus default key codes. Players can rebind these in the controls screen.
     */
    public static final KeyMapping KEY_LIFE = new KeyMapping("key.wenxingtoolsbase.life", InputConstants.Type.KEYSYM, 321, "key.categories.wenxingtoolsbase");
    public static final KeyMapping KEY_ATTACK = new KeyMapping("key.wenxingtoolsbase.attack", InputConstants.Type.KEYSYM, 322, "key.categories.wenxingtoolsbase");
    public static final KeyMapping KEY_RESOURCE = new KeyMapping("key.wenxingtoolsbase.resource", InputConstants.Type.KEYSYM, 323, "key.categories.wenxingtoolsbase");
    public static final KeyMapping KEY_FREEDOM = new KeyMapping("key.wenxingtoolsbase.freedom", InputConstants.Type.KEYSYM, 324, "key.categories.wenxingtoolsbase");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(KEY_LIFE);
        event.register(KEY_ATTACK);
        event.register(KEY_RESOURCE);
        event.register(KEY_FREEDOM);
    }
}
