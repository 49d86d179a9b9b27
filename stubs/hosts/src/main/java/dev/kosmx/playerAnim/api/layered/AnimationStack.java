/* Stand-in for PlayerAnimator's AnimationStack: animations by layer; changes are printed. */
package dev.kosmx.playerAnim.api.layered;

import java.util.Map;
import java.util.TreeMap;

import standin.GameLog;

public final class AnimationStack {
    private final Map<Integer, IAnimation> layers = new TreeMap<>();

    public void addAnimLayer(int priority, IAnimation animation) {
        // The same priority replaces here; PlayerAnimator's stack keeps both layers.
        layers.put(priority, animation);
        GameLog.print("animation layer " + priority + ": " + animation);
    }

    public boolean removeLayer(int priority) {
        return layers.remove(priority) != null;
    }

    public IAnimation getLayer(int priority) {
        return layers.get(priority);
    }
}
