package atg.remote.promotion.template.translators;

import atg.commerce.pricing.PricingModelProperties;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.promotion.expreditor.PromotionExpressionService;
import atg.remote.promotion.template.model.ElementState;
import atg.remote.promotion.template.service.PromotionTemplateTools;
import atg.repository.editingtemplate.TemplateException;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.DescriptionBuilderException;
import atg.ui.commerce.pricing.DescriptionBuilderService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The TargetTranslator augments the content built up by the AssetTableTranslator
 * and then wraps it with the PMDL description of the pricing model target.  
 * The AssetTableTranslator builds the iterator PMDL, while the TargetTranslator
 * creates the wrapping <target> tags.
 *
 * Translator component configurable properties:
 * sortOrderInputName	Template input name associated to sort order
 * targetOutputName	empty target PMDL, merged with asset table content
 * endTargetOutputName	end target PMDL
 * assetTableInputName	Template input name associated to the assetTable ref.
 */
public class TargetTranslator extends GenericService implements MultiElementTranslator {

  /**
   * Version number
   */
  @SuppressWarnings("unused")

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/TargetTranslator.java#2 $$Change: 768825 $";

  /* constants */
  public static final String RAW_PMDL_FORM = "show_rawPmdl_form";
  /**
   * Both the user-facing values (lowest, highest) and the PMDL values (ascending, descending) are
   * defined here. convertSortOrder maps between the two sets in either direction.
   */
  public static final String SORT_ORDER_LOWEST = "lowest";
  public static final String SORT_ORDER_HIGHEST = "highest";
  public static final String SORT_ORDER_ASCENDING = "ascending";
  public static final String SORT_ORDER_DESCENDING = "descending";
  public static final String GENERAL_ERROR = "general_error";

  // resource bundle for localization
  public static final String MY_RESOURCE_NAME = "atg.remote.promotion.template.Resources";

  /** 
   * The sortOrderInputName is the name of the source template input
   * whose value will be used as the sort order of the target.
   */
  protected String mSortOrderInputName = "sortOrder";
  public String getSortOrderInputName() {return mSortOrderInputName;}
  public void setSortOrderInputName(String pSortOrderInputName) {
    mSortOrderInputName = pSortOrderInputName;
  }

  /** 
   * The targetOutputName is the name of the destination template output parameter that
   * receives the filled empty target PMDL document.
   */
  protected String mTargetOutputName = "target";
  public String getTargetOutputName() {return mTargetOutputName;}
  public void setTargetOutputName(String pTargetOutputName) {
    mTargetOutputName = pTargetOutputName;
  }

  /** 
   * The endTargetOutputName is the name of the destination template output parameter that
   * receives the end target description PMDL document fragment.
   */
  protected String mEndTargetOutputName = "endTarget";
  public String getEndTargetOutputName() {return mEndTargetOutputName;}
  public void setEndTargetOutputName(String pEndTargetOutputName) {
    mEndTargetOutputName = pEndTargetOutputName;
  }

  /** 
   * The promotionExpressionService is used to retrieve and set the target string
   * for the overall PMDL expression.
   */
  protected PromotionExpressionService mPromotionExpressionService;
  public PromotionExpressionService getPromotionExpressionService() {
    return mPromotionExpressionService;
  }
  public void setPromotionExpressionService(PromotionExpressionService promotionExpressionService) {
    mPromotionExpressionService = promotionExpressionService;
  }

  /** 
   * The pricing model properties.
   */
  protected PricingModelProperties mPricingModelProperties;
  public PricingModelProperties getPricingModelProperties() {
    return mPricingModelProperties;
  }
  public void setPricingModelProperties(PricingModelProperties pPricingModelProperties) {
    mPricingModelProperties = pPricingModelProperties;
  }


  /** 
   * The assetTableInputName is the name of the source template input
   * whose ElementState is of the asset table entry type.
   */
  protected String mAssetTableInputName = "assetTableData";
  public String getAssetTableInputName() {return mAssetTableInputName;}
  public void setAssetTableInputName(String pAssetTableInputName) {
    mAssetTableInputName = pAssetTableInputName;
  }

  /** 
   * The assetTableTranslator is used to build the iterator PMDL from the asset table
   * contents.
   */
  protected AssetTableTranslator mAssetTableTranslator;
  public AssetTableTranslator getAssetTableTranslator() {
    return mAssetTableTranslator;
  }
  public void setAssetTableTranslator(AssetTableTranslator pAssetTableTranslator) {
    mAssetTableTranslator = pAssetTableTranslator;
  }

  /**
   * The resourceBundleName is used for looking up the localized strings
   * used by the translator.
   */
  protected String mResourceBundleName = null;
  public String getResourceBundleName() {return mResourceBundleName;}
  public void setResourceBundleName(String pResourceBundleName) { mResourceBundleName = pResourceBundleName;}

