// Shared by the two host stand-ins: the players named on the command line, the command lines read
// from standard input, and the chat lines that a player receives, printed one a line.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

final class Chat
{
  /** Reads arguments such as "Alex:directo.use,directo.reload Steve", after the plug-in jar, into names and permissions. */
  static Map<String, Set<String>> players(String[] args)
  {
    Map<String, Set<String>> players = new LinkedHashMap<>();
    for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
      String[] parts = arg.split(":", 2);
      players.put(parts[0], parts.length > 1 ? Set.of(parts[1].split(",")) : Set.of());
    }
    return players;
  }

  /** Hands each input line "<player> <command line>" to run, until the input ends. */
  static void commands(BiConsumer<String, String> run) throws IOException
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      String[] parts = line.trim().split(" ", 2);
      if (parts.length == 2) run.accept(parts[0], parts[1]);
    }
  }

  /** Prints a line that a player receives: its legacy text, and the click event where one is set. */
  static void show(String player, Object message)
  {
    BaseComponent[] components = message instanceof BaseComponent ? new BaseComponent[] { (BaseComponent) message }
      : message instanceof BaseComponent[] ? (BaseComponent[]) message : new BaseComponent[0];
    StringBuilder line = new StringBuilder(player + " <- " + (message instanceof String ? message : BaseComponent.toLegacyText(components)));
    for (BaseComponent component : components) {
      ClickEvent click = component.getClickEvent();
      if (click != null) line.append("  [").append(click.getAction()).append(' ').append(click.getValue()).append(']');
    }
    System.out.println(line);
  }
}
