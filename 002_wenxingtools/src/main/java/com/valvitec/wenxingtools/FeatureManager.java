/*
 * Keeps four on/off feature flags per player in one static map keyed by UUID and shared by every
 * caller. get creates a record with all flags false on first lookup, so it never returns null.
 * remove drops the record, and a later get starts again from all false. Nothing is written to
 * disk, so the flags last only while the process runs.
 */
package com.valvitec.wenxingtools;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class FeatureManager {
    private static final Map<UUID, PlayerFeatures> features = new HashMap<>();

    public static PlayerFeatures get(Player player) {
        // computeIfAbsent stores the new record before returning it, so changes made through the
        // returned object are seen by later lookups for the same UUID.
        return features.computeIfAbsent(player.getUUID(), k -> new PlayerFeatures());
    }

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
