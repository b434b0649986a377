package atg.ui.security;

import atg.security.Account;
import atg.security.AccountComparator;
import atg.security.AccountManager;
import atg.security.AccountTypes;
import atg.security.NoSuchAccountException;
import atg.security.PermissionDeniedException;
import atg.security.TooManyAccountsException;
import atg.ui.common.DefaultCheckBoxListModel;
import atg.ui.common.GenericCheckBoxListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

//--------------------------------------------------------------------------------
/**
 * A check box list model of the groups an account belongs to.
 */
//--------------------------------------------------------------------------------
public class GroupSelectorModel
  extends DefaultCheckBoxListModel
  implements AccountTypes
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/security/GroupSelectorModel.java#2 $$Change: 768621 $";
  
  //================================================================================
  // instance variables
  //================================================================================
  private AccountManager mAccountManager;
  /**
   * Account type passed to listAccounts; it decides which accounts appear as check boxes.
   */
  private int mTypes;
  /**
   * Account whose memberships are shown; while null, every box is unchecked and disabled.
   */
  private Account mAccount;
  private ArrayList mTooManyAccountsListeners = new ArrayList(2);
  
  //================================================================================
  // constructors (create, initialize)
  //================================================================================

  /**
   * Create a new GroupSelectorModel.
   */
  public GroupSelectorModel(AccountManager pAccountManager,
			    int pTypes)
  {
    // set member variables
    mAccountManager = pAccountManager;
    // Must be set before refreshGroups, which lists accounts of this type.
    mTypes = pTypes;

    // refresh the groups
    refreshGroups();
  }

  //================================================================================
  // property exposure
  //================================================================================

  /**
   * Set a new current account.
   */
  public void setAccount(Account pAccount) {
    mAccount = pAccount;
    // Only re-derives checked and enabled state; the set of group items is not rebuilt.
    refresh();
  }

  //================================================================================
  // methods
  //================================================================================

  /**
   * Refresh and display the group list.
   */
  public void refreshGroups() {
    // remove all items from the model
    clear();

    // Items are added only after the whole listing succeeds, so a TooManyAccountsException leaves
    // the model empty, because clear() has already run.
    try {
      // create the group list
      ArrayList groupList = new ArrayList(50);
      
      // iterate the group accounts
      Iterator groupIter = mAccountManager.listAccounts(mTypes);
      while (groupIter.hasNext()) {
	// get the next account name
	String name = (String) groupIter.next();
	
	// get the account
	Account account = mAccountManager.getAccount(name);
	if (account != null) {
	  // add it to the list
	  groupList.add(account);
	}
      }
      
      // sort the list
      Collections.sort(groupList, AccountComparator.BY_DESCRIPTION);
      
      // iterate the list
      for (int i = 0; i < groupList.size(); i++) {
	// add the next account
	add(new GroupCheckBox((Account) groupList.get(i)));
      }
    }
    catch (TooManyAccountsException e) {
      // When this comes from the constructor, no listener can be registered yet, so that first
      // failure reaches nobody.
      fireTooManyAccountsEvent(e);
    }
  }

  /**
   * For each group in the group list:
   *  Set the checked status true if it's a member of the current account.
   */
  public void refresh() {
    // With no account there is nothing to edit, so boxes are cleared and disabled to block
    // toggling.
    if (mAccount == null) {
      int len = getSize();
      for (int i = 0; i < len; i++) {
	// get the GroupCheckBox
	GroupCheckBox pcb = (GroupCheckBox)getElementAt(i);
	
	// deselect it
	pcb.setChecked(false);
	
	// disable it
	pcb.setEnabled(false);
      }
    }
    else {
      // get the user's groups
      Iterator groupIter = mAccount.listGroups();
      
      // create a HashSet of the names to speed lookup
      HashSet groupSet = new HashSet(11);
      // Membership is matched by account name, so listGroups must yield values equal to
      // getAccountName().
      while (groupIter.hasNext()) {
	groupSet.add(groupIter.next());
      }
      
      int len = getSize();
      for (int i = 0; i < len; i++) {
	// get the GroupCheckBox
	GroupCheckBox pcb = (GroupCheckBox)getElementAt(i);
	
	// enable it
	pcb.setEnabled(true);
	
	// toggle check based on whether it's in the groupSet
	pcb.setChecked(groupSet.contains(pcb.getGroup().getAccountName()));
      }
    }

    // One event covers every item, since any box may have changed state.
    fireContentsChanged(this, 0, getSize());
  }

  /**
   * Add a listener notified when too many accounts are requested.
   */
  public void addTooManyAccountsListener(TooManyAccountsListener listener) {
    // Duplicates are kept; a listener added twice is notified twice, and remove drops only one
    // entry.
    mTooManyAccountsListeners.add(listener);
  }

  /**
   * Remove a listener notified when too many accounts are requested.
   */
  public void removeTooManyAccountsListener(TooManyAccountsListener listener) {
    mTooManyAccountsListeners.remove(listener);
  }

  /**
   * Notify all listeners that too many accounts were requested.
   */
  protected void fireTooManyAccountsEvent(TooManyAccountsException e) {
    int len = mTooManyAccountsListeners.size();
    for (int i = 0; i < len; i++) {
      TooManyAccountsListener listener = (TooManyAccountsListener) mTooManyAccountsListeners.get(i);
      listener.tooManyAccountsRequested(e);
    }
  }

  /**
   * Toggle the check.  The user has clicked on the GroupCheckBox in position
   * <i>pIndex</i>.  If it's checked, add the account to the group account,
   * otherwise remove it.
   */
  @Override
  public void toggleChecked(int pIndex) {
    // ensure an account is being edited
    if (mAccount == null) {
      // Ignored without an account, so the box is not flipped.
      return;
    }

    // invoke superclass version of method
    super.toggleChecked(pIndex);
    
    // get the GroupCheckBox
    GroupCheckBox gcb = (GroupCheckBox)getElementAt(pIndex);

    // The superclass toggle ran first, so isChecked below reports the new state.
    if (gcb != null) {
      // get the group name
      String groupName = gcb.getGroup().getAccountName();
      
      // On either failure, refresh resets every box from the account's real groups, undoing the
      // flip made above.
      try {
	if (gcb.isChecked()) {
	  // add the account to the group
	  mAccount.addGroup(groupName);
	}
	else {
	  // remove the account from the group
	  mAccount.removeGroup(groupName);
	}
      } catch (NoSuchAccountException e) {
	// refresh the model to restore it to a known state
	refresh();
      } catch (PermissionDeniedException e) {
	// when the group account detects a permission denied condition, fix the box
	refresh();
      }
    }
  }
  
  // -------------------------------------
  //
  static class GroupCheckBox
    extends GenericCheckBoxListItem
  {
    /**
     * the account this GroupCheckBox is associated with
     */
    private Account mGroup;
    
    /**
     * Create a new GroupCheckBox.
     */
    GroupCheckBox(Account pGroup) {
      // The label is computed from the argument before mGroup is set.
      super(getAccountName(pGroup), false, false);
	
      // set member variables
      mGroup = pGroup;
    }
    
    /**
     * Get the account associated with this GroupCheckBox.
     */
    Account getGroup() {
      return mGroup;
    }
    
    /**
     * Get the display name of the account: its description if present,
     * otherwise its account name.
     */
    private static String getAccountName(Account pAccount) {
      
      // A null account yields a null label.
      if (pAccount == null) {
	
	return null;
      }
      
      // get the description attribute name
      String descAttrib = pAccount.getAccountManager().getDescriptionAttribute();

      String description = null;
      
      // When the manager defines no description attribute, the account name is used.
      if (descAttrib != null) {
	
	// get the description attribute
	description = pAccount.getAttribute(descAttrib);
      }

      // use the description unless it is null or has a zero length
      if (description != null && description.length() > 0) {
	return description;
      }

      return pAccount.getAccountName();
    }
  }
}
