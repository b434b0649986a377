/*
 * Wraps a DevSecurityAgent so that callers never handle RemoteException. Each failure goes to the
 * listeners, and the caller gets an empty or null result instead. The Dynamo account manager is
 * fetched once and cached. The list and lookup calls go to the agent every time. It also derives
 * privilege names from display names.
 */
package atg.ui.security.model;

import atg.rmi.RemoteExceptionManager;
import atg.security.AccountManager;

import java.rmi.RemoteException;

public
class SecurityClient extends RemoteExceptionManager {
private static final long serialVersionUID = -6730681705221617685L;

public static final String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/ui/security/model/SecurityClient.java#2 $$Change: 768621 $";

//------------------------------------------------------------------------------

// the remote agent that requests are delegated to; remote exceptions it
// throws are routed to the listeners via notifyRemoteExceptionListeners
private DevSecurityAgent mAgent;

public SecurityClient (DevSecurityAgent pAgent) {
  mAgent = pAgent;
}

//------------------------------------------------------------------------------

private AccountManager mDynamoAccountManager;
public AccountManager getDynamoAccountManager () {
  synchronized (this) {
    // Only a non-null result is kept, so after a missing agent or a failed call the next call
    // tries the fetch again.
    if (mDynamoAccountManager == null) {
      try {
        if (mAgent != null)
          mDynamoAccountManager = mAgent.getDynamoAccountManager();
      } catch (RemoteException e) {
        notifyRemoteExceptionListeners(this, e);
      }
    }
  }
  return mDynamoAccountManager;
}

public String[] listAccountManagers () {
  try {
    if (mAgent != null)
      return mAgent.listAccountManagers();
  } catch (RemoteException e) {
    notifyRemoteExceptionListeners(this, e);
  }

  // Empty array when there is no agent or the remote call failed.
  return new String[] {};
}

public AccountManager getAccountManager (String pName) {
  try {
    if (mAgent == null)
      return null;
    return mAgent.getAccountManager(pName);
  } catch (RemoteException e) {
    notifyRemoteExceptionListeners(this, e);
    return null;
  }
}

/**
 * Letters and digits are lower-cased, each whitespace character becomes a hyphen, and anything
 * else is dropped before "-privilege" is appended. For example, "Edit Users" gives
 * "edit-users-privilege", and an empty name gives "-privilege".
 */
public static
String getDynamicPrivilegeName (String pDisplayName) {
  StringBuffer sb = new StringBuffer();

  for (int i = 0; i < pDisplayName.length(); i++) {
    char c = pDisplayName.charAt(i);

    if (Character.isWhitespace(c))
      sb.append('-');

    if (Character.isLetterOrDigit(c))
      sb.append(Character.toLowerCase(c));
  }

  sb.append("-privilege");

  return sb.toString();
}

//------------------------------------------------------------------------------
}
