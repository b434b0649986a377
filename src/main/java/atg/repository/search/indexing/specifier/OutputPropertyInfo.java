package atg.repository.search.indexing.specifier;

/**
 * This much-simplified class holds a name for a search engine property along 
 * with where it should be ordered among the properties in a document and a value
 * to set for that property in a document.
 */
public class OutputPropertyInfo {
  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/specifier/OutputPropertyInfo.java#2 $$Change: 768669 $";

  /**
   * The order is kept as the raw string from the specification. Nothing here parses or compares
   * it, so callers decide how one order counts as smaller than another.
   */
  private String mTargetPropertyName, mOrder;
  /**
   * The value starts as null and is set apart from construction. The name and order never change
   * once the constructor has run.
   */
  private Object mValue;

  /**
   * Creates an instance with the given target property name and
   * order.
   */
  public OutputPropertyInfo(String pTargetPropertyName, 
                            String pOrder) {
    mTargetPropertyName = pTargetPropertyName;
    mOrder = pOrder;
  }

  /**
   * Returns name of property in the search engine that value should
   * be copied to.
   */
  public String getTargetPropertyName() {
    return mTargetPropertyName;
  }

  /**
   * Returns "order" attribute from the source indexing
   * specification.  Smaller values of order appear earlier in the 
   * list of fields in the document.
   */
  public String getOrder() {
    return mOrder;
  }
  
  /**
   * Sets value that the target property should receive.
   */
  public void setValue(Object pValue) {
    mValue = pValue;
  }
  
  /**
   * Returns value that target property should receive.
   */
  public Object getValue() {
    return mValue;
  }
}
