// Stand-in for NeoForge's InputEvent (not the project's code): a key was pressed or released.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
    }
}
