/*
 * Handles directo on the BungeeCord proxy. After the directo.use check it tests the first
 * argument's host against valid-link and fills the live-msg placeholders once. It sends every line
 * to each connected player and starts a cooldown under the sender's name. Refusals answer only the
 * sender, with no-args, time-left, link-novalid or no-permission from config.
 */
package io.github.talnoRio.iLiveStream.Bungee;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BungeeDirectoCommand extends Command
{
  public BungeeDirectoCommand()
  {
    super("directo");
  }

  public void execute(CommandSender sender, String[] args)
  {
    if (sender.hasPermission("directo.use")) {
      if (args.length <= 0) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BungeeMain.getInstance().getConfiguration().getString("no-args")));
      }
      else if (!BungeeMain.getInstance().getCooldowns().isOnCooldown(sender.getName())) {
        if (isAllowedLink(args[0], BungeeMain.getInstance().getConfiguration().getStringList("valid-link")))
        {
          List<TextComponent> msgList = new ArrayList<>();

          for (String s : BungeeMain.getInstance().getConfiguration().getStringList("live-msg")) { TextComponent component;
            // %click% is removed from the text here. The & to § step runs first, so that an & in the
            // link or the name is shown as typed.
            if (s.contains("%click%")) {
              component = new TextComponent(s.replaceAll("&", "§").replaceAll("%player%", sender.getName()).replace("%link%", args[0]).replaceAll("%click%", "").replaceAll("<1>", "\u25a0"));

              component.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, args[0]));
            }
            else {
              component = new TextComponent(s.replaceAll("&", "§").replaceAll("%player%", sender.getName()).replace("%link%", args[0]).replaceAll("%click%", "").replaceAll("<1>", "\u25a0"));
            }
            msgList.add(component);
          }

          for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers())
          {
            for (TextComponent msg : msgList) {
              // %center% is still present at this point; sendCentered removes it before measuring.
              if (msg.getText().contains("%center%")) BungeeMain.sendCentered(player, msg); else {
                player.sendMessage(msg);
              }
            }
          }

          BungeeMain.getInstance().getCooldowns().startCooldown(sender.getName());
        } else {
          sender.sendMessage(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', BungeeMain.getInstance().getConfiguration().getString("link-novalid"))));
        }
      }
      else {
        // Gives the seconds left, truncated: 9800 ms left gives 9.
        int timeLeft = (int)(BungeeMain.getInstance().getCooldowns().getCooldownEnd(sender.getName()) - System.currentTimeMillis()) / 1000;
        // %left% is filled before & becomes §, and the whole text is wrapped as a single
        // component.
        sender.sendMessage(new TextComponent(BungeeMain.getInstance().getConfiguration().getString("time-left").replaceAll("%left%", String.valueOf(timeLeft)).replaceAll("&", "§")));
      }
    }
    else
    {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BungeeMain.getInstance().getConfiguration().getString("no-permission")));
    }
  }

  /**
   * Accepts the link when its host equals a configured host or is a subdomain of it, so
   * sub.example.com passes for the entry example.com but notexample.com does not. A link with no
   * parseable host is refused.
   */
  private static boolean isAllowedLink(String link, List<String> allowed)
  {
    String host = hostOf(link);
    if (host == null) return false;
    for (String entry : allowed) {
      String allowedHost = hostOf(entry);
      if (allowedHost != null && (host.equals(allowedHost) || host.endsWith("." + allowedHost))) return true;
    }
    return false;
  }

  private static String hostOf(String value)
  {
    String s = value.trim();
    if (!s.contains("://")) s = "http://" + s;
    try {
      String host = new URI(s).getHost();
      return host == null ? null : host.toLowerCase(Locale.ROOT);
    } catch (URISyntaxException e) {
      return null;
    }
  }
}
