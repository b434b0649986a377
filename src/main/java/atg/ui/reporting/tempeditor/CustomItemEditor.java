/*
 * Edits one custom legend item. Joining a section appends an empty item to the template's legend.
 * Each key released in the label or filter field writes the trimmed texts back over that item and
 * marks the template changed. clear removes the item again.
 */
package atg.ui.reporting.tempeditor;

import atg.reporting.template.ChartTemplate;
import atg.reporting.template.CustomItem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one custom legend item of a chart template (CustomItemEditorTemplate): its label and
 * the filter expression of its data. The item is the template's legend item at mIndex, added
 * after the legend items there are when the editor joins its section.
 */
public class CustomItemEditor extends AbstractEditor
{
  JTextField mLabelField;
  JTextField mFilterField;
  JPanel mButtonPanel;
  JButton mButton;

  public void setLabelField(JTextField pField) {
    mLabelField = pField;
    mLabelField.addKeyListener(new Dirty());
  }

  public void setFilterField(JTextField pField) {
    mFilterField = pField;
    mFilterField.addKeyListener(new Dirty());
  }

  public void setButtonPanel(JPanel pPanel) {
    mButtonPanel = pPanel;
  }

  public void setButton(JButton pButton) {
    mButton = pButton;
  }

  /** The button that removes the last custom item */
  public JButton getButton() {
    return mButton;
  }

  public void hideButtonPanel() {
    mButtonPanel.setVisible(false);
  }

  public void showButtonPanel() {
    mButtonPanel.setVisible(true);
  }

  public void setSection(Section pSection) {
    super.setSection(pSection);
    ChartTemplate template = (ChartTemplate) mTemplate;
    // The new item's index is the number of legend items already there, e.g. with two items it
    // goes at index 2. This appends rather than replaces, and it overrides the index the section
    // gave.
    mIndex = template.getLegendItems().size();
    template.setLegendItem(mIndex, new CustomItem("", ""));
  }

  public void setNextFocus() {
    mLabelField.requestFocus();
  }

  public void setPreviousFocus() {
    mFilterField.requestFocus();
  }

  public void save() {
    ((ChartTemplate) mTemplate).setLegendItem(mIndex, new CustomItem(mLabelField.getText().trim(),
                                                                     mFilterField.getText().trim()));
  }

  public void clear() {
    ((ChartTemplate) mTemplate).removeLegendItem(mIndex);
  }

  class Dirty extends KeyAdapter {
    /**
     * Saves on every key release, so the legend item follows the fields letter by letter before
     * the template is marked changed.
     */
    public void keyReleased(KeyEvent pEvent) {
      save();
      if (mTemplateEditor != null)
        mTemplateEditor.setDirty(true);
    }
  }
}
