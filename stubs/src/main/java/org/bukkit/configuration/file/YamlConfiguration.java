// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
  /** A file that can't be read gives an empty configuration, as on a server. */
  public static YamlConfiguration loadConfiguration(File file)
  {
    YamlConfiguration config = new YamlConfiguration();
    try (Reader reader = Files.newBufferedReader(file.toPath())) {
      Map<String, Object> loaded = new Yaml().load(reader);
      if (loaded != null) config.values.putAll(loaded);
    } catch (IOException e) {
      System.err.println("Cannot load " + file + ": " + e);
    }
    return config;
  }
}
