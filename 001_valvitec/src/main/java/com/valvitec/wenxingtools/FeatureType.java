/*
 * Names the four toggleable features with fixed ids 1 to 4; fromId scans them in order and returns
 * null for any other id.
 */
package com.valvitec.wenxingtools;

public enum FeatureType {
    LIFE(1),
    ATTACK(2),
    RESOURCE(3),
    FREEDOM(4);

    private final int id;

    FeatureType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static FeatureType fromId(int id) {
        for (FeatureType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
