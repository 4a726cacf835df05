/*
 * Runs the Bukkit side of the live-stream announcer. On enable it records a static instance and
 * creates the cooldown tracker. It copies the bundled config.yml when the file is absent, loads it
 * and binds both command executors. loadConfig republishes command-delay in a static field that
 * the tracker reads each time a cooldown starts. sendCentered pads a chat line with spaces so that
 * its measured pixel width sits around a fixed centre.
 */
package io.github.talnoRio.iLiveStream.Bukkit;

import io.github.talnoRio.iLiveStream.FontWidth;

import java.io.File;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitMain extends JavaPlugin
{
  protected static BukkitMain instance;
  private File configFile;
  private YamlConfiguration config;
  private CooldownTracker cooldowns;
  private static final int CENTER_WIDTH = 154;
  public static int commandDelay;

  public void onEnable()
  {
    // Set before loadConfig and command binding, because loadConfig and both executors reach the
    // plugin through getInstance.
    instance = this;
    this.cooldowns = new CooldownTracker();

    if (!getDataFolder().exists())
    {
      getDataFolder().mkdirs();
    }

    this.configFile = new File(getDataFolder(), "config.yml");

    if (!this.configFile.exists())
    {
      saveResource("config.yml", false);
    }

    loadConfig();

    // getCommand finds only commands declared in the plugin descriptor.
    getCommand("directo").setExecutor(new DirectoCommand());
    getCommand("rreload").setExecutor(new ReloadCommand());
  }

  public void loadConfig()
  {
    this.config = YamlConfiguration.loadConfiguration(this.configFile);
    // The delay is reread on every load, so a reload affects cooldowns started afterwards; running
    // ones keep their scheduled removal.
    commandDelay = getInstance().getYamlConfig().getInt("command-delay");
  }

  public void onDisable()
  {
    getCooldowns().clearCooldowns();
  }

  public static BukkitMain getInstance()
  {
    return instance;
  }

  public YamlConfiguration getYamlConfig()
  {
    return this.config;
  }

  public CooldownTracker getCooldowns()
  {
    return this.cooldowns;
  }

  public static void sendCentered(Player player, TextComponent message)
  {
    if ((message == null) || (message.equals(""))) player.sendMessage("");

    // The markers are removed before measuring, so the width is that of the text that is sent.
    String text = message.getText().replaceAll("%click%", "").replaceAll("%center%", "");
    int messagePxSize = 0;

    boolean previousCode = false;
    boolean isBold = false;

    // measure the rendered pixel width, skipping colour/format codes
    for (char c : text.toCharArray())
    {
      if (c == '§')
      {
        previousCode = true;
      }
      else if (previousCode)
      {
        previousCode = false;

        // Any code after § other than l or L, such as a colour code, turns bold off, and the code
        // character itself adds no width.
        if ((c == 'l') || (c == 'L'))
        {
          isBold = true;
        }
        else
        {
          isBold = false;
        }
      }
      else
      {
        FontWidth width = FontWidth.forChar(c);
        messagePxSize += (isBold ? width.getBoldWidth() : width.getWidth());
        // Adds one pixel per glyph for the gap between characters.
        messagePxSize++;
      }
    }

    int halvedMessageSize = messagePxSize / 2;

    int toCompensate = CENTER_WIDTH - halvedMessageSize;

    int spaceLength = FontWidth.SPACE.getWidth() + 1;

    StringBuilder sb = new StringBuilder();

    for (int compensated = 0; compensated < toCompensate; compensated += spaceLength)
    {
      sb.append(" ");
    }

    TextComponent component = new TextComponent(sb.toString() + text);
    component.setClickEvent(message.getClickEvent());
    player.spigot().sendMessage(component);
  }

  /**
   * Overrides JavaPlugin's own config, so callers of getConfig get the file loaded by loadConfig.
   */
  public FileConfiguration getConfig() {
    return getYamlConfig();
  }
}
