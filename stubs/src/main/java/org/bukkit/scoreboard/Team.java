// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Team {

    private final Set<String> players = new HashSet<String>();
    private boolean seeInvisibles;

    public void setCanSeeFriendlyInvisibles(boolean enabled) {
        seeInvisibles = enabled;
    }

    public void addPlayer(Player p) {
        players.add(p.getName());
    }

    public boolean removePlayer(Player p) {
        return players.remove(p.getName());
    }
}
