// Stand-in for NeoForge's ModConfig (not the project's code): a registered config spec and its file.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
