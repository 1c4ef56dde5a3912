// Stand-in for Minecraft's player abilities (not the project's code).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    /** Flying and may fly under the names part 001 uses; Player keeps both pairs the same when abilities are sent. */
    public boolean f_35935_;
    public boolean f_35936_;
}
