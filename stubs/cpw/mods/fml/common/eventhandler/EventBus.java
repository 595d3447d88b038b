// Stand-in of FML's EventBus, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    /** Subscribes the object's public @SubscribeEvent methods, kept in priority order. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1) {
                listeners.add(new Object[] { target, method });
            }
        }
        listeners.sort(Comparator.comparing(l -> ((Method) l[1]).getAnnotation(SubscribeEvent.class).priority()));
    }

    /** Calls each listener whose parameter type accepts the event. */
    public boolean post(Object event) {
        for (Object[] listener : new ArrayList<Object[]>(listeners)) {
            Method method = (Method) listener[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(listener[0], event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }
}
