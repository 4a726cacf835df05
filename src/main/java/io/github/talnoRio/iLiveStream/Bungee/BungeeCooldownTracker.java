/*
 * Keeps per-sender cooldowns keyed by name rather than UUID. It stores an end time in a concurrent
 * map, and a Timer thread removes the entry after command-delay seconds; isOnCooldown only checks
 * that the entry is present.
 */
package io.github.talnoRio.iLiveStream.Bungee;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class BungeeCooldownTracker
{
  private Map<String, Long> cooldownEnds = new ConcurrentHashMap<>();
  private Timer timer = new Timer();

  public void startCooldown(String player) {
    // With command-delay 10, the end is now plus 10000 ms and removal is scheduled 10000 ms ahead.
    // The delay is read on each call.
    long cooldownEnd = System.currentTimeMillis() + BungeeMain.commandDelay * 1000L;
    this.cooldownEnds.put(player, cooldownEnd);

    this.timer.schedule(new TimerTask()
    {
      public void run() {
        BungeeCooldownTracker.this.cooldownEnds.remove(player);
      }
    }
      , 1000L * BungeeMain.commandDelay);
  }

  public long getCooldownEnd(String player)
  {
    return this.cooldownEnds.getOrDefault(player, (long) BungeeMain.commandDelay);
  }

  public boolean isOnCooldown(String player) {
    return this.cooldownEnds.containsKey(player);
  }

  public void clearCooldowns() {
    // Called on disable, so the timer stops too; onEnable makes a new tracker.
    this.timer.cancel();
    this.cooldownEnds.clear();
  }
}
