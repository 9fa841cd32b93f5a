package dev.fantasy.neoforge;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import dev.fantasy.neoforge.mixin.MinecraftServerAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.BorderChangeListener;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Live world registry, owned by {@link FantasyService}. Every lookup or mutation must happen on the
 * server thread, so no locks are used.
 * <p>
 * Runtime levels are put into the server's standard levels map on open, so vanilla ticking and level
 * lookup see them like any other dimension.
 * <p>
 * Individual runtimes are closed with {@link #unloadPersistent}; on shutdown, {@link #onServerStopping}
 * flushes every runtime level that is still mounted.
 */
public final class RuntimeWorldManager {
    static final Logger LOGGER = LogManager.getLogger("Fantasy-NeoForge");

    private final MinecraftServer server;
    // Each runtime level's listener on the overworld border, removed again when it unloads.
    private final Map<ResourceKey<Level>, BorderChangeListener> borderListeners = new HashMap<>();

    RuntimeWorldManager(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer server() {
        return this.server;
    }

    /**
     * Opens (creating the dimension from {@code config} if it doesn't already exist) a persistent
     * runtime level. Safe to call again with the same key - if the runtime is already open, that
     * instance is returned rather than reopened. Calling on a key that a non-runtime level (e.g. the
     * overworld) is already mounted at throws instead.
     */
    public RuntimeServerLevel openPersistent(ResourceKey<Level> key, RuntimeWorldConfig config) {
        // Checked before any lookup, because the server's levels map is read and changed without
        // locks.
        Preconditions.checkState(Thread.currentThread() == this.server.getRunningThread(), "cannot open worlds from off-thread");

        ServerLevel existing = this.server.getLevel(key);

        if (existing != null) {
            if (existing instanceof RuntimeServerLevel runtime) {
                return runtime;
            }

            // Refuses rather than replacing, so a level that is not a runtime level is never
            // displaced from the map.
            throw new IllegalStateException("a non-runtime level is already mounted at " + key.location());
        }

        LOGGER.info("[Fantasy] Opening persistent runtime level {}", key.location());

        // Built anew on each open from the overworld's data, so game type and difficulty follow
        // the overworld.
        DerivedLevelData data = new RuntimeLevelData(this.server.getWorldData(), this.server.getWorldData().overworldData());

        // Config errors (missing dimension type or generator) throw here, before anything is put
        // in the levels map.
        RuntimeServerLevel level = RuntimeServerLevel.create(this.server, key, config, data);

        ((MinecraftServerAccessor) this.server).fantasy$getLevels().put(key, level);

        // Forwards overworld border changes to this level's border.
        BorderChangeListener borderListener = new BorderChangeListener.DelegateBorderChangeListener(level.getWorldBorder());
        this.borderListeners.put(key, borderListener);
        this.server.overworld().getWorldBorder().addListener(borderListener);

        // Posted after the level is in the map, so listeners can already find it through
        // server.getLevel(key).
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        ((MinecraftServerAccessor) this.server).fantasy$markWorldsDirty();

        // Run one tick up front; a failure is logged and the level stays mounted.
        try {
            // The supplier always returning true gives this tick unlimited time.
            level.tick(() -> true);
        } catch (Exception e) {
            LOGGER.error("[Fantasy] Initial tick of runtime level {} failed - it stays mounted but may misbehave", key.location(), e);
        }

        LOGGER.info("[Fantasy] Persistent runtime level {} opened", key.location());

        return level;
    }

    /**
     * Explicitly closes a persistent runtime level: kick everyone inside to the overworld, save it,
     * unmount it from vanilla's level map, fire {@link LevelEvent.Unload} and close it. Does nothing if no
     * runtime level is mounted at {@code key}.
     * <p>
     * Distinct from {@link #deletePersistent}, which calls this first and then also wipes the
     * dimension's files from disk, so the next open regenerates from scratch.
     */
    public void unloadPersistent(ResourceKey<Level> key) {
        Preconditions.checkState(Thread.currentThread() == this.server.getRunningThread(), "cannot unload worlds from off-thread");

        ServerLevel level = this.server.getLevel(key);

        // Absent keys and levels that are not runtime levels are both ignored.
        if (!(level instanceof RuntimeServerLevel runtime)) {
            return;
        }

        LOGGER.info("[Fantasy] Unloading persistent runtime level {}", key.location());

        // Done before saving, so the saved level no longer holds these players.
        kickPlayersToOverworld(runtime);

        // No progress listener; flush is true and skipSave is false.
        runtime.save(null, true, false);

        ((MinecraftServerAccessor) this.server).fantasy$getLevels().remove(key, runtime);
        this.server.overworld().getWorldBorder().removeListener(this.borderListeners.remove(key));

        ((MinecraftServerAccessor) this.server).fantasy$markWorldsDirty();
        // Fired after removal, so getLevel(key) already returns null to Unload listeners.
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(runtime));

        // Releases the chunk source and region files, so a delete that follows finds no pending writes.
        try {
            runtime.close();
        } catch (IOException e) {
            LOGGER.warn("[Fantasy] Failed closing runtime level {}", key.location(), e);
        }
    }

    /**
     * Unloads the dimension (if it's currently mounted) and wipes the dimension's folder from disk.
     * The next {@link #openPersistent} for this key regenerates terrain from scratch via its own chunk
     * generator.
     *
     * @return false if walking the dimension's folder failed, true otherwise (also when the folder was
     * already absent)
     */
    public boolean deletePersistent(ResourceKey<Level> key) {
        Preconditions.checkState(Thread.currentThread() == this.server.getRunningThread(), "cannot delete worlds from off-thread");

        ServerLevel level = this.server.getLevel(key);

        // Unloading runs only when something is mounted at the key.
        if (level != null) {
            unloadPersistent(key);
        }

        // The dimension's folder inside the world save, resolved from the key by the storage
        // source.
        Path dir = ((MinecraftServerAccessor) this.server).fantasy$getStorageSource().getDimensionPath(key);

        if (Files.isDirectory(dir)) {
            try (Stream<Path> paths = Files.walk(dir)) {

                // Reverse order puts children before their parents, e.g. dim/region/r.0.0.mca,
                // then dim/region, then dim. Each directory is empty when its turn comes.
                paths
                        .sorted(Comparator.reverseOrder())
                        .forEach(p -> {
                            try {
                                Files.deleteIfExists(p);
                            } catch (IOException e) {
                                // A file that fails to delete is logged and skipped. The walk
                                // continues, and the method still returns true.
                                LOGGER.warn("[Fantasy] Failed deleting {}", p, e);
                            }
                        });

            } catch (IOException e) {
                LOGGER.warn("[Fantasy] Failed walking dimension folder {}", dir, e);

                // Only a failure to walk the folder returns false.
                return false;
            }
        }

        LOGGER.info("[Fantasy] Deleted persistent runtime level {} ({})", key.location(), dir);

        return true;
    }

    /**
     * Moves everyone in the level to the overworld's shared spawn before the level is removed.
     */
    private void kickPlayersToOverworld(ServerLevel level) {
        // This is the live list, which teleporting shrinks; hence the copy below.
        List<ServerPlayer> players = level.players();

        if (players.isEmpty()) {
            return;
        }

        ServerLevel overworld = this.server.overworld();
        // Players land at the block centre, +0.5 on X and Z. For example, spawn (10, 64, -3) gives
        // (10.5, 64, -2.5).
        BlockPos spawnPos = overworld.getSharedSpawnPos();
        float spawnAngle = overworld.getSharedSpawnAngle();

        // Iterate over a copy: teleporting removes the player from this level's live list.
        for (ServerPlayer player : List.copyOf(players)) {
            // Face the spawn's angle; the pitch is kept.
            player.teleportTo(overworld, spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, Collections.emptySet(), spawnAngle, player.getXRot());
        }
    }

    /**
     * Flushes persistent runtime levels; called from {@link FantasyService#handleServerStopping}. Only
     * the runtime levels are saved here; other levels are left untouched.
     */
    void onServerStopping() {
        LOGGER.info("[Fantasy] Server stopping: flushing persistent runtime levels");

        // Iterates a snapshot, so adding or removing levels during the loop does not affect it.
        for (var level : ImmutableList.copyOf(server.getAllLevels())) {
            // Checked per level: once the server reports stopped, the remaining levels are
            // skipped.
            if (level instanceof RuntimeServerLevel && !this.server.isStopped()) {
                // A failure in one level is logged, and the rest are still flushed.
                try {
                    level.save(null, true, false);

                    LOGGER.info("[Fantasy] Flushed runtime level {}", level.dimension().location());
                } catch (Exception e) {
                    LOGGER.warn("[Fantasy] Failed flushing runtime level {}", level.dimension().location(), e);
                }
            }
        }
    }
}
