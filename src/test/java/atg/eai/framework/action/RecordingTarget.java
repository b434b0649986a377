/*
 * Holds every value passed to record in one static list, shared by all instances and cleared by
 * the test.
 */
package atg.eai.framework.action;

import java.util.ArrayList;
import java.util.List;

/** A component whose method the invoke-method action calls in InvokeMethodTest: it keeps the values it is given. */
public class RecordingTarget
{
  public static List<String> sRecorded = new ArrayList<String>();

  public void record(String pValue) {
    sRecorded.add(pValue);
  }
}
