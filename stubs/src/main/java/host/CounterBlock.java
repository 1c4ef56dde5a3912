// Stand-in host (not the project's code): the host's one ticking block, a counter whose block entity counts
// the ticks it gets.
package host;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block whose entity adds one per tick it gets; getTicker gives a ticker only for the counter's
 * own entity type, otherwise null.
 */
class CounterBlock extends Block implements EntityBlock {
    static final BlockEntityType<Counter> TYPE = new BlockEntityType<>("counter");

    static class Counter extends BlockEntity {
        int ticks;

        Counter(BlockPos pos) {
            super(TYPE, pos);
        }
    }

    CounterBlock() {
        super(List.of(), List.of(), 0, null);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Counter(pos);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return type == TYPE ? (l, pos, s, blockEntity) -> ((Counter) blockEntity).ticks++ : null;
    }
}
