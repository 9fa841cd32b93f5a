/*
 * Provides one shared ChunkProgressListener whose four callbacks all do nothing, for code that
 * must pass a listener but has no chunk progress to show.
 */
package dev.fantasy.neoforge;

import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.jetbrains.annotations.Nullable;

/**
 * Ignores chunk loading progress; runtime levels report none.
 */
public final class VoidProgressListener implements ChunkProgressListener {
    public static final VoidProgressListener INSTANCE = new VoidProgressListener();

    /**
     * Private, because the listener holds no state and INSTANCE is the one copy that callers
     * share.
     */
    private VoidProgressListener() {
    }

    @Override
    public void updateSpawnPos(ChunkPos center) {
    }

    @Override
    public void onStatusChange(ChunkPos pos, @Nullable ChunkStatus status) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
