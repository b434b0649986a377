/*
 * A section panel stacks a bold heading and an information line above its editor. The constructor
 * then joins the editor to the section and picks a border from the editor's section-line flag: a
 * top line in the foreground colour, or just padding.
 */
package atg.ui.reporting.tempeditor;

import atg.ui.reporting.ReportingResources;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One section of the TemplateEditor: a heading (ReportingResources key section.&lt;name&gt;),
 * a line of information, and the AbstractEditor that edits the section's part of the template.
 */
public class Section extends JPanel
{
  TemplateEditor mTemplateEditor;
  String mName;
  int mIndex;
  AbstractEditor mEditor;
  JLabel mInfo = new JLabel();

  public Section(TemplateEditor pTemplateEditor, String pName, int pIndex, AbstractEditor pEditor) {
    super(new BorderLayout(5, 5));
    mTemplateEditor = pTemplateEditor;
    mName = pName;
    mIndex = pIndex;
    mEditor = pEditor;
    JPanel heading = new JPanel(new BorderLayout());
    // A name with no resource gives no heading label; the info line is still added.
    String title = ReportingResources.getString("section." + pName);
    if (title != null) {
      JLabel label = new JLabel(title);
      label.setFont(label.getFont().deriveFont(Font.BOLD));
      heading.add(label, BorderLayout.NORTH);
    }
    heading.add(mInfo, BorderLayout.SOUTH);
    add(heading, BorderLayout.NORTH);
    add(pEditor, BorderLayout.CENTER);
    // Runs only once the info label exists, because an editor's setSection may write registry
    // errors to it.
    pEditor.setSection(this);
    setBorder(pEditor.getSectionLine()
              ? BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, getForeground()),
                                                   BorderFactory.createEmptyBorder(5, 5, 5, 5))
              : BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }

  public TemplateEditor getTemplateEditor() {
    return mTemplateEditor;
  }

  /**
   * Overrides Component.getName, so Swing's name for this panel is the section name.
   */
  public String getName() {
    return mName;
  }

  public int getIndex() {
    return mIndex;
  }

  public AbstractEditor getEditor() {
    return mEditor;
  }

  /** Shows pText as the section's information line */
  public void setInfoText(String pText) {
    mInfo.setText(pText);
  }

  public String getInfoText() {
    return mInfo.getText();
  }
}
