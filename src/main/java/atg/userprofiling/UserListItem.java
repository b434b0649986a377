/*
 * Per-user state of a form that creates several users: its own value dictionary, the id filled in
 * once its profile exists, and an error list.
 */
package atg.userprofiling;

import atg.droplet.DropletException;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One user of a form that creates several: the user's own property values (which take precedence
 * over the form's common ones), the id of the profile created for it, and the errors of its
 * creation.
 */
public class UserListItem
{
  Dictionary mValue = new Hashtable();
  String mRepositoryId;
  Vector mFormExceptions = new Vector();

  public Dictionary getValue() { return mValue; }

  public String getRepositoryId() { return mRepositoryId; }
  public void setRepositoryId(String pRepositoryId) { mRepositoryId = pRepositoryId; }

  public Vector getFormExceptions() { return mFormExceptions; }
  public void addFormException(DropletException pException) { mFormExceptions.add(pException); }
  /**
   * True as soon as one exception is added; nothing here removes them.
   */
  public boolean getFormError() { return !mFormExceptions.isEmpty(); }
}
