// Stand-in for the game's class of the same name: a size that tells its listeners when it is set.
package net.minecraft.world.level.border;

import java.util.ArrayList;
import java.util.List;

public class WorldBorder {
    private final List<BorderChangeListener> listeners = new ArrayList<>();
    private double size = 5.999997E7;

    public double getSize() {
        return this.size;
    }

    public void setSize(double size) {
        this.size = size;
        for (BorderChangeListener listener : this.listeners) {
            listener.onBorderSizeSet(this, size);
        }
    }

    public void addListener(BorderChangeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(BorderChangeListener listener) {
        this.listeners.remove(listener);
    }
}
