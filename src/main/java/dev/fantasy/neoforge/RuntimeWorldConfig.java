/*
 * Mutable builder for a runtime level's settings: each setter returns this so calls chain, and
 * RuntimeServerLevel reads the values while it is built. Unset fields fall back to defaults: seed
 * 0, no time ticking and mirrored difficulty. The exceptions are dimension type and generator,
 * whose getters throw IllegalStateException when absent.
 */
package dev.fantasy.neoforge;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Config for a runtime level. The dimension type and generator must be set; seed() is optional. The
 * difficulty is mirrored from the overworld unless difficulty() is set explicitly.
 */
public final class RuntimeWorldConfig {
    private long seed;
    private boolean tickTime;

    private Holder<DimensionType> dimensionType;
    private Supplier<ChunkGenerator> generatorSupplier;

    private Difficulty difficultyOverride;
    /**
     * Stays true until difficulty() is called; that call clears it even when passed null.
     */
    private boolean mirrorOverworldDifficulty = true;

    public RuntimeWorldConfig seed(long seed) {
        this.seed = seed;
        return this;
    }

    public long seed() {
        return this.seed;
    }

    public RuntimeWorldConfig tickTime(boolean tickTime) {
        this.tickTime = tickTime;
        return this;
    }

    public boolean tickTime() {
        return this.tickTime;
    }

    public RuntimeWorldConfig dimensionType(Holder<DimensionType> holder) {
        this.dimensionType = holder;
        return this;
    }

    /** Throws IllegalStateException if dimensionType() was never configured. */
    public Holder<DimensionType> dimensionType() {
        if (this.dimensionType == null) {
            throw new IllegalStateException("dimension type holder not configured");
        }

        return this.dimensionType;
    }

    public RuntimeWorldConfig generator(Supplier<ChunkGenerator> supplier) {
        this.generatorSupplier = supplier;
        return this;
    }

    /** Throws IllegalStateException if the supplier is null, or if it returns null when invoked. */
    public ChunkGenerator createGenerator(MinecraftServer server) {
        if (this.generatorSupplier == null) {
            throw new IllegalStateException("chunk generator not configured");
        }
        // The supplier runs on every call, so each level built from this config gets whatever
        // generator it returns at that moment. The server argument is unused.
        ChunkGenerator generator = this.generatorSupplier.get();
        if (generator == null) {
            throw new IllegalStateException("chunk generator supplier returned null");
        }
        return generator;
    }

    public RuntimeWorldConfig difficulty(Difficulty difficulty) {
        this.difficultyOverride = difficulty;
        this.mirrorOverworldDifficulty = false;
        return this;
    }

    public boolean mirrorsOverworldDifficulty() {
        return this.mirrorOverworldDifficulty;
    }

    public Difficulty difficultyOrDefault(MinecraftServer server) {
        // Example: difficulty(HARD) makes this return HARD. With no override, or after
        // difficulty(null), it returns the server world data's current difficulty, so later
        // changes to the overworld show through.
        return this.difficultyOverride != null ? this.difficultyOverride : server.getWorldData().getDifficulty();
    }
}
