package net.minecraft.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the game's key mapping: counts presses of its key until they are consumed. */
public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new CopyOnWriteArrayList<>();

    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Host: only registered mappings receive key presses. */
    public static void register(KeyMapping mapping) {
        REGISTERED.add(mapping);
    }

    /** Host: a press of the key (a GLFW key code) clicks every registered mapping bound to it. */
    public static void click(int key) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public record Category(String id) {
        public static final Category MISC = new Category("misc");
    }
}
