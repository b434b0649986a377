/*
 * Lists in the defaultFont that can switch off JList's jump-to-entry by typed prefix. They can
 * also hook a popup adapter that resolves a mouse event to the list entry under it.
 */
package atg.ui.common;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list in the tools' default font.
 */
public class DevList extends JList
{
  private boolean mTypeSearch = true;

  /**
   * Turn the list's search by typed prefix on or off.
   */
  public void enableTypeSearch(boolean pEnable)
  {
    mTypeSearch = pEnable;
  }

  public int getNextMatch(String pPrefix, int pStartIndex, javax.swing.text.Position.Bias pBias)
  {
    // Returning -1 tells JList that no entry matches, so typed keys move nothing.
    if (!mTypeSearch) return -1;
    return super.getNextMatch(pPrefix, pStartIndex, pBias);
  }

  public DevList()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevList(ListModel pModel)
  {
    super(pModel);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevList(Object [] pItems)
  {
    super(pItems);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevList(Vector pItems)
  {
    super(pItems);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /**
   * Offer pAdapter's actions for the entry under the mouse, selecting it
   * first.
   */
  public void addPopupAdapter(PopupAdapter pAdapter)
  {
    pAdapter.install(this, new PopupAdapter.ObjectLocator() {
        public Object getObjectAt(java.awt.event.MouseEvent pEvent) {
          int index = locationToIndex(pEvent.getPoint());
          // locationToIndex gives the nearest row even below the last entry, so the bounds check
          // makes a click on empty space return null.
          if (index < 0 || !getCellBounds(index, index).contains(pEvent.getPoint()))
            return null;
          // Leaves an existing multiple selection alone when the clicked entry is already part of
          // it.
          if (!isSelectedIndex(index))
            setSelectedIndex(index);
          return getModel().getElementAt(index);
        }
      });
  }
}
