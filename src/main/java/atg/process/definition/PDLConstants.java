/*
 * Shared string names for the process, segment, event and action elements and the name attribute
 * of a process definition, so code reading or writing definitions uses one spelling.
 */
package atg.process.definition;

/** The element names of a process definition (PDL) document. */
public interface PDLConstants
{
  public static final String TAG_PROCESS = "process";
  public static final String TAG_SEGMENT = "segment";
  public static final String TAG_EVENT = "event";
  public static final String TAG_ACTION = "action";
  public static final String ATTR_NAME = "name";
}
