/*
 * Tool tip in the defaultFont; setTipText turns multi-line plain text into HTML so JToolTip shows
 * each line separately.
 */
package atg.ui.common;

import javax.swing.JToolTip;

/**
 * A tool tip in the tools' default font that shows a tip text of several
 * lines (separated by newlines) on several lines.
 */
public class DevToolTip extends JToolTip
{
  public DevToolTip()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public void setTipText(String pTipText)
  {
    // Text already starting with <html>, or without a newline, passes unchanged; "a<b\nc" becomes
    // "<html>a&lt;b<br>c</html>".
    if (pTipText != null && pTipText.indexOf('\n') >= 0 && !pTipText.startsWith("<html>")) {
      StringBuffer html = new StringBuffer("<html>");
      for (int i = 0; i < pTipText.length(); i++) {
        char c = pTipText.charAt(i);
        if (c == '\n') html.append("<br>");
        else if (c == '<') html.append("&lt;");
        else if (c == '>') html.append("&gt;");
        else if (c == '&') html.append("&amp;");
        else html.append(c);
      }
      pTipText = html.append("</html>").toString();
    }
    super.setTipText(pTipText);
  }
}
