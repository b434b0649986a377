/*
 * Prints a text in a single font as one or more pages. The text is split into lines with tabs
 * expanded, and as many lines as fit the imageable height go on each page. The print system calls
 * print once per page index and stops at the first NO_SUCH_PAGE.
 */
package atg.ui.common;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints a text in one font, line by line, as many pages as it takes; tabs
 * are expanded to the tab size.
 */
public class PrintString implements Printable
{
  String mText;
  Font mFont;
  /**
   * Tab stops fall every mTabSize columns; setTabSize keeps this at 1 or more.
   */
  int mTabSize = 8;

  public PrintString(String pText, Font pFont)
  {
    mText = (pText == null) ? "" : pText;
    mFont = pFont;
  }

  public void setTabSize(int pTabSize)
  {
    // Clamping to 1 keeps the modulo in lines() from dividing by zero.
    mTabSize = Math.max(1, pTabSize);
  }

  String [] lines()
  {
    // The limit -1 keeps trailing empty strings, so "a\n" gives two lines, "a" and an empty one.
    String [] raw = mText.split("\n", -1);
    List lines = new ArrayList();
    for (int i = 0; i < raw.length; i++) {
      StringBuilder sb = new StringBuilder();
      String line = raw[i];
      for (int j = 0; j < line.length(); j++) {
        char c = line.charAt(j);
        if (c == '\t') {
          // Appends at least one space, then more up to the next multiple of the tab size. With
          // size 8, "ab\tc" becomes "ab", six spaces and "c", and a tab at column 8 adds eight
          // spaces.
          do sb.append(' '); while (sb.length() % mTabSize != 0);
        }
        else if (c != '\r')
          sb.append(c);
      }
      lines.add(sb.toString());
    }
    return (String []) lines.toArray(new String[lines.size()]);
  }

  public int print(Graphics pGraphics, PageFormat pFormat, int pPageIndex)
  {
    Graphics2D g = (Graphics2D) pGraphics;
    if (mFont != null)
      g.setFont(mFont);
    FontMetrics fm = g.getFontMetrics();
    // Both values are at least 1, which avoids a division by zero and a page holding no lines. A
    // 648-point imageable height with 15-point lines gives 43 lines per page.
    int lineHeight = Math.max(1, fm.getHeight());
    int linesPerPage = Math.max(1, (int) (pFormat.getImageableHeight() / lineHeight));
    // The lines are rebuilt on every call, that is, once per page requested.
    String [] lines = lines();
    int first = pPageIndex * linesPerPage;
    // Page 0 always exists, so an empty text still prints one blank page.
    if (first >= lines.length && !(pPageIndex == 0))
      return NO_SUCH_PAGE;
    int x = (int) pFormat.getImageableX();
    // drawString takes a baseline, so the first line is moved down by the ascent to keep its top
    // inside the imageable area.
    int y = (int) pFormat.getImageableY() + fm.getAscent();
    for (int i = first; i < lines.length && i < first + linesPerPage; i++, y += lineHeight)
      g.drawString(lines[i], x, y);
    return PAGE_EXISTS;
  }
}
