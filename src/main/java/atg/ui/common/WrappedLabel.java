/*
 * Splits its text into lines with getLines and uses those same lines both to size itself and to
 * paint, so the two agree with the current font and wrap width. Lines are filled greedily word by
 * word; the preferred width is the widest line and the height one font height per line, plus
 * insets.
 */
package atg.ui.common;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * A label that breaks its text into lines no wider than a given number of
 * pixels, breaking at blanks (a word longer than a line stands alone).
 */
public class WrappedLabel extends JComponent
{
  private String mText = "";
  private int mWrapWidth;

  public WrappedLabel(int pWrapWidth)
  {
    mWrapWidth = pWrapWidth;
  }

  public String getText()
  {
    return mText;
  }

  public void setText(String pText)
  {
    mText = (pText == null) ? "" : pText;
    // The line count and so the preferred size can change, so layout is redone before repainting.
    revalidate();
    repaint();
  }

  /**
   * The lines of the text as they are shown in the current font.
   */
  public List getLines()
  {
    List lines = new ArrayList();
    if (getFont() == null) {
      lines.add(mText);
      return lines;
    }
    FontMetrics fm = getFontMetrics(getFont());
    // StringTokenizer skips empty tokens, so consecutive newlines give no blank line and runs of
    // spaces count as one; an empty text yields no lines at all.
    StringTokenizer paragraphs = new StringTokenizer(mText, "\n");
    while (paragraphs.hasMoreTokens()) {
      StringBuffer line = new StringBuffer();
      StringTokenizer words = new StringTokenizer(paragraphs.nextToken(), " ");
      while (words.hasMoreTokens()) {
        String word = words.nextToken();
        // Example: with a width of 100, words 40 pixels wide and a 5-pixel space, "aaa bbb"
        // measures 85 and adding " ccc" would make 130, so ccc starts a new line; an empty line is
        // never broken, so a too-wide word stays whole.
        if (line.length() > 0 && fm.stringWidth(line + " " + word) > mWrapWidth) {
          lines.add(line.toString());
          line.setLength(0);
        }
        if (line.length() > 0) line.append(' ');
        line.append(word);
      }
      lines.add(line.toString());
    }
    return lines;
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet() || getFont() == null)
      return super.getPreferredSize();
    FontMetrics fm = getFontMetrics(getFont());
    List lines = getLines();
    int width = 0;
    for (int i = 0; i < lines.size(); i++)
      width = Math.max(width, fm.stringWidth((String) lines.get(i)));
    Insets in = getInsets();
    return new Dimension(width + in.left + in.right,
                         fm.getHeight() * lines.size() + in.top + in.bottom);
  }

  public Dimension getMinimumSize()
  {
    // Layouts cannot squeeze the label below its wrapped size.
    return getPreferredSize();
  }

  protected void paintComponent(Graphics g)
  {
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    g.setColor(getForeground());
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    Insets in = getInsets();
    List lines = getLines();
    // The first baseline sits one ascent below the top inset, and each further line is one font
    // height lower.
    int y = in.top + fm.getAscent();
    for (int i = 0; i < lines.size(); i++, y += fm.getHeight())
      g.drawString((String) lines.get(i), in.left, y);
  }
}
