// Stand-in for the Minecraft 1.7.10 server internals (v1_7_R4, with the 1.8 protocol patch) that SpeedRun calls; not the real server.
package net.minecraft.server.v1_7_R4;

/** A chat component, kept as its JSON. */
public class IChatBaseComponent {

    private final String json;

    IChatBaseComponent(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
