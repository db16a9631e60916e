// Stand-in for Minecraft's CompoundTag: named values, read back as 0 or false when missing.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean value && value;
    }

    /**
     * Only a stored Integer reads back here, whereas vanilla getInt also converts other numeric
     * tags.
     */
    public int getInt(String key) {
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof Double value ? value : 0.0D;
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }
}
