// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitTask {

    final int id;
    final JavaPlugin owner;
    final Runnable task;
    final long period;
    long next;
    boolean cancelled;

    BukkitTask(int id, JavaPlugin owner, Runnable task, long next, long period) {
        this.id = id;
        this.owner = owner;
        this.task = task;
        this.next = next;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public void cancel() {
        cancelled = true;
    }
}
