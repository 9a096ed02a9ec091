// Stand-in implementation of the Paper API's scheduler: tasks run when the stand-in server ticks, async ones on a pool.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<StandInTask> tasks = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in async");
        t.setDaemon(true);
        return t;
    });
    private final Queue<Runnable> serverWork = new ConcurrentLinkedQueue<>();
    private long currentTick;

    private BukkitTask schedule(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
        // Bukkit throws its IllegalPluginAccessException for a disabled plugin here, not an
        // IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin " + plugin.getName() + " is not enabled");
        StandInTask t = new StandInTask(ids.incrementAndGet(), plugin, task, sync, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, -1); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, -1); }

    /**
     * Any period below one repeats every tick in this stub; Bukkit runs a task with a negative
     * period only once.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.forEach(t -> { if (t.owner == plugin) t.cancel(); });
    }

    /** Runs work of the server itself (chunk loads) at the start of the next tick. */
    void nextTick(Runnable work) { serverWork.add(work); }

    @Override
    public List<BukkitTask> getPendingTasks() {
        return tasks.stream().filter(t -> !t.isCancelled()).map(t -> (BukkitTask) t).toList();
    }

    /** One server tick: runs the sync tasks that are due, and waits for the async ones started now. */
    void tick() {
        currentTick++;
        for (int n = serverWork.size(); n > 0; n--) serverWork.poll().run();
        List<Future<?>> started = new ArrayList<>();
        for (StandInTask t : tasks) {
            if (t.isCancelled()) { tasks.remove(t); continue; }
            if (t.due > currentTick) continue;
            if (t.period > 0) t.due = currentTick + t.period; else tasks.remove(t);
            if (t.sync) run(t); else started.add(async.submit(() -> run(t)));
        }
        // Bukkit never waits for async tasks, but this tick blocks until those started in it end,
        // and fails after ten seconds.
        for (Future<?> f : started) {
            try { f.get(10, TimeUnit.SECONDS); } catch (Exception e) { throw new IllegalStateException("Async task did not finish", e); }
        }
    }

    private void run(StandInTask t) {
        if (t.isCancelled()) return;
        try {
            t.body.run();
        } catch (RuntimeException e) {
            t.owner.getLogger().log(Level.WARNING, "Task " + t.id + " threw an exception", e);
        }
    }

    void shutdown() { async.shutdownNow(); }
}
