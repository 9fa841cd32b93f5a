/*
 * Gives the mod access to MinecraftServer's private save-folder access, its dimension-to-level map
 * and its private markWorldsDirty, through Mixin-generated methods named with a fantasy$ prefix.
 */
package dev.fantasy.neoforge.mixin;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the server internals that runtime levels are mounted into.
 */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
    @Accessor("storageSource")
    LevelStorageSource.LevelStorageAccess fantasy$getStorageSource();

    /**
     * Mixin returns the field itself, so entries put in or removed through this map change which
     * levels the server holds.
     */
    @Accessor("levels")
    Map<ResourceKey<Level>, ServerLevel> fantasy$getLevels();

    @Invoker("markWorldsDirty")
    void fantasy$markWorldsDirty();
}
