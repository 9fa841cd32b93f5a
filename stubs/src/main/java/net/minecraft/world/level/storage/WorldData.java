// Stand-in for the game's interface of the same name: only what the mod calls.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public interface WorldData {
    ServerLevelData overworldData();

    Difficulty getDifficulty();
}
