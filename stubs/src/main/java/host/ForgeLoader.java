// Stand-in host (not the project's code): loads a Forge mod the way Forge's loader does: the @Mod class with
// its loading context, the @Mod.EventBusSubscriber classes, then the capability and common setup events.
package host;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

final class ForgeLoader {
    private ForgeLoader() {
    }

    /** False when no class of the jar is a Forge @Mod. */
    static boolean load(List<Class<?>> classes) throws ReflectiveOperationException {
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElse(null);
        if (modClass == null) {
            return false;
        }
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = IEventBus.create();
        Constructor<?> constructor = modClass.getConstructors()[0];
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(t -> t == FMLJavaModLoadingContext.class ? new FMLJavaModLoadingContext(modBus) : null).toArray());
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent()).runQueuedWork();
        return true;
    }
}
