package dev.fantasy.neoforge;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * The mod's entry point, constructed by NeoForge: runtime levels still open are saved when the
 * server stops.
 */
@Mod(FantasyLib.MOD_ID)
public final class FantasyMod {
    public FantasyMod() {
        NeoForge.EVENT_BUS.addListener(ServerStoppingEvent.class, event -> FantasyService.handleServerStopping(event.getServer()));
    }
}
