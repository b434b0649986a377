package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.nucleus.ServiceMap;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AggregatorManager {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/AggregatorManager.java#2 $$Change: 768796 $";

  //
  // Properties
  //
  ServiceMap mAggregators;
  public void setAggregators( ServiceMap pAggregators ) {
    mAggregators = pAggregators;
    // Auto initialize the aggregator keys
    setupAggregatorKeys();
  }
  public ServiceMap getAggregators() {
    return mAggregators;
  }

  private String mTotalOperationName;

  /**
   * The operation name that is always valid for the quantity aggregator.
   */
  public void setTotalOperationName(String pName) {
    mTotalOperationName = pName;
  }
  public String getTotalOperationName() {
    return mTotalOperationName;
  }

  String mQuantityAggregatorKey;
  public String getQuantityAggregatorKey() {
    return mQuantityAggregatorKey;
  }

  String mPropertyAggregatorKey;
  public String getPropertyAggregatorKey() {
    return mPropertyAggregatorKey;
  }

  //
  // Methods
  //

  /**
   * Iterates over all the configured aggregator instances looking for the quantity
   * aggregator and the property aggregator, and records their keys.
   *<p>
   * This method is called automatically when the <code>aggregators</code> property is set.
   * It does nothing once the quantity aggregator key is known.
   */
  protected void setupAggregatorKeys() {
    if( mQuantityAggregatorKey != null )
      return;

    for( Object object : getAggregators().entrySet() ) {
      @SuppressWarnings("rawtypes") Map.Entry entry = (Map.Entry) object;
      // Exact class comparison, so a subclass of QuantityAggregator or PropertyAggregator is not
      // recognised. If several entries match, the last one iterated wins.
      if( entry.getValue().getClass() == QuantityAggregator.class )
    	  mQuantityAggregatorKey = (String) entry.getKey();
      else if( entry.getValue().getClass() == PropertyAggregator.class )
    	  mPropertyAggregatorKey = (String) entry.getKey();
    }
  }

  /**
   * Returns a complete list of the operations supported by all of the aggregators.
   */
  public Set<String> getOperations() {
    Set<String> list = new HashSet<String>();
    // Union of every aggregator's operations; a name listed by several aggregators appears once.
    for( Enumeration i = mAggregators.elements(); i.hasMoreElements(); )
      list.addAll( ((Aggregator) i.nextElement()).getOperations() );
    return list;
  }

  /**
   * Returns a complete list of the known aggregator keys
   */
  public Set<String> getAggregatorKeys() {
    Set<String> keys = new HashSet<String>();
    // Copied into a new set so callers can change the result without changing the configured map.
    keys.addAll(mAggregators.keySet()); 
    return keys;
  }

  /**
   * Asks the aggregator to manage the current operation and update the aggregate info accordingly.
   */
  public AggregatorInfo calculate( String pAggregator,
                                   String pOperation, 
                                   Double pAggValueSoFar,
                                   Long   pQuantityMatched,
                                   Double pTargetValue,
                                   CommerceItem    pItem,
                                   @SuppressWarnings("rawtypes") Map pAttributes)
      throws PricingException
  {
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);
    // An unknown aggregator key fails with a PricingException that carries no message.
    if( aggregator==null ) throw new PricingException();
    return aggregator.calculate( pOperation, pAggValueSoFar, pQuantityMatched, pTargetValue, pItem, pAttributes );
  }
  
  /**
   * Gets a list of the properties in the set that this should override.
   * This information is used to hide the affected property from future attribute lists
   */
  public Set<String> getOverriddenProperties() {
    Set<String> props = new HashSet<String>();
    for( Enumeration i = mAggregators.elements(); i.hasMoreElements(); ) {
      Aggregator aggregator = (Aggregator) i.nextElement();
      // An aggregator with no override property contributes null to the set.
      props.add( aggregator.getOverrideProperty() );
    }
    return props;
  }

  /**
   * Checks to see if this operation is a valid operation for the target aggregator.
   */
  public boolean isValidOperation( String pOperation, String pAggregator ) {
    // The total operation is valid for the quantity aggregator even when it is not in that
    // aggregator's operations list. pAggregator must not be null.
    if( pAggregator.equals(getQuantityAggregatorKey()) && pOperation.equals(getTotalOperationName()) )
      return true;
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);
    return aggregator!=null && aggregator.isValidOperation( pOperation );
  }
  
  /**
   * Checks to see if this is a recognized aggregator.
   */
  public boolean isValidAggregator( String pAggregator ) {
    if( pAggregator.equals(getQuantityAggregatorKey()) )
    	return true;
    Aggregator aggregator = (Aggregator) mAggregators.get(pAggregator);
    return aggregator!=null;
  }

  /**
   * Checks to see if this string refers to a valid property key thick matches the recognized property keys;
   * <li>item.* - A known property of the commerce item, excluding auxiliary data.
   * <li>item.auxiliaryData.productRef.* - A known property of the product.
   * <li>item.auxiliaryData.catalogRef.* - A known property of the sku.
   */
  public boolean isPropertyAggregator( String pValue) {
    // The "item." test already matches the two longer prefixes. So any value starting with "item."
    // is true, for example "item.listPrice" or "item.auxiliaryData.catalogRef.size".
    return pValue.startsWith( "item.") ||
           pValue.startsWith( "item.auxiliaryData.productRef.") ||
           pValue.startsWith( "item.auxiliaryData.catalogRef.");
  }

  /**
   * Parses a String value into the Number subclass matching this pAggregator's type.
   * If the Class argument is null then the aggregator will be relied upon the
   * parse the value.
   * If pClass is specified then the aggregator may or may not respect the
   * request, likely at their descretion.
   *<p>
   * Before parsing, a property key (see <code>{@link #isPropertyAggregator(String)}</code>) is mapped
   * to the property aggregator, and an unknown aggregator key to the quantity aggregator.
   * @param pAggregator   The key of the aggregator to use to parse the value.
   * @param pValue        String representation of the quantity using the locale-independent format.
   * @param pClass        Indicates the type of Number value; must be either Double.class or Long.class.
   */
  public Number parseValue(String pAggregator, String pValue, Class<?> pClass)
     throws NumberFormatException
  {
    // Assume item. values are item.* or aux.productRef.* or aux.catalogRef.*
    String aggregatorName = pAggregator;
    // The property check must come first, because property keys are not aggregator keys. For
    // example "item.quantity" maps to the property aggregator, while "foo" or null maps to the
    // quantity aggregator.
    if( aggregatorName != null && isPropertyAggregator( aggregatorName ) )
      aggregatorName = getPropertyAggregatorKey();
    else if( aggregatorName == null || !isValidAggregator(aggregatorName) )
      aggregatorName = getQuantityAggregatorKey();

    Aggregator aggregator = (Aggregator) mAggregators.get(aggregatorName);
    return aggregator.parseValue(pValue, pClass);
  }

}
