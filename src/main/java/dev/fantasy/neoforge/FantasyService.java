package dev.fantasy.neoforge;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Server-scoped handle to the runtime world manager. The engine singleton is stored directly on this
 * class and is bound to a specific server instance.
 */
public final class FantasyService {
    @Nullable
    private static volatile FantasyService instance;

    private final MinecraftServer server;
    private final RuntimeWorldManager worldManager;

    private FantasyService(MinecraftServer server) {
        this.server = server;
        this.worldManager = new RuntimeWorldManager(server);
    }

    /**
     * Retrieves the engine for the given server, creating it on first access. Must only be called from
     * the server thread. Stored references are bound to a specific server instance - the stored instance
     * is replaced whenever called with a different server.
     */
    public static FantasyService get(MinecraftServer server) {
        // Checked before the static field is read, so the engine is only ever created or replaced
        // on the server thread.
        if (Thread.currentThread() != server.getRunningThread()) {
            throw new IllegalStateException("FantasyService must be accessed on the server thread");
        }
        FantasyService service = instance;
        // Compared by identity: any different server object gets a fresh engine and world manager,
        // and the previous engine is dropped.
        if (service == null || service.server != server) {
            if (service != null) {
                service.onServerReplaced();
            }
            // The field is volatile, so threads that read it later see the fully built instance.
            synchronized (FantasyService.class) {
                service = new FantasyService(server);
                instance = service;
            }
        }
        return service;
    }

    private void onServerReplaced() {
        RuntimeWorldManager.LOGGER.info("[Fantasy] Replacing engine instance bound to a previous server");
    }

    public MinecraftServer server() {
        return this.server;
    }

    public RuntimeWorldManager worlds() {
        return this.worldManager;
    }

    /**
     * Called when the server is stopping. Flushes all persistent runtime levels.
     */
    public static void handleServerStopping(MinecraftServer server) {
        get(server).worlds().onServerStopping();
    }
}
