// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.event;

/** An event; any of them may be cancelled here. */
public abstract class Event {

    public enum Result {
        DENY, DEFAULT, ALLOW
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
