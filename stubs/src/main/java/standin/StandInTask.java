// Stand-in implementation of the Paper API's BukkitTask: one scheduled run or timer of the stand-in scheduler.
package standin;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

class StandInTask implements BukkitTask {
    final int id;
    final Plugin owner;
    final Runnable body;
    final boolean sync;
    final long period;
    long due;
    private volatile boolean cancelled;

    StandInTask(int id, Plugin owner, Runnable body, boolean sync, long due, long period) {
        this.id = id; this.owner = owner; this.body = body; this.sync = sync; this.due = due; this.period = period;
    }

    @Override public Plugin getOwner() { return owner; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void cancel() { cancelled = true; }
}
