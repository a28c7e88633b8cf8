// Stand-in for Bukkit's CommandSender: the console.
package org.bukkit.command;

import net.md_5.bungee.api.ChatColor;

public interface CommandSender
{
	default void sendMessage(String message)
	{
		System.out.println(ChatColor.stripColor(message));
	}

	default boolean hasPermission(String permission)
	{
		return true;
	}
}
