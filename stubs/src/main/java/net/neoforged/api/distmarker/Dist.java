// Stand-in for NeoForge's Dist (not the project's code).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
