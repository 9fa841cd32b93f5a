package dev.fantasy.neoforge;

import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;

/**
 * A runtime world's save metadata: delegates everything to the saved overworld data, so the game
 * type and difficulty follow the overworld.
 */
public final class RuntimeLevelData extends DerivedLevelData {
    /**
     * Callers pass the server's world data and its overworld data, so reads here reflect the
     * overworld's current values.
     */
    public RuntimeLevelData(WorldData worldData, ServerLevelData wrapped) {
        super(worldData, wrapped);
    }

    /**
     * No-op: this data is a view over the overworld's shared level data, so a runtime level must not
     * change the game type stored there.
     */
    @Override
    public void setGameType(GameType gameType) {
    }
}
