package atg.versionmanager;

/** A branch: the line that checked-in versions of assets are added to. */
public class Branch implements DevelopmentLine
{
  String mID;
  String mName;

  public Branch(String pID, String pName) {
    mID = pID;
    mName = pName;
  }

  public String getID() {
    return mID;
  }

  public String getName() {
    return mName;
  }

  /** The main branch has no parent. */
  public DevelopmentLine getParentBranch() {
    return null;
  }

  public String toString() {
    return "Branch[" + mName + "]";
  }
}
