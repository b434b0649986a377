/*
 * Base of the section editors. A Section builds the editor first and then calls setSection, which
 * copies the template and index from the section so the subclass can fill its widgets from them.
 * TemplateEditor later calls save on every shown editor before it adds a section or stores the
 * template.
 */
package atg.ui.reporting.tempeditor;

import atg.reporting.template.Template;

import javax.swing.JPanel;

/**
 * The editor of one section of a report template in the TemplateEditor: it shows a part of
 * the template (mTemplate) and writes the user's choices back to it at index mIndex of the
 * section.
 */
public abstract class AbstractEditor extends JPanel
{
  /** The template being edited */
  protected Template mTemplate;
  /** The editor that shows the section */
  protected TemplateEditor mTemplateEditor;
  /** The section this editor fills */
  protected Section mSection;
  /** Which value, axis or legend item of the template the section edits */
  protected int mIndex;

  /**
   * The Section constructor reads this right after setSection, so a subclass must set it in its
   * own constructor; TemplateTitleEditor clears it.
   */
  boolean mSectionLine = true;

  /** Joins the editor to its section, the section's template editor and its template */
  public void setSection(Section pSection) {
    mSection = pSection;
    mTemplateEditor = pSection.getTemplateEditor();
    mTemplate = mTemplateEditor.getTemplate();
    mIndex = pSection.getIndex();
  }

  public Section getSection() {
    return mSection;
  }

  /** Whether the section is drawn with a line above it */
  public void setSectionLine(boolean pSectionLine) {
    mSectionLine = pSectionLine;
  }

  public boolean getSectionLine() {
    return mSectionLine;
  }

  public int getIndex() {
    return mIndex;
  }

  /** Moves the focus to the editor's first field */
  public abstract void setNextFocus();

  /** Moves the focus to the editor's last field */
  public abstract void setPreviousFocus();

  /** Writes the editor's choices to the template */
  public abstract void save();

  /** Removes what the editor wrote to the template */
  public abstract void clear();
}
