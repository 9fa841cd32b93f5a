// Stand-in for the game's class of the same name: the server's world seed, difficulty and game type.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

public class PrimaryLevelData implements ServerLevelData, WorldData {
    private final long seed;
    private Difficulty difficulty = Difficulty.NORMAL;
    private GameType gameType = GameType.SURVIVAL;

    /**
     * The game builds this from level settings and world options; here only the seed is passed in.
     */
    public PrimaryLevelData(long seed) {
        this.seed = seed;
    }

    public long getSeed() {
        return this.seed;
    }

    @Override
    public ServerLevelData overworldData() {
        return this;
    }

    @Override
    public Difficulty getDifficulty() {
        return this.difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public GameType getGameType() {
        return this.gameType;
    }

    @Override
    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }
}
