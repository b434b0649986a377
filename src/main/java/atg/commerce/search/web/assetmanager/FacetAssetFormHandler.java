package atg.commerce.search.web.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.DateDoodads;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.repository.servlet.RepositoryFormHashtable;
import atg.repository.servlet.RepositoryFormList;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;
import atg.web.tree.MutableTreeDefinition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 * 
 * FacetAssetFormHandler-this class mainly deals with operations on facet assets in the Asset Manager.
 * 
 * <p>This form handler deals with refine elements and their child elements. Refine elements may have
 * different types (e.g. string, integers, and dates) and this form handler uses a faceting property type
 * property to determine the type of element being refined. In addition, this form handler does some basic
 * validation for numeric and date values including validation for the upper and lower bounds for range values.
 * 
 */
public class FacetAssetFormHandler
  extends TreeAssetRepositoryFormHandler
{

  //---------------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/commerce/search/web/assetmanager/FacetAssetFormHandler.java#2 $$Change: 768825 $";

  // propeties of the following items
  public static final String LABEL = "label";
  public static final String REFINE_ELEMENT = "refineElement";

  public static final String RANGE = "range";
  public static final String RANGES = "ranges";
  public static final String RANGE_FALSE = "false";
  public static final String RANGE_FREE = "free";
  public static final String RANGE_FIXED = "fixed";
  public static final String RANGE_EXPLICIT = "explicit";
  public static final String DESIRED = "desired";
  public static final String MINIMUM = "minimum";
  public static final String INCREMENT = "increment";
  public static final String ROUND = "round";

  public static final String CHILD_ELEMENTS = "childElements";
  /**
   * This is the upper-case key the form value dictionary uses for the childElements property.
   */
  public static final String CHILD_ELEMENTS_DICT = "CHILDELEMENTS";

  public static final String  REFINEMENT_REPOSITORY         = "/atg/search/repository/RefinementRepository";
  public static final String CATALOG = "catalog";
  public static final String CATEGORY = "category";
  public static final String REFINE_CONFIG_ITEM = "refineConfig";

  /** a space character */
  private static final String SPACE_CHAR = " ";

  // default limits for the range values
  private static final int DESIRED_MIN = 0;

  private static final int MINIMUM_MIN = 0;

  private static final int INCREMENT_MIN = 0;

  private static final int ROUND_MIN = 0;

  /**
   * These defaults, like the minimums above, are inclusive bounds used when the matching limit
   * property is not configured.
   */
  private static final int DESIRED_MAX = 1000000;

  private static final int MINIMUM_MAX = 1000000;

  private static final int INCREMENT_MAX = 1000000;

  private static final int ROUND_MAX = 1000000;

  //----------------------------
  // Presentation types/strings
  //----------------------------

  private static final String INTEGER = "integer";

  private static final String FLOAT = "float";

  private static final String DATE = "date";

  private static final String EXCLUDE = "EXCLUDE";

  private static final String ORDER = "ORDER";

  //--------------------------
  // Validation error messages
  //--------------------------
  private static final String INVALID_RANGE_MESSAGE_KEY = "facetAssetFormHandler.error.invalidRangeValue";

  private static final String INVALID_ORDER_MESSAGE_KEY = "facetAssetFormHandler.error.invalidSpecifiedValue";

  private static final String INVALID_EXCLUDE_MESSAGE_KEY = "facetAssetFormHandler.error.invalidExcludededValue";

  private static final String INVALID_RANGE_ORDER_MESSAGE_KEY = "facetAssetFormHandler.error.ranges.invalidSpecifiedValue";

  private static final String INVALID_RANGE_EXCLUDE_MESSAGE_KEY = "facetAssetFormHandler.error.ranges.invalidExcludededValue";

  //---------------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------------

  /**
   * List of zero or more refine children to be deleted from the repository.
   */
  private List mToBeDeleted;

  //---------------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------------

  /**
   * MultiBundleFormatter for localization
   */
  MultiBundleFormatter mFormatter;

  /**
   * @param pFormatter  sets the MultiBundleFormatter for localization
   */
  public void setFormatter(MultiBundleFormatter pFormatter)
  {
    mFormatter = pFormatter;
  }

  /**
   * @return the MultiBundleFormatter for localization
   */
  public MultiBundleFormatter getFormatter()
  {
    return mFormatter;
  }

  /*The facetingPropertyType is the repository property type of 
   * the property being faceting on.  It is used during the
   * validation of the presentation values 
   */
  private String mPropertyType;

  /** 
   * @return  gets the property type of the property being faceting on
   */
  public String getFacetingPropertyType()
  {
    return mPropertyType;
  }

  /** 
   * @param propertyType sets the property type of the property being faceting on
   */

  public void setFacetingPropertyType(String propertyType)
  {
    mPropertyType = propertyType;
  }

  //---------------------------------------------------------------------------
  private Integer maxNumberOfSelectionsLowerLimit = DESIRED_MIN;

  /**
   * @return the maximum number of selections lower limit that can be set in the range property
   */
  public Integer getMaxNumberOfSelectionsLowerLimit()
  {
    return maxNumberOfSelectionsLowerLimit;
  }
  
  /**
   * @param maxNumberOfSelectionsLowerLimit  set the maximum number of selections lower limit that can be set in the range property
   */
  public void setMaxNumberOfSelectionsLowerLimit(Integer maxNumberOfSelectionsLowerLimit)
  {
    this.maxNumberOfSelectionsLowerLimit = maxNumberOfSelectionsLowerLimit;
  }

  //---------------------------------------------------------------------------
  private Integer maxNumberOfSelectionsUpperLimit = DESIRED_MAX;

  /**
   * @return the maximum number of selections upper limit that can be set in the range property
   */
  public Integer getMaxNumberOfSelectionsUpperLimit()
  {
    return maxNumberOfSelectionsUpperLimit;
  }

  /**
   * @param maxNumberOfSelectionsUpperLimit set the maximum number of selections upper limit that can be set in the range property
   */
  public void setMaxNumberOfSelectionsUpperLimit(Integer maxNumberOfSelectionsUpperLimit)
  {
    this.maxNumberOfSelectionsUpperLimit = maxNumberOfSelectionsUpperLimit;
  }

  //---------------------------------------------------------------------------
  private Integer minValuesPerSelectionLowerLimit = MINIMUM_MIN;

  /**
   * @return the minimum values per selected range lower limit that can be set in the range property
   */
  public Integer getMinValuesPerSelectionLowerLimit()
  {
    return minValuesPerSelectionLowerLimit;
  }

  /**
   * @param minValuesPerSelectionLowerLimit set  the minimum number of values per selected range lower limit that can be set in the range property
   */
  public void setMinValuesPerSelectionLowerLimit(Integer minValuesPerSelectionLowerLimit)
  {
    this.minValuesPerSelectionLowerLimit = minValuesPerSelectionLowerLimit;
  }

  //---------------------------------------------------------------------------
  private Integer minValuesPerSelectionUpperLimit = MINIMUM_MAX;

  /**
   * @return the minimum values per selected range upper limit that can be set in the range property
   */
  public Integer getMinValuesPerSelectionUpperLimit()
  {
    return minValuesPerSelectionUpperLimit;
  }

  /**
   * @param minValuesPerSelectionUpperLimit set for the minimum values per selected range upper limit that can be set in the range property
   */
  public void setMinValuesPerSelectionUpperLimit(Integer minValuesPerSelectionUpperLimit)
  {
    this.minValuesPerSelectionUpperLimit = minValuesPerSelectionUpperLimit;
  }

  //---------------------------------------------------------------------------
  private Integer numericalSpanPerSelectionLowerLimit = INCREMENT_MIN;

  /**
   * @return  value of the numerical span per selected range lower limit that can be set in the range property
   */
  public Integer getNumericalSpanPerSelectionLowerLimit()
  {
    return numericalSpanPerSelectionLowerLimit;
  }

  /**
   * @param numericalSpanPerSelectionLowerLimit can be set for the numerical span per selected range lower limit
   */
  public void setNumericalSpanPerSelectionLowerLimit(Integer numericalSpanPerSelectionLowerLimit)
  {
    this.numericalSpanPerSelectionLowerLimit = numericalSpanPerSelectionLowerLimit;
  }

  //---------------------------------------------------------------------------
  private Integer numericalSpanPerSelectionUpperLimit = INCREMENT_MAX;

  /**
   * @return value of the numerical span per selected range upper limit that can be set in the range property
   */
  public Integer getNumericalSpanPerSelectionUpperLimit()
  {
    return numericalSpanPerSelectionUpperLimit;
  }

  /**
   * @param numericalSpanPerSelectionUpperLimit can be set for the numerical span per selected range upper limit
   */
  public void setNumericalSpanPerSelectionUpperLimit(Integer numericalSpanPerSelectionUpperLimit)
  {
    this.numericalSpanPerSelectionUpperLimit = numericalSpanPerSelectionUpperLimit;
  }

  //---------------------------------------------------------------------------
  private Integer roundToNearestLowerLimit = ROUND_MIN;

  /**
   * @return numerical value of the round to nearest value lower limit that can be set in the range property
   */
  public Integer getRoundToNearestLowerLimit()
  {
    return roundToNearestLowerLimit;
  }

  /**
   *  @param roundToNearestLowerLimit can be set for the round to nearest value lower limit
   */
  public void setRoundToNearestLowerLimit(Integer roundToNearestLowerLimit)
  {
    this.roundToNearestLowerLimit = roundToNearestLowerLimit;
  }

  //---------------------------------------------------------------------------
  private Integer roundToNearestUpperLimit = ROUND_MAX;

  /**
   * @return numerical value of the round to nearest upper limit that can be set in the range property
   */
  public Integer getRoundToNearestUpperLimit()
  {
    return roundToNearestUpperLimit;
  }

  /**
   * @param roundToNearestUpperLimit can be set for the round to nearest value upper limit
   */
  public void setRoundToNearestUpperLimit(Integer roundToNearestUpperLimit)
  {
    this.roundToNearestUpperLimit = roundToNearestUpperLimit;
  }



  //---------------------------------------------------------------------------
  // FormHandler methods
  //---------------------------------------------------------------------------

  /**
   * Pre add item override.
   * <p>Trims the label, checks that a parent asset is set and validates
   *    the range and presentation values.
   */
  protected void preAddItem(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Here the parent's pre-add runs first. In preUpdateItem the parent's step runs last.
    super.preAddItem(pRequest, pResponse);

    String label     = (String) getValueProperty(LABEL);

    // The label is trimmed only when one was submitted; a null label is left as is.
    if (label != null)
    {
      // remove the leading and trailing whitespace chars
      setValueProperty(LABEL, label.trim());
    }

    // make sure the parent is set
    if (StringUtils.isEmpty(getParentAssetURI()))
    {
      // A missing parent only adds an error and does not stop processing, so range and
      // presentation errors are collected in the same pass.
      String errorMsg = mFormatter.format("facetAssetFormHandler.error.noParentAsset", pRequest);

      addFormException(new DropletException(errorMsg));
    }
    
    validateRangeSelections(pRequest, pResponse);

    cleanAndValidatePresentationValues(pRequest, pResponse);

  }


  /**
   * Pre-update item override.
   * <p>If this is a refine element, then see if child elements have
   *    been removed, and remember them for deletion in postUpdateItem().
   */
  protected void preUpdateItem(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // trim the leading and trailing whitespace chars
    // check if the value is empty before calling trim
    String label = (String) getValueProperty(LABEL);

    if (label != null)
    {

      // remove the leading and trailing whitespace chars
      setValueProperty(LABEL, label.trim());
    }

    // Range settings live in the value dictionary under upper-case keys, hence toUpperCase on each
    // lookup.
    Object range = getValue().get(StringUtils.toUpperCase(RANGE));

    if (range != null)
    {


      // The range mode decides which range settings are kept. "false" and "explicit" blank all
      // four settings, "fixed" blanks minimum and round, and "free" keeps everything.
      if (range.equals(RANGE_FALSE))
      {
        // The placeholder is the string "null" rather than a Java null, because Dictionary.put
        // rejects null values. removeNullsFromList also treats "null" as an empty entry.
        getValue().put(StringUtils.toUpperCase(DESIRED), "null");
        getValue().put(StringUtils.toUpperCase(MINIMUM), "null");
        getValue().put(StringUtils.toUpperCase(INCREMENT), "null");
        getValue().put(StringUtils.toUpperCase(ROUND), "null");

      }
      else if (range.equals(RANGE_FREE))

      {}
      else if (range.equals(RANGE_FIXED))
      {
        getValue().put(StringUtils.toUpperCase(MINIMUM), "null");
        getValue().put(StringUtils.toUpperCase(ROUND), "null");

      }
      else if (range.equals(RANGE_EXPLICIT))
      {
        getValue().put(StringUtils.toUpperCase(DESIRED), "null");
        getValue().put(StringUtils.toUpperCase(MINIMUM), "null");
        getValue().put(StringUtils.toUpperCase(INCREMENT), "null");
        getValue().put(StringUtils.toUpperCase(ROUND), "null");

      }

      // This runs after the blanking above, so only settings kept for the chosen mode are checked.
      // Under "fixed", minimum and round now hold "null" and are never validated.
      validateRangeSelections(pRequest, pResponse);
      
    }

    cleanAndValidatePresentationValues(pRequest, pResponse);

    try
    {
      RepositoryItem item = getRepositoryItem();

      // If this is a refine element, then collect the child
      // elements that have been removed.

      if (item != null &&
          item.getItemDescriptor().getItemDescriptorName().equals(REFINE_ELEMENT))
      {

        Dictionary valuesDict = getValue();
        // Form values are keyed by upper-case property names, so the child list is read with the
        // upper-case key. The stored item property uses the lower-case name.
        Object modifiedChildElements = valuesDict.get(CHILD_ELEMENTS_DICT);

        // We expect modifiedChildElements to be a collection.
        if (modifiedChildElements != null && modifiedChildElements instanceof RepositoryFormList)
        {

          // Get the child elements from the
          // refine element RepositoryItem, and see if we have
          // differences.

          Object origChildElements = item.getPropertyValue(CHILD_ELEMENTS);

          // We expect orginalChildElements to be a collection.

          if (origChildElements != null)
          {
            List modChildElementsList = new ArrayList();
            Iterator i = ((RepositoryFormList) modifiedChildElements).iterator();

            while (i.hasNext())
            {
              Object r = i.next();

              // Only RepositoryFormHashtable entries count as kept children. An original child not
              // matched by one of them is scheduled for deletion.
              if (r != null && r instanceof RepositoryFormHashtable)
              {
                modChildElementsList.add(((RepositoryFormHashtable) r).getRepositoryItem());
              }
            }

            // Go through the original list of childElements and
            // determine any children that need to be
            // removed from the repository.

            i = ((List) origChildElements).iterator();

            while (i.hasNext())
            {
              Object origRefineElement = i.next();

              // If the refine element is not in the list, this
              // element has been removed.  We need to remove this item
              // from the repository, but not until postUpdateItem(), or else
              // the form will blow up when trying to redisplay it.

              if (!modChildElementsList.contains(origRefineElement))
              {
                if (mToBeDeleted == null)
                {
                  mToBeDeleted = new ArrayList();
                }
                if (isLoggingDebug()) logDebug("FacetAssetFormHandler.preUpdateItem  Item to remove: " 
                                            + origRefineElement + " ("
                                            + ((RepositoryItem) origRefineElement).getItemDisplayName() + ")");
                // Items collected here are removed in postUpdateItem. The field persists between
                // the two calls, so it is reset there after use.
                mToBeDeleted.add(origRefineElement);
              }
            }
          } // end branch - original list is not null
        } // end branch - modified child list is not null
      } // end branch - item is not null and is a refine element
    }
    catch (atg.repository.RepositoryException re)
    {
      String errorMsg = mFormatter.format("safh.generic.error", pRequest);

      addFormException(new DropletException(errorMsg));
    }

    // The parent update runs last, after removed children have been collected from the item's
    // stored childElements. It still runs when a RepositoryException produced the generic error
    // above.
    super.preUpdateItem(pRequest, pResponse);
  }

  /**
   * validate the ranges specified 
   * @param pRequest
   * @param pResponse
   */

  protected void validateRangeSelections(DynamoHttpServletRequest pRequest, 
                                         DynamoHttpServletResponse pResponse)
  {
    Object range = getValue().get(StringUtils.toUpperCase(RANGE));

    if (isLoggingDebug())
    {
      StringBuffer sb = new StringBuffer("In validateRangeSelections(), range = ");
      sb.append(range);
      logDebug(sb.toString());
    }

    if (range != null)
    {
      // Under "free" range, desired, minimum and increment must each be an Integer within their
      // configured limits. A missing value raises an error.
      if (range.equals(RANGE_FREE))
      {
        
        Object desired = getValue().get(StringUtils.toUpperCase(DESIRED));

        if (isLoggingDebug())
        {
          StringBuffer sb = new StringBuffer("In validateRangeSelections(), desired = ");
          sb.append(((desired != null) ? desired : "null"));
          logDebug(sb.toString());
        }

        if (! isRangePropertyValid(desired,
                                   maxNumberOfSelectionsLowerLimit,
                                   maxNumberOfSelectionsUpperLimit))
        {
          registerRangeValidationException(desired,
                                           pRequest,
                                           DESIRED);
        }

        Object minimum = getValue().get(StringUtils.toUpperCase(MINIMUM));

        if (isLoggingDebug())
        {
          StringBuffer sb = new StringBuffer("In validateRangeSelections(), minimum = ");
          sb.append(((minimum != null) ? minimum : "null"));
          logDebug(sb.toString());
        }

        if (! isRangePropertyValid(minimum,
                                   minValuesPerSelectionLowerLimit,
                                   minValuesPerSelectionUpperLimit))
        {
          registerRangeValidationException(minimum,
                                           pRequest,
                                           MINIMUM);
        }

        Object increment = getValue().get(StringUtils.toUpperCase(INCREMENT));

        if (isLoggingDebug())
        {
          StringBuffer sb = new StringBuffer("In validateRangeSelections(), increment = ");
          sb.append(((increment != null) ? increment : "null"));
          logDebug(sb.toString());
        }

        if (! isRangePropertyValid(increment,
                                   numericalSpanPerSelectionLowerLimit,
                                   numericalSpanPerSelectionUpperLimit))
        {
          registerRangeValidationException(increment,
                                           pRequest,
                                           INCREMENT);
        }

        String propertyType = getFacetingPropertyType();

        if (isLoggingDebug())
        {
          StringBuffer sb = new StringBuffer("validateRangeSelections(): ");
          sb.append("faceting property type = ").append(propertyType);
          logDebug(sb.toString());
        }

        // The round-to-nearest setting is only checked when faceting on integer or float
        // properties. For date and other types it is neither checked nor blanked.
        if ((propertyType != null) &&
            (propertyType.equalsIgnoreCase(INTEGER) ||
             propertyType.equalsIgnoreCase(FLOAT)))
        {
          Object round = getValue().get(StringUtils.toUpperCase(ROUND));

          if (isLoggingDebug())
          {
            StringBuffer sb = new StringBuffer("In validateRangeSelections(), round = ");
            sb.append(((round != null) ? round : "null"));
            logDebug(sb.toString());
          }

          if (! isRangePropertyValid(round,
                                     roundToNearestLowerLimit,
                                     roundToNearestUpperLimit))
          {
            registerRangeValidationException(round,
                                             pRequest,
                                             ROUND);
          }


        }
      }
      else if (range.equals(RANGE_FIXED))
      {
        
        // Under "fixed" range, only desired and increment are validated.
        Object desired = getValue().get(StringUtils.toUpperCase(DESIRED));

        if (isLoggingDebug())
        {
          StringBuffer sb = new StringBuffer("In validateRangeSelections(), desired = ");
          sb.append(((desired != null) ? desired : "null"));
          logDebug(sb.toString());
        }

        if (! isRangePropertyValid(desired,
                                   maxNumberOfSelectionsLowerLimit,
                                   maxNumberOfSelectionsUpperLimit))
        {
          registerRangeValidationException(desired,
                                           pRequest,
                                           DESIRED);
        }
        
        Object increment = getValue().get(StringUtils.toUpperCase(INCREMENT));

        if (isLoggingDebug())
        {
          StringBuffer sb = new StringBuffer("In validateRangeSelections(), increment = ");
          sb.append(((increment != null) ? increment : "null"));
          logDebug(sb.toString());
        }

        if (! isRangePropertyValid(increment,
                                   numericalSpanPerSelectionLowerLimit,
                                   numericalSpanPerSelectionUpperLimit))
        {
          registerRangeValidationException(increment,
                                           pRequest,
                                           INCREMENT);
        }
      }
      
      


        
    }

  }



  /**
   * Validates the ORDER and EXCLUDE presentation values.
   *
   * @param pRequest  The Servlet Request object.
   * @param pResponse  The Servlet Response object.
   */
  protected void cleanAndValidatePresentationValues(DynamoHttpServletRequest pRequest,
                                                    DynamoHttpServletResponse pResponse)
  {
    validatePresentation(ORDER, pRequest);

    validatePresentation(EXCLUDE, pRequest);
      
  }

 

  /**
   * Removes empty entries from the given presentation list.  If a range other
   * than false is set, then the list must be empty, otherwise an error is
   * displayed.  Else each item in the list must conform to the property type
   * of the faceting property.
   *
   * @param pProperty  the property being validated - either ORDER or EXCLUDE.
   * @param pRequest  The Servlet Request object.

   */
  protected void validatePresentation(String pProperty, DynamoHttpServletRequest pRequest)
  {

    RepositoryFormList valueList = null;
    // ORDER and EXCLUDE are already upper case, so they are used as keys directly.
    Object obj = getValue().get(pProperty);

    if (obj != null)
    {
      if (obj instanceof RepositoryFormList)
      {
        valueList = (RepositoryFormList) obj;
      }
    }


    if (valueList != null)
    {
      // Blank entries are dropped before the emptiness test. A list of only blanks therefore
      // counts as empty and is allowed under a range.
      removeNullsFromList(valueList);

      Object range = getValue().get(StringUtils.toUpperCase(RANGE));

      // With a range other than "false", any remaining ORDER or EXCLUDE entry is an error and the
      // entries are not type-checked. With no range set, each entry is checked against the
      // faceting property type.
      if (range != null &&
         (! range.equals(RANGE_FALSE)) &&

         (! valueList.isEmpty()))

      {
        registerRangesPresentationValidationException(pRequest,
                                                      pProperty);
      }

      else
      {
        validatePresentationList(valueList, pRequest, pProperty);

      }

    }

    if (isLoggingDebug())
    {
       StringBuffer sb = new StringBuffer("In validate");
       // The log label reads validateSpecifiedValues for ORDER and validateExcludedValues for
       // everything else.
       sb.append((pProperty.equals(ORDER)) ? "Specified" : "Excluded").append("Values() [valueList = ");
       sb.append(((valueList != null) ? valueList : "null")).append("]");
       logDebug(sb.toString());
    }
  }

  /*
   * Removes all null, empty and "null" entries from the list
   */
  private void removeNullsFromList(RepositoryFormList pValueList)

  {

    if (pValueList == null)
    {
      return;
    }

    // Removing shifts later entries left, so i is stepped back to re-check the same index.
    // Example: [a, "", "", b] removes index 1, then checks index 1 again, finds the second "", and
    // leaves [a, b].
    for (int i = 0; i < pValueList.size(); i++)
    {
      Object obj = pValueList.get(i);

      if (obj == null || obj.equals("")|| obj.equals("null"))
      {
        pValueList.remove(i);
        i--;
      }
    }
  }

  /**
   * Validate a list of ORDER or EXCLUDE properties
   *
   * @param pValueList list of values for ORDER or EXCLUDE
   * @param pRequest  The Servlet Request object.
   * @param pPropertyName may be either ORDER or EXCLUDE.
   */
  protected void validatePresentationList(RepositoryFormList pValueList,
                                          DynamoHttpServletRequest pRequest,
                                          String pPropertyName)
  {

    if (pValueList == null)
    {
      return;
    }

    for (int i = 0; i < pValueList.size(); i++)
    {


      Object obj = pValueList.get(i);

      String propertyType = getFacetingPropertyType();


      // facetingPropertyType must be set whenever a non-empty list reaches this point, because it
      // is dereferenced without a null check.
      if (propertyType.equalsIgnoreCase(DATE))
      {

        try
        {
          // This is a static setting on DateDoodads, applied on every entry and not restored
          // afterwards.
          DateDoodads.setThrowTwoDigitYearException(false);
          // This only checks that the text parses; the stored value stays a string. A non-String
          // entry fails the cast, the catch turns that into a validation error, and the loop
          // continues.
          DateDoodads.stringDate((String) obj);
        }

        catch (Exception e)
        {

          logError("validatePresentationList() - Exception validating date " + obj +  " - " + e);

          registerPresentationValidationException(obj, pRequest, pPropertyName);

        }
      }

      else if (propertyType.equalsIgnoreCase(FLOAT))
      {

        try
        {
          // Float.parseFloat trims surrounding whitespace and also accepts forms such as "NaN",
          // "Infinity" and "1.5f".
          Float.parseFloat((String) obj);
        }
        catch (Exception e)
        {
          logError("validatePresentationList() - Exception validating float " + obj +  " - " + e);

          registerPresentationValidationException(obj, pRequest, pPropertyName);
        }

      }

      else if (propertyType.equalsIgnoreCase(INTEGER))
      {


        try
        {

          // Integer.parseInt does not trim whitespace and rejects values outside the int range.
          // Both " 5" and "3000000000" are reported as invalid.
          Integer.parseInt((String) obj);
        }
        catch (Exception e)

        {
          logError("validatePresentationList() - Exception validating integer " + obj +  " - " + e);

          registerPresentationValidationException(obj, pRequest, pPropertyName);
        }

        // string and all others are skipped
      }
    }

  }

  /**
   * Post-update item override.
   * <p>If any child elements were marked for removal prior to the update,
   *    remove them from the repository.
   */
  protected void postUpdateItem(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Now we can safely remove any child elements from the repository
    if (mToBeDeleted != null)
    {
      // Any failure stops the remaining deletions. Items already removed stay removed, and one
      // generic error is reported for the whole batch.
      try
      {
        // The refinement repository is resolved by its fixed Nucleus path on every update that has
        // deletions, and it must be mutable.
        MutableRepository refineRep = (MutableRepository) Nucleus.getGlobalNucleus()
                                .resolveName(REFINEMENT_REPOSITORY);
        Iterator i = mToBeDeleted.iterator();

        while (i.hasNext())
        {
          RepositoryItem toDelete = (RepositoryItem) i.next();
          if (isLoggingDebug()) logDebug("FacetAssetFormHandler.postUpdateItem  Removing item: "
                                      + toDelete + " (" + toDelete.getItemDisplayName() + ")");

          // When a tree definition exists for the child's asset URI, deletion goes through it.
          // Otherwise the item is removed straight from the refinement repository.
          String uri = AssetUtils.createAssetURI(null, toDelete, null, null, null, null, null);
          MutableTreeDefinition treedef = (MutableTreeDefinition)Utils.getTreeDefinition(uri);
          if(treedef != null) {
            AssetWrapper item = AssetUtils.getAssetResolver().resolveAsset(uri);
            treedef.deleteAsset(item);
          } else   
            refineRep.removeItem(toDelete.getRepositoryId(),
                                 toDelete.getItemDescriptor().getItemDescriptorName());
        }
      }
      catch (Exception e)
      {
        String errorMsg = mFormatter.format("safh.generic.error", pRequest);

        addFormException(new DropletException(errorMsg));
      }
    }

    // Clear out the mToBeDeleted array to avoid complications.
    mToBeDeleted = null;

    // Call super's implementation.
    super.postUpdateItem(pRequest, pResponse);
  }


  /**
   * Get the parent RepositoryItem. For a catalog or category parent without
   * a refine config, a child refine config is created.
   * @return the parent RepositoryItem.
   */
  public RepositoryItem getParentRepositoryItem()
  {
    // This getter has a side effect: for a catalog or category parent with no refine config, it
    // creates one.
    String id = getParentRepositoryId();

    if (id != null)
    {
      Repository repository = getParentRepository();

      if (repository != null)
      {
        try
        {
          String descriptorName = getParentItemDescriptorName();
          RepositoryItem parent = repository.getItem(id, descriptorName);

          // If this is a parent of catalog or category - we want to create a child
          // refine Config, if it is not already created.
          if (parent != null &&
              (RepositoryUtils.isTypeOfItemDesc(parent, CATEGORY) ||
               RepositoryUtils.isTypeOfItemDesc(parent, CATALOG)))
          {
            RepositoryItem refineConfig = (RepositoryItem) parent.getPropertyValue(REFINE_CONFIG_ITEM);
            if (refineConfig == null )
            {
              // Creation happens before the parent is returned. A RepositoryException during
              // lookup or creation makes this method return null.
              Utils.createChildRefineConfig(parent.getRepository(), parent);
            }
          }
          return parent;
        }
        catch (RepositoryException e)
        {
          // fall through and return null.
        }
      }
    }

    // If we got this far, there's no data, so return null.
    return null;
  }

  /**
   * Checks that the value is an Integer within the given bounds (inclusive).
   */
  protected  boolean isRangePropertyValid(Object pPropertyValue,
                                          Integer pMinValue,
                                          Integer pMaxValue)
  {



    if (isLoggingDebug())
    {
      StringBuffer sb = new StringBuffer("isRangePropertyValid(): ");
      sb.append("pPropertyValue = ").append((pPropertyValue != null) ? pPropertyValue : "null");
      sb.append(" pMinValue = ").append(pMinValue);
      sb.append(" pMaxValue = ").append(pMaxValue);
      logDebug(sb.toString());
    }

    boolean valid = false;

    // Only Integer instances pass. A missing value, or a numeric string like "5", is reported as
    // invalid. Bounds are inclusive: with the defaults, 0 and 1000000 pass while -1 and 1000001
    // fail.
    if (pPropertyValue != null && pPropertyValue instanceof Integer)
    {

      // The limit properties are unboxed here, so none of them may be set to null.
      if (((Integer) pPropertyValue).intValue() >= pMinValue.intValue() &&

          ((Integer) pPropertyValue).intValue() <= pMaxValue.intValue())
      {
        valid = true;
      }
    }

    if (isLoggingDebug())
    {
      StringBuffer sb = new StringBuffer("isRangePropertyValid(): ");
      sb.append("valid = ").append(valid);
      logDebug(sb.toString());
    }

    return valid;
  }

  /**
   *  Displays error message if the range selection value is incorrect
   * @param pObj the offending value
   * @param pRequest The Servlet Request object.
   * @param pPropertyName the range property being validated.
   */
  protected void registerRangeValidationException(Object pObj,
                                             DynamoHttpServletRequest pRequest,
                                             String pPropertyName)
  {
    registerValidationException(pRequest, pPropertyName, INVALID_RANGE_MESSAGE_KEY, pObj); 
  }

  protected void registerPresentationValidationException(Object pObj,
                                                         DynamoHttpServletRequest pRequest,
                                                         String pPropertyName)
  {
    // Any property name other than ORDER gets the EXCLUDE message key.
    String key = (pPropertyName.equals(ORDER)) ? INVALID_ORDER_MESSAGE_KEY :
                                                 INVALID_EXCLUDE_MESSAGE_KEY;

   
    registerValidationException(pRequest, pPropertyName, key, pObj);
  }

  protected void registerRangesPresentationValidationException(DynamoHttpServletRequest pRequest,
                                             String pPropertyName)
  {
    String key = (pPropertyName.equals(ORDER)) ? INVALID_RANGE_ORDER_MESSAGE_KEY :
                                                 INVALID_RANGE_EXCLUDE_MESSAGE_KEY;

    // No offending value is passed, so the message is formatted without an argument.
    registerValidationException(pRequest, pPropertyName, key, null);
  }

  protected void registerValidationException(DynamoHttpServletRequest pRequest,
                                             String pPropertyName,
                                             String pKey,
                                             Object pObj)
  {
    // The debug text is formatted without the request, while the form exception below is formatted
    // with it.
    if (isLoggingDebug()) logDebug((pObj == null) ? mFormatter.format(pKey)
                                                  : mFormatter.format(pKey, pObj));

    // The exception carries the path of this handler's property, which ties the message to that
    // form field.
    addFormException(new DropletFormException((pObj == null) ? mFormatter.format(pKey, pRequest)
                                                             : mFormatter.format(pKey, pObj, pRequest),

                                              getAbsoluteName() + "." + pPropertyName));

   
  }

}
