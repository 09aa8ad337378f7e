/*
 * Tracks one player's progress through a run, holding the checkpoints not yet reached and the last
 * one reached. checkForCheckpoint removes the first remaining checkpoint containing a location, so
 * each checkpoint counts only once.
 */
package net.lannelia.speedrun;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerObject {

    Player player;

    List<Checkpoint> checkpointsLeft;
    Checkpoint lastCheckpoint = null;

    public PlayerObject(Player p, List<Checkpoint> checkpoints) {
        player = p;
        // The copy keeps removals here from changing the caller's list.
        checkpointsLeft = new ArrayList<>(checkpoints);
    }

    public Checkpoint checkForCheckpoint(Location loc) {
        for (Checkpoint check : checkpointsLeft) {
            if (check.isInside(loc)) {
                // Returning right after the removal ends the for-each loop before it can throw
                // ConcurrentModificationException.
                checkpointsLeft.remove(check);
                lastCheckpoint = check;
                return check;
            }
        }
        return null;
    }

    public Player getPlayer() {
        return player;
    }

    public Checkpoint getLastCheckpoint() {
        return lastCheckpoint;
    }

    public int getCheckpointsLeft() {
        return checkpointsLeft.size();
    }
}
