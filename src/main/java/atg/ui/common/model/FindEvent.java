/*
 * Serializable because it travels to the tools through a remote event handler. Each constructor
 * fills the field for one kind: the path for SEARCHING, the found object for FOUND, and neither
 * for COMPLETE. The unused fields stay null.
 */
package atg.ui.common.model;

import java.io.Serializable;

/**
 * An event a server-side search sends to the client through the event
 * dispatcher: the search is looking in a path, has found an object, or is
 * complete.
 */
public class FindEvent implements Serializable
{
  /** The search is looking in the path of the event */
  public static final int SEARCHING = 1;
  /** The search found the object of the event */
  public static final int FOUND = 2;
  /** The search is over */
  public static final int COMPLETE = 3;

  /**
   * Expected to be SEARCHING, FOUND or COMPLETE; the constructors don't check the value.
   */
  int mId;
  Object mFoundObject;
  String mPath;

  public FindEvent(int pId)
  {
    mId = pId;
  }

  public FindEvent(int pId, Object pFoundObject)
  {
    mId = pId;
    mFoundObject = pFoundObject;
  }

  public FindEvent(int pId, String pPath)
  {
    mId = pId;
    mPath = pPath;
  }

  /** SEARCHING, FOUND or COMPLETE */
  public int getId()
  {
    return mId;
  }

  /** The object found, for a FOUND event */
  public Object getFoundObject()
  {
    return mFoundObject;
  }

  /** The path searched, for a SEARCHING event */
  public String getPath()
  {
    return mPath;
  }
}
