package dev.fantasy.neoforge;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FantasyTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so saved folders never
     * carry over between tests.
     */
    @TempDir
    Path save;

    /**
     * Under the storage layout, key("x") saves to dimensions/test/x, which folder() mirrors.
     */
    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("test", path));
    }

    /**
     * Seed 42 differs from the servers' seeds 1 and 2, so a level that reports 42 can only have
     * taken it from this config.
     */
    private static RuntimeWorldConfig config() {
        return new RuntimeWorldConfig().seed(42).dimensionType(Holder.direct(new DimensionType())).generator(ChunkGenerator::new);
    }

    private Path folder(String path) {
        return this.save.resolve("dimensions/test/" + path);
    }

    @Test
    void serviceIsBoundToItsServerAndThread() throws Exception {
        // A second get on the same server must return the same object, while another server gets
        // its own service bound to it.
        MinecraftServer server = new MinecraftServer(this.save, 1);
        FantasyService service = FantasyService.get(server);
        assertSame(service, FantasyService.get(server));
        MinecraftServer other = new MinecraftServer(this.save, 2);
        assertSame(other, FantasyService.get(other).server());

        // The throwable is carried out through the AtomicReference because a failed assertThrows
        // inside another thread would only end that thread, not this test; a null here fails the
        // test.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread thread = new Thread(() -> thrown.set(assertThrows(IllegalStateException.class, () -> FantasyService.get(other))));
        thread.start();
        thread.join();
        assertNotNull(thrown.get());
    }

    @Test
    void openMountsRuntimeLevel() {
        MinecraftServer server = new MinecraftServer(this.save, 1);
        List<Boolean> mountedOnLoad = new ArrayList<>();
        // Records, at each load event, whether the new level is already in the server's map, so
        // List.of(true) below means exactly one event, posted after mounting.
        NeoForge.EVENT_BUS.addListener(LevelEvent.Load.class, event -> mountedOnLoad.add(server.getLevel(key("open")) == event.getLevel()));

        RuntimeServerLevel level = FantasyService.get(server).worlds().openPersistent(key("open"), config().tickTime(true));
        assertSame(level, server.getLevel(key("open")));
        // The server was built with seed 1, so 42 from both methods means the level reports the
        // config seed, and already does so while the ServerLevel constructor records worldGenSeed.
        assertEquals(42, level.getSeed());
        assertEquals(42, level.worldGenSeed());
        assertEquals(List.of(true), mountedOnLoad);
        assertEquals(1, level.getGameTime());
        assertEquals(1, level.getDayTime());
        // Reopening an open key returns the existing level even though this config differs (no
        // tickTime).
        assertSame(level, FantasyService.get(server).worlds().openPersistent(key("open"), config()));

        server.overworld().getWorldBorder().setSize(100);
        assertEquals(100, level.getWorldBorder().getSize());
        level.getLevelData().setGameType(GameType.CREATIVE);
        assertEquals(GameType.SURVIVAL, server.getWorldData().getGameType());
    }

    @Test
    void openRefusesOverworldAndIncompleteConfig() {
        MinecraftServer server = new MinecraftServer(this.save, 1);
        RuntimeWorldManager worlds = FantasyService.get(server).worlds();
        // Both refusals throw before anything is mounted, so the map still holds only the
        // overworld.
        assertThrows(IllegalStateException.class, () -> worlds.openPersistent(Level.OVERWORLD, config()));
        assertThrows(IllegalStateException.class, () -> worlds.openPersistent(key("bad"), config().generator(null)));
        assertEquals(List.of(server.overworld()), List.copyOf(server.fantasy$getLevels().values()));
    }

    @Test
    void difficultyOverridesOrFollowsOverworld() {
        MinecraftServer server = new MinecraftServer(this.save, 1);
        server.getWorldData().setDifficulty(Difficulty.EASY);
        RuntimeWorldManager worlds = FantasyService.get(server).worlds();
        // HARD overrides the server's difficulty; mirror sets none and is expected to follow the
        // server live, going from EASY to PEACEFUL without being reopened.
        RuntimeServerLevel hard = worlds.openPersistent(key("hard"), config().difficulty(Difficulty.HARD));
        RuntimeServerLevel mirror = worlds.openPersistent(key("mirror"), config());
        assertEquals(Difficulty.HARD, hard.getDifficulty());
        server.getWorldData().setDifficulty(Difficulty.PEACEFUL);
        assertEquals(Difficulty.PEACEFUL, mirror.getDifficulty());
    }

    @Test
    void unloadMovesPlayersSavesAndUnmounts() {
        MinecraftServer server = new MinecraftServer(this.save, 1);
        RuntimeWorldManager worlds = FantasyService.get(server).worlds();
        RuntimeServerLevel level = worlds.openPersistent(key("unload"), config());
        // The spawn (10, 64, -3) with angle 90 is expected to become the landing spot at block
        // centre, 10.5, 64.0, -2.5 with yaw 90, while the player's pitch of 20 is kept.
        server.overworld().setDefaultSpawnPos(new BlockPos(10, 64, -3), 90);
        ServerPlayer player = new ServerPlayer(level, 1, 2, 3, 0, 20);
        List<Level> unloaded = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> unloaded.add(event.getLevel()));

        // The region file exists and a later save throws, so unloading must save the level before
        // it closes it.
        worlds.unloadPersistent(key("unload"));
        assertSame(server.overworld(), player.serverLevel());
        assertEquals(List.of(10.5, 64.0, -2.5, 90.0, 20.0), List.of(player.getX(), player.getY(), player.getZ(), (double) player.getYRot(), (double) player.getXRot()));
        assertTrue(Files.isRegularFile(folder("unload").resolve("region/level.txt")));
        assertNull(server.getLevel(key("unload")));
        assertEquals(List.of(level), unloaded);
        assertThrows(IllegalStateException.class, () -> level.save(null, true, false));

        // Unloading a key that was never opened is expected to do nothing and not throw.
        worlds.unloadPersistent(key("unknown"));
        assertEquals(List.of(server.overworld()), List.copyOf(server.fantasy$getLevels().values()));
    }

    @Test
    void deleteWipesFolderAndReopensFresh() {
        MinecraftServer server = new MinecraftServer(this.save, 1);
        RuntimeWorldManager worlds = FantasyService.get(server).worlds();
        RuntimeServerLevel level = worlds.openPersistent(key("delete"), config());
        // Saving first puts the folder on disk, so the deletion checked below can be seen.
        level.save(null, true, false);

        // Delete reports true both for an open level that has a folder and, below, for a key that
        // was never opened; a reopen then yields a new level object.
        assertTrue(worlds.deletePersistent(key("delete")));
        assertFalse(Files.exists(folder("delete")));
        assertNull(server.getLevel(key("delete")));
        assertNotSame(level, worlds.openPersistent(key("delete"), config()));
        assertTrue(worlds.deletePersistent(key("none")));
    }

    @Test
    void stoppingServerSavesOpenRuntimeLevels() {
        // Constructing the mod registers its stopping listener; without it stopServer would save
        // nothing.
        new FantasyMod();
        MinecraftServer server = new MinecraftServer(this.save, 1);
        RuntimeWorldManager worlds = FantasyService.get(server).worlds();
        worlds.openPersistent(key("open"), config());
        // "gone" is deleted before the stop, so the stop handler must not write it back: its
        // folder stays absent while "open" gets its region file.
        worlds.openPersistent(key("gone"), config());
        worlds.deletePersistent(key("gone"));

        server.stopServer();
        assertTrue(Files.isRegularFile(folder("open").resolve("region/level.txt")));
        assertFalse(Files.exists(folder("gone")));
    }
}
