/*
 * A JEditorPane that applies the font registered as defaultFont when it is created.
 */
package atg.ui.common;

import javax.swing.JEditorPane;

/**
 * An editor pane in the tools' default font.
 */
public class DevEditorPane extends JEditorPane
{
  public DevEditorPane()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }
}
