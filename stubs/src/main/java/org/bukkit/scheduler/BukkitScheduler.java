// Stand-in for the Bukkit 1.7.10 API, written from SpeedRun's calls; not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on server ticks: a delay of 0 or 1 means the next tick. */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
    private long tick;
    private int nextId = 1;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Any period below 1 becomes 1, while Bukkit runs a task with a negative period only once.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    public void cancelTask(int id) {
        for (BukkitTask t : tasks) {
            if (t.id == id) {
                t.cancel();
            }
        }
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (BukkitTask t : tasks) {
            if (t.owner == plugin) {
                t.cancel();
            }
        }
    }

    private BukkitTask schedule(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(nextId++, plugin, task, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /** One server tick: runs every task that is due, in the order they were made. */
    public void tick() {
        tick++;
        for (BukkitTask t : new ArrayList<BukkitTask>(tasks)) {
            if (t.cancelled || t.next > tick) {
                continue;
            }
            try {
                t.task.run();
            } catch (Throwable e) {
                // This prints to standard error, whereas Bukkit logs the failure as a warning
                // through the owning plug-in's logger.
                System.err.println("Task #" + t.id + " of " + t.owner.getName() + " threw an exception");
                e.printStackTrace();
            }
            if (t.period > 0) {
                t.next += t.period;
            } else {
                t.cancel();
            }
        }
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).cancelled) {
                tasks.remove(i);
            }
        }
    }
}
