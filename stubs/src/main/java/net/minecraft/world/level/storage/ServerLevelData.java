// Stand-in for the game's interface of the same name: only what the mod calls.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

public interface ServerLevelData {
    Difficulty getDifficulty();

    GameType getGameType();

    void setGameType(GameType gameType);
}
