/*
 * Builds a sort order with two lists and three buttons. The ascending and descending buttons copy
 * the names selected on the left into the right list as SortOrderElements. Each name appears at
 * most once there: adding a name again replaces its direction in place. Every change goes out as a
 * ChangeEvent, and getSelectedOrderElements reads the result in list order.
 */
package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooses a sort order: the properties offered (the left list, filled by
 * the caller) are added to the sort order (the right list), each
 * ascending or descending. Change listeners hear of each change of the
 * order.
 */
public class SortPanel extends JPanel
{
  DefaultListModel mLeftModel = new DefaultListModel();
  DefaultListModel mRightModel = new DefaultListModel();
  JList mLeftList = new JList(mLeftModel);
  JList mRightList = new JList(mRightModel);
  /**
   * A Vector keeps registration order; fireChange works on a copy of it.
   */
  Vector mChangeListeners = new Vector();

  public SortPanel()
  {
    super(new BorderLayout(5, 0));
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(button("sortPanelAscending", new ActionListener() {
        public void actionPerformed(ActionEvent e) { addSelected(true); }
      }));
    buttons.add(button("sortPanelDescending", new ActionListener() {
        public void actionPerformed(ActionEvent e) { addSelected(false); }
      }));
    buttons.add(button("sortPanelRemove", new ActionListener() {
        public void actionPerformed(ActionEvent e) { removeSelected(); }
      }));
    add(new JScrollPane(mLeftList), BorderLayout.WEST);
    add(buttons, BorderLayout.CENTER);
    add(new JScrollPane(mRightList), BorderLayout.EAST);
  }

  DevButton button(String pKey, ActionListener pListener)
  {
    DevButton b = new DevButton(pKey);
    b.addActionListener(pListener);
    return b;
  }

  /** The properties offered to sort by */
  public DefaultListModel getLeftListModel()
  {
    return mLeftModel;
  }

  /** Adds the properties selected on the left to the sort order, in direction pAscending. */
  public void addSelected(boolean pAscending)
  {
    // The selected values are taken in list order, so multiple names are added top to bottom.
    Object [] names = mLeftList.getSelectedValues();
    if (names.length == 0)
      return;
    for (int i = 0; i < names.length; i++)
      addOrderElement(new SortOrderElement(names[i].toString(), pAscending));
    fireChange();
  }

  void addOrderElement(SortOrderElement pElement)
  {
    for (int i = 0; i < mRightModel.size(); i++) {
      // A name already in the order keeps its position and only its direction is replaced. Adding
      // "date" as descending after "date" ascending leaves a single "- date" entry.
      if (((SortOrderElement) mRightModel.get(i)).getName().equals(pElement.getName())) {
        mRightModel.set(i, pElement);
        return;
      }
    }
    mRightModel.addElement(pElement);
  }

  /** Adds pName to the sort order. */
  public void addSortProperty(String pName, boolean pAscending)
  {
    addOrderElement(new SortOrderElement(pName, pAscending));
    fireChange();
  }

  /** Takes the entries selected on the right out of the sort order. */
  public void removeSelected()
  {
    Object [] elements = mRightList.getSelectedValues();
    if (elements.length == 0)
      return;
    for (int i = 0; i < elements.length; i++)
      mRightModel.removeElement(elements[i]);
    fireChange();
  }

  /** The sort order, first key first */
  public SortOrderElement [] getSelectedOrderElements()
  {
    SortOrderElement [] elements = new SortOrderElement[mRightModel.size()];
    mRightModel.copyInto(elements);
    return elements;
  }

  public void addChangeListener(ChangeListener pListener)
  {
    mChangeListeners.addElement(pListener);
  }

  public void removeChangeListener(ChangeListener pListener)
  {
    mChangeListeners.removeElement(pListener);
  }

  void fireChange()
  {
    ChangeEvent e = new ChangeEvent(this);
    // Iterating over a copy lets a listener add or remove listeners while it is being told,
    // without disturbing this loop.
    Vector listeners = (Vector) mChangeListeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((ChangeListener) listeners.elementAt(i)).stateChanged(e);
  }
}
