/*
 * Wraps a read-only, transparent text area that fills the panel, for showing a description of
 * several lines.
 */
package atg.ui.common;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel that shows a read-only description of the selected object, on
 * several lines.
 */
public class DescriptionPanel extends JPanel
{
  DevTextArea mTextArea = new DevTextArea();

  public DescriptionPanel()
  {
    super(new BorderLayout());
    mTextArea.setEditable(false);
    mTextArea.setOpaque(false);
    mTextArea.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    add(mTextArea, BorderLayout.CENTER);
  }

  public String getText()
  {
    return mTextArea.getText();
  }

  public void setText(String pText)
  {
    mTextArea.setText(pText);
    // Puts the caret back at the start, so an enclosing scroll view shows the first line of a long
    // text.
    mTextArea.setCaretPosition(0);
  }
}
