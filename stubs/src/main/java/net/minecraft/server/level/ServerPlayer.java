// Stand-in for the game's class of the same name: a player with a level, a position and a facing.
package net.minecraft.server.level;

import java.util.Set;

import net.minecraft.world.entity.RelativeMovement;

public class ServerPlayer {
    private ServerLevel level;
    private double x, y, z;
    private float yRot, xRot;

    /**
     * The game's constructor takes the server, level, profile and client settings; this one places
     * the player itself.
     */
    public ServerPlayer(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.teleportTo(level, x, y, z, Set.of(), yRot, xRot);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        this.level.players().remove(this);
        level.players().add(this);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public ServerLevel serverLevel() {
        return this.level;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public float getYRot() {
        return this.yRot;
    }

    public float getXRot() {
        return this.xRot;
    }
}
