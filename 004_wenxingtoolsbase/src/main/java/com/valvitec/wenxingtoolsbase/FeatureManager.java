/*
 * Keeps four on/off feature flags per player in a static map keyed by UUID. get lazily creates an
 * all-false record on first access, and remove drops it. The state lives only in memory, so a new
 * or removed player starts again with every flag off.
 */
package com.valvitec.wenxingtoolsbase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class FeatureManager {
    private static final Map<UUID, PlayerFeatures> features = new HashMap<>();

    public static PlayerFeatures get(Player player) {
        // computeIfAbsent returns the same mutable PlayerFeatures on each call for one UUID, so
        // setters on the result change the stored state directly.
        return features.computeIfAbsent(player.getUUID(), k -> new PlayerFeatures());
    }

    /**
     * After removal, the next get for that player builds a fresh record with all flags false.
     */
    public static void remove(Player player) {
        features.remove(player.getUUID());
    }

    public static class PlayerFeatures {
        private boolean lifeCharacteristics = false;
        private boolean attackCharacteristics = false;
        private boolean resourceCharacteristics = false;
        private boolean freedomCharacteristics = false;

        public boolean isLifeCharacteristics() {
            return lifeCharacteristics;
        }

        public void setLifeCharacteristics(boolean lifeCharacteristics) {
            this.lifeCharacteristics = lifeCharacteristics;
        }

        public boolean isAttackCharacteristics() {
            return attackCharacteristics;
        }

        public void setAttackCharacteristics(boolean attackCharacteristics) {
            this.attackCharacteristics = attackCharacteristics;
        }

        public boolean isResourceCharacteristics() {
            return resourceCharacteristics;
        }

        public void setResourceCharacteristics(boolean resourceCharacteristics) {
            this.resourceCharacteristics = resourceCharacteristics;
        }

        public boolean isFreedomCharacteristics() {
            return freedomCharacteristics;
        }

        public void setFreedomCharacteristics(boolean freedomCharacteristics) {
            this.freedomCharacteristics = freedomCharacteristics;
        }
    }
}
