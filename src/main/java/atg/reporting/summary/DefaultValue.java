/*
 * Supplies the fallback dimension value for records whose own value is unknown.
 */
package atg.reporting.summary;

/**
 * A dimension handler that has a value for records whose dimension value is unknown.
 */
public interface DefaultValue {

  public Object getDefaultValue() throws ReportSummaryException;
}
