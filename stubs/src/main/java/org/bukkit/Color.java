// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit;

public final class Color {

    public static final Color PURPLE = new Color(0x800080);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
