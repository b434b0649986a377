package atg.reporting.dataset;

import atg.service.registry.Descriptor;

/**
 * The registry description of a data set (the items of /atg/registry/Datasets): which sources
 * of events it collects.
 */
public interface DatasetDescriptor
  extends Descriptor
{
  /**
   * True if the data set collects events from the source pSourceType (for example "jms" or
   * "audit") of the type pEventType; a null pEventType asks about the source alone.
   */
  public boolean isAccepting(String pSourceType, String pEventType);
}
