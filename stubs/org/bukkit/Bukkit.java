// Stand-in for Bukkit and the server, which starts the plug-in.
package org.bukkit;

import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit
{
	static JavaPlugin plugin;
	static CommandSender console = new CommandSender()
	{
	};

	public static Server getServer()
	{
		return Bukkit::getConsoleSender;
	}

	public static CommandSender getConsoleSender()
	{
		return console;
	}

	public static void broadcastMessage(String message)
	{
		console.sendMessage(message);
	}

	public static boolean dispatchCommand(CommandSender sender, String line)
	{
		if (line.equals("reload"))
		{
			// The same plugin instance is reused, unlike Bukkit's reload.
			plugin.onDisable();
			plugin.reloadConfig();
			plugin.onEnable();
			return true;
		}
		String[] words = line.split(" ");
		// Every line goes to the plugin with a null Command, unlike Bukkit.
		return plugin.onCommand(sender, null, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] args) throws Exception
	{
		plugin = (JavaPlugin) Class.forName(new Yaml().<Map<String, String>>load(Bukkit.class.getResourceAsStream("/plugin.yml")).get("main")).newInstance();
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
		{
			dispatchCommand(console, in.nextLine());
		}
	}
}
