package io.github.talnoRio.iLiveStream;

/**
 * Pixel widths of the glyphs in Minecraft's default chat font, without the 1 px gap that follows
 * each glyph. A character that is not listed here is as wide as most letters and digits, 5 px.
 */
public final class FontWidth
{
  public static final FontWidth SPACE = new FontWidth(3);
  /**
   * The glyphs narrower or wider than 5 px; the glyphs at index n are n px wide.
   */
  private static final String[] GLYPHS = { "", "!',.:;i|", "`l", "\"I[]t", "()*<>fk{}", "", "@~" };
  private final int width;

  private FontWidth(int width)
  {
    this.width = width;
  }

  public static FontWidth forChar(char c)
  {
    if (c == ' ') return SPACE;
    for (int width = 1; width < GLYPHS.length; width++)
    {
      if (GLYPHS[width].indexOf(c) >= 0) return new FontWidth(width);
    }
    return new FontWidth(5);
  }

  public int getWidth()
  {
    return this.width;
  }

  /**
   * Bold glyphs are drawn twice, 1 px apart, so they are 1 px wider.
   */
  public int getBoldWidth()
  {
    return this.width + 1;
  }
}
