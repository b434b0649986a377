package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedPropertyView;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This property service is specific to the Media Node properties used when
 * editing the start and end dates of an Asset (eg Image) associated with a
 * Promotion. The dates are sent to the editor as strings and are parsed back
 * from timestamp strings when an update is applied.
 */
public class PromotionMediaDisplayDatePropertyService
  extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Class version string.
   */
   public static String CLASS_VERSION =
   "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionMediaDisplayDatePropertyService.java#3 $$Change: 788278 $";
   
  // ---------------------------------------------------------------------------
  // Constants
  // ---------------------------------------------------------------------------
  private static final String START_DATE = "startDate";
  private static final String END_DATE = "endDate";

  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";
  /**
   * The bundle is loaded once, when the class loads, with whatever user locale is current at that
   * moment. Every later request reuses it, whatever that request's locale.
   */
  private static ResourceBundle mResourceBundle =
    LayeredResourceBundle
      .getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());

  // ---------------------------------------------------------------------------
  // Public Methods
  // ---------------------------------------------------------------------------

  /**
   * This method overrides the superclass implementation to ensure that the
   * Date property has a safe String format for transmission.
   */
  @Override
  public PropertyState 
  createPropertyState(AssetEditorInfo pEditorInfo,
                      DynamicPropertyDescriptor pPropertyDescriptor,
                      MappedPropertyView pPropertyView) 
  {
    
    // The superclass state is kept only as the envelope. Its value is replaced below by a map with
    // the two date strings.
    PropertyState ps = super.createPropertyState(pEditorInfo, 
                                                 pPropertyDescriptor, 
                                                 pPropertyView);
    
    Map<String, Object> propertyValue = new HashMap<String, Object>();

    // With no asset wrapper, both keys are still present with null values, so the editor always
    // receives the same two keys.
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem promotionAsset = (RepositoryItem)pEditorInfo
        .getAssetWrapper()
          .getAsset();
      
      String endDateString = null;
      
      Date endDate = (Date)promotionAsset.getPropertyValue(END_DATE);
      // The class must be exactly Timestamp or java.sql.Date; any other Date class leaves the
      // string null. A Timestamp gives the "yyyy-mm-dd hh:mm:ss.fffffffff" form that
      // Timestamp.valueOf reads back in applyPropertyUpdate.
      if (endDate != null &&
          (endDate.getClass().equals(java.sql.Timestamp.class) ||
           endDate.getClass().equals(java.sql.Date.class))) 
      { 
        endDateString = new Timestamp(endDate.getTime()).toString();
      } 
      
      String startDateString = null;
      Date startDate = (Date)promotionAsset.getPropertyValue(START_DATE);
      if (startDate != null &&
          (startDate.getClass().equals(java.sql.Timestamp.class) ||
           startDate.getClass().equals(java.sql.Date.class))) 
      { 
        startDateString = new Timestamp(startDate.getTime()).toString();
      }
      
      propertyValue.put(START_DATE, startDateString);
      propertyValue.put(END_DATE, endDateString);
        
    } else {
      propertyValue.put(START_DATE, null);
      propertyValue.put(END_DATE, null);
    }

    ps.setValue(propertyValue);
    
    return ps; 
  }
  
  /**
   * This method overrides the superclass implementation to expect a Map value
   * containing the update values.
  * <p>
  * Specifically, the property value contained in the update will be in the
  * format:<p>
  * 
  * <pre class="code">
  * Map propertyValue = {String, Object}:
  *    startDate,       (String) timestamp of the start date
  *    endDate,         (String) timestamp of the end date
  * </pre>
   *
   * @param pEditorInfo the asset editor information.
   * @param pUpdate the property update information.
  */
  @Override
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo,
                                  PropertyUpdate pUpdate) 
  {
    
    Object obj = pUpdate.getPropertyValue();
    // A non-map value, including null, goes to the superclass unchanged.
    if(!(obj instanceof Map)){  
    	// Values other than a map are handled by the default implementation.
    	super.applyPropertyUpdate(pEditorInfo, pUpdate);
    	
    	return;
    }
    
    Map<String, Object> updateValues = (Map<String, Object>)pUpdate
      .getPropertyValue();
      
    String timestampString = (String)updateValues.get(START_DATE);
    Date startDate = null;

    if (timestampString != null && timestampString.length() != 0) {
      // A null or empty string means no date, and the property is set to null. Timestamp.valueOf
      // throws IllegalArgumentException on any other format, and nothing here catches it.
      Timestamp ts = Timestamp.valueOf(timestampString);
      long millis = ts.getTime();
      // The value is stored as a plain java.util.Date. Precision finer than a millisecond is
      // dropped.
      startDate = new Date(millis); 
    }
    
    PropertyUpdate startDateUpdate = new PropertyUpdate();
    startDateUpdate.setPropertyName(START_DATE);
    startDateUpdate.setPropertyValue(startDate);

    timestampString = (String)updateValues.get(END_DATE);
    Date endDate = null;

    if (timestampString != null && timestampString.length() != 0) {
      Timestamp ts = Timestamp.valueOf(timestampString);
      long millis = ts.getTime();
      endDate = new Date(millis); 
    }

    PropertyUpdate endDateUpdate = new PropertyUpdate();
    endDateUpdate.setPropertyName(END_DATE);
    endDateUpdate.setPropertyValue(endDate);

    // Start is applied before end. Both are always applied, so a key missing from the map sets
    // that date to null.
    super.applyPropertyUpdate(pEditorInfo, startDateUpdate);
    super.applyPropertyUpdate(pEditorInfo, endDateUpdate);
  }
  
  /**
   * This method overrides the superclass implementation to add an error
   * when the end date in the update is before the start date.
   *
   * @param pEditorInfo the asset editor information.
   * @param pUpdate the property update information.
   */
  @Override
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo,
                                     PropertyUpdate pUpdate) {
    // The value is cast to a Map with no type check. Parsing matches applyPropertyUpdate,
    // including the exception on a badly formed string.
    Map<String, Object> updateValues = (Map<String, Object>)pUpdate
      .getPropertyValue();
    
    String timestampString = (String)updateValues.get(START_DATE);
    Date startDate = null;

    if (timestampString != null && timestampString.length() != 0) {
      Timestamp ts = Timestamp.valueOf(timestampString);
      long millis = ts.getTime();
      startDate = new Date(millis); 
    }

    timestampString = (String)updateValues.get(END_DATE);
    Date endDate = null;

    if (timestampString != null && timestampString.length() != 0) {
      Timestamp ts = Timestamp.valueOf(timestampString);
      long millis = ts.getTime();
      endDate = new Date(millis); 
    }

    // If either date is absent there is nothing to compare, and the update passes.
    if ((startDate == null) || (endDate == null)) {
      return;
    }
    
    // Only an end strictly before the start is rejected; equal dates pass.
    if ( (endDate.before(startDate)) ) {
      pEditorInfo.getAssetService().addError(ResourceUtils.
          getUserMsgResource("merchandising.promotions.dateError", RESOURCE_NAME, mResourceBundle));
    } 
  }

  
}
