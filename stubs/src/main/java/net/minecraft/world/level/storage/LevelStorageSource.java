// Stand-in for the game's class of the same name: only the save folder's access.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LevelStorageSource {
    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        /** The save folder for the overworld, dimensions/namespace/path under it for any other level. */
        public Path getDimensionPath(ResourceKey<Level> dimension) {
            if (dimension.equals(Level.OVERWORLD)) {
                return this.levelDirectory;
            }
            return this.levelDirectory.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath());
        }
    }
}
