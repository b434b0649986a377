package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;

import java.util.List;
import java.util.Map;

/**
 * calculate and parseValue are package-private and abstract, so every concrete aggregator must
 * live in atg.commerce.pricing.
 */
public abstract class Aggregator  {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/Aggregator.java#2 $$Change: 768796 $";


  //
  // Properties
  //
  List<String> mOperations;

  /**
   * A list of the valid operations that may be applied to this
   * pricing aggregator.
   */
  public void setOperations( List<String> pOperations ) {
    // The list is stored as given. isValidOperation and AggregatorManager.getOperations both read
    // it, so it must be set before either is called.
    mOperations = pOperations;
  }
  public List<String> getOperations() {
    return mOperations;
  }

  String mOverrideProperty;

  /**
   * The name of the target bean property that this aggregators say to update
   * directly with the result of the performed operation.  
   */
  public void setOverrideProperty( String pOverrideProperty ) {
    mOverrideProperty = pOverrideProperty;
  }
  public String getOverrideProperty() {
    return mOverrideProperty;
  }

  //
  // Methods
  //

   /**
   * Runs the operation on the current value and the next value.
   * The operation parameter is not optional and cannot be null.
   * All others may be null, depending on the type of operation being performed and
   * the {@link AggregatorManager} in use.
   */
  abstract AggregatorInfo calculate(  String pOperation,
                                      Double pAggValueSoFar,
                                      Long   pQuantityMatched,
                                      Double pTargetValue,
                                      CommerceItem    pItem,
                                      @SuppressWarnings("rawtypes") Map pAttributes)
    throws PricingException;

  /**
   * Checks to see if the operation is valid for this aggregator.
   */
  public boolean isValidOperation( String pOperation ) {
    // Exact string membership in the configured list. The total operation is accepted separately
    // by AggregatorManager for the quantity aggregator.
    return mOperations.contains(pOperation);
  }

  /**
   * Parses a String value into the Number subclass matching this pAggregator's type.
   * If the Class argument is null then the aggregator will be relied upon the
   * parse the value.
   * If pClass is specified then the aggregator may or may not respect the
   * request, likely at their descretion.
   * @param pValue  String representation of a quantity in a locale-independent format.
   * @param pClass  Indicates the type of Number value; must be either Double.class or Long.class.
   */
  abstract Number parseValue(String pValue, Class<?> pClass)
     throws NumberFormatException;
}