  /** The resource bundle used by this service */
  protected ResourceBundle mResourceBundle = null;
  /**
   * The bundle is looked up again on every call when a bundle name is set, so messages follow the
   * locale ServletUtil reports for the current user rather than the one cached at startup.
   */
  public ResourceBundle getResourceBundle() {
    String name = getResourceBundleName();
    if (name != null) {
      // get the locale for the current user
      Locale locale = ServletUtil.getUserLocale();
      mResourceBundle = LayeredResourceBundle.getBundle(name, locale);
    }
    return mResourceBundle;
  }

  /**
   * Start the service.
   */
  @Override

  public void doStartService() throws ServiceException {
    super.doStartService();

    // This preloads the bundle at startup. getResourceBundle replaces it under the same condition,
    // so this value only matters until the first lookup.
    String name = getResourceBundleName();
    if (name != null) {
      // get the locale for the current user
      Locale locale = ServletUtil.getUserLocale();
      mResourceBundle = LayeredResourceBundle.getBundle(name, locale);
    }
  }

  /**
   *  Called during form validation.
   * Check the pInputNameElementStateMap for user input and adjust the pOutputNameValueMap 
   *  appropriately.
   * @param pInputNameElementStateMap The input name element state map.
   * @param pOutputNameValueMap The output name value map that will be saved into the PMDL document.
   * @param pItemPropertyInfo PMDL object
   * @param pAttributes, the attributes associated to the form element
   */
  @SuppressWarnings("unchecked")

