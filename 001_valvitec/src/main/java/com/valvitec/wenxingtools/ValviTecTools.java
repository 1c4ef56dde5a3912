/*
 * Mod entry point: the constructor takes the mod event bus and adds ModNetwork.onCommonSetup and
 * ModCapabilities.register as listeners, so both run later when the loader fires their events.
 */
package com.valvitec.wenxingtools;

import com.valvitec.wenxingtools.capability.ModCapabilities;
import com.valvitec.wenxingtools.network.ModNetwork;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ValviTecTools.MODID)
public class ValviTecTools {
    public static final String MODID = "wenxingtools";
    public ValviTecTools(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        modBus.addListener(ModNetwork::onCommonSetup);
        modBus.addListener(ModCapabilities::register);
    }
}
