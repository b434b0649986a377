package atg.service.datacollection;

/**
 * Receives the data items (log entries and similar beans) that a data source sends.
 */
public interface DataListener {

  /**
   * @param pDataItem the data item
   */
  public void addDataItem(Object pDataItem);
}
