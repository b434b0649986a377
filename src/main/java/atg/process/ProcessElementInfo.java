/*
 * Holds one element id, set at construction and read through a getter.
 */
package atg.process;

/** An element (a task, an event waited for...) that a running process instance is at. */
public class ProcessElementInfo
{
  String mElementId;

  public ProcessElementInfo(String pElementId) {
    mElementId = pElementId;
  }

  public String getElementId() { return mElementId; }
}
