/*
 * A table of repository items that takes its actions from the Xuill template named
 * "atg.ui.repository.RepositoryTemplate" and turns user operations into events for registered
 * listeners. The constructor fills an XclContext, builds the template into it, pulls the named
 * actions out, installs the popup adapter and the selection and double-click listeners, then calls
 * init to install the shared renderer. The popup menu is built for each clicked row from the four
 * allow flags and from the security support of that row's item. A double click sends a
 * detail-editor event, or a transient-task launch if that is enabled. Bean and settled selection
 * changes fire valid-actions events.
 */
package atg.ui.repository;

import atg.beans.PropertyNotFoundException;
import atg.ui.bizui.model.StandardPCCPropertyFilter;
import atg.ui.common.TablePopupAdapter;
import atg.ui.common.propeditor.MultipleDynamicBeanTable;
import atg.ui.common.propeditor.ReadOnlyableComponent;
import atg.ui.repository.event.DisplayActionEvent;
import atg.ui.repository.event.DisplayActionListener;
import atg.ui.repository.event.LaunchTransientTaskListener;
import atg.ui.repository.event.RepositoryItemDetailEditorEvent;
import atg.ui.repository.event.RepositoryItemDetailEditorListener;
import atg.ui.repository.event.ValidActions;
import atg.ui.repository.event.ValidActionsEvent;
import atg.ui.repository.event.ValidActionsListener;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class MultiRepositoryItemTable
  extends MultipleDynamicBeanTable
  implements ActionDisplayComponent,
             RepositoryItemDetailEditorComponent,
             LaunchTransientTaskComponent,
             ValidActions,
             ReadOnlyableComponent
{
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MultiRepositoryItemTable.java#2 $$Change: 768647 $";

  private MultiRepositoryTableCellRenderer mTableCellRenderer;

  public MultiRepositoryItemTable()
  {
    super(new RepositoryTableConfiguration());
    // A context may already exist at this point; one is created only when none does, and the table
    // registers itself in it under "RepositoryTable" before the template is built.
    if (mCtx == null)
      mCtx = new XclContext();
    mCtx.putElement("RepositoryTable", this);
    Xuill.getTemplate("atg.ui.repository.RepositoryTemplate").buildContext(mCtx);
    // Each action is looked up by name from the context after buildContext has run, so these
    // lookups must come after the template build.
    mDeleteAction = (Action)mCtx.getElement("Delete");
    mDeleteLinkAction = (Action)mCtx.getElement("DeleteLink");
    mDuplicateAction = (Action)mCtx.getElement("DuplicateItem");
    mCreateAction = (Action)mCtx.getElement("AddItem");
    mOwnerAction =        (Action)mCtx.getElement("Owner");
    mAccessRightsAction = (Action)mCtx.getElement("AccessRights");

    // The field initializer makes this flag true here, so the popup adapter is added during
    // construction; setEnablePopupMenu only changes the flag and does not add or remove the
    // adapter.
    if (mEnablePopupMenu)
      addPopups();
    
    addListSelectionListener(this);
    addMouseListener(new MouseAdapter() {      
        public void mouseClicked(MouseEvent e){
          // Only a double click passes the row and column under the pointer on to the
          // detail-editor handling.
          if (e.getClickCount() == 2){
            Point p = e.getPoint();
            int hitColumnIndex = columnAtPoint(p);
            int hitRowIndex = rowAtPoint(p);
            fireRepositoryItemDetailEditorEvent(hitRowIndex, hitColumnIndex);
          }
        }
      });    
    // Runs last, after the actions and listeners exist; it installs the renderer and turns icons
    // on.
    init();    
  }


  /**
   * All four edit actions default to true, so by default each one appears in the popup menu.
   */
  private boolean mAllowCreate = true;
  private boolean mAllowDuplicate = true;
  private boolean mAllowDeleteLink = true;
  private boolean mAllowDelete = true;
  /**
   * Starts false and is set to true by init.
   */
  private boolean mShowIcon;
  /**
   * Controls whether the Create popup action is present or absent
   */
  public void setAllowPopupCreate(boolean pAllowCreate){
    mAllowCreate = pAllowCreate;
  }
  /**
   * Determines whether the Create popup action is present or absent
   */
  public boolean getAllowPopupCreate(){
    return mAllowCreate;
  }

  /**
   * Controls whether the Duplicate popup action is present or absent
   */
  public void setAllowPopupDuplicate(boolean pAllowDuplicate){
    mAllowDuplicate = pAllowDuplicate;
  }
  /**
   * Determines whether the Duplicate popup action is present or absent
   */
  public boolean getAllowPopupDuplicate(){
    return mAllowDuplicate;
  }

  /**
   * Controls whether the DeleteLink popup action is present or absent
   */
  public void setAllowPopupRemoveLink(boolean pAllowDeleteLink){
    mAllowDeleteLink = pAllowDeleteLink;
  }
  /**
   * Determines whether the DeleteLink popup action is present or absent
   */ 
  public boolean getAllowPopupRemoveLink(){
    return mAllowDeleteLink;
  }

  /**
   * Controls whether the Delete popup action is present or absent
   */
  public void setAllowPopupDelete(boolean pAllowDelete){
    mAllowDelete = pAllowDelete;
  }
  /**
   * Determines whether the Delete popup action is present or absent
   */
  public boolean getAllowPopupDelete(){
    return mAllowDelete;
  }


  protected void init()
  {
    super.init();
    mTableCellRenderer = new MultiRepositoryTableCellRenderer();
    setDefaultRenderer(Object.class, mTableCellRenderer);
    setShowIcon(true);
    setResizeTable(true);
  }

  

  /**
   * Every cell, whatever its column or class, is drawn by the one renderer created in init.
   */
  public TableCellRenderer getCellRenderer(int pRow, int pColumn)
  {
    return mTableCellRenderer;
  }


  /**
   * Returns the current model when it already has this type; otherwise it replaces the table's
   * model with a new empty one, which discards the rows that were there.
   */
  public MultipleRepositoryItemTableModel getMultipleRepositoryItemTableModel(){
    TableModel tm = getModel();
    if(tm instanceof MultipleRepositoryItemTableModel){
      return (MultipleRepositoryItemTableModel)tm;
    }

    MultipleRepositoryItemTableModel mrtm = new MultipleRepositoryItemTableModel();
    setModel(mrtm);
    return mrtm;
  }
  
  /**
   *
   * Creates a default table model and returns it.
   * @return    default table model
   */
  protected TableModel createDefaultDataModel() {
    // Supplies the model used when no other is set, filtered by StandardPCCPropertyFilter.
    return new MultipleRepositoryItemTableModel(new StandardPCCPropertyFilter(), false);
  }
  public boolean getShowIcon() {
    return mShowIcon;
  }

  public void setShowIcon(boolean pShowIcon) {
    mShowIcon = pShowIcon;
  }

  /**
   * Off by default; while it is off, a double click on a cell that does not hold a
   * RepositoryItemNode does nothing.
   */
  boolean mEnableTransientTaskLaunch = false;
  public void setEnableTransientTaskLaunch(boolean pEnable)
  {
    mEnableTransientTaskLaunch = pEnable;
  }

  public boolean getEnableTransientTaskLaunch()
  {
    return mEnableTransientTaskLaunch;
  }


  // ---------------------------------------
  protected boolean             mEnablePopupMenu = true;
  // set once the popup adapter has been added, so addPopups adds it only once
  protected boolean             mPopupBuilt = false; 
  /**
   * Filled by the template in the constructor; the action fields below are the elements stored
   * under the names "AddItem", "DuplicateItem", "DeleteLink", "Delete", "AccessRights" and
   * "Owner".
   */
  protected XclContext          mCtx;
  public Action               mCreateAction;
  public Action               mDuplicateAction;
  public Action               mDeleteAction;
  protected Action               mDeleteLinkAction;
  public Action               mAccessRightsAction;
  public Action               mOwnerAction;


  /**
   * Controls whether a popup menu will be displayed when the user right clicks
   * on this table.
   */
  public void setEnablePopupMenu(boolean pEnable)
  {
    mEnablePopupMenu = pEnable;
  }
  /**
   * Determines whether a popup menu will be displayed when the user right clicks
   * on this table.
   */    
  public boolean getEnablePopupMenu()
  {
    return mEnablePopupMenu;
  }
  
  protected void addPopups(){

    // The mPopupBuilt guard makes repeated calls harmless: only the first one registers an
    // adapter.
    if(mPopupBuilt){
      return;
    }
    
    mPopupBuilt = true;
    addPopupAdapter(new TablePopupAdapter(){
        public Action [] getActions(int row, int col){
          // A row whose bean is not a RepositoryItemState gets no actions, and getActions returns
          // null for it.
          Object obj = getMultipleRepositoryItemTableModel().getBeanAtIndex(row);  //get the bean of the row
          if (obj instanceof RepositoryItemState ){
            RepositoryItemState ris = (RepositoryItemState) obj;
            ris.getRepositoryName();

            Action[] actions = null;
            
            // Security actions count only for secured items, one for owner support and one for ACL
            // support.
            int securityActionCount = 0; 
            if(ris.isSecured()){
              if(ris.isOwnerSupported()){
                securityActionCount++;
              }
              if(ris.isACLSupported()){
                securityActionCount++;
              }
            }


            int numActions = 0;
            if(getAllowPopupCreate()){
              numActions++;
            } 
            if(getAllowPopupDuplicate()){
              numActions++;
            }
            if(getAllowPopupRemoveLink()){
              numActions++;
            }
            if(getAllowPopupDelete()){
              numActions++;
            }
            // Returning null here means no menu at all, instead of an empty one.
            if(numActions == 0 && securityActionCount == 0)
              return null;

            // Sizing example: with all four flags true and a secured item supporting both ACL and
            // owner, the array holds 4 + 2 = 6 entries, filled in the order Create, Duplicate,
            // DeleteLink, Delete, AccessRights, Owner.
            actions = new Action[numActions + securityActionCount];            
            
            int i = 0;
            if(getAllowPopupCreate()){
              actions[i++] = mCreateAction;
            } 
            if(getAllowPopupDuplicate()){
              actions[i++] = mDuplicateAction;
            }
            if(getAllowPopupRemoveLink()){
              actions[i++] = mDeleteLinkAction;
            }
            if(getAllowPopupDelete()){
              actions[i++] = mDeleteAction;
            }
            if(ris.isSecured())
            {
              int marker = 4;
              if(ris.isACLSupported()){
                actions[i++] = mAccessRightsAction;
              }
              if(ris.isOwnerSupported()){
                actions[i++] = mOwnerAction;
              }
            }
            
            return  actions;
          }
          return null;
        }          
        
        // No action is run by default for any user object.
        public Action getDefaultAction(Object userObject) {
          return null;
        }
        
      });
    
  }
  

  //---------------------------------------
  //  DISPLAY ACTION STUFF
  //---------------------------------------

  Vector mDisplayActionListeners = new Vector();
  /**
   * Each listener list ignores duplicate registrations, so a listener added twice is notified
   * once.
   */
  public void addDisplayActionListener(DisplayActionListener l)
  {
    if (!mDisplayActionListeners.contains(l))
      mDisplayActionListeners.addElement(l);
  }
  public void removeDisplayActionListenerListener(DisplayActionListener l)
  {
    mDisplayActionListeners.removeElement(l);
  }
  
  /**
   * Each listener, in registration order, receives its own new DisplayActionEvent carrying the
   * same type, names and flag.
   */
  void fireDisplayAction(int pType, String[] pItemDescriptorName, boolean pCreateSubTypes)
  {
    Enumeration e = mDisplayActionListeners.elements();
    while (e.hasMoreElements()) {
      DisplayActionListener list = (DisplayActionListener)e.nextElement();
      list.displayAction(new DisplayActionEvent(this,
                                                pType,
                                                pItemDescriptorName,
                                                pCreateSubTypes));
    }
  }

  Vector mLaunchTransientTaskListeners = new Vector();
  public void addLaunchTransientTaskListener(LaunchTransientTaskListener pListener)
  {
    if (!mLaunchTransientTaskListeners.contains(pListener))
      mLaunchTransientTaskListeners.addElement(pListener);
  }
  public void removeLaunchTransientTaskListener(LaunchTransientTaskListener pListener)
  {
    mLaunchTransientTaskListeners.removeElement(pListener);
  }

  /**
   * Every action that is not null is disabled, along with drag and drop, so items stay viewable
   * but the edit actions cannot run.
   */
  public void setReadOnly(){
    //remove operations, but leave viewing ones
    setEnablePopupMenu(false);
    allowDnD(false);

    if(mCreateAction != null){
      mCreateAction.setEnabled(false);
    }
    if(mDeleteLinkAction != null){
      mDeleteLinkAction.setEnabled(false);
    }
    if(mDuplicateAction != null){
      mDuplicateAction.setEnabled(false);
    }
    if(mDeleteAction != null){
      mDeleteAction.setEnabled(false);
    }
    if(mOwnerAction != null){
      mOwnerAction.setEnabled(false);
    }
    if(mAccessRightsAction != null){
      mAccessRightsAction.setEnabled(false);
    }
  }

  
  //---------------------------------------
  //  REPOSITORY ITEM DETAIL LIST STUFF
  //---------------------------------------

  Vector mRepositoryItemDetailEditorListeners = new Vector();
  public void addRepositoryItemDetailEditorListener(RepositoryItemDetailEditorListener l)
  {
    if (!mRepositoryItemDetailEditorListeners.contains(l))
      mRepositoryItemDetailEditorListeners.addElement(l);
  }
  public void  removeRepositoryItemDetailEditorListener(RepositoryItemDetailEditorListener l)
  {
    mRepositoryItemDetailEditorListeners.removeElement(l);
  }
  /**
   * The cell value decides the path: a RepositoryItemNode goes to the detail-editor listeners.
   * Otherwise, when transient launch is enabled, the row's bean goes to the launch listeners.
   */
  public void fireRepositoryItemDetailEditorEvent(int pRow, int pColumn)
  {
    Object object = getValueAt(pRow, pColumn);
    if (object instanceof RepositoryItemNode) { 
      Enumeration e = mRepositoryItemDetailEditorListeners.elements();
      while (e.hasMoreElements()) {
        RepositoryItemDetailEditorListener list = 
          (RepositoryItemDetailEditorListener)e.nextElement();
        list.editRepositoryItemDetail(new RepositoryItemDetailEditorEvent(this,
                                                                          (RepositoryItemNode)object));
      }
    }else if(mEnableTransientTaskLaunch){
      // otherwise launch a transient task for the row's item
      MultipleRepositoryItemTableModel mrltm = (MultipleRepositoryItemTableModel)getModel();
      Object obj = mrltm.getBeanAtIndex(pRow);
      Enumeration e = mLaunchTransientTaskListeners.elements();
      while (e.hasMoreElements()) {
        LaunchTransientTaskListener list = 
          (LaunchTransientTaskListener)e.nextElement();
        list.launchTransientTask((ClientRepositoryItem)obj);
      }
    }      

  }

  Vector mValidActionsListeners = new Vector();
  public void addValidActionsListener(ValidActionsListener l)
  {
    if (!mValidActionsListeners.contains(l))
      mValidActionsListeners.addElement(l);
  }
  public void  removeValidActionsListener(ValidActionsListener l)
  {
    mValidActionsListeners.removeElement(l);
  }  
  /**
   * getValidActions is recomputed for each listener's event, so every listener sees the flags as
   * they stand when it is called.
   */
  public void fireValidActionsEvent(){
    int pValidActions = 0;
    
    if(mValidActionsListeners != null){
      
      Enumeration e = mValidActionsListeners.elements();
      while (e.hasMoreElements()) {
        ValidActionsListener list = (ValidActionsListener)e.nextElement();
        list.validActionsChanged(new ValidActionsEvent(this, getValidActions()));
      }
      
    }
  }

  // bit flags of the currently available edit actions
  public int getValidActions(){
    // Example: once beans are set and getSelectedBeans returns non-null, the result is
    // DELETE_VALID | ADD_VALID | DUPLICATE_VALID; if either is null, the result is ADD_VALID
    // alone.
    if((getBeans() != null) &&
       (getSelectedBeans() != null)){
      return ValidActionsEvent.DELETE_VALID | ValidActionsEvent.ADD_VALID | ValidActionsEvent.DUPLICATE_VALID;
    }
    return ValidActionsEvent.ADD_VALID;
  }

  public String[] getValidActionTypes(){
    return null;
  }
  
  public void setBeans(Object [] pIds, Object [] pObject) 
    throws IntrospectionException, PropertyNotFoundException
  {
    // The event fires after the superclass has updated the beans, so listeners see the new
    // contents.
    super.setBeans(pIds, pObject);
    fireValidActionsEvent();
  }
  public void addBean(Object pId, Object pObject)
    throws IntrospectionException, PropertyNotFoundException
  {
    super.addBean(pId, pObject);
    fireValidActionsEvent();
  }

  public void removeBean(Object pId, Object pObject)
  {
    super.removeBean(pId, pObject);
    fireValidActionsEvent();
  }

  public  void valueChanged(ListSelectionEvent e)
  {
    super.valueChanged(e);
    // Intermediate events during a drag selection are skipped, so listeners are notified once the
    // selection settles.
    if (e.getValueIsAdjusting()) return;
    
    fireValidActionsEvent();
}


  // display action types: 0 add, 1 add existing, 2 add new, 3 delete,
  // 4 delete link, 6 duplicate, 7 access rights, 8 owner
  public void addItem() {
    // The no-argument forms send null descriptor names and a true flag; the named forms wrap a
    // single name in a one-element array and pass the caller's pAskId.
    fireDisplayAction(DisplayActionEvent.ADD, null, true);
  }
  public void addItem(String pItemDescripName, boolean pAskId){
    fireDisplayAction(DisplayActionEvent.ADD, new String[] {pItemDescripName}, pAskId);
  }
  public void addItem(String[] pItemDescripNames, boolean pAskId){
    fireDisplayAction(DisplayActionEvent.ADD, pItemDescripNames, pAskId);
  }

  /**
   * The named addExistingItem forms always send false as the flag.
   */
  public void addExistingItem() {
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, null, true);
  }
  public void addExistingItem(String pItemDescripName){
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, new String[] {pItemDescripName}, false);
  }
  public void addExistingItem(String[] pItemDescripNames){
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, pItemDescripNames, false);
  }


  public void addNewItem() {
    fireDisplayAction(DisplayActionEvent.ADD_NEW, null, true);
  }
  public void addNewItem(String pItemDescriptorName, boolean pAskId){
    fireDisplayAction(DisplayActionEvent.ADD_NEW, new String[] {pItemDescriptorName}, pAskId);
  }
  public void addNewItem(String[] pItemDescriptorNames, boolean pAskId){
    fireDisplayAction(DisplayActionEvent.ADD_NEW, pItemDescriptorNames, pAskId);
  }


  /**
   * These actions send no descriptor names and a false flag, so only the type code tells listeners
   * which operation was requested.
   */
  public void duplicateItem() {
    fireDisplayAction(DisplayActionEvent.DUPLICATE, null, false);
  }
  
  public void deleteItem(){
    fireDisplayAction(DisplayActionEvent.DELETE, null, false);
  }
  public void deleteItemLink(){
    fireDisplayAction(DisplayActionEvent.DELETE_LINK, null, false);
  }
  public void setAccessRights() {
    fireDisplayAction(DisplayActionEvent.ACCESS_RIGHTS, null, false);
  }
  public void setOwner() {
    fireDisplayAction(DisplayActionEvent.OWNER, null, false);
  }
}
