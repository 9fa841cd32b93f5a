// Stand-in for the game's server start: starts the stand-in server with the mod, then uses the mod as a mod built on it would.
package net.minecraft.server;

import dev.fantasy.neoforge.FantasyMod;
import dev.fantasy.neoforge.FantasyService;
import dev.fantasy.neoforge.RuntimeServerLevel;
import dev.fantasy.neoforge.RuntimeWorldConfig;
import dev.fantasy.neoforge.RuntimeWorldManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;

public class Main {
    public static void main(String[] args) throws IOException {
        if (args.length < 3 || Arrays.stream(args, 2, args.length).anyMatch(id -> !id.contains(":"))) {
            System.err.println("usage: <save folder> <seed> <namespace:path>...");
            System.exit(2);
        }
        // The game's logging shows the mod's info lines.
        System.setProperty("log4j2.level", "INFO");
        Path folder = Path.of(args[0]);
        long seed = Long.parseLong(args[1]);
        MinecraftServer server = new MinecraftServer(folder, seed);
        // The mod is built after the server here, whereas NeoForge constructs mods during loading,
        // before any server exists.
        new FantasyMod();

        RuntimeWorldManager worlds = FantasyService.get(server).worlds();
        List<RuntimeServerLevel> opened = new ArrayList<>();
        for (String id : Arrays.copyOfRange(args, 2, args.length)) {
            String[] parts = id.split(":", 2);
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]));
            RuntimeWorldConfig config = new RuntimeWorldConfig().seed(seed).dimensionType(Holder.direct(new DimensionType())).generator(ChunkGenerator::new);
            try {
                RuntimeServerLevel level = worlds.openPersistent(key, config);
                opened.add(level);
                System.out.println("opened " + id + " seed " + level.getSeed() + " folder " + server.fantasy$getStorageSource().getDimensionPath(key));
            } catch (IllegalStateException e) {
                System.out.println("refused " + id + ": " + e.getMessage());
            }
        }

        if (!opened.isEmpty()) {
            ServerPlayer player = new ServerPlayer(opened.get(0), 3, 70, -8, 45, 10);
            worlds.unloadPersistent(opened.get(0).dimension());
            System.out.println("unloaded " + opened.get(0).dimension().location() + ", player landed in " + player.serverLevel().dimension().location()
                    + " at " + player.getX() + " " + player.getY() + " " + player.getZ() + " facing " + player.getYRot());
        }
        if (args.length > 3 && !opened.isEmpty()) {
            ResourceKey<Level> last = opened.get(opened.size() - 1).dimension();
            worlds.deletePersistent(last);
            System.out.println("deleted " + last.location() + ", folder gone: " + !Files.exists(server.fantasy$getStorageSource().getDimensionPath(last)));
        }

        server.stopServer();
        Path dimensions = folder.resolve("dimensions");
        if (Files.isDirectory(dimensions)) {
            try (Stream<Path> files = Files.walk(dimensions)) {
                files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println("saved " + folder.relativize(file)));
            }
        }
    }
}
