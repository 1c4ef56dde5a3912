/*
 * Stores one player's feature switches, two integer multipliers and a chunk/dimension binding, and
 * converts them to and from saved data through a Codec. Every key in the Codec is optional, and
 * its default matches the no-argument constructor. Decoding goes through the full constructor, so
 * the same normalisation applies to loaded and newly built states: the time multiplier is clamped
 * and a null dimension becomes an empty string. The time multiplier setter and the dimension
 * setter repeat those rules, so they also hold after any later change.
 */
package com.valvitec.wenxingtools.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class PlayerFeatureState {
    /**
     * Encoding reads each value through its getter, and decoding passes them in declaration order
     * to the full constructor. For example, a stored time_multiplier of 0 loads as 1 and 50000
     * loads as 10000, while a missing resource_multiplier loads as 10.
     */
    public static final Codec<PlayerFeatureState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.BOOL.optionalFieldOf("life_active", false).forGetter(PlayerFeatureState::isLifeActive),
        Codec.BOOL.optionalFieldOf("attack_active", false).forGetter(PlayerFeatureState::isAttackActive),
        Codec.BOOL.optionalFieldOf("resource_active", false).forGetter(PlayerFeatureState::isResourceActive),
        Codec.BOOL.optionalFieldOf("freedom_active", false).forGetter(PlayerFeatureState::isFreedomActive),
        Codec.INT.optionalFieldOf("resource_multiplier", 10).forGetter(PlayerFeatureState::getResourceMultiplier),
        Codec.BOOL.optionalFieldOf("time_active", false).forGetter(PlayerFeatureState::isTimeActive),
        Codec.INT.optionalFieldOf("time_multiplier", 100).forGetter(PlayerFeatureState::getTimeMultiplier),
        Codec.LONG.optionalFieldOf("time_bound_chunk", 0L).forGetter(PlayerFeatureState::getTimeBoundChunkPos),
        Codec.STRING.optionalFieldOf("time_bound_dimension", "").forGetter(PlayerFeatureState::getTimeBoundDimension)
    ).apply(instance, (lifeActive, attackActive, resourceActive, freedomActive, resourceMultiplier, timeActive, timeMultiplier, timeBoundChunkPos, timeBoundDimension) ->
        new PlayerFeatureState(lifeActive, attackActive, resourceActive, freedomActive, resourceMultiplier, timeActive, timeMultiplier, timeBoundChunkPos, timeBoundDimension)));

    private boolean lifeActive;
    private boolean attackActive;
    private boolean resourceActive;
    private boolean freedomActive;
    private int resourceMultiplier;
    private boolean timeActive;
    private int timeMultiplier;
    /**
     * The position is kept as a single long; it defaults to 0L alongside an empty dimension
     * string.
     */
    private long timeBoundChunkPos;
    private String timeBoundDimension;

    /**
     * These defaults must stay equal to the Codec's optionalFieldOf defaults, or a fresh state and
     * a decoded empty record would differ.
     */
    public PlayerFeatureState() {
        this(false, false, false, false, 10, false, 100, 0L, "");
    }

    public PlayerFeatureState(boolean lifeActive, boolean attackActive, boolean resourceActive, boolean freedomActive, 
                           int resourceMultiplier, boolean timeActive, int timeMultiplier, 
                           long timeBoundChunkPos, String timeBoundDimension) {
        this.lifeActive = lifeActive;
        this.attackActive = attackActive;
        this.resourceActive = resourceActive;
        this.freedomActive = freedomActive;
        this.resourceMultiplier = resourceMultiplier;
        this.timeActive = timeActive;
        // Clamping here as well as in the setter means even Codec-decoded values fall within 1 to
        // 10000.
        this.timeMultiplier = clampTimeMultiplier(timeMultiplier);
        this.timeBoundChunkPos = timeBoundChunkPos;
        // A null is replaced so that the getter never returns null and Codec.STRING always has a
        // value to encode.
        this.timeBoundDimension = timeBoundDimension == null ? "" : timeBoundDimension;
    }

    public boolean isLifeActive() { return lifeActive; }
    public void setLifeActive(boolean lifeActive) { this.lifeActive = lifeActive; }

    public boolean isAttackActive() { return attackActive; }
    public void setAttackActive(boolean attackActive) { this.attackActive = attackActive; }

    public boolean isResourceActive() { return resourceActive; }
    public void setResourceActive(boolean resourceActive) { this.resourceActive = resourceActive; }

    public boolean isFreedomActive() { return freedomActive; }
    public void setFreedomActive(boolean freedomActive) { this.freedomActive = freedomActive; }

    public int getResourceMultiplier() { return resourceMultiplier; }
    public void setResourceMultiplier(int resourceMultiplier) { this.resourceMultiplier = resourceMultiplier; }

    public boolean isTimeActive() { return timeActive; }
    public void setTimeActive(boolean timeActive) { this.timeActive = timeActive; }

    public int getTimeMultiplier() { return timeMultiplier; }
    public void setTimeMultiplier(int timeMultiplier) { this.timeMultiplier = clampTimeMultiplier(timeMultiplier); }

    public long getTimeBoundChunkPos() { return timeBoundChunkPos; }
    public void setTimeBoundChunkPos(long timeBoundChunkPos) { this.timeBoundChunkPos = timeBoundChunkPos; }

    public String getTimeBoundDimension() { return timeBoundDimension; }
    public void setTimeBoundDimension(String timeBoundDimension) { this.timeBoundDimension = timeBoundDimension == null ? "" : timeBoundDimension; }

    /**
     * Raises anything below 1 to 1 and caps anything above 10000 at 10000; for example, -5 becomes
     * 1, 250 stays 250 and 20000 becomes 10000.
     */
    private static int clampTimeMultiplier(int value) {
        if (value < 1) {
            return 1;
        }
        return Math.min(value, 10000);
    }
}
