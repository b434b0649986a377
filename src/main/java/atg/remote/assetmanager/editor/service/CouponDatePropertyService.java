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
 * This class is a Property Service to set the coupon start and end date. 
 */
public class CouponDatePropertyService extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Resource information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponDatePropertyService.java#3 $$Change: 788278 $";


  /** The property names for date pickers */
  private static final String START_DATE = "startDate";
  private static final String END_DATE = "endDate";

  /** The real property names */
  private static final String START_DATE_PROPERTY = "startDate";
  /**
   * The editor's "endDate" key maps to the item's "expirationDate" property. The start key and its
   * property share a name.
   */
  private static final String END_DATE_PROPERTY = "expirationDate";

  /** Name of resource bundle */
  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";

  /** Resource bundle */
  private static ResourceBundle mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME,
                                                                          ServletUtil.getUserLocale());

  /**
   * Creates a PropertyState whose value is a map holding the coupon start and end
   * date strings.
   * 
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pPropertyDescriptor the property to create a PropertyState object for
   * @param pPropertyView the mapped property view
   * @return the PropertyState instance associated with the property
   */
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pPropertyDescriptor, MappedPropertyView pPropertyView)
  {
    // Call super
    PropertyState propertyState = super.createPropertyState(pEditorInfo, pPropertyDescriptor, pPropertyView);

    // Create the property state hash map
    Map<String, Object> propertyValue = new HashMap<String, Object>();
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem asset = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();

      // Pull out the expiration date from the item
      Date endDate = (Date)asset.getPropertyValue(END_DATE_PROPERTY);

      // Get a formatted string for the date
      String endDateString = null;
      // Only a value whose class is exactly Timestamp or java.sql.Date becomes a string. A plain
      // java.util.Date or any subclass leaves the entry null.
      if ((endDate != null) && (endDate.getClass().equals(Timestamp.class) ||
                           endDate.getClass().equals(java.sql.Date.class))) {
        endDateString = new Timestamp(endDate.getTime()).toString();
      }

      // Pull out the start date from the item
      Date startDate = (Date)asset.getPropertyValue(START_DATE_PROPERTY);

      // Get a formatted string for the date
      String startDateString = null;
      if ((startDate != null) && (startDate.getClass().equals(Timestamp.class) ||
                           startDate.getClass().equals(java.sql.Date.class))) {
        startDateString = new Timestamp(startDate.getTime()).toString();
      }

      // Add date strings to the value hash map
      propertyValue.put(START_DATE, startDateString);
      // Both keys are always present, possibly with null values, so the client always receives the
      // same map shape.
      propertyValue.put(END_DATE, endDateString);
    } else {
      // Set the date strings to null
      propertyValue.put(START_DATE, null);
      propertyValue.put(END_DATE, null);
    }

    // Set property state value
    propertyState.setValue(propertyValue);

    return propertyState;
  }

  /**
   * Apply the expiration and start dates to the coupon item.
   * 
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pUpdate the property to apply to the parent AssetWrapper
   */
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate)
  {
    // Update the dates in the coupon
    if (pUpdate.getPropertyValue() == null) {
      // A null value clears both dates on the item.
      updateDates(pEditorInfo, null, null);
    } else if (pUpdate.getPropertyValue() instanceof Map) {
      Map<String, Object> updateValues = (Map<String,Object>) pUpdate.getPropertyValue();

      // Create the date objects
      String startDateString = (String) updateValues.get(START_DATE);
      Date startDate = null;
      if (startDateString != null && startDateString.length() != 0) {
        // Timestamp.valueOf needs "yyyy-[m]m-[d]d hh:mm:ss[.f...]", and a date-only string throws
        // IllegalArgumentException. Null or empty text leaves the date null, which clears it.
        Timestamp startTimeStamp = Timestamp.valueOf(startDateString);
        long milliseconds = startTimeStamp.getTime() + (startTimeStamp.getNanos() / 1000000);
        startDate = new Date(milliseconds);
      }

      String endDateString = (String) updateValues.get(END_DATE);
      Date endDate = null;
      if (endDateString != null && endDateString.length() != 0) {
        Timestamp endTimeStamp = Timestamp.valueOf(endDateString);
        long milliseconds = endTimeStamp.getTime() + (endTimeStamp.getNanos() / 1000000);
        endDate = new Date(milliseconds);
      }

      // Update the dates
      updateDates(pEditorInfo, startDate, endDate);

      // If the end date is before current date, add a warning
      if ((endDate != null) && endDate.before(new Date())) {
        // The warning is added after the dates are applied, so a past expiration date is still
        // saved and only flagged.
        pEditorInfo.getAssetService().addWarning(ResourceUtils.getUserMsgResource("merchandising.coupon.expirationDateWarning",
                                                                                  RESOURCE_NAME,
                                                                                  mResourceBundle));
      }
    } else {
      // Values that are neither null nor a Map fall through to the default handling.
      super.applyPropertyUpdate(pEditorInfo, pUpdate);
    }
  }

  /**
   * Overrides the superclass method so it can perform additional validations on a
   * PropertyUpdate to a parent AssetWrapper before applying it.
   * 
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pUpdate the PropertyUpdate to be performed on the parent AssetUpdate.
   */
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate)
  {
    // Get the dates in the property state
    Map<String, Object> updateValues = (Map<String,Object>) pUpdate.getPropertyValue();

    // Any non-null value other than a Map has already failed the cast with ClassCastException. A
    // null value skips validation.
    if (updateValues == null)
    {
      return;
    }

    // Create the date objects
    String startDateString = (String) updateValues.get(START_DATE);
    Date startDate = null;
    if (startDateString != null && startDateString.length() != 0) {
      Timestamp startTimeStamp = Timestamp.valueOf(startDateString);
      long milliseconds = startTimeStamp.getTime() + (startTimeStamp.getNanos() / 1000000);
      startDate = new Date(milliseconds);
    }

    String endDateString = (String) updateValues.get(END_DATE);
    Date endDate = null;
    if (endDateString != null && endDateString.length() != 0) {
      Timestamp endTimeStamp = Timestamp.valueOf(endDateString);
      long milliseconds = endTimeStamp.getTime() + (endTimeStamp.getNanos() / 1000000);
      endDate = new Date(milliseconds);
    }

    // Make sure the end date is after the start date
    if (startDate != null && endDate != null) {
      // The comparison is strict, so equal start and end dates pass.
      if (endDate.before(startDate)) {
        // Unlike the field errors in the other services, this error is not tied to a property
        // name.
        pEditorInfo.getAssetService().addError(ResourceUtils.getUserMsgResource("merchandising.promotions.dateError",
                                                                                RESOURCE_NAME,
                                                                                mResourceBundle));
      }
    }
  }

  /**
   * Helper method that applies the date updates to the coupon asset.
   *
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pStartDate the coupon start date
   * @param pEndDate the coupon end date
   **/
  private void updateDates(AssetEditorInfo pEditorInfo, Date pStartDate, Date pEndDate)
  {
    PropertyUpdate startDatePropertyUpdate = new PropertyUpdate();
    startDatePropertyUpdate.setPropertyName(START_DATE_PROPERTY);
    startDatePropertyUpdate.setPropertyValue(pStartDate);

    PropertyUpdate endDatePropertyUpdate = new PropertyUpdate();
    endDatePropertyUpdate.setPropertyName(END_DATE_PROPERTY);
    endDatePropertyUpdate.setPropertyValue(pEndDate);

    // Calling the superclass directly keeps this class's Map handling from being re-entered. Start
    // is applied before expiration, and null values clear the property.
    super.applyPropertyUpdate(pEditorInfo, startDatePropertyUpdate);
    super.applyPropertyUpdate(pEditorInfo, endDatePropertyUpdate);
  }
}
