/*
 * Carries, as a serializable value object, a migration record id, a process name, that process's
 * segment names and a modification time. The constructor fills each field through its public
 * setter, and each getter hands back the stored value as is.
 */
package atg.process.dms;

import java.io.Serializable;
import java.util.List;

/**
 * A MigrationUpdateMessage represents the fact that a migration has been
 * requested. This message informs all other group members of the update,
 * so that an automatically-triggered migration can be acknowledged
 * and performed by only one member.
 */
public class MigrationUpdateMessage
implements Serializable
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/MigrationUpdateMessage.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  String mMigrationInfoId;
  String mProcessName;
  /**
   * Raw List with no element type; the setter keeps the caller's reference, so later changes to
   * that list show through getSegmentNames.
   */
  List mSegmentNames;
  long mModificationTime;

  //---------------------------------------------------------------------------

  public MigrationUpdateMessage 
      ( String pMigrationInfoId, String pProcessName
      , List pSegmentNames, long pModificationTime)
  {
    setMigrationInfoId(pMigrationInfoId);
    setProcessName(pProcessName);
    setSegmentNames(pSegmentNames);
    setModificationTime(pModificationTime);
  }

  //---------------------------------------------------------------------------

  public String getMigrationInfoId()
  {
    return mMigrationInfoId;
  }

  public void setMigrationInfoId(String pMigrationInfoId)
  {
    mMigrationInfoId = pMigrationInfoId;
  }

  public String getProcessName()
  {
    return mProcessName;
  }

  public void setProcessName(String pProcessName)
  {
    mProcessName = pProcessName;
  }

  public List getSegmentNames()
  {
    return mSegmentNames;
  }

  public void setSegmentNames(List pSegmentNames)
  {
    mSegmentNames = pSegmentNames;
  }

  public long getModificationTime()
  {
    return mModificationTime;
  }

  public void setModificationTime(long pModificationTime)
  {
    mModificationTime = pModificationTime;
  }

  //---------------------------------------------------------------------------

  public String toString()
  {
    // No separator is written between the process name and the segment list: id m1, process p, a
    // list printing as [a, b] and time 5 give MigrationUpdateMessage[m1,p[a, b],5].
    return "MigrationUpdateMessage[" + getMigrationInfoId()
      + "," + getProcessName() + getSegmentNames()
      + "," + getModificationTime() + "]";
  }
}
