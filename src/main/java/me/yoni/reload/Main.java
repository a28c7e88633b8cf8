/*
 * Runs a timed server reload: "/br start" schedules a one-second timer that broadcasts configured
 * countdown lines and then dispatches the console "reload" command. "/br stop" only clears the
 * "running" flag, and "/br reload" or "rl" rereads the config. The flag lives in the plugin config
 * and is saved on every change. The timer checks the flag each tick, along with the task field,
 * and cancels itself once either no longer matches.
 */
package me.yoni.reload;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin
{
	/**
	 * Holds the most recently started countdown, so an older timer that still fires sees it is no
	 * longer current and cancels itself.
	 */
	BukkitRunnable task;

	public void onEnable()
	{
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "BetterReload online!");
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		// The flag is saved to disk, so a stale true would otherwise block "/br start" after
		// enabling.
		this.setRunning(false);
	}

	public void onDisable()
	{
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "BetterReload offline!");
	}

	public String getNoPerm()
	{
		return ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noPerm"));
	}

	public String clearChat()
	{
		// Broadcasts 50 blank lines and returns an empty string, so the call can be dropped
		// straight into a replace.
		for (int i = 0; i < 50; i++)
		{
			Bukkit.broadcastMessage("");
		}
		return "";
	}

	public ArrayList<String> getMessage(int time)
	{
		ArrayList<String> list = new ArrayList<>();
		for (String s : this.getConfig().getStringList("message"))
		{
			// With time 5, "%prefix%Reload in %time%" becomes the prefix plus "Reload in 5" before
			// color codes are translated. Only lines containing "%clearchat%" clear the chat, and
			// they do so while the list is being built.
			list.add(ChatColor.translateAlternateColorCodes('&',
					s.replace("%time%", "" + time).replace("%prefix%", this.getPrefix())).replace("%clearchat%", s.contains("%clearchat%") ? this.clearChat() : ""));
		}
		return list;
	}

	public int getTime()
	{
		return this.getConfig().getInt("time");
	}

	public void setRunning(boolean run)
	{
		this.getConfig().set("running", run);
		this.saveConfig();
	}

	public boolean isRunning()
	{
		return this.getConfig().getBoolean("running");
	}

	public String getPrefix()
	{
		return ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("prefix"));
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (label.equalsIgnoreCase("br") || label.equalsIgnoreCase("betterreload"))
		{
			if (!sender.hasPermission("br.use"))
			{
				sender.sendMessage(this.getNoPerm());
				return true;
			}
			if (args.length == 0)
			{
				sender.sendMessage(this.getPrefix() + "Use: /br start/stop/reload - If you want to start/stop the reload.");
				return true;
			}
			if (!(args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")))
			{
				if (args[0].equalsIgnoreCase("start"))
				{
					if (isRunning())
					{
						sender.sendMessage(this.getPrefix() + ChatColor.RED + "Reload is already running!");
						sender.sendMessage(this.getPrefix() + ChatColor.YELLOW + "Type /br stop to stop the reload!");
						return true;
					}
					this.task = new BukkitRunnable()
					{
						int count = getTime();

						public void run()
						{
							// Stopping works here: on its next tick the timer sees the cleared
							// flag and cancels itself.
							if (!isRunning() || Main.this.task != this)
							{
								this.cancel();
								return;
							}
							// With time 3 it broadcasts 3, 2 and 1 at seconds one to three, then
							// reloads on the fourth tick.
							if (this.count <= 0)
							{
								// The flag is cleared before reloading so it is not left saved as
								// true.
								Main.this.setRunning(false);
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "reload");

								this.cancel();
								return;
							}

							for (String s : getMessage(this.count))
							{
								Bukkit.broadcastMessage(s);
							}

							count--;
						}
					};
					// A 20-tick delay and period means one run per second at the normal tick rate.
					this.task.runTaskTimer(this, 20, 20);
					this.setRunning(true);
					sender.sendMessage(this.getPrefix() + "You started the reload!");
					return true;
				}
				if (args[0].equalsIgnoreCase("stop"))
				{
					if (!isRunning())
					{
						sender.sendMessage(this.getPrefix() + ChatColor.RED + "There is nothing to stop!");
						return true;
					}
					this.setRunning(false);
					sender.sendMessage(this.getPrefix() + ChatColor.RED + "You stopped the reload!");
					return true;
				}
				// Any unrecognised subcommand is silently accepted.
				return true;
			}
			this.reloadConfig();
			sender.sendMessage(this.getPrefix() + "Reloaded!");
			return true;
		}
		return false;
	}
}
