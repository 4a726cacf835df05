/*
 * Runs the BungeeCord side. On enable it records a static instance and creates the name-keyed
 * cooldown tracker. It writes the bundled config.yml when the file is missing, loads it and
 * registers both commands with the proxy. loadConfig republishes command-delay in a static field.
 * sendCentered measures a line's pixel width and prefixes spaces to centre it.
 */
package io.github.talnoRio.iLiveStream.Bungee;

import com.google.common.io.ByteStreams;

import io.github.talnoRio.iLiveStream.FontWidth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeMain extends Plugin
{
  protected static BungeeMain instance;
  public File configFile;
  private Configuration config;
  private BungeeCooldownTracker cooldowns;
  private static final int CENTER_WIDTH = 154;
  public static int commandDelay;

  public void onEnable()
  {
    // Assigned first, because loadConfig and both commands reach the plugin through getInstance.
    instance = this;
    this.cooldowns = new BungeeCooldownTracker();

    if (!getDataFolder().exists())
    {
      getDataFolder().mkdirs();
    }

    this.configFile = new File(getDataFolder(), "config.yml");

    if (!this.configFile.exists()) {
      try {
        // Failures in creating or copying the file are printed, and startup goes on to loadConfig.
        this.configFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Copies the bundled resource byte for byte; try-with-resources closes both streams even
      // when the copy fails.
      try (InputStream is = getResourceAsStream("config.yml");
        OutputStream os = new FileOutputStream(this.configFile)) {
        ByteStreams.copy(is, os);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    loadConfig();

    getProxy().getPluginManager().registerCommand(this, new BungeeDirectoCommand());
    getProxy().getPluginManager().registerCommand(this, new BungeeReloadCommand());
  }

  public void loadConfig()
  {
    try {
      this.config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(this.configFile);
      commandDelay = getConfiguration().getInt("command-delay");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void onDisable()
  {
    getCooldowns().clearCooldowns();
  }

  public static BungeeMain getInstance()
  {
    return instance;
  }

  public Configuration getConfiguration()
  {
    return this.config;
  }

  public BungeeCooldownTracker getCooldowns()
  {
    return this.cooldowns;
  }

  public static void sendCentered(ProxiedPlayer player, TextComponent message)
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

        // A § followed by l or L turns bold on and any other code turns it off; neither the § nor
        // its code character is measured.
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
        // Adds the one-pixel gap after each glyph.
        messagePxSize++;
      }
    }

    int halvedMessageSize = messagePxSize / 2;

    int toCompensate = CENTER_WIDTH - halvedMessageSize;

    int spaceLength = FontWidth.SPACE.getWidth() + 1;

    StringBuilder sb = new StringBuilder();

    // For example, a measured 60 pixels gives 154 - 30 = 124 to fill, which is 31 spaces with a
    // spaceLength of 4. Lines of 308 pixels or more get no padding.
    for (int compensated = 0; compensated < toCompensate; compensated += spaceLength)
    {
      sb.append(" ");
    }

    TextComponent component = new TextComponent(sb.toString() + text);
    component.setClickEvent(message.getClickEvent());
    player.sendMessage(component);
  }

  public File getConfigFile() {
    return this.configFile;
  }
}
