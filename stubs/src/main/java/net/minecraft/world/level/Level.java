// Stand-in for the game's class of the same name: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.storage.ServerLevelData;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    private final ServerLevelData levelData;
    private final ResourceKey<Level> dimension;

    /**
     * The game's constructor also takes registries, the dimension type and more; this one keeps
     * only two fields.
     */
    protected Level(ServerLevelData levelData, ResourceKey<Level> dimension) {
        this.levelData = levelData;
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public ServerLevelData getLevelData() {
        return this.levelData;
    }

    public Difficulty getDifficulty() {
        return this.levelData.getDifficulty();
    }
}
