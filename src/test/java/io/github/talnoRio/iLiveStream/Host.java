package io.github.talnoRio.iLiveStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A host stand-in from stubs/, started in its own JVM on the built plug-in jar, in a folder of the
 * test's. Its output lines are what the players receive, less the white colour code that the chat
 * library puts before a component's text.
 */
final class Host
{
  static final String CONFIG = "command-delay: 60\nvalid-link: [example.com]\nlive-msg:\n- '&6%player% is live: %link%'\n- '%click%&bwatch'\n- '%center%&lLIVE'\n"
    + "no-args: '&cno-args'\nlink-novalid: '&clink-novalid'\ntime-left: '&cwait %left%'\nno-permission: '&cno-permission'\nconfig-reloaded: '&aconfig-reloaded'\n";
  private final Process process;
  private final BufferedReader out;
  private final PrintWriter in;

  Host(String main, Path dir, String... players) throws IOException
  {
    List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
      System.getProperty("java.class.path"), main, System.getProperty("plugin.jar")));
    command.addAll(List.of(players));
    process = new ProcessBuilder(command).directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    out = new BufferedReader(new InputStreamReader(process.getInputStream()));
    in = new PrintWriter(process.getOutputStream(), true);
  }

  static Path config(Path dir)
  {
    return dir.resolve("plugins/iLiveStream/config.yml");
  }

  static void writeConfig(Path dir) throws IOException
  {
    Files.createDirectories(config(dir).getParent());
    Files.writeString(config(dir), CONFIG);
  }

  /** Sends one input line and returns the first line that a player then receives. */
  String line(String input) throws IOException
  {
    in.println(input);
    return out.readLine().replace("<- §f", "<- ");
  }

  /** Sends the input lines, ends the input and returns every line that the players receive. */
  List<String> run(String... input) throws Exception
  {
    for (String line : input) in.println(line);
    in.close();
    List<String> lines = new ArrayList<>();
    for (String line; (line = out.readLine()) != null; ) lines.add(line.replace("<- §f", "<- "));
    process.waitFor();
    return lines;
  }
}
