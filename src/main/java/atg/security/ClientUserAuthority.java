/*
 * Keeps a name-to-persona cache that is filled two ways: loadPersonae adds every account of the
 * requested types, and getPersona adds single accounts as they are looked up. Every persona
 * created points back to this authority.
 */
package atg.security;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A user authority on the client side of the tools: its personae are the accounts of an account
 * manager (typically a ClientAccountManager), read with loadPersonae.
 */
public class ClientUserAuthority implements UserAuthority, Serializable
{
  String mName;
  AccountManager mAccountManager;
  /**
   * Transient, so it is null after deserialization; both methods recreate it before use.
   */
  transient Map mPersonae = new HashMap();

  public ClientUserAuthority(String pName, AccountManager pAccountManager)
  {
    mName = pName;
    mAccountManager = pAccountManager;
  }

  public String getName() { return mName; }

  /**
   * Reads the accounts of the types pTypes (AccountTypes bits) as this authority's personae.
   * If there are more than the manager lists at once, the personae stay as they were.
   */
  public synchronized void loadPersonae(int pTypes)
  {
    if (mPersonae == null)
      mPersonae = new HashMap();
    if (mAccountManager == null)
      return;
    try {
      // Adds to the cache without clearing it, so personae loaded earlier stay even if their
      // accounts are gone.
      for (Iterator i = mAccountManager.listAccounts(pTypes); i.hasNext(); ) {
        String name = (String) i.next();
        mPersonae.put(name, new GenericPersona(name, this));
      }
    }
    catch (TooManyAccountsException e) {
      // the personae read so far stay
    }
  }

  /** The persona pName, loaded or looked up in the account manager; null if no account has that name */
  public synchronized Persona getPersona(String pName)
  {
    if (mPersonae == null)
      mPersonae = new HashMap();
    Persona persona = (Persona) mPersonae.get(pName);
    // A miss asks the account manager; a name with no account isn't cached, so it is asked again
    // on the next call.
    if (persona == null && mAccountManager != null && pName != null
        && mAccountManager.getAccount(pName) != null) {
      persona = new GenericPersona(pName, this);
      mPersonae.put(pName, persona);
    }
    return persona;
  }
}
