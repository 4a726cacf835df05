/*
 * Keeps a per-player cooldown as an end time in a concurrent map, and a Timer thread removes each
 * entry once command-delay seconds have passed. isOnCooldown reports only whether the entry is
 * present.
 */
package io.github.talnoRio.iLiveStream.Bukkit;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CooldownTracker
{
  private Map<UUID, Long> cooldownEnds = new ConcurrentHashMap<>();
  private Timer timer = new Timer();

  public void startCooldown(UUID player) {
    // With command-delay 5, the end is now plus 5000 ms and the removal task fires 5000 ms later.
    long cooldownEnd = System.currentTimeMillis() + BukkitMain.commandDelay * 1000L;
    this.cooldownEnds.put(player, cooldownEnd);

    this.timer.schedule(new TimerTask()
    {
      public void run() {
        CooldownTracker.this.cooldownEnds.remove(player);
      }
    }
      , 1000L * BukkitMain.commandDelay);
  }

  public long getCooldownEnd(UUID player)
  {
    return this.cooldownEnds.getOrDefault(player, (long) BukkitMain.commandDelay);
  }

  public boolean isOnCooldown(UUID player) {
    return this.cooldownEnds.containsKey(player);
  }

  public void clearCooldowns() {
    // Called on disable, so the timer stops too; onEnable makes a new tracker.
    this.timer.cancel();
    this.cooldownEnds.clear();
  }
}
