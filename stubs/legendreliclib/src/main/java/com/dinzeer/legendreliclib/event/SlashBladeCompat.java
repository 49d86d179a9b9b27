/* Stand-in for LegendRelicLib's SlashBlade compat handler, whose presence marks the library as loaded. */
package com.dinzeer.legendreliclib.event;

public final class SlashBladeCompat {
    private SlashBladeCompat() {
    }
}
