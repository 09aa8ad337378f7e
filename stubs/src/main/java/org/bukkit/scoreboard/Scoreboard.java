// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<String, Objective>();
    private final Map<String, Team> teams = new LinkedHashMap<String, Team>();

    /**
     * The criteria is dropped and the name length goes unchecked, while Bukkit rejects objective
     * names over 16 characters.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective o = new Objective(this);
        objectives.put(name, o);
        return o;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        Team t = new Team();
        teams.put(name, t);
        return t;
    }

    public void resetScores(String entry) {
        for (Objective o : objectives.values()) {
            o.reset(entry);
        }
    }

    @Override
    public String toString() {
        return objectives.values().toString();
    }
}
