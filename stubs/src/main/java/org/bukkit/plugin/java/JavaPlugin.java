// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin. The server stand-in calls init before onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin
{
  private File file;
  private File dataFolder;
  private Map<String, PluginCommand> commands;

  /** Hands the plug-in its jar, its data folder and the commands that its plugin.yml declares. */
  public final void init(File file, File dataFolder, Map<String, PluginCommand> commands)
  {
    this.file = file;
    this.dataFolder = dataFolder;
    this.commands = commands;
  }

  public File getDataFolder()
  {
    return dataFolder;
  }

  /** Copies a resource out of the plug-in's jar into the data folder; with replace false, a file already there stays. */
  public void saveResource(String resourcePath, boolean replace)
  {
    File out = new File(dataFolder, resourcePath);
    if (out.exists() && !replace) return;
    try (JarFile jar = new JarFile(file)) {
      JarEntry entry = jar.getJarEntry(resourcePath);
      if (entry == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
      out.getParentFile().mkdirs();
      try (InputStream in = jar.getInputStream(entry)) {
        Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public PluginCommand getCommand(String name)
  {
    return commands.get(name);
  }

  public void onEnable()
  {
  }

  public void onDisable()
  {
  }
}
