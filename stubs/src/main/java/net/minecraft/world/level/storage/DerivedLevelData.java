// Stand-in for the game's class of the same name: a view that hands reads and writes to the data it wraps.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

public class DerivedLevelData implements ServerLevelData {
    private final WorldData worldData;
    private final ServerLevelData wrapped;

    public DerivedLevelData(WorldData worldData, ServerLevelData wrapped) {
        this.worldData = worldData;
        this.wrapped = wrapped;
    }

    @Override
    public Difficulty getDifficulty() {
        return this.worldData.getDifficulty();
    }

    @Override
    public GameType getGameType() {
        return this.wrapped.getGameType();
    }

    @Override
    public void setGameType(GameType gameType) {
        this.wrapped.setGameType(gameType);
    }
}
