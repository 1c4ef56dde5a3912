// Stand-in for NeoForge's RegisterEvent (not the project's code): fired on the mod bus so registers fill their registries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
