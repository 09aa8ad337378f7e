// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Keeps one reused Score per entry, in insertion order; unlike Bukkit, it never checks
 * registration or the 32-character display-name limit.
 */
public class Objective {

    private final Scoreboard scoreboard;
    private final Map<String, Score> scores = new LinkedHashMap<String, Score>();
    private String displayName;
    private DisplaySlot slot;

    Objective(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(String entry) {
        Score s = scores.get(entry);
        if (s == null) {
            s = new Score();
            scores.put(entry, s);
        }
        return s;
    }

    public Score getScore(Player player) {
        return getScore(player.getName());
    }

    void reset(String entry) {
        scores.remove(entry);
    }

    @Override
    public String toString() {
        return slot + " " + displayName + " " + scores;
    }
}
