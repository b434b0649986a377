/*
 * Holds a process name, a segment name, a subject id and an array of element infos, all given at
 * construction.
 */
package atg.process;

/** A running instance of a process for one subject: the elements it is at. */
public class ProcessInstanceInfo
{
  String mProcessName;
  String mSegmentName;
  String mSubjectId;
  ProcessElementInfo[] mElementInfos;

  public ProcessInstanceInfo(String pProcessName, String pSegmentName, String pSubjectId,
                             ProcessElementInfo[] pElementInfos) {
    mProcessName = pProcessName;
    mSegmentName = pSegmentName;
    mSubjectId = pSubjectId;
    // The array is stored as given and not copied, and getElementInfos returns that same array, so
    // a change made by either side shows on the other.
    mElementInfos = pElementInfos;
  }

  public String getProcessName() { return mProcessName; }

  public String getSegmentName() { return mSegmentName; }

  public String getSubjectId() { return mSubjectId; }

  public ProcessElementInfo[] getElementInfos() { return mElementInfos; }
}
