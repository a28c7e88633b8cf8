/*
 * Tests run the plugin inside the stub server by feeding console lines through System.in and
 * capturing System.out into one buffer, which each test then matches against. Every test first
 * deletes the saved config so that bundled defaults apply. Commands that the input stream cannot
 * express, such as a sender without permissions, go through Bukkit.dispatchCommand once the plugin
 * is enabled.
 */
package me.yoni.reload;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.junit.Test;

public class MainTest
{
	Path config = Paths.get("plugins/config.yml");
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	public MainTest() throws Exception
	{
		Files.deleteIfExists(config);
		System.setOut(new PrintStream(out, true));
	}

	/**
	 * Each call starts the stub server again, which enables the plugin and runs every input line,
	 * then sleeps wait ms so timer output can appear.
	 */
	String type(String lines, int wait) throws Exception
	{
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		Bukkit.main(null);
		Thread.sleep(wait);
		return out.toString();
	}

	@Test
	public void enable() throws Exception
	{
		assertTrue(type("", 0).contains("online!"));
		assertTrue(new String(Files.readAllBytes(config)).contains("time: 10"));
	}

	@Test
	public void noPermission() throws Exception
	{
		type("", 0);
		Bukkit.dispatchCommand(new CommandSender()
		{
			public boolean hasPermission(String permission)
			{
				return false;
			}
		}, "br start");
		// The anonymous sender refuses every permission, so the last reply must be the permission
		// message.
		assertTrue(out.toString().endsWith("permission!\n"));
	}

	@Test
	public void usage() throws Exception
	{
		// Both the bare label and an unknown subcommand must leave the usage line last.
		assertTrue(type("betterreload\nbr foo\n", 0).matches("(?s).*Use: /br[^\n]*\n"));
	}

	@Test
	public void start() throws Exception
	{
		Files.write(config, "time: 2".getBytes());
		// The output must end with the 2-second countdown line, two lines after the reply refusing
		// the repeated start.
		assertTrue(type("br start\nbr stop\nbr start\nbr start\n", 1500).matches("(?s).*running!\n[^\n]*\n\\[BetterReload\\] Server reloads in 2 seconds!\n"));
		Thread.sleep(2000);
		assertTrue(out.toString().matches("(?s).*1 seconds!\n.*offline!\n.*online!\n"));
	}

	@Test
	public void stop() throws Exception
	{
		assertTrue(type("br stop\nbr start\nbr stop\n", 1500).matches("(?s).*nothing to stop!\n.*stopped the reload!\n"));
	}

	@Test
	public void reload() throws Exception
	{
		type("", 0);
		// The config is written after enabling, so only br rl can load the new prefix, time and
		// message list.
		Files.write(config, "prefix: 'P '\ntime: 1\nmessage: [a%clearchat%, b]".getBytes());
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "br rl");
		// The regex needs 51 line breaks before a, so %clearchat% is expected to print blank lines
		// ahead of the text.
		assertTrue(type("br start\n", 2500).matches("(?s).*\nP Reloaded!\n.*\nP You started the reload!\n{51}a\nb\n.*"));
	}
}
