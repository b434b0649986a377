package atg.ui.support;

import atg.ui.common.DevLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

//-----------------------------------------------
// CLASS
//-----------------------------------------------

/**
 * A group of JCheckBoxes and their labels with associated methods to manipulate them.
 */

public class CheckBoxGroup extends JPanel {
  // Version string for this class.
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/CheckBoxGroup.java#2 $$Change: 768621 $"; //$NON-NLS-1$

  /** Keeps references to the labels, so we can manipulate their font */
  private List mLabels;

  /** Keeps references to the checkboxes, so we can manipulate their enabled state */
  private List mCheckboxes;

  //-----------------------------------------------
  // CONSTRUCTOR
  //-----------------------------------------------
  /**
   * The standard constructor. The JCheckBoxes and their DevLabels will be arrayed in columns and rows according
   * to the number of columns specified.
   * @param pLabels
   * @param pNumColumns
   */
  public CheckBoxGroup(String[] pLabels, int pNumColumns) {
    init(pLabels, pNumColumns);
  }

  /**
   * Convenience constructor. The JCheckBoxes and their labels will be arrayed in one column.
   * 
   * @param pLabels
   */
  public CheckBoxGroup(String[] pLabels) {
    this(pLabels, 1);
  }

  //-----------------------------------------------
  // init()
  //-----------------------------------------------
  /**
   * Initialization routine.
   * 
   * @param pLabels
   *          the array of labels for the checkboxes
   */
  private void init(String[] pLabels, int pNumColumns) {
    mCheckboxes = new ArrayList();
    mLabels = new ArrayList();
    setLayout(new java.awt.GridBagLayout());
    Insets smallInsets = new Insets(0, 2, 0, 2);
    // figure out how many items should go in each column
    int numItemsPerColumn = pLabels.length / pNumColumns + ((pLabels.length % pNumColumns == 0) ? 0 : 1);
    // populate the grid bag.
    for (int col = 0; col < pNumColumns; col++) {
      // pNumColumns must be at least 1, since zero throws ArithmeticException in the division
      // above. The per-column count is rounded up. For example, 5 labels in 2 columns gives 5 / 2
      // + 1 = 3 rows per column.
      for (int row = 0; row < numItemsPerColumn; row++) {
        // Columns fill top to bottom before moving right. With 3 rows per column, column 1 starts
        // at label index 3.
        int index = (col * numItemsPerColumn) + row;
        // Only the last column can be short. With 5 labels and 3 rows, column 1 holds indices 3
        // and 4, and the third cell is skipped.
        if (index < pLabels.length) {
          // Each item takes two grid columns: the checkbox at col * 2 and its label at col * 2 +
          // 1.
          GridBagConstraints gbc = new GridBagConstraints(col * 2, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
              GridBagConstraints.BOTH, smallInsets, 0, 0);
          JCheckBox box = new JCheckBox();
          add(box, gbc);
          // mCheckboxes and mLabels are parallel lists. The checkbox and label of one item share
          // the same index, which setItemSelected and getSelectedItems rely on.
          mCheckboxes.add(box);
          // Only the label cell gets weight 1.0, so extra space goes to the labels and the
          // checkboxes stay at their preferred width.
          gbc = new GridBagConstraints(col * 2 + 1, row, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
              GridBagConstraints.BOTH, smallInsets, 0, 0);
          DevLabel label = new DevLabel(pLabels[index]);
          add(label, gbc);
          mLabels.add(label);
        }
      }
    }
    setBorder(BorderFactory.createEtchedBorder());
  }

  //-----------------------------------------------
  // setFont()
  //-----------------------------------------------
  /**
   * Set the font.
   */
  @Override
  public void setFont(Font pFont) {
    super.setFont(pFont);
    if (mLabels != null) {
      // the superclass constructor may call this before init() runs, so mLabels could be null
      Iterator i = mLabels.iterator();
      while (i.hasNext()) {
        ((JComponent) i.next()).setFont(pFont);
      }
    }
  }

  //-----------------------------------------------
  // setEnabled()
  //-----------------------------------------------
  /**
   * Set the enabled state.
   */
  @Override
  public void setEnabled(boolean pEnabled) {
    super.setEnabled(pEnabled);
    if (mCheckboxes != null) {// may be called before init() runs, so this might be null.
      Iterator i = mCheckboxes.iterator();
      while (i.hasNext()) {
        ((JComponent) i.next()).setEnabled(pEnabled);
      }
    }
  }

  //-----------------------------------------------
  // setItemSelected()
  //-----------------------------------------------
  /**
   * Set the state of the indicated item.
   * 
   * @param pItem
   *          the string of the item
   * @param pSelected
   *          whether to select it (or otherwise)
   */
  public void setItemSelected(String pItem, boolean pSelected) {
    // Items are matched by label text. Every item whose label equals pItem is set, and an unknown
    // pItem changes nothing.
    for (int i = 0; i < mLabels.size(); i++) {
      if (((DevLabel) mLabels.get(i)).getText().equals(pItem)) {
        ((JCheckBox) mCheckboxes.get(i)).setSelected(pSelected);
      }
    }
  }

  //-----------------------------------------------
  // getSelectedItems()
  //-----------------------------------------------
  /**
   * Get all the selected items.
   */
  public String[] getSelectedItems() {
    // The result follows list order (column by column) and is an empty array when nothing is
    // selected.
    Vector selectedLabels = new Vector();
    for (int i = 0; i < mLabels.size(); i++) {
      if (((JCheckBox) mCheckboxes.get(i)).isSelected()) {
        selectedLabels.add(mLabels.get(i));
      }
    }
    String[] selectedStrings = new String[selectedLabels.size()];
    for (int j = 0; j < selectedLabels.size(); j++) {
      selectedStrings[j] = ((DevLabel) selectedLabels.elementAt(j)).getText();
    }
    return selectedStrings;
  }
}
