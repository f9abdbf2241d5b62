package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/** Stand-in for Forge's tick events: the client's end-of-tick event and its bus. */
public class TickEvent {
    public static class ClientTickEvent extends TickEvent {
        public static final class Post extends ClientTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
