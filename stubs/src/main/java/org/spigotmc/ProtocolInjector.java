// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package org.spigotmc;

import net.minecraft.server.v1_7_R4.IChatBaseComponent;
import net.minecraft.server.v1_7_R4.Packet;

public final class ProtocolInjector {

    private ProtocolInjector() {
    }

    /** The 1.8 title packet of the protocol patch. */
    public static class PacketTitle extends Packet {

        public enum Action {
            TITLE, SUBTITLE, TIMES, CLEAR, RESET
        }

        private final Action action;
        private final String text;

        public PacketTitle(Action action, IChatBaseComponent text) {
            this.action = action;
            this.text = String.valueOf(text);
        }

        public PacketTitle(Action action, int fadeIn, int stay, int fadeOut) {
            this.action = action;
            this.text = fadeIn + " " + stay + " " + fadeOut;
        }

        @Override
        public String toString() {
            return action.name().toLowerCase() + " " + text;
        }
    }
}
