/*
 * Holds one application's name, source archive and staged flag as a serializable value; only the
 * staged flag can change after construction.
 */
package atg.ui.j2edit.model;

import java.io.Serializable;

/**
 * A J2EE application of a module: its name, the archive it was made from (or null), and
 * whether it has been staged.
 */
public class Application implements Serializable
{
  String mName;
  /**
   * Null when the application was not made from an archive, as for those the directory agent finds
   * already staged on disk.
   */
  String mSourceArchiveFileName;
  boolean mStaged;

  public Application(String pName, String pSourceArchiveFileName, boolean pStaged)
  {
    mName = pName;
    mSourceArchiveFileName = pSourceArchiveFileName;
    mStaged = pStaged;
  }

  public String getName()
  {
    return mName;
  }

  public String getSourceArchiveFileName()
  {
    return mSourceArchiveFileName;
  }

  public boolean isStaged()
  {
    return mStaged;
  }

  public void setStaged(boolean pStaged)
  {
    mStaged = pStaged;
  }
}
