// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final List<Color> colors;
    private final Type type;

    private FireworkEffect(List<Color> colors, Type type) {
        this.colors = colors;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return type + " " + colors;
    }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<Color>();
        private Type type = Type.BALL;

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder with(Type t) {
            type = t;
            return this;
        }

        /**
         * Builds even when no colour was added, unlike Bukkit, which refuses an effect without a
         * colour.
         */
        public FireworkEffect build() {
            return new FireworkEffect(new ArrayList<Color>(colors), type);
        }
    }
}
