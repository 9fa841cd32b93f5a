// Stand-in for the game's class of the same name: only what the mod calls.
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class Util {
    public static Executor backgroundExecutor() {
        return ForkJoinPool.commonPool();
    }
}
