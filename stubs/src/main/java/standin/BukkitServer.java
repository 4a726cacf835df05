// Stand-in for a Bukkit/Spigot server, which is not rebuilt here. It loads one plug-in jar as a
// server does, puts the players named on its command line online, runs each input line
// "<player> <command> [args]" through the command's executor and prints what every player receives.
// The player name CONSOLE stands for the server console, which holds every permission.
// Start: java -cp <stubs jar and its class path> standin.BukkitServer <plugin jar> [name[:perm,perm] ...]
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class BukkitServer implements Server
{
  private final Map<String, Player> players = new LinkedHashMap<>();

  public Collection<? extends Player> getOnlinePlayers()
  {
    return players.values();
  }

  public static void main(String[] args) throws Exception
  {
    File jar = new File(args[0]);
    URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, BukkitServer.class.getClassLoader());
    Map<String, Object> description;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new Yaml().load(in);
    }
    Map<String, PluginCommand> commands = new HashMap<>();
    for (Object name : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
      commands.put((String) name, new PluginCommand((String) name));
    }
    JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(jar, new File("plugins", (String) description.get("name")), commands);

    BukkitServer server = new BukkitServer();
    Chat.players(args).forEach((name, permissions) -> server.players.put(name, player(name, permissions)));
    Bukkit.setServer(server);
    plugin.onEnable();

    Chat.commands((name, commandLine) -> {
      String[] words = commandLine.split(" ");
      PluginCommand command = plugin.getCommand(words[0]);
      CommandSender sender = name.equals("CONSOLE") ? CONSOLE : server.players.get(name);
      if (command == null || sender == null) {
        System.err.println("Unknown player or command: " + name + " " + commandLine);
      } else {
        try {
          command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
          // As on a server, the error goes to the log and the sender is told.
          e.printStackTrace();
          sender.sendMessage("§cAn internal error occurred while running this command.");
        }
      }
    });
    plugin.onDisable();
  }

  private static final CommandSender CONSOLE = new CommandSender() {
    public void sendMessage(String message)
    {
      Chat.show("CONSOLE", message);
    }

    public boolean hasPermission(String permission)
    {
      return true;
    }

    public String getName()
    {
      return "CONSOLE";
    }
  };

  private static Player player(String name, Set<String> permissions)
  {
    UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    Player.Spigot spigot = new Player.Spigot() {
      public void sendMessage(BaseComponent component)
      {
        Chat.show(name, component);
      }
    };
    return new Player() {
      public void sendMessage(String message)
      {
        Chat.show(name, message);
      }

      public boolean hasPermission(String permission)
      {
        return permissions.contains(permission);
      }

      public String getName()
      {
        return name;
      }

      public UUID getUniqueId()
      {
        return uuid;
      }

      public Spigot spigot()
      {
        return spigot;
      }
    };
  }
}
