// Stand-in for the game's class of the same name: only its type is used.
package net.minecraft.world;

public class RandomSequences {
}
