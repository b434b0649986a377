/*
 * An abstract preferences page that lays its controls out in a single grid-bag column. Each
 * addControl or addGlue call takes the next row from mRow, so controls appear in the order they
 * are added. Subclasses build the controls in createPage, fill them in loadPreferences and write
 * them back in savePreferences, which may refuse a bad value with ComponentFormatException.
 */
package atg.ui.common;

import atg.ui.component.ComponentFormatException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A page of a PreferencesEditor: its controls stacked from the top, a title for its tab, and
 * the loading and saving of the preferences it shows.
 */
public abstract class DefaultPreferencesPage extends JPanel
{
  /**
   * The row the next added component gets; addControl and addGlue each take it and advance it by
   * one.
   */
  int mRow;

  public DefaultPreferencesPage()
  {
    super(new GridBagLayout());
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  /** Builds the controls; called once, when the page is added to an editor */
  public abstract void createPage();

  /** The title of the page's tab */
  public abstract String getTitle();

  /** Shows the stored preferences in the controls */
  public abstract void loadPreferences();

  /**
   * Stores what the controls show.
   * @exception ComponentFormatException if a control holds a value that can't be stored
   */
  public abstract void savePreferences() throws ComponentFormatException;

  /** Adds pControl below the others */
  public void addControl(Component pControl)
  {
    addControl(pControl, 0, 0, 0);
  }

  /**
   * Adds pControl below the others, with extra space to its left, above and below it.
   */
  public void addControl(Component pControl, int pIndent, int pTop, int pBottom)
  {
    // One cell in column 0; filling horizontally with a weightx of 1 stretches the control across
    // the page width.
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(0, mRow++, 1, 1);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    // The base two pixels above and below keep neighbouring controls apart even when pTop and
    // pBottom are zero; pIndent shifts the control to the right.
    gbc.insets = new Insets(2 + pTop, pIndent, 2 + pBottom, 0);
    add(pControl, gbc);
  }

  /** Adds the filler that keeps the controls at the top of the page */
  public void addGlue()
  {
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints(0, mRow++, 1, 1);
    // Only this row has vertical weight, so it absorbs all the spare height. Call it after the
    // last control, since any row added later sits below the filler and is pushed to the bottom.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    add(new JPanel(), gbc);
  }
}
