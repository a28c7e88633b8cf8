// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	/**
	 * Loaded at construction, while Bukkit's getConfig loads lazily.
	 */
	FileConfiguration config = new FileConfiguration();

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

	public FileConfiguration getConfig()
	{
		return this.config;
	}

	public void reloadConfig()
	{
		this.config = new FileConfiguration();
	}

	public void saveConfig()
	{
		this.config.save();
	}
}
