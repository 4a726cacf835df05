/*
 * Handles rreload on Bukkit. A sender holding directo.reload has config.yml reread, which also
 * refreshes the delay, and gets config-reloaded from the freshly loaded file; any other sender
 * gets no-permission.
 */
package io.github.talnoRio.iLiveStream.Bukkit;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand
  implements CommandExecutor
{
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    if (sender.hasPermission("directo.reload")) {
      BukkitMain.getInstance().loadConfig();
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BukkitMain.getInstance().getYamlConfig().getString("config-reloaded")));
    } else {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', BukkitMain.getInstance().getYamlConfig().getString("no-permission")));
    }

    return true;
  }
}
