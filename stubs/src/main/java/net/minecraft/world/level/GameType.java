// Stand-in for Minecraft's game modes (not the project's code).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /** Creative and spectator fly; creative builds instantly and is invulnerable. */
    public void updatePlayerAbilities(net.minecraft.world.entity.player.Abilities abilities) {
        abilities.mayfly = this == CREATIVE || this == SPECTATOR;
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
        if (!abilities.mayfly) {
            abilities.flying = false;
        }
        if (this == SPECTATOR) {
            abilities.flying = true;
        }
    }
}
