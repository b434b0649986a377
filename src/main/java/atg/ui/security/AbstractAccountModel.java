/*
 * Keeps a sorted snapshot of an account manager's accounts for a Swing list. refresh asks the
 * subclass for the accounts, sorts them with the comparator and swaps them in, then fires removal
 * of all old rows followed by addition of all new ones.
 */
package atg.ui.security;

import atg.security.AccountComparator;
import atg.security.AccountManager;
import atg.security.TooManyAccountsException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.AbstractListModel;

/**
 * A list model of accounts of an account manager: subclasses say which accounts (getAccounts);
 * refresh reads them again and sorts them with the comparator (by name unless set).
 */
public abstract class AbstractAccountModel extends AbstractListModel
{
  protected AccountManager mAccountManager;
  Comparator mComparator = AccountComparator.BY_NAME;
  ArrayList mAccounts = new ArrayList();

  public AbstractAccountModel(AccountManager pAccountManager)
  {
    mAccountManager = pAccountManager;
  }

  /**
   * A null comparator keeps the order getAccounts returns.
   */
  public void setComparator(Comparator pComparator) { mComparator = pComparator; }

  /** The accounts this model shows, in any order */
  public abstract ArrayList getAccounts() throws TooManyAccountsException;

  /** Reads the accounts again */
  public void refresh() throws TooManyAccountsException
  {
    // If getAccounts throws, the old list and rows stay as they were and no event fires.
    ArrayList accounts = getAccounts();
    if (mComparator != null)
      Collections.sort(accounts, mComparator);
    int old = mAccounts.size();
    mAccounts = accounts;
    // Empty intervals are skipped; e.g. 3 old and 5 new accounts fire removed 0..2 then added
    // 0..4.
    if (old > 0)
      fireIntervalRemoved(this, 0, old - 1);
    if (accounts.size() > 0)
      fireIntervalAdded(this, 0, accounts.size() - 1);
  }

  public int getSize() { return mAccounts.size(); }

  public Object getElementAt(int pIndex) { return mAccounts.get(pIndex); }
}
