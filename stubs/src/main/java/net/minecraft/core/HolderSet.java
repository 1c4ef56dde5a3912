// Stand-in for Minecraft's HolderSet (not the project's code): a list of holders.
package net.minecraft.core;

import java.util.List;

public record HolderSet<T>(List<? extends Holder<T>> holders) {
    public static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        return new HolderSet<>(holders);
    }

    public boolean contains(Holder<T> holder) {
        return holders.stream().anyMatch(h -> h.value() == holder.value());
    }
}
