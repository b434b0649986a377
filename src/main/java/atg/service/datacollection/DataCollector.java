package atg.service.datacollection;

/**
 * A data listener that collects the items it is given and can be told to flush what it holds.
 */
public interface DataCollector extends DataListener {

  /**
   * Writes out (or passes on) whatever the collector still holds.
   */
  public void flush();
}
