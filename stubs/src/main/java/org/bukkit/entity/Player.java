// Stand-in for the Bukkit API's org.bukkit.entity.Player, with Spigot's chat component door.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
  UUID getUniqueId();

  Spigot spigot();

  class Spigot
  {
    public void sendMessage(BaseComponent component)
    {
      throw new UnsupportedOperationException("Not supported yet.");
    }
  }
}
