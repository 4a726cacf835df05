/*
 * Runs HostTest's jobs on the Bukkit server host, plus a console case.
 */
package io.github.talnoRio.iLiveStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class BukkitIT extends HostTest
{
  BukkitIT()
  {
    super("standin.BukkitServer");
  }

  @Test
  void theConsoleAnnouncesWithoutACooldown() throws Exception
  {
    Host.writeConfig(dir);
    List<String> lines = new Host(host, dir, "Alex").run("CONSOLE directo https://example.com", "CONSOLE directo https://example.com");

    // Alex alone gets both three-line broadcasts and no wait message; index 3 opens the second.
    assertEquals(6, lines.size());
    assertEquals("Alex <- §6CONSOLE is live: https://example.com", lines.get(3));
  }
}
