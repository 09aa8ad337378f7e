// Stand-in for the Citizens plug-in's API, written from SpeedRun's calls; not the real plug-in.
package net.citizensnpcs.api.npc;

public class NPC {

    private final String name;

    public NPC(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
