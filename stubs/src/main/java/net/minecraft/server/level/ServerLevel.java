// Stand-in for the game's class of the same name: a level that ticks its clock, holds players and saves to its folder.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.util.ProgressListener;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

import org.jetbrains.annotations.Nullable;

/**
 * Imitates the game's level with just a clock, a player list, a spawn point and a border; saving
 * writes the clock to a text file instead of chunks.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final LevelStorageSource.LevelStorageAccess storage;
    private final boolean tickTime;
    private final long worldGenSeed;
    private final WorldBorder worldBorder = new WorldBorder();
    private final List<ServerPlayer> players = new ArrayList<>();
    private BlockPos spawnPos = new BlockPos(0, 0, 0);
    private float spawnAngle;
    private long gameTime;
    private long dayTime;
    private boolean closed;

    /**
     * Ignores the executor, stem, progress listener, biome seed, spawners and random sequences,
     * which the game uses to set up the level.
     */
    public ServerLevel(MinecraftServer server, Executor dispatcher, LevelStorageSource.LevelStorageAccess levelStorageAccess, ServerLevelData serverLevelData,
            ResourceKey<Level> dimension, LevelStem levelStem, ChunkProgressListener progressListener, boolean isDebug, long biomeZoomSeed,
            List<CustomSpawner> customSpawners, boolean tickTime, @Nullable RandomSequences randomSequences) {
        super(serverLevelData, dimension);
        this.server = server;
        this.storage = levelStorageAccess;
        this.tickTime = tickTime;
        // As in the game, world generation is set up from getSeed() while the level is built.
        this.worldGenSeed = this.getSeed();
    }

    public long getSeed() {
        return this.server.getWorldData().getSeed();
    }

    /** The seed world generation was set up with. */
    public long worldGenSeed() {
        return this.worldGenSeed;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public WorldBorder getWorldBorder() {
        return this.worldBorder;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        this.gameTime++;
        if (this.tickTime) {
            this.dayTime++;
        }
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public long getDayTime() {
        return this.dayTime;
    }

    /** Unless skipSave, writes the level's clock to region/ under its dimension folder; refused once closed. */
    public void save(@Nullable ProgressListener progress, boolean flush, boolean skipSave) {
        if (this.closed) {
            throw new IllegalStateException("level is closed");
        }
        if (skipSave) {
            return;
        }
        Path region = this.storage.getDimensionPath(this.dimension()).resolve("region");
        try {
            Files.createDirectories(region);
            Files.writeString(region.resolve("level.txt"), "gameTime=" + this.gameTime + "\ndayTime=" + this.dayTime + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Releases the level's storage. */
    public void close() throws IOException {
        // Only sets a flag; the game's close also shuts down the level's chunk storage.
        this.closed = true;
    }

    public List<ServerPlayer> players() {
        return this.players;
    }

    public BlockPos getSharedSpawnPos() {
        return this.spawnPos;
    }

    public float getSharedSpawnAngle() {
        return this.spawnAngle;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        this.spawnPos = pos;
        this.spawnAngle = angle;
    }
}
