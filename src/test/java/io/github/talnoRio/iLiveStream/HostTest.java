/*
 * Each test starts the subclass's host in its own temporary folder, feeds it command lines and
 * compares what the players receive; broadcast builds the expected announcement.
 */
package io.github.talnoRio.iLiveStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs, run through one host stand-in. BukkitIT and BungeeIT name the host.
 */
abstract class HostTest
{
  final String host;
  /**
   * JUnit gives each test a new empty folder, so one test's config.yml never reaches another.
   */
  @TempDir
  Path dir;

  HostTest(String host)
  {
    this.host = host;
  }

  /** The lines that each player gets when Alex announces link. */
  private static List<String> broadcast(String link, String... players)
  {
    List<String> lines = new ArrayList<>();
    // Each player's three lines come together, before the next player's, in the order the players
    // were named.
    for (String player : players) {
      lines.add(player + " <- §6Alex is live: " + link);
      // The %click% marker is gone from the text.
      lines.add(player + " <- §bwatch  [OPEN_URL " + link + "]");
      // Bold L, I, V and E with their gaps are 26 px wide: (154 - 13) / 4 rounded up is 36 spaces.
      lines.add(player + " <- " + " ".repeat(36) + "§lLIVE");
    }
    return lines;
  }

  @Test
  void startWritesTheDefaultConfigAndKeepsAnEditedOne() throws Exception
  {
    new Host(host, dir).run();
    assertTrue(Files.readString(Host.config(dir)).contains("live-msg:"));
    Host.writeConfig(dir);

    // The edited no-args text shows that the restarted plug-in read the edited file instead of
    // replacing it.
    assertEquals(List.of("Alex <- §cno-args"), new Host(host, dir, "Alex:directo.use").run("Alex directo"));
    assertEquals(Host.CONFIG, Files.readString(Host.config(dir)));
  }

  @Test
  void directoBroadcastsToEveryPlayerThenTheSenderWaits() throws Exception
  {
    Host.writeConfig(dir);
    String link = "https://www.example.com/watch?v=abc&t=42";
    List<String> lines = new Host(host, dir, "Alex:directo.use", "Steve").run("Alex directo " + link, "Alex directo https://example.com");

    // A second may pass between the two commands, so the wait is 59 or 60.
    assertTrue(lines.remove(lines.size() - 1).matches("Alex <- §cwait (59|60)"));
    assertEquals(broadcast(link, "Alex", "Steve"), lines);
  }

  @Test
  void refusalsStartNoCooldown() throws Exception
  {
    Host.writeConfig(dir);
    // None of these refusals starts the delay: Steve lacks directo.use, the bare directo has no
    // link, and badexample.com fails though it contains example.com.
    List<String> expected = new ArrayList<>(List.of("Steve <- §cno-permission", "Alex <- §cno-args", "Alex <- §clink-novalid"));
    expected.addAll(broadcast("https://example.com", "Alex", "Steve"));

    assertEquals(expected, new Host(host, dir, "Alex:directo.use", "Steve").run("Steve directo https://example.com", "Alex directo",
      "Alex directo https://badexample.com", "Alex directo https://example.com"));
  }

  @Test
  void reloadReadsTheEditedConfigForPermittedPlayersOnly() throws Exception
  {
    Host running = new Host(host, dir, "Alex:directo.use,directo.reload", "Steve");
    // line blocks until Alex gets a reply, so the plug-in has loaded the default config before the
    // edited one is written.
    assertTrue(running.line("Alex directo").startsWith("Alex <- "));
    Host.writeConfig(dir);

    // rreload rereads the file, so Alex's bare directo now gets the edited no-args text; Steve
    // lacks directo.reload.
    assertEquals(List.of("Alex <- §aconfig-reloaded", "Alex <- §cno-args", "Steve <- §cno-permission"),
      running.run("Alex rreload", "Alex directo", "Steve rreload"));
  }
}
