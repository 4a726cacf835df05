// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration: top-level keys only.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration
{
  protected Map<String, Object> values = new HashMap<>();

  public int getInt(String path)
  {
    Object value = values.get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public String getString(String path)
  {
    Object value = values.get(path);
    return value == null ? null : value.toString();
  }

  /**
   * Every item becomes text here, null included; Bukkit keeps only strings and primitive wrappers.
   */
  public List<String> getStringList(String path)
  {
    List<String> list = new ArrayList<>();
    if (values.get(path) instanceof List) {
      for (Object item : (List<?>) values.get(path)) list.add(String.valueOf(item));
    }
    return list;
  }
}
