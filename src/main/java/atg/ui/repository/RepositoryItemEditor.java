/*
 * Shows one repository item at a time by switching a CardLayout between a blank card, a default
 * table card and one card per registered bean display, chosen by the item's descriptor name.
 * setStandardBeanDisplays adds the displays as cards. setBean picks a display, shows its card,
 * hands it the bean and then notifies ValidActions listeners. Detail editor managers and detail
 * editor listeners are passed down to the default display and to each registered display that
 * accepts them. Scrolling queries go to the current display when it is Scrollable, and the add and
 * delete methods only broadcast DisplayActionEvents.
 */
package atg.ui.repository;

import atg.beans.PropertyNotFoundException;
import atg.ui.common.propeditor.DetailEditorDisplayComponent;
import atg.ui.common.propeditor.ReadOnlyableComponent;
import atg.ui.common.propeditor.SingleBeanDisplayComponent;
import atg.ui.repository.event.DisplayActionEvent;
import atg.ui.repository.event.DisplayActionListener;
import atg.ui.repository.event.RepositoryItemDetailEditorListener;
import atg.ui.repository.event.ValidActions;
import atg.ui.repository.event.ValidActionsEvent;
import atg.ui.repository.event.ValidActionsListener;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class RepositoryItemEditor extends JPanel
implements SingleBeanDisplayComponent, ActionDisplayComponent, 
           DetailEditorDisplayComponent, RepositoryItemDetailEditorComponent, 
           Scrollable, ValidActions, ReadOnlyableComponent {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryItemEditor.java#2 $$Change: 768647 $";

  /**
   * Card key of the default table. getDefaultDisplay also gives this key to the display, so
   * setBean can show that card through getKey like any other.
   */
  static String DEFAULT_KEY = "DefaultTable";
  static String BLANK_KEY = "BlankPanel";

  /**
   * Maps descriptor name to display. getBeanDisplay writes resolved lookups back into this same
   * map object, so it grows by one entry for each new descriptor name it is asked for.
   */
  Map mBeanDisplays;
  RepositoryClient mRepositoryClient;
  /**
   * Null while the blank card is showing. update, refresh, getBean and the Scrollable methods all
   * delegate to it.
   */
  SingleBeanDisplayComponent mCurrentDisplay;
  String mRepositoryName;
  Collection mDetailEditorManagers;

  CardLayout mCardLayout;
  SingleBeanDisplayComponent mDefaultDisplay;

  String mKey;
  /**
   * One-way flag. It is applied to each display that setBean selects, not to the one already
   * showing.
   */
  boolean mReadOnly = false;

  /**
   * The default table is added before the blank panel, so it is the first card and the one
   * CardLayout shows before any setBean call.
   */
  public RepositoryItemEditor() {
    mCardLayout = new CardLayout();
    setLayout(mCardLayout);
    add((Component)getDefaultDisplay(), DEFAULT_KEY);

    JPanel panel = new JPanel();
    panel.setBackground(Color.white);
    add(panel, BLANK_KEY);
  }

  /**
   * Adds every display in the map as a card. If setDetailEditorManagers was called earlier, the
   * managers are applied here, so the two calls may come in either order.
   */
  public void setStandardBeanDisplays(Map pBeanDisplays) {
    mBeanDisplays = pBeanDisplays;
    if (pBeanDisplays == null)
      return;

    Map.Entry entry;
    String nextDescripName;
    SingleBeanDisplayComponent nextBeanDisplay;
    int i = 0;
    for (Iterator entries = mBeanDisplays.entrySet().iterator(); 
         entries.hasNext(); ) {
      entry = (Map.Entry)entries.next();
      nextDescripName = (String)entry.getKey();
      nextBeanDisplay = (SingleBeanDisplayComponent)entry.getValue();
      // Keys are assigned in iteration order, so three entries get "0", "1" and "2". These never
      // clash with DEFAULT_KEY or BLANK_KEY.
      nextBeanDisplay.setKey(String.valueOf(i++));

      if (mDetailEditorManagers != null && 
          nextBeanDisplay instanceof DetailEditorDisplayComponent)
        ((DetailEditorDisplayComponent)nextBeanDisplay).
          setDetailEditorManagers(mDetailEditorManagers);

      add((Component)nextBeanDisplay, nextBeanDisplay.getKey());
    }
  }

  public void setRepositoryClient(RepositoryClient pClient) {
    mRepositoryClient = pClient;
  }

  public void setRepositoryName(String pName) {
    mRepositoryName = pName;
  }

  /**
   * Tries an exact match first. On a miss it scans for a registered name X where
   * isDescriptorAssignableFrom(repository, X, requested) holds, and a later match replaces the
   * earlier pick F only when isDescriptorAssignableFrom(repository, F, X) also holds. The result,
   * or the default table when nothing matches, is cached under the requested name, so the scan
   * runs once per name. On a miss this needs setRepositoryClient to have been called.
   */
  SingleBeanDisplayComponent getBeanDisplay(String pDescripName) {
    SingleBeanDisplayComponent beanDisplay = 
      (SingleBeanDisplayComponent)mBeanDisplays.get(pDescripName);
    String foundDescripName = null;
    if (beanDisplay == null) {
      Map.Entry entry;
      String nextDescripName;
      SingleBeanDisplayComponent nextBeanDisplay;
      for (Iterator entries = mBeanDisplays.entrySet().iterator(); 
           entries.hasNext(); ) {
        entry = (Map.Entry)entries.next();
        nextDescripName = (String)entry.getKey();
        nextBeanDisplay = (SingleBeanDisplayComponent)entry.getValue();
        if (mRepositoryClient.isDescriptorAssignableFrom
            (mRepositoryName, nextDescripName, pDescripName) && 
            (foundDescripName == null || 
             mRepositoryClient.isDescriptorAssignableFrom
             (mRepositoryName, foundDescripName, nextDescripName))) {
          beanDisplay = nextBeanDisplay;
          foundDescripName = nextDescripName;
        }
      }

      if (beanDisplay == null)
        beanDisplay = getDefaultDisplay();

      mBeanDisplays.put(pDescripName, beanDisplay);
    }
    return beanDisplay;
  }

  /**
   * Created lazily, but the constructor calls this, so the default display exists from
   * construction on and the same instance is returned every time.
   */
  SingleBeanDisplayComponent getDefaultDisplay() {
    if (mDefaultDisplay == null) {
      mDefaultDisplay = new RepositoryItemTable();
      mDefaultDisplay.setKey(DEFAULT_KEY);
    }
    return mDefaultDisplay;
  }

  /**
   * Ignored. Read-only behaviour is controlled only through setReadOnly.
   */
  public void setDisplayOnly(boolean pDisplayOnly) {
  }

  public void setKey(String pKey) {
    mKey = pKey;
  }

  public String getKey() {
    return mKey;
  }

  /**
   * Does nothing while the blank card is showing.
   */
  public void update() throws PropertyNotFoundException {
    if (mCurrentDisplay != null)
      mCurrentDisplay.update();
  }

  public void refresh() throws PropertyNotFoundException {
    if (mCurrentDisplay != null)
      mCurrentDisplay.refresh();
  }
  
  /**
   * A null bean shows the blank card. A RepositoryItemState is routed by its descriptor name once
   * standard displays are set, and anything else goes to the default table.
   */
  public void setBean(Object pObject)
    throws IntrospectionException, PropertyNotFoundException {

    if (pObject == null) {
      mCurrentDisplay = null;
      mCardLayout.show(this, BLANK_KEY);
    }
    else {
      if (mBeanDisplays != null && pObject instanceof RepositoryItemState)
        mCurrentDisplay = 
          getBeanDisplay(((RepositoryItemState)pObject).getItemDescriptorName());
      else
        mCurrentDisplay = getDefaultDisplay();

      // Applied before the bean is handed over, so the display can set itself up read-only when
      // setBean populates it.
      if (mReadOnly && mCurrentDisplay instanceof ReadOnlyableComponent) {
	((ReadOnlyableComponent)mCurrentDisplay).setReadOnly();
      }


      // The card is switched before the bean is set. A display returned from the cache reuses the
      // card it was added under.
      mCardLayout.show(this, mCurrentDisplay.getKey());
      mCurrentDisplay.setBean(pObject);
    }

    // Runs for null beans too, so listeners learn that only ADD is valid once the editor is blank.
    fireValidActionsEvent();
  }

  /**
   * Reports ADD_VALID only when nothing is displayed. Otherwise it reports no action flags at all,
   * whatever the current display supports.
   */
  public int getValidActions() {
    if (mCurrentDisplay == null || mCurrentDisplay.getBean() == null)
      return ValidActionsEvent.ADD_VALID;
    else
      return 0;
  }

  /**
   * Null when there is no current display or the display does not implement ValidActions.
   */
  public String[] getValidActionTypes() {
    if (mCurrentDisplay instanceof ValidActions)
      return((ValidActions)mCurrentDisplay).getValidActionTypes();
    else
      return null;
  }

  public Object getBean() {
    if (mCurrentDisplay != null)
      return mCurrentDisplay.getBean();
    else
      return null;
  }

  /**
   * A null argument is stored but not pushed down, so displays keep whatever managers they already
   * had. The default display is handled separately because it appears in the map only after a
   * cached fallback.
   */
  public void setDetailEditorManagers(Collection pDetailEditorManagers) {
    mDetailEditorManagers = pDetailEditorManagers;
    
    if (mDetailEditorManagers != null) {
      if (mBeanDisplays != null) {
        Map.Entry entry;
        SingleBeanDisplayComponent nextBeanDisplay;
        for (Iterator entries = mBeanDisplays.entrySet().iterator(); 
             entries.hasNext(); ) {
          entry = (Map.Entry)entries.next();
          nextBeanDisplay = (SingleBeanDisplayComponent)entry.getValue();
          if (nextBeanDisplay instanceof DetailEditorDisplayComponent)
            ((DetailEditorDisplayComponent)nextBeanDisplay).
              setDetailEditorManagers(mDetailEditorManagers);
        }
      }
      if (getDefaultDisplay() instanceof DetailEditorDisplayComponent)
        ((DetailEditorDisplayComponent)getDefaultDisplay()).
          setDetailEditorManagers(mDetailEditorManagers);
    }
  }

  public void setReadOnly() {
    mReadOnly = true;
  }

  //-------------------------------------
  // Scrollable interface
  //-------------------------------------
  public Dimension getPreferredScrollableViewportSize() {
    if (mCurrentDisplay instanceof Scrollable) {
      return ((Scrollable)mCurrentDisplay).getPreferredScrollableViewportSize();
    } else {
      return getPreferredSize();
    }
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    if (mCurrentDisplay instanceof Scrollable) {
      return ((Scrollable)mCurrentDisplay).getScrollableUnitIncrement(visibleRect, orientation, direction);
    } else {
      // Fallback scroll steps when the current display is absent or not Scrollable: 1 per unit and
      // 10 per block.
      return 1;
    }
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    if (mCurrentDisplay instanceof Scrollable) {
      return ((Scrollable)mCurrentDisplay).getScrollableBlockIncrement(visibleRect, orientation, direction);
    } else {
      return 10;
    }
  }

  public boolean getScrollableTracksViewportWidth() {
    if (mCurrentDisplay instanceof Scrollable) {
      return ((Scrollable)mCurrentDisplay).getScrollableTracksViewportWidth();
    } else {
      // Without a Scrollable display the panel stretches to the viewport width and height, so no
      // scrollbar appears.
      return true;
    }
  }

  public boolean getScrollableTracksViewportHeight() {
    if (mCurrentDisplay instanceof Scrollable) {
      return ((Scrollable)mCurrentDisplay).getScrollableTracksViewportHeight();
    } else {
      return true;
    }
  }

  //-------------------------------------
  // For managing RepositoryItemDetailEditorListeners
  //-------------------------------------
  
  public void addRepositoryItemDetailEditorListener
    (RepositoryItemDetailEditorListener l) {
    // Registers on the default display first, then on each map value that accepts detail editor
    // listeners.
    if (getDefaultDisplay() instanceof RepositoryItemDetailEditorComponent)
      ((RepositoryItemDetailEditorComponent)getDefaultDisplay()).
        addRepositoryItemDetailEditorListener(l);
    if (mBeanDisplays == null)
      return;

    Map.Entry entry;
    String nextDescripName;
    SingleBeanDisplayComponent nextBeanDisplay;
    int i = 0;
    for (Iterator entries = mBeanDisplays.entrySet().iterator(); 
         entries.hasNext(); ) {
      entry = (Map.Entry)entries.next();
      nextDescripName = (String)entry.getKey();
      nextBeanDisplay = (SingleBeanDisplayComponent)entry.getValue();

      if (nextBeanDisplay instanceof RepositoryItemDetailEditorComponent)
        ((RepositoryItemDetailEditorComponent)nextBeanDisplay).
          addRepositoryItemDetailEditorListener(l);
    }
  }
  
  public void removeRepositoryItemDetailEditorListener
    (RepositoryItemDetailEditorListener l) {
    // Mirrors the add method: the default display first, then each map value that accepts the
    // listener.
    if (getDefaultDisplay() instanceof RepositoryItemDetailEditorComponent)
      ((RepositoryItemDetailEditorComponent)getDefaultDisplay()).
        removeRepositoryItemDetailEditorListener(l);
    if (mBeanDisplays == null)
      return;

    Map.Entry entry;
    String nextDescripName;
    SingleBeanDisplayComponent nextBeanDisplay;
    int i = 0;
    for (Iterator entries = mBeanDisplays.entrySet().iterator(); 
         entries.hasNext(); ) {
      entry = (Map.Entry)entries.next();
      nextDescripName = (String)entry.getKey();
      nextBeanDisplay = (SingleBeanDisplayComponent)entry.getValue();

      if (nextBeanDisplay instanceof RepositoryItemDetailEditorComponent)
        ((RepositoryItemDetailEditorComponent)nextBeanDisplay).
          removeRepositoryItemDetailEditorListener(l);
    }
  }

  //-------------------------------------
  // ActionDisplayComponent Implementation
  //-------------------------------------
  Vector mDisplayActionListeners = new Vector();

  public void addDisplayActionListener(DisplayActionListener l) {
    if (!mDisplayActionListeners.contains(l)) mDisplayActionListeners.addElement(l);
  }

  public void removeDisplayActionListenerListener(DisplayActionListener l) {
    mDisplayActionListeners.removeElement(l);
  }

  /**
   * Builds a fresh event for each listener and delivers them in registration order. With no
   * listeners nothing happens.
   */
  void fireDisplayAction(int pType, String[] pItemDescriptorNames, boolean pCreateSubTypes) {
    Enumeration e = mDisplayActionListeners.elements();
    DisplayActionListener list;
    while (e.hasMoreElements()) {
      list = (DisplayActionListener)e.nextElement();
      list.displayAction(new DisplayActionEvent(this, pType, pItemDescriptorNames, pCreateSubTypes));
    }
  }

  Vector mValidActionsListeners = new Vector();
  public void addValidActionsListener(ValidActionsListener l) {
    if (!mValidActionsListeners.contains(l)) mValidActionsListeners.addElement(l);
  }

  public void removeValidActionsListener(ValidActionsListener l) {
    mValidActionsListeners.removeElement(l);
  }

  /**
   * Recomputes getValidActions and getValidActionTypes for each listener, so every listener sees
   * the state at the moment of firing.
   */
  public void fireValidActionsEvent() {
    Enumeration e = mValidActionsListeners.elements();
    while (e.hasMoreElements()) {
      ((ValidActionsListener)e.nextElement()).
	validActionsChanged(new ValidActionsEvent(this, getValidActions(), getValidActionTypes())); 	 
    }
  }

  /**
   * Null descriptor names leave the choice of type to the listener. The boolean is passed through
   * as the event's third argument.
   */
  public void addItem() {
    fireDisplayAction(DisplayActionEvent.ADD, null, true);
  }
  
  public void addItem(String pItemDescripName, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD, new String[] {pItemDescripName}, pAskId);
  }

  public void addItem(String[] pItemDescripNames, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD, pItemDescripNames, pAskId);
  }

  /**
   * Fires ADD_EXISTING with no descriptor names and true as the event flag. The named overloads
   * below always pass false.
   */
  public void addExistingItem() {
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, null, true);
  }
  
  public void addExistingItem(String pItemDescripName) {
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, new String[] {pItemDescripName}, false);
  }

  public void addExistingItem(String[] pItemDescripNames) {
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, pItemDescripNames, false);
  }

  public void addNewItem() {
    fireDisplayAction(DisplayActionEvent.ADD_NEW, null, true);
  }
  
  public void addNewItem(String pItemDescriptorName, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD_NEW, new String[] {pItemDescriptorName}, pAskId);
  }

  public void addNewItem(String[] pItemDescriptorNames, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD_NEW, pItemDescriptorNames, pAskId);
  }

  /**
   * Both delete actions fire with no descriptor names and false, and act on whatever the listeners
   * treat as the current item.
   */
  public void deleteItem() {
    fireDisplayAction(DisplayActionEvent.DELETE, null, false);
  }

  public void deleteItemLink() {
    fireDisplayAction(DisplayActionEvent.DELETE_LINK, null, false);
  }
}
