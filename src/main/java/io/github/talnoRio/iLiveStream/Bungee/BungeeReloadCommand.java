/*
 * Handles rreload on the proxy. A sender holding directo.reload has config.yml reread, which
 * refreshes the delay, and receives config-reloaded from the loaded file; any other sender
 * receives no-permission. Both replies go through & translation and fromLegacyText.
 */
package io.github.talnoRio.iLiveStream.Bungee;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class BungeeReloadCommand extends Command
{
  public BungeeReloadCommand()
  {
    super("rreload");
  }

  public void execute(CommandSender sender, String[] args) {
    if (sender.hasPermission("directo.reload")) {
      BungeeMain.getInstance().loadConfig();
      sender.sendMessage(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', BungeeMain.getInstance().getConfiguration().getString("config-reloaded"))));
    } else {
      sender.sendMessage(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', BungeeMain.getInstance().getConfiguration().getString("no-permission"))));
    }
  }
}
