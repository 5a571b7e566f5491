package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;

/** Stand-in for Fabric API's client tick events: the end-of-tick event alone. */
public final class ClientTickEvents {
    public static final EndTickEvent END_CLIENT_TICK = new EndTickEvent();

    private ClientTickEvents() {}

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class EndTickEvent {
        private final List<EndTick> listeners = new CopyOnWriteArrayList<>();

        public void register(EndTick listener) {
            listeners.add(listener);
        }

        /** Host: run by the game at the end of each client tick. */
        public void fire(Minecraft client) {
            for (EndTick listener : listeners) {
                listener.onEndTick(client);
            }
        }
    }
}
