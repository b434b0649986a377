/*
 * Reads one configured property of a log record and returns it as the dimension value.
 */
package atg.reporting.summary;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Computes the value of one dimension for a log record: the record's
 * dimensionIdentifierPropertyName, as is; subclasses turn it into a dimension item.
 */
public class SimpleDimensionHandler extends GenericService {

  //-------------------------------------
  // property: DimensionIdentifierPropertyName
  private String mDimensionIdentifierPropertyName;
  public String getDimensionIdentifierPropertyName() { return mDimensionIdentifierPropertyName; }
  public void setDimensionIdentifierPropertyName(String pDimensionIdentifierPropertyName) { mDimensionIdentifierPropertyName = pDimensionIdentifierPropertyName; }

  /**
   * @param pLogRecord the log record
   * @return the record's dimension value
   */
  public Object computeDimension(RepositoryItem pLogRecord) throws ReportSummaryException {
    // The property name must be configured; without it every record fails rather than yielding
    // null.
    if (getDimensionIdentifierPropertyName() == null)
      throw new ReportSummaryException("dimensionIdentifierPropertyName is not set");
    // Returned unconverted, and null when the record has no value for the property.
    return pLogRecord.getPropertyValue(getDimensionIdentifierPropertyName());
  }
}
