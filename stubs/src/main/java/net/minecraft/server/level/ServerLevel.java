// Stand-in for Minecraft's ServerLevel (not the project's code).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceLocation dimension, Path dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Unset positions give null here; Minecraft gives the air state.
        return blocks.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and the result is always true; Minecraft returns false when nothing
        // changed and uses the flags for updates.
        blocks.put(pos, state);
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** An entity block gets its block entity, and a ticker that runs the block's own ticker each level tick. */
    @SuppressWarnings("unchecked")
    public void placeEntityBlock(BlockPos pos, BlockState state) {
        setBlock(pos, state, 3);
        EntityBlock block = (EntityBlock) state.getBlock();
        BlockEntity blockEntity = block.newBlockEntity(pos, state);
        blockEntities.put(pos, blockEntity);
        BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
        addBlockEntityTicker(new TickingBlockEntity() {
            @Override
            public void tick() {
                ticker.tick(ServerLevel.this, pos, getBlockState(pos), blockEntity);
            }

            @Override
            public BlockPos getPos() {
                return pos;
            }
        });
    }

    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(new ChunkPos(x, z)));
    }

    /** The chunk's own tick: the host only counts it. */
    public void tickChunk(LevelChunk chunk, int randomTickSpeed) {
        chunk.countTick();
    }
}
