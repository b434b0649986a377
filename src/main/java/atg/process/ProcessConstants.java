/*
 * Gives the property names as strings: the process name, the segment name, the creation time and
 * the state.
 */
package atg.process;

/** Names shared by the process engine, its actions and its messages. */
public interface ProcessConstants
{
  public final static String PROPERTY_PROCESS_NAME = "processName";
  public final static String PROPERTY_SEGMENT_NAME = "segmentName";
  public final static String PROPERTY_CREATION_TIME = "creationTime";
  public final static String PROPERTY_STATE = "state";
}
