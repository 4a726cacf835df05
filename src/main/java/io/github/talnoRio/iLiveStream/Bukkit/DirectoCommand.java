/*
 * Handles the directo command on Bukkit. After the permission check it tests the first argument's
 * host against the configured list and builds the live-msg lines once, with placeholders filled.
 * It broadcasts them to every online player and then starts the sender's cooldown. Each refusal
 * (missing argument, cooldown, unlisted link or missing permission) answers only the sender, with
 * a colour-translated message from config.
 */
package io.github.talnoRio.iLiveStream.Bukkit;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DirectoCommand
  implements CommandExecutor
{
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    // A player's UUID keys the cooldown; the console has none and announces without a cooldown.
    Player p = sender instanceof Player ? (Player)sender : null;

    if (sender.hasPermission("directo.use")) {
      if (args.length <= 0) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BukkitMain.getInstance().getYamlConfig().getString("no-args")));
      }
      else if (p == null || !BukkitMain.getInstance().getCooldowns().isOnCooldown(p.getUniqueId())) {
        if (isAllowedLink(args[0], BukkitMain.getInstance().getYamlConfig().getStringList("valid-link")))
        {
          List<TextComponent> msgList = new ArrayList<>();

          for (String s : BukkitMain.getInstance().getYamlConfig().getStringList("live-msg")) { TextComponent component;
            // Lines containing %click% open the raw link when clicked. The & to § step runs first,
            // so that an & in the link or the name is shown as typed.
            if (s.contains("%click%")) {
              // Both branches build the same text; only this one attaches the click event. Because
              // %link% goes through replace, the link is inserted literally and is not read as a
              // regex replacement.
              component = new TextComponent(s.replaceAll("&", "§").replaceAll("%player%", sender.getName()).replace("%link%", args[0]).replaceAll("%click%", "").replaceAll("<1>", "\u25a0"));

              component.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, args[0]));
            }
            else {
              component = new TextComponent(s.replaceAll("&", "§").replaceAll("%player%", sender.getName()).replace("%link%", args[0]).replaceAll("%click%", "").replaceAll("<1>", "\u25a0"));
            }
            msgList.add(component);
          }

          // The components are built once, outside this loop, and each player receives the same
          // ones.
          for (Player player : Bukkit.getServer().getOnlinePlayers())
          {
            for (TextComponent msg : msgList) {
              // %center% is still in the text at this point; sendCentered strips it before
              // measuring.
              if (msg.getText().contains("%center%")) BukkitMain.sendCentered(player, msg); else {
                player.spigot().sendMessage(msg);
              }
            }
          }

          if (p != null) BukkitMain.getInstance().getCooldowns().startCooldown(p.getUniqueId());
        } else {
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BukkitMain.getInstance().getYamlConfig().getString("link-novalid")));
        }
      }
      else {
        // Gives the remaining time in whole seconds, truncated: 4300 ms left prints 4.
        int timeLeft = (int)(BukkitMain.getInstance().getCooldowns().getCooldownEnd(p.getUniqueId()) - System.currentTimeMillis()) / 1000;
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BukkitMain.getInstance().getYamlConfig().getString("time-left").replaceAll("%left%", String.valueOf(timeLeft))));
      }
    }
    else
    {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BukkitMain.getInstance().getYamlConfig().getString("no-permission")));
    }

    return true;
  }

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
