// Stand-in for NeoForge's BlockDropsEvent (not the project's code): the items and experience a broken block drops.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Gives no level, position, block state or tool, all of which NeoForge's event also gives.
 */
public class BlockDropsEvent extends Event implements ICancellableEvent {
    private final List<ItemEntity> drops;
    private final Entity breaker;
    private int droppedExperience;

    public BlockDropsEvent(List<ItemEntity> drops, Entity breaker, int droppedExperience) {
        this.drops = drops;
        this.breaker = breaker;
        this.droppedExperience = droppedExperience;
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }

    public Entity getBreaker() {
        return breaker;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }

    public void setDroppedExperience(int droppedExperience) {
        this.droppedExperience = droppedExperience;
    }
}
