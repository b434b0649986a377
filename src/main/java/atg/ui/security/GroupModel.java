package atg.ui.security;

import atg.security.Account;
import atg.security.AccountComparator;
import atg.security.AccountManager;
import atg.security.TooManyAccountsException;

import java.util.ArrayList;
import java.util.Iterator;

//--------------------------------------------------------------------------------
/**
 * Represents the list of accounts in the GroupList.
 */
//--------------------------------------------------------------------------------
public class GroupModel
  extends AbstractAccountModel 
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/security/GroupModel.java#2 $$Change: 768621 $";
  
  //================================================================================
  // constructors (create, initialize)
  //================================================================================

  /**
   * Create a new GroupModel, sorted by description.
   */
  public GroupModel(AccountManager pAccountManager) {
    // Runs after the superclass constructor, so this model orders groups by description.
    super(pAccountManager);
    setComparator(AccountComparator.BY_DESCRIPTION);
  }
  
  //================================================================================
  // methods
  //================================================================================

  /**
   * Get the list of group accounts.
   */
  @Override
  public ArrayList getAccounts()
    throws TooManyAccountsException
  {
    // create the group list
    ArrayList userList = new ArrayList(11);

    // iterate the group accounts (type 2)
    Iterator userIter = mAccountManager.listAccounts(2);
    // A TooManyAccountsException from the listing is not caught here and reaches the caller.
    while (userIter.hasNext()) {
      // get the next accounts name
      String name = (String) userIter.next();

      // get the account
      Account account = mAccountManager.getAccount(name);
      // Names whose lookup returns null are skipped, so the result can be shorter than the
      // listing.
      if (account != null) {
        // add it to the list
        userList.add(account);
      }
    }
  
    return userList;
  }
}
