// Stand-in for the Bukkit API's org.bukkit.Server, with the one member the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public interface Server
{
  Collection<? extends Player> getOnlinePlayers();
}