  public Map<String, List<Object>> translateInputValues(Map<String, ElementState> pInputNameElementStateMap,
                                          Map<String, String>               pOutputNameValueMap,
                                          Object                        pItemPropertyInfo, 
                                          Map<String, String> pAttributes)
                    throws TemplateException
  {
    // Returns null on success. Only a DescriptionBuilderException becomes a returned error map;
    // every other failure ends in a TemplateException.
    if (isLoggingDebug())
      logDebug("translateInputValues()");

    if (pInputNameElementStateMap == null) {
      if (isLoggingError())
        logError(getResourceBundle().getString("template.error.nullInputMap"));
      throw new TemplateException(getResourceBundle().getString("template.error.propertiesErrorLogNoParam"));
    }
    if (pOutputNameValueMap == null) {
      if (isLoggingError())
        logError(getResourceBundle().getString("template.error.nullOutputMap"));
      throw new TemplateException(getResourceBundle().getString("template.error.propertiesErrorLogNoParam"));
    }

    // get the sort order and convert it to the PMDL option
    ElementState sortOrderElementState = pInputNameElementStateMap.get(getSortOrderInputName());
    // The form element state wins and the attributes are only a fallback. If neither has a value,
    // the sort order on the target is left unchanged.
    String sortOrder=null;
    if (sortOrderElementState != null) {
      sortOrder = (String) sortOrderElementState.getValue();
    }
    // if no sort order in the elementState, look through the attributes...
    if ((sortOrder == null) && (pAttributes != null)){
      sortOrder = (String) pAttributes.get(getSortOrderInputName());
    }
    if (sortOrder != null) {
      // Converts the user term into the PMDL term, e.g. lowest becomes ascending.
      sortOrder = convertSortOrder(sortOrder);
    }


    // get the asset table translation
    ElementState assetTableElementState = pInputNameElementStateMap.get(getAssetTableInputName());
    // Stays empty when there is no asset table input or the build yields nothing. The equals("")
    // checks below depend on this.
    String iteratorPMDL = "";
    if  (null != assetTableElementState) {
      iteratorPMDL = iteratorPMDL + getAssetTableTranslator().buildIteratorPMDL(assetTableElementState);
    }

    try {
       // create a document and load empty target into it (which might already have been iteratorPMDL merged)
      DescriptionBuilderService descriptionBuilderService = getPromotionExpressionService().getDescriptionBuilderService();
      // With iterator PMDL present, the document gets only a bare target element, and the iterator
      // text is spliced in after serializing. Otherwise the pricing model's current target is
      // copied in and reused.
      Document doc = descriptionBuilderService.createDocument(); 

      // merge in iterator or empty target
      if (!iteratorPMDL.equals("")) {
        // just make the empty element 
        Element target = doc.createElement("target");
        doc.appendChild(target);
      }
      else {
        // copy the pricing model target
        getPromotionExpressionService().getTargetDocument(doc);
      }
     
      Element targetElem = null;

      // the pricing model target string
      NodeList targetElems = doc.getElementsByTagName("target");
      // Only the first target element is used, whether it was just created or copied from the
      // pricing model.
      if ((null != targetElems) && 
          (targetElems.getLength() > 0)) {
        targetElem = (Element) targetElems.item(0);
      }
     

      // This TemplateException is thrown inside the try, so the catch below logs it again and
      // rethrows it wrapped with the propertiesError message.
      if (targetElem == null) {
        if (isLoggingError())
          logError(getResourceBundle().getString("template.error.noTargetExpression"));
        // return error
        throw new TemplateException(getResourceBundle().getString("template.error.propertiesErrorLogNoParam"));
      }

      // now set the sort order to the specified value
      if (sortOrder != null) {
        // there should be only one up-to-and-including, but look for it
        // in case it is in the iterator clause
        NodeList upToElems = targetElem.getElementsByTagName("up-to-and-including");
        // Only the first match gets the attribute. With no up-to-and-including element, the sort
        // order is dropped without error. The search covers the DOM target only, not iteratorPMDL,
        // which is appended later as text.
        if (upToElems.getLength() > 0 ) {
          Element upToAndIncludingElem = (Element) upToElems.item(0);
          upToAndIncludingElem.setAttribute("sort-order", sortOrder);
        }
      }

      // convert modified target to string
      String pmdl = descriptionBuilderService.convertElementToString(targetElem);
      if (isLoggingDebug())
        logDebug("pmdl:" + pmdl);
      

      // now split out the end tag
      String outputParts[] = PromotionTemplateTools.splitOutEndTag(pmdl);

      // if the map includes the endTargetOutputName, split out the </target>.
      if (pOutputNameValueMap.containsKey(getEndTargetOutputName())) {
        // if the iteratorPMDL exists, add it after <target>, so split differently
        if (null != iteratorPMDL && !iteratorPMDL.equals("")) 
          pOutputNameValueMap.put(getTargetOutputName(), outputParts[0] + iteratorPMDL);
        else
          pOutputNameValueMap.put(getTargetOutputName(), outputParts[0]);
        // The closing part is stored separately, so the target output holds an open target that is
        // complete only once endTarget is appended, as reverseTranslateOutputValues does.
        pOutputNameValueMap.put(getEndTargetOutputName(), outputParts[1]);
      }

      else {
        // if the iteratorPMDL exists, add it before </target>
        if (null != iteratorPMDL && !iteratorPMDL.equals(""))
          pOutputNameValueMap.put(getTargetOutputName(),
                                   outputParts[0] + iteratorPMDL + outputParts[1]);
        else
          pOutputNameValueMap.put(getTargetOutputName(), pmdl);
      }

      // Null tells the caller there are no errors for this element.
      return null;

    } catch (Exception e) {
      // Description builder failures go back to the form as a general error instead of aborting.
      // The message is the propertiesError text with the exception message filled in by
      // MessageFormat.
      if (e instanceof DescriptionBuilderException) {
        String errorMessage = MessageFormat.format(getResourceBundle().getString("template.error.propertiesError"), e.getMessage());
        Map<String, List<Object>> errorMap = new HashMap<String, List<Object>>();
        List<Object> errors = new ArrayList<Object>();  
        errors.add(errorMessage);
        errorMap.put(GENERAL_ERROR, errors);
        return errorMap;
      } else { 
        if (isLoggingError())
          logError(getResourceBundle().getString("template.error.offerError"), e);
      }
      throw new TemplateException(getResourceBundle().getString("template.error.propertiesError"), e);
    }

  }

  /**
   * Called during form invocation and translates output values to the input elements.
   * Parses PMDL and loads the input name element state map with its various parts.
   * @param pInputNameElementStateMap The input name element state map.
   * @param pOutputNameValueMap The output name PMDL to be parsed.
   * @param pItemPropertyInfo Map of the promotion properties.
   * @param pAttributes Attributes which describe the form element.
   */
  @SuppressWarnings("unchecked")

