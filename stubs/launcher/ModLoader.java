// Stand-in of FML's mod loading, here so the mod can run without Forge; not the real thing.
package launcher;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ModLoader {
    private ModLoader() {
    }

    /**
     * Loads a @Mod class as FML does on that side: constructs it, fills its @SidedProxy fields,
     * then calls its @Mod.EventHandler methods with pre-initialization, then initialization.
     */
    public static Object load(Class<?> modClass, Side side) throws ReflectiveOperationException {
        FMLCommonHandler.instance().side = side;
        Object mod = modClass.newInstance();
        for (Field field : modClass.getFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                field.set(mod, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).newInstance());
            }
        }
        for (Object event : new Object[] { new FMLPreInitializationEvent(), new FMLInitializationEvent() }) {
            for (Method method : modClass.getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(mod, event);
                }
            }
        }
        return mod;
    }
}
