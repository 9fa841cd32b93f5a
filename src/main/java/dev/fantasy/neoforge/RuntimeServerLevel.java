/*
 * Server level for a runtime dimension, built only through create() from a RuntimeWorldConfig and
 * a derived level-data view. The config supplies the dimension type, a fresh chunk generator, the
 * tick-time flag and the seed. Once the config field is assigned, getSeed() and getDifficulty()
 * answer from it. Every instance has the PERSISTENT style.
 */
package dev.fantasy.neoforge;

import com.google.common.collect.ImmutableList;

import dev.fantasy.neoforge.mixin.MinecraftServerAccessor;

import net.minecraft.Util;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DerivedLevelData;

public class RuntimeServerLevel extends ServerLevel {
    public enum Style {
        PERSISTENT;
    }

    /**
     * Holds the seed only while create() runs on the calling thread. The finally block clears it
     * even when the constructor throws, so later getSeed() calls fall through to the config.
     */
    private static final ThreadLocal<Long> PENDING_SEED = new ThreadLocal<>();

    private final Style style;
    private final RuntimeWorldConfig config;
    private final DerivedLevelData runtimeLevelData;

    /**
     * Construction entry point. The seed is stashed in a thread-local so that getSeed() returns it
     * while the super constructor runs, before the config field is set.
     */
    public static RuntimeServerLevel create(MinecraftServer server, ResourceKey<Level> key, RuntimeWorldConfig config, DerivedLevelData levelData) {
        PENDING_SEED.set(config.seed());
        try {
            return new RuntimeServerLevel(server, key, config, levelData);
        } finally {
            PENDING_SEED.remove();
        }
    }

    private RuntimeServerLevel(MinecraftServer server, ResourceKey<Level> key, RuntimeWorldConfig config, DerivedLevelData levelData) {
        super(
                server,
                Util.backgroundExecutor(),
                ((MinecraftServerAccessor) server).fantasy$getStorageSource(),
                levelData,
                key,
                Stems.of(config),
                VoidProgressListener.INSTANCE,
                false,
                BiomeManager.obfuscateSeed(config.seed()),
                ImmutableList.of(),
                config.tickTime(),
                null
        );
        // These fields stay null while super() runs, which is why getSeed() and getDifficulty()
        // check config for null.
        this.style = Style.PERSISTENT;
        this.config = config;
        this.runtimeLevelData = levelData;
    }

    public Style fantasy$getStyle() {
        return this.style;
    }

    public RuntimeWorldConfig fantasy$getConfig() {
        return this.config;
    }

    public DerivedLevelData fantasy$getRuntimeLevelData() {
        return this.runtimeLevelData;
    }

    @Override
    public long getSeed() {
        // Example: create() with seed 42 makes this return 42 during construction. After the
        // thread-local is removed, config.seed() yields the same 42.
        Long pending = PENDING_SEED.get();
        if (pending != null) {
            return pending;
        }
        return (this.config != null) ? this.config.seed() : super.getSeed();
    }

    /** The config's difficulty, or the overworld's; while the config is not yet assigned, the level data's. */
    @Override
    public Difficulty getDifficulty() {
        return (this.config != null) ? this.config.difficultyOrDefault(this.getServer()) : super.getDifficulty();
    }

    public static boolean isRuntimeLevel(Level level) {
        return level instanceof RuntimeServerLevel;
    }

    /** Builds the dimension stem passed into ServerLevel's constructor. */
    private static final class Stems {
        static LevelStem of(RuntimeWorldConfig config) {
            // createGenerator does not use its server argument, so null is passed. It invokes the
            // supplier anew on each call.
            return new LevelStem(config.dimensionType(), config.createGenerator(null));
        }
    }
}
