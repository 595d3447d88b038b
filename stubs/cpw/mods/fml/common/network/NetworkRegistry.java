// Stand-in of FML's NetworkRegistry, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.util.HashMap;
import java.util.Map;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> eventChannels = new HashMap<String, FMLEventChannel>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        return new SimpleNetworkWrapper();
    }

    public FMLEventChannel newEventDrivenChannel(String name) {
        FMLEventChannel channel = new FMLEventChannel();
        eventChannels.put(name, channel);
        return channel;
    }

    /** The event-driven channel a mod registered under that name, or null: how a server plugin's packet finds it. */
    public FMLEventChannel eventChannel(String name) {
        return eventChannels.get(name);
    }
}
