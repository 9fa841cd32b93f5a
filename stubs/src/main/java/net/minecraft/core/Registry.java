// Stand-in for the game's interface of the same name: only its type is used.
package net.minecraft.core;

public interface Registry<T> {
}
