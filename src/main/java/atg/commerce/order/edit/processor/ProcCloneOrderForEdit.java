package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This pipeline processor invokes the cloneOrder method on the CloneEditManager to clone the original order and return a clone 
 * that can be modified by the user prior to applying the changes to the original order.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#cloneOrder
 */
public class ProcCloneOrderForEdit extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcCloneOrderForEdit.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  private static final int SUCCESS = 1;


  
  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  /**
   * SUCCESS (1) is the only return code. Failures from cloneOrder leave runProcess as exceptions.
   */
  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * This property holds, per item descriptor name, a "|"-separated list of
   * property names that are excluded when cloning the order.
   */
  protected Properties mExcludedOrderProperties;
  
  
  //-------------------------------------
  /**
   * This property maps item descriptor names to collections of excluded
   * property names.
   */
  
  protected Map mExcludedOrderPropertiesMap;
  
  
  //-------------------------------------
  /**
   * This method allows developers to override the default behavior with regards to
   * which properties should be cloned by the clone edit manager for the objects held
   * by the order being edited. By default, the method returns null.
   * 
   * @return exempt properties map
   */
  protected Map createCloningPropExceptionsMap ()
  {
    // Subclasses override this hook. The default null is passed straight to cloneOrder as its
    // property-exceptions argument.
    return null;
  }
  


  /**
   * Set the properties that should be excluded when cloning the order
   * @param pExcludedOrderProperties the excluded property lists by item descriptor name
   */
  public void setExcludedOrderProperties(Properties pExcludedOrderProperties)
  {
    // Setting this after getExcludedOrderPropertiesMap has run has no effect, because the map is
    // built only once.
    mExcludedOrderProperties = pExcludedOrderProperties;
  }
  
  
  /**
   * Get the properties that should be excluded when cloning the order
   * @return the excluded property lists by item descriptor name
   */
  public Properties getExcludedOrderProperties()
  {
    return mExcludedOrderProperties;
  }
  
  
  /**
   * Get the excluded properties map, building it from the excluded order
   * properties on first use.
   *
   * @return the exclude property collection map
   */
  public Map getExcludedOrderPropertiesMap ()
  {
    // The map is built on the first call and cached. With no excluded properties configured it
    // stays an empty map, never null.
    if ( mExcludedOrderPropertiesMap == null ) {
      mExcludedOrderPropertiesMap = new HashMap();
      
      if ( mExcludedOrderProperties != null ) {
        Enumeration e = mExcludedOrderProperties.keys();
        while( e.hasMoreElements()) {
          String itemDescriptorName = (String) e.nextElement();
          String propertyString = mExcludedOrderProperties.getProperty(itemDescriptorName);
          // For example, the entry descriptorA=a|b|c maps "descriptorA" to the list [a, b, c].
          Collection properties = parseString(propertyString);
          mExcludedOrderPropertiesMap.put( itemDescriptorName, properties );
        }
      }
    }
    
    return mExcludedOrderPropertiesMap;
    
  }
  
  
  //-------------------------------------
  /**
   * Common method to break a "|"-separated string into individual name (String) values and return them within
   * a collection.
   */
  protected Collection parseString ( String pString )
  {
    Collection c = new ArrayList();
    // StringTokenizer drops empty tokens, so "a||b|" yields [a, b] and an empty string yields an
    // empty list. Spaces around names are kept.
    StringTokenizer st = new StringTokenizer( pString, "|" );
    
    while( st.hasMoreTokens() ) {
      c.add( st.nextToken() );
    }
    
    return c;
  }
  
  
  //-------------------------------------
  /**
   * This pipeline processor invokes the cloneOrder method on the CloneEditManager to clone the original order and return a clone
   * that can be modified by the user prior to applying the changes to the original order.
   * 
   * @param  pParam HashMap
   * @param  pResult PipelineResult
   * @return int
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    HashMap map = (HashMap) pParam;

    Order order = (Order) map.get( "Order" );
    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );

    Order cloneOrder = manager.cloneOrder( order, createCloningPropExceptionsMap(), getExcludedOrderPropertiesMap() );

    // Later processors read the clone from the "cloneOrder" key, so this name must match theirs
    // exactly.
    map.put( "cloneOrder", cloneOrder );

    return SUCCESS;
  }
  

} // end of ProcCloneOrderForEdit class
