/*
 * A JTextArea that only keeps a reference to the frame it was created for; nothing else is
 * changed.
 */
package atg.ui.document.sgmleditor;

import java.awt.Frame;

import javax.swing.JTextArea;

/**
 * The text area in which a page editor frame shows and edits the page
 * source.
 */
public class EditorComponent extends JTextArea
{
  Frame mFrame;

  /**
   * @param pFrame the page editor frame that shows this editor
   */
  public EditorComponent(Frame pFrame)
  {
    mFrame = pFrame;
  }
}
