package atg.reporting.datawarehouse.process;

/**
 * Converts the value a dimension loader read from the production side (the context object)
 * into the value stored in the data warehouse.
 */
public interface DimensionConverter {

  /**
   * @param pContext the value to convert, or the object that holds it
   * @return the converted value
   * @exception ProcessorException if the value cannot be converted
   */
  public Object convert(Object pContext) throws ProcessorException;
}
