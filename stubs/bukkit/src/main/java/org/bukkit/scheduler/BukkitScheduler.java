/*
 * Stand-in for Bukkit's scheduler: tasks, asynchronous ones too, are queued and run, in order, on the
 * server's thread when the current action (a console line, an event, a command) has finished.
 */
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}

	public void runTask(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(task);
	}

	/** Host side: runs the queued tasks, and those that they queue. */
	public void runPending() {
		for (Runnable task; (task = tasks.poll()) != null;) {
			try {
				task.run();
			} catch (RuntimeException e) {
				Bukkit.getLogger("Server").log(Level.SEVERE, "A task threw an exception", e);
			}
		}
	}
}
