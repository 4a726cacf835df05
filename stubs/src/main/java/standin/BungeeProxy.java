// Stand-in for a BungeeCord proxy, which is not rebuilt here. It answers what a plug-in and the
// real PluginManager call and throws UnsupportedOperationException for the rest. Its main method
// loads the plug-in jar with the real PluginManager, puts the players named on its command line
// online, dispatches each input line "<player> <command line>" and prints what every player receives.
// Start: java -cp <stubs jar and its class path> standin.BungeeProxy <plugin jar> [name[:perm,perm] ...]
package standin;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeProxy extends ProxyServer
{
  private final Logger logger = Logger.getLogger("BungeeCord");
  private final PluginManager pluginManager = new PluginManager(this);
  private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
  /**
   * Only isLogCommands is answered, always false; BungeeCord's ProxyConfig reads each setting from
   * the proxy's config.yml.
   */
  private final ProxyConfig config = (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] { ProxyConfig.class }, (self, method, args) -> {
    if (method.getName().equals("isLogCommands")) return false;
    throw new UnsupportedOperationException(method.getName());
  });

  public static void main(String[] args) throws Exception
  {
    BungeeProxy proxy = new BungeeProxy();
    ProxyServer.setInstance(proxy);
    Chat.players(args).forEach((name, permissions) -> proxy.players.put(name, player(name, permissions)));

    File jar = new File(args[0]);
    proxy.getPluginsFolder().mkdirs();
    Files.copy(jar.toPath(), new File(proxy.getPluginsFolder(), jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
    proxy.pluginManager.loadPlugins();
    proxy.pluginManager.enablePlugins();

    Chat.commands((name, commandLine) -> {
      if (!proxy.players.containsKey(name) || !proxy.pluginManager.dispatchCommand(proxy.players.get(name), commandLine)) {
        System.err.println("Unknown player or command: " + name + " " + commandLine);
      }
    });
    for (Plugin plugin : proxy.pluginManager.getPlugins()) {
      plugin.onDisable();
    }
  }

  /** A player who holds the given permissions and prints every message sent to it. */
  private static ProxiedPlayer player(String name, Set<String> permissions)
  {
    return (ProxiedPlayer) Proxy.newProxyInstance(ProxiedPlayer.class.getClassLoader(), new Class<?>[] { ProxiedPlayer.class }, (self, method, args) -> {
      switch (method.getName()) {
        case "getName":
        case "toString":
          return name;
        case "hasPermission":
          return permissions.contains(args[0]);
        // Each sendMessage overload prints its last argument to standard output, so a leading
        // argument such as the message type is dropped; BungeeCord sends the message to the
        // player's client.
        case "sendMessage":
          Chat.show(name, args[args.length - 1]);
          return null;
        case "hashCode":
          return System.identityHashCode(self);
        case "equals":
          return self == args[0];
        default:
          throw new UnsupportedOperationException(method.getName());
      }
    });
  }

  /**
   * The name itself serves as the MessageFormat pattern here; BungeeCord first looks the name up
   * in its message bundle.
   */
  public String getTranslation(String name, Object... args)
  {
    return MessageFormat.format(name, args);
  }

  public Logger getLogger()
  {
    return logger;
  }

  public Collection<ProxiedPlayer> getPlayers()
  {
    return players.values();
  }

  public PluginManager getPluginManager()
  {
    return pluginManager;
  }

  public File getPluginsFolder()
  {
    return new File("plugins");
  }

  /**
   * Always empty here; BungeeCord returns the commands that its config disables.
   */
  public Collection<String> getDisabledCommands()
  {
    return List.of();
  }

  public ProxyConfig getConfig()
  {
    return config;
  }

  private static UnsupportedOperationException unsupported()
  {
    return new UnsupportedOperationException("Not supported by the proxy stand-in.");
  }

  /**
   * These throw here, while BungeeCord's proxy carries each of them out.
   */
  public String getName() { throw unsupported(); }
  public String getVersion() { throw unsupported(); }
  public ProxiedPlayer getPlayer(String name) { throw unsupported(); }
  public ProxiedPlayer getPlayer(UUID uuid) { throw unsupported(); }
  public Map<String, ServerInfo> getServers() { throw unsupported(); }
  public ServerInfo getServerInfo(String name) { throw unsupported(); }
  public ConfigurationAdapter getConfigurationAdapter() { throw unsupported(); }
  public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw unsupported(); }
  public ReconnectHandler getReconnectHandler() { throw unsupported(); }
  public void setReconnectHandler(ReconnectHandler handler) { throw unsupported(); }
  public void stop() { throw unsupported(); }
  public void stop(String reason) { throw unsupported(); }
  public void registerChannel(String channel) { throw unsupported(); }
  public void unregisterChannel(String channel) { throw unsupported(); }
  public Collection<String> getChannels() { throw unsupported(); }
  public String getGameVersion() { throw unsupported(); }
  public int getProtocolVersion() { throw unsupported(); }
  public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw unsupported(); }
  public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw unsupported(); }
  public CommandSender getConsole() { throw unsupported(); }
  public TaskScheduler getScheduler() { throw unsupported(); }
  public int getOnlineCount() { throw unsupported(); }
  public void broadcast(String message) { throw unsupported(); }
  public void broadcast(BaseComponent... message) { throw unsupported(); }
  public void broadcast(BaseComponent message) { throw unsupported(); }
  public Collection<ProxiedPlayer> matchPlayer(String match) { throw unsupported(); }
  public Title createTitle() { throw unsupported(); }
  public Unsafe unsafe() { throw unsupported(); }
}