  public Map<String, List<Object>> reverseTranslateOutputValues(Map<String, ElementState> pInputNameElementStateMap,
                                                  Map<String, String>               pOutputNameValueMap,
                                                  Object                        pItemPropertyInfo,
                                                  Map<String, String> pAttributes)
                            throws TemplateException
  {
    // Returns null when nothing applies or all went well. A parse or service failure gives an
    // error map instead of an exception.
    if (isLoggingDebug())
      logDebug("reverseTranslateOutputValues()");
    if (pInputNameElementStateMap == null) {
      if (isLoggingError())
        logError(getResourceBundle().getString("template.error.nullInputNameElementStateMap"));
      return null;
    }
    
    // first try to get the PMDL rule string from the output parameter
    boolean isFullPMDL = false;
    String pmdl = null;
    // A target fragment from the output map takes precedence. The full pmdlRule from the item
    // properties is used only when that fragment is absent, and then pItemPropertyInfo must be a
    // Map.
    if (pOutputNameValueMap != null && pOutputNameValueMap.size() >= 1)
      pmdl = pOutputNameValueMap.get(getTargetOutputName());
    // if it doesn't exist in the output PMDL fragment map, use the pItemPropertyInfo ...
    if (pmdl != null) {
      String endQualifierPMDL = pOutputNameValueMap.get(getEndTargetOutputName());
      if (endQualifierPMDL != null) {
        // Rejoins the open target with the end tag stored separately by translateInputValues, so
        // the text parses as one document.
        pmdl = pmdl + endQualifierPMDL;
      }
    } else {
        isFullPMDL = true;
        Map promoPropertiesMap = (Map)pItemPropertyInfo;
        pmdl = (String) promoPropertiesMap.get("pmdlRule");
    }
    if (pmdl == null)
      return null;

    if (isLoggingDebug())  {
      logDebug("isFullPMDL:" + isFullPMDL);
      logDebug("pmdl:" + pmdl);
    }

    boolean isGiftWithPurchase = false;
    try {

      // The PMDL is parsed only when a sort order input exists. Otherwise no union check is made,
      // and the text is always set back below.
      ElementState sortOrderElementState = pInputNameElementStateMap.get(getSortOrderInputName());
      if (sortOrderElementState != null) {
        // Create a DOM
        Document doc = getPromotionExpressionService().
                                    getDescriptionParserService().convertStringToDOM(pmdl);

        NodeList targets = doc.getElementsByTagName("target");
        if (targets.getLength() > 0) {
          Element targetElem = (Element) targets.item(0);
          // get the up-to-and-including
          // if none, try for the iterator
          NodeList iterators= targetElem.getElementsByTagName("up-to-and-including");

          // if there is a union clause, that means GWP promotion, which should
          // NOT change the GSP expression.
          NodeList unionElems= targetElem.getElementsByTagName("union");
          if (unionElems.getLength() > 0)
            isGiftWithPurchase = true;

          // The up-to-and-including element takes priority; the first iterator is used only when
          // none exists.
          if (iterators.getLength() == 0) {
             iterators = targetElem.getElementsByTagName("iterator");
          }
          if (iterators.getLength() > 0) {
            Element iterator = (Element) iterators.item(0);
            // DOM getAttribute returns an empty string for a missing attribute, so a missing
            // sort-order leaves the input untouched.
            if (!iterator.getAttribute("sort-order").equals("")) {
              // Here the conversion runs the other way, e.g. ascending becomes lowest and
              // descending becomes highest.
              String sortOrder = convertSortOrder(iterator.getAttribute("sort-order"));
              sortOrderElementState.setValue(sortOrder);
            }
          }


        }

      }

      // Make sure to set the target back.
      if (!isGiftWithPurchase) {
        // Full PMDL replaces the whole pricing model text, while a fragment from the output map
        // replaces only the target text.
        if (isFullPMDL)
          getPromotionExpressionService().setPricingModelText(pmdl);
        else
          getPromotionExpressionService().setPricingModelTargetText(pmdl);
      }
    } catch (Exception e) {

      if (isLoggingError())
        logError(e);
      // The raw PMDL goes back under RAW_PMDL_FORM alongside a non-fatal translator message,
      // rather than as an exception.
      List<Object> errorlist = new ArrayList<Object>();
      errorlist.add(pmdl);
      Map<String, List<Object>> errorMap = new HashMap<String, List<Object>>(1);
      errorMap.put(TargetTranslator.RAW_PMDL_FORM, errorlist);

      List<Object> translatorErrorList = new ArrayList<Object>();
      translatorErrorList.add(TranslatorUtils.getResourceErrorMessage(TranslatorUtils.NONFATAL_TRANSLATOR_ERROR));
      errorMap.put(TranslatorUtils.NONFATAL_TRANSLATOR_ERROR, translatorErrorList);
      return errorMap;
    }

    return null;

  } // end reverseTranslateOutputValues


  /**
   * Converts between the user-specified sort order and the PMDL sort order.
   */
  protected String convertSortOrder(String pValue) {
    // Used in both directions. Lowest and ascending swap, highest maps to descending, and any
    // other non-null value, including descending, yields highest. So lowest round-trips as lowest,
    // ascending, lowest, and highest as highest, descending, highest.
    if (pValue == null)
      return null;
    else if (pValue.equals(TargetTranslator.SORT_ORDER_LOWEST))
      return TargetTranslator.SORT_ORDER_ASCENDING;
    else if (pValue.equals(TargetTranslator.SORT_ORDER_ASCENDING))
      return TargetTranslator.SORT_ORDER_LOWEST;
    else if (pValue.equals(TargetTranslator.SORT_ORDER_HIGHEST))
      return TargetTranslator.SORT_ORDER_DESCENDING;
    else 
      return TargetTranslator.SORT_ORDER_HIGHEST;
    }
  
}
