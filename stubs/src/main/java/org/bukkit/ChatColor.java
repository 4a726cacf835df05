// Stand-in for the Bukkit API's org.bukkit.ChatColor; BungeeCord's chat library does the same translation.
package org.bukkit;

public final class ChatColor
{
  /** Turns altColorChar into § only where a valid colour or format code follows it. */
  public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
  {
    return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
  }
}
