// Stand-in of Minecraft 1.7.10's NBTTagCompound, backed by a map, here so the mod can run without the game; not the real thing.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

// As in Minecraft, a getter answers 0, 0.0, "" or an empty compound for a missing key or a tag of another type.
public class NBTTagCompound {
    private final Map<String, Object> tags = new HashMap<String, Object>();

    private <T> T get(String key, Class<T> type, T missing) {
        Object tag = tags.get(key);
        return type.isInstance(tag) ? type.cast(tag) : missing;
    }

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    public int func_74762_e(String key) {
        return get(key, Integer.class, 0);
    }

    public float func_74760_g(String key) {
        return get(key, Float.class, 0.0F);
    }

    public double func_74769_h(String key) {
        return get(key, Double.class, 0.0D);
    }

    public String func_74779_i(String key) {
        return get(key, String.class, "");
    }

    public NBTTagCompound func_74775_l(String key) {
        return get(key, NBTTagCompound.class, new NBTTagCompound());
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, value);
    }

    public void func_74776_a(String key, float value) {
        tags.put(key, value);
    }
}
