// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	Map<String, Object> defaults;
	Map<String, Object> values = new HashMap<>();

	public FileConfiguration()
	{
		// Reads plugins/config.yml, not Bukkit's per-plugin data folder.
		this.defaults = new Yaml().load(FileConfiguration.class.getResourceAsStream("/config.yml"));
		try (FileReader in = new FileReader("plugins/config.yml"))
		{
			this.values = new Yaml().load(in);
		}
		catch (IOException e)
		{
			// Not saved yet.
		}
	}

	public void save()
	{
		new File("plugins").mkdir();
		try (FileWriter out = new FileWriter("plugins/config.yml"))
		{
			new Yaml().dump(this.values, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public FileConfiguration options()
	{
		return this;
	}

	public void copyDefaults(boolean copy)
	{
		if (copy)
		{
			this.defaults.forEach(this.values::putIfAbsent);
		}
	}

	<T> T get(String key)
	{
		return (T) this.values.getOrDefault(key, this.defaults.get(key));
	}

	public String getString(String key)
	{
		// Non-string values throw here, while Bukkit returns their toString.
		return this.get(key);
	}

	public List<String> getStringList(String key)
	{
		return this.get(key);
	}

	public int getInt(String key)
	{
		// A missing key throws here, while Bukkit returns 0.
		return this.get(key);
	}

	public boolean getBoolean(String key)
	{
		return Boolean.TRUE.equals(this.get(key));
	}

	public void set(String key, Object value)
	{
		this.values.put(key, value);
	}
}
