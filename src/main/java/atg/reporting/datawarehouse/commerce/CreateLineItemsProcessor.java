package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds one Map line item per element of a collection on the source object and stores them on the
 * pipeline parameter as a Map array.
 */
public class CreateLineItemsProcessor extends BasePipelineProcessor {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CreateLineItemsProcessor.java#2 $$Change: 768796 $";  //$NON-NLS-1$


  //-------------------------------------------------------------------------
  // Properties
  //-------------------------------------------------------------------------

  String mSourceObjectPropertyName;
  /**
   * Returns the SourceLineItemsPropertyName.
   * @beaninfo description: The name of the property of the source object containing the collection
   */
  public String getSourceLineItemsPropertyName () {
    return mSourceLineItemsPropertyName;
  }
  public void setSourceLineItemsPropertyName (String pSourceLineItemsPropertyName) {
    mSourceLineItemsPropertyName = pSourceLineItemsPropertyName;
  }
  private String mSourceLineItemsPropertyName;

  /**
   * Returns the SourceObjectPropertyName.
   * @beaninfo description: The name of the property containing the source object.
   */
  public String getSourceObjectPropertyName () {
    return mSourceObjectPropertyName;
  }
  public void setSourceObjectPropertyName (String pSourceObjectPropertyName) {
    mSourceObjectPropertyName = pSourceObjectPropertyName;
  }

  /**
   * Set the LineItemsPropertyName.
   * @beaninfo description: The name of the newly created lineItems array
   */
  private String mLineItemsPropertyName;
  public String getLineItemsPropertyName () {
    return mLineItemsPropertyName;
  }
  public void setLineItemsPropertyName (String pLineItemsPropertyName) {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }

  /**
   * Set the LineItemCopyFields.
   * @beaninfo description: Map of destination field to source field, describing what fields to copy
   * from the source item to the line item.
   */
  private Map mLineItemCopyFields; 
  public Map getLineItemCopyFields () {
    return mLineItemCopyFields;
  }
  public void setLineItemCopyFields (Map pLineItemCopyFields) {
    mLineItemCopyFields = pLineItemCopyFields;
  }

  //-------------------------------------------------------------------------
  // Event processing methods
  //-------------------------------------------------------------------------

  //-------------------------------------------------------------------------
  /**
   * Performs process execution.
   * <p>
   * @param pParam parameter to operate on
   * @param pResult pipeline result
   * @exception Exception if an error occurred while processing
   * @return 1 on success
   */
  @SuppressWarnings ("unchecked")
  public int runProcess (Object pParam, PipelineResult pResult) throws Exception {
    // debug
    if (isLoggingDebug ()) {
      logDebug ("Pipeline parameter (" + ((pParam == null) ? "unknown"  //$NON-NLS-1$ //$NON-NLS-2$ 
          : pParam.getClass ()
              .getName ()) + "): " + pParam);  //$NON-NLS-1$
    }

    // A null source object aborts the run before any line items are set.
    Object srcObject = DynamicBeans.getSubPropertyValue (pParam, getSourceObjectPropertyName ());

    if (srcObject == null) {
      throw new Exception ("The source object is unspecified"); //$NON-NLS-1$
    }
    
    // The property must hold a Collection; an array fails this cast. An empty collection aborts
    // the run.
    Collection items= (Collection ) DynamicBeans.getSubPropertyValue (srcObject, getSourceLineItemsPropertyName ());
    if ((items == null) || items.isEmpty ()) {
      throw new Exception ("There are no lineItems"); //$NON-NLS-1$
    }

    // Create and set the lineItems
    setLineItems (items, pParam);

    return 1;
  }

  /**
   * Create and set the lineItems for the specified source items
   * <p>
   * @param pLineItems The source items from which to create the line items.
   * @param pParam The pipeline parameter on which the line items are set.
   * @exception PropertyNotFoundException if property does not exist
   */
  public void setLineItems (Collection pLineItems, Object pParam) throws PropertyNotFoundException {
    // Line items follow the iterator order of the source collection, one per element.
    List lineItems = new ArrayList ();
    Iterator it = pLineItems.iterator ();
    while (it.hasNext ()) {
      Object item = it.next ();
      lineItems.add (createLineItem (getAdditionalValues(item, pParam), item));
    }

    // Set the line items array
    Map[] lineItemsArray = new Map[lineItems.size ()];
    // A Map[] is an Object[], which is the array type the allocation and total processors cast the
    // line items to.
    DynamicBeans.setPropertyValue (pParam, getLineItemsPropertyName (),  lineItems.toArray (lineItemsArray));
  }

  /** 
   * Override this method to add additional key/values to the newly created LineItem map
   */
  public Map getAdditionalValues (Object LineItem, Object pParam) {
    // Returning null adds no extra key/values to the line item.
    return null;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Creates a line item for the source object
   * <p>
   * @param pValue The additional values to add to the item.
   * @param pItem The source line item
   * @return The created line item.
   * @exception PropertyNotFoundException if property does not exist
   */
  @SuppressWarnings ("unchecked")
  protected Map createLineItem (Map pValue, Object pItem) throws PropertyNotFoundException {
    Map lineItem = new HashMap ();
    
    // Additional values are applied first, so a copy field with the same destination name
    // overwrites them.
    if ((pValue != null) && (pValue.size () > 0)){        
      Set valueKeys = pValue.keySet ();
      Iterator it = valueKeys.iterator ();
      while (it.hasNext ()) {
        String key = it.next ().toString ();
        DynamicBeans.setPropertyValue (lineItem, key, pValue.get (key));
      }
    }
    if (mLineItemCopyFields != null) {
        Set fieldsKeys = mLineItemCopyFields.keySet ();
        Iterator it = fieldsKeys.iterator ();
    
        while (it.hasNext ()) {
          String destField = it.next ().toString ();
          // Keys of the copy map are destination fields and values are source property names read
          // from the source item; a null source value is stored as null.
          String sourceField =  mLineItemCopyFields.get (destField).toString();
          Object value = DynamicBeans.getSubPropertyValue (pItem, sourceField);
          DynamicBeans.setPropertyValue (lineItem, destField, value);
        }
    }
    if (isLoggingDebug ()) {
      logDebug ("createLineItem(" + lineItem); //$NON-NLS-1$
    }
     return lineItem;
  }

  //-------------------------------------------------------------------------
  public void checkProperties () throws ServiceException {
    // The source line items property and the copy fields are not checked here; a missing
    // collection name shows up only at run time.
    ArrayList unsetProperties = new ArrayList ();

    if (mSourceObjectPropertyName == null) unsetProperties.add ("orderPropertyName"); //$NON-NLS-1$
    if (mLineItemsPropertyName == null) unsetProperties.add ("lineItemsPropertyName"); //$NON-NLS-1$

    if (unsetProperties.size () != 0) {
      String message = "Properties are not set: "; //$NON-NLS-1$
      Iterator it = unsetProperties.iterator ();
      if (it.hasNext ())
        message += it.next ();

      while (it.hasNext ())
        message += (", " + it.next ()); //$NON-NLS-1$

      if (isLoggingError ()) logError (message);

      throw new ServiceException (message);
    }

  }

}
