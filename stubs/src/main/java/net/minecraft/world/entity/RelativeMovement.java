// Stand-in for the game's enum of the same name: only its type is used.
package net.minecraft.world.entity;

public enum RelativeMovement {
}
