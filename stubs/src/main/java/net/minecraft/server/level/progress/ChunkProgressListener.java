// Stand-in for the game's interface of the same name.
package net.minecraft.server.level.progress;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.jetbrains.annotations.Nullable;

public interface ChunkProgressListener {
    void updateSpawnPos(ChunkPos center);

    void onStatusChange(ChunkPos pos, @Nullable ChunkStatus status);

    void start();

    void stop();
}
