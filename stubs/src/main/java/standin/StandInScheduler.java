// Stand-in server (not a real Bukkit server): the scheduler. Sync and async tasks alike run on the
// console's thread as ticks pass, so a run is repeatable.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    final class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period).id;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.forEach(t -> { if (t.id == taskId) t.cancel(); });
    }

    void cancelTasks(Plugin plugin) {
        tasks.forEach(t -> { if (t.plugin == plugin) t.cancel(); });
    }

    /** Passes one tick: runs each task that falls due, in the order they were scheduled. */
    void tick(StandInServer server) {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.due > currentTick) continue;
            try {
                task.runnable.run();
            } catch (Throwable e) {
                server.getLogger().warning("Task #" + task.id + " for " + task.plugin.getName() + " threw " + e);
            }
            // A period of 0 or less makes the task run once here; Bukkit treats a period of 0 as 1
            // and repeats the task every tick.
            if (task.period > 0) task.due = currentTick + task.period; else task.cancelled = true;
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
