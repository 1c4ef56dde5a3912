/*
 * Client-side copy of the four feature flags and the resource multiplier, kept in public static
 * fields that update overwrites all at once; the multiplier starts at 10.
 */
package com.valvitec.wenxingtools.client;

public final class ClientState {
    private ClientState() {
    }

    public static boolean lifeActive;
    public static boolean attackActive;
    public static boolean resourceActive;
    public static boolean freedomActive;
    public static int resourceMultiplier = 10;

    public static void update(boolean life, boolean attack, boolean resource, boolean freedom, int multiplier) {
        lifeActive = life;
        attackActive = attack;
        resourceActive = resource;
        freedomActive = freedom;
        resourceMultiplier = multiplier;
    }
}
