// Stand-in for the game's server: one overworld on a save folder, run by the thread that creates it.
package net.minecraft.server;

import dev.fantasy.neoforge.mixin.MinecraftServerAccessor;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * In the game, Mixin adds MinecraftServerAccessor to this class when it loads; the stand-in declares
 * it itself and answers with its own fields and method.
 */
public class MinecraftServer implements MinecraftServerAccessor {
    private final Thread serverThread = Thread.currentThread();
    private final LevelStorageSource.LevelStorageAccess storageSource;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PrimaryLevelData worldData;
    private boolean stopped;

    public MinecraftServer(Path saveFolder, long seed) {
        this.storageSource = new LevelStorageSource.LevelStorageAccess(saveFolder);
        this.worldData = new PrimaryLevelData(seed);
        LevelStem stem = new LevelStem(Holder.direct(new DimensionType()), new ChunkGenerator());
        this.levels.put(Level.OVERWORLD, new ServerLevel(this, Util.backgroundExecutor(), this.storageSource, this.worldData, Level.OVERWORLD,
                stem, null, false, BiomeManager.obfuscateSeed(seed), List.of(), true, null));
    }

    public Thread getRunningThread() {
        return this.serverThread;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return this.levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return this.levels.values();
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    public PrimaryLevelData getWorldData() {
        return this.worldData;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /** Posts ServerStoppingEvent, then marks the server stopped; saving is left to the listeners. */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        this.stopped = true;
    }

    /** The game refreshes its cached views of the levels map here; the stand-in keeps none. */
    private void markWorldsDirty() {
    }

    @Override
    public LevelStorageSource.LevelStorageAccess fantasy$getStorageSource() {
        return this.storageSource;
    }

    @Override
    public Map<ResourceKey<Level>, ServerLevel> fantasy$getLevels() {
        return this.levels;
    }

    @Override
    public void fantasy$markWorldsDirty() {
        this.markWorldsDirty();
    }
}
