package atg.remote.promotion.template.translators;

import atg.commerce.pricing.CalculatorInfo;
import atg.commerce.pricing.CalculatorInfoProvider;
import atg.commerce.pricing.PricingModelProperties;
import atg.commerce.pricing.definition.DiscountDetail;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.promotion.template.model.AssetModel;
import atg.remote.promotion.template.model.DataItem;
import atg.remote.promotion.template.model.DataItemListHolder;
import atg.remote.promotion.template.model.ElementState;
import atg.remote.promotion.template.model.UserInputData;
import atg.remote.promotion.template.service.PromotionTemplateTools;
import atg.repository.editingtemplate.TemplateException;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.DescriptionBuilderService;
import atg.ui.commerce.pricing.DescriptionParserService;
import atg.ui.commerce.pricing.NumberUtils;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This translator contains both discount and calculator type information and 
 * also discount amount as adjuster and discount type information
 */
public class DiscountStructureTranslator extends GenericService implements MultiElementTranslator {

  //---------------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/DiscountStructureTranslator.java#3 $$Change: 788278 $";

  //---------------------------------------------
  /**
   * This is used to generate an error condition for the user to see the raw pmdl
   */
  public static final String RAW_PMDL_FORM = "show_rawPmdl_form";

  //---------------------------------------------
  /**
   * Decimal number pattern
   */
  public static final String DECIMAL_PARSE_PATTERN = "#.#################";

  //---------------------------------------------
  /**
   * Item type
   */
  private static String SHIPPING_DISCOUNT = "Shipping Discount";
 
  //---------------------------------------------
  // PROPERTIES
  //---------------------------------------------
  
  //---------------------------------------------
  /**
   * This property is the input name that maps to the element state for the adjuster value
   * on the template rule. Only one input can map to the adjuster.
   */
  protected String mAdjusterInputName = "adjuster";

  /**
   * Returns adjuster input name property.
   * @return String value
   */
  public String getAdjusterInputName() {
    return this.mAdjusterInputName;
  }

  /**
   * Set adjuster property.
   * @param pAdjusterInputName - String value
   */
  public void setAdjusterInputName(String pAdjusterInputName) {
    this.mAdjusterInputName = pAdjusterInputName;
  }
  
  //---------------------------------------------
  /**
   * This property is the input name that maps to the element state for the discount type
   * on the template rule. Only one input can map to the discount type.
   */
  protected String mDiscountTypeInputName = "discountType";

  /**
   * Returns discount type input name property.
   * @return String value
   */
  public String getDiscountTypeInputName() {
    return this.mDiscountTypeInputName;
  }

  /**
   * Set discount type input name property.
   * @param pDiscountTypeInputName - String value
   */
  public void setDiscountTypeInputName(String pDiscountTypeInputName) {
    this.mDiscountTypeInputName = pDiscountTypeInputName;
  }

  //---------------------------------------------
  /**
   * This property is the input name that maps to the element state for the calculator type
   * on the template rule. Only one input can map to the calculator type.
   */
  protected String mCalculatorTypeInputName = "calculatorType";

  /**
   * Returns calculator type input name property.
   * @return String value
   */
  public String getCalculatorTypeInputName() {
    return this.mCalculatorTypeInputName;
  }

  /**
   * Set calculator type input name property.
   * @param pCalculatorTypeInputName - String value
   */
  public void setCalculatorTypeInputName(String pCalculatorTypeInputName) {
    this.mCalculatorTypeInputName = pCalculatorTypeInputName;
  }

  
  //---------------------------------------------
  /**
   * This property is the input name that maps to the discount items element state
   * on the template rule. Only one input can map to a discount item data grid.
   */
  protected String mDiscountDataGridInputName = "discountDataGrid";

  /**
   * Returns discount data grid input name property.
   * @return String value
   */
  public String getDiscountDataGridInputName() {
    return this.mDiscountDataGridInputName;
  }

  /**
   * Set discount data grid input name property.
   * @param pDiscountDataGridInputName - String value
   */
  public void setDiscountDataGridInputName(String pDiscountDataGridInputName) {
    this.mDiscountDataGridInputName = pDiscountDataGridInputName;
  }


  //---------------------------------------------
  /**
   * This property is the input name that maps to the asset table items element state
   * on the template rule. Only one input can map to a asset table item data grid.
   */
  protected String mAssetTableInputName = "assetTableData";

  /**
   * Returns Asset Table input name property.
   * @return String value
   */
  public String getAssetTableInputName() {
    return this.mAssetTableInputName;
  }

  /**
   * Set Asset Table input name property.
   * @param pAssetTableInputName - String value
   */
  public void setAssetTableInputName(String pAssetTableInputName) {
    this.mAssetTableInputName = pAssetTableInputName;
  }
  
  //---------------------------------------------
  /**
   * This property is the input name that maps to the autoRemoveFromCartInfo element state
   * on the template rule.
   */
  protected String mAutoRemoveFromCartInfoInputName = "autoRemoveFromCartRBG";

  /**
   * Returns auto remove from cart info input name property.
   * @return String value
   */
  public String getAutoRemoveFromCartInfoInputName() {
    return this.mAutoRemoveFromCartInfoInputName;
  }

  /**
   * Set auto remove from cart info input name property.
   * @param pAutoRemoveFromCartInfoInputName - String value
   */
  public void setAutoRemoveFromCartInfoInputName(String pAutoRemoveFromCartInfoInputName) {
    this.mAutoRemoveFromCartInfoInputName = pAutoRemoveFromCartInfoInputName;
  }


  //---------------------------------------------
  /**
   * This property is the output name that contains the fragment of the pmdl
   * containing the discount structure
   */
  protected String mDiscountStructureOutputName = "discountStructure";

  /**
   * Returns discount structure output name property.
   * @return String value
   */
  public String getDiscountStructureOutputName() {
    return this.mDiscountStructureOutputName;
  }

  /**
   * Set discount structure output name property.
   * @param pDiscountStructureOutputName - String value
   */
  public void setDiscountStructureOutputName(String pDiscountStructureOutputName) {
    this.mDiscountStructureOutputName = pDiscountStructureOutputName;
  }


  //---------------------------------------------
  /**
   * This property is the output name that contains the fragment of the pmdl
   * containing the discount structure endtag
   */
  protected String mEndDiscountStructureOutputName = "endDiscountStructure";

  /**
   * Returns end discount structure output property.
   * @return String value
   */
  public String getEndDiscountStructureOutputName() {
    return this.mEndDiscountStructureOutputName;
  }

  /**
   * Set end discount structure output property.
   * @param pEndDiscountStructureOutputName - String value
   */
  public void setEndDiscountStructureOutputName(String pEndDiscountStructureOutputName) {
    this.mEndDiscountStructureOutputName = pEndDiscountStructureOutputName;
  }
  

  //---------------------------------------------
  /**
   * This property contains a map of property names that correspond to actual
   * properties on the pricing model that can be used when reverse
   * translating discount data back into form elements
   */
  protected PricingModelProperties mPricingModelProperties;
  
  /**
   * Returns pricing model property.
   * @return PricingModelProperties
   */
  public PricingModelProperties getPricingModelProperties() {
    return mPricingModelProperties;
  }
  
  /**
   * Set pricing model property.
   * @param pPricingModelProperties - PricingModelProperties bean
   */
  public void setPricingModelProperties(PricingModelProperties pPricingModelProperties) {
    this.mPricingModelProperties = pPricingModelProperties;
  }

  //---------------------------------------------
  /**
   * This property contains the discount type for a simple rule the user gets back--
   * one with no dataitem list
   */
  protected String mDefaultDiscountType = "amountOff";
  
  /**
   * Returns default discount type property.
   * @return String value
   */
  public String getDefaultDiscountType() {
    return this.mDefaultDiscountType;
  }
  
  /**
   * Sets the discount type used when neither the element state nor the template attribute supplies
   * one.
   */
  public void setDefaultDiscountType(String defaultDiscountType) {
    this.mDefaultDiscountType = defaultDiscountType;
  }
  
    
  //---------------------------------------------
  /**
   * This property contains the default CalculatorType.
   */
  protected String mDefaultCalculatorType = "standard";

  /**
   * Returns default calculator type property.
   * @return String value
   */
  public String getDefaultCalculatorType() {
    return this.mDefaultCalculatorType;
  }

  /**
   * Set default calculator type property.
   * @param pCalculatorType - String value
   */
  public void setDefaultCalculatorType(String pCalculatorType) {
    this.mDefaultCalculatorType = pCalculatorType;
  }

    
  // DescriptionBuilderService Property

  protected DescriptionBuilderService mDescriptionBuilderService;

  /**
   *Returns an instance
   *of the createDescription Builder service
   * @return An instance of createDescription Builder service
   */
  public DescriptionBuilderService getDescriptionBuilderService() {
    return this.mDescriptionBuilderService;
  }

  /**
   *Sets an instance
   *of the createDescription Builder service
   * @param pDescriptionBuilderService - An instance of createDescription Builder service
   */
  public void setDescriptionBuilderService(DescriptionBuilderService pDescriptionBuilderService) {
    this.mDescriptionBuilderService = pDescriptionBuilderService;
  }

  // DescriptionParserService Property

  protected DescriptionParserService mDescriptionParserService;

  /**
   *Returns an instance
   *of the createDescription Parser service
   * @return An instance of createDescription Parser service
   */
  public DescriptionParserService getDescriptionParserService() {
    return this.mDescriptionParserService;
  }

  /**
   *Sets an instance
   *of the createDescription Parser service
   * @param pDescriptionParserService - An instance of createDescription Parser service
   */
  public void setDescriptionParserService(DescriptionParserService pDescriptionParserService) {
    this.mDescriptionParserService = pDescriptionParserService;
  }
  
  // AssetTableTranslator Property

  protected AssetTableTranslator mAssetTableTranslator;

  /**
   *Returns an instance of the Asset Table Translator
   * @return An instance of Asset Table Translator
   */
  public AssetTableTranslator getAssetTableTranslator() {
    return this.mAssetTableTranslator;
  }

  /**
   * Sets an AssetTableTranslator instance 
   * @param pAssetTableTranslator - An instance of AssetTableTranslator
   */
  public void setAssetTableTranslator(AssetTableTranslator pAssetTableTranslator) {
    this.mAssetTableTranslator = pAssetTableTranslator;
  }
 
   //---------------------------------------------
  /**
   * This property is the path to the resource bundle containing any localized
   * strings for this translator.
   */
  protected String mResourceBundleName = null;

  /**
   * Returns resource bundle name property.
   * @return String value
   */
  public String getResourceBundleName() {
    return this.mResourceBundleName;
  }
  
  /**
   * Set resource bundle name property.
   * @param pResourceBundleName - String value
   */
  public void setResourceBundleName(String pResourceBundleName) {
    this.mResourceBundleName = pResourceBundleName;
  }

  //---------------------------------------------
  protected ResourceBundle mResourceBundle = null;

  /**
   * Returns resource bundle.
   * @return ResourceBundle
   */
  public ResourceBundle getResourceBundle() {
    // Reloads the bundle for the current user's locale on every call. With no bundle name
    // configured, whatever bundle was loaded earlier, or null, is returned.
    String resourceBundleName = this.getResourceBundleName();
    if (resourceBundleName != null) {
      this.mResourceBundle = LayeredResourceBundle.getBundle(resourceBundleName, ServletUtil.getUserLocale());
    }

    return this.mResourceBundle;
  }

  //-------------------------------------
  //  METHODS
  //-------------------------------------
  
  //-------------------------------------
  /**
   * Before service processing, store the resource bundle in case the
   * <i>resourceBundleName></i> property has changed
   *
   * @exception ServiceException if the service cannot be started.
   */
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();

    // Loads the bundle at startup; getResourceBundle still reloads it on each call when a name is
    // configured.
    String resourceBundleName = this.getResourceBundleName();
    if (resourceBundleName != null) {
      this.mResourceBundle = LayeredResourceBundle.getBundle(resourceBundleName, ServletUtil.getUserLocale());
    }
  }

  //-------------------------------------
  /**
   * Create a discount structure PMDL Document element to be stored within a
   * promotion PMDL.
   * 
   * @param pInputNameElementStateMap a Map of input name to ElementState.
   *        This is the data received by the user from the form.
   * @param pOutputNameValueMap a Map of output name to string.  As this method
   * executes, it will contain the definition of the discount structure of the
   * promotion rule, as per the PMDL Java Classes package.  If this method is
   * called while other translators are executing, they may also populate this
   * map with the data that they generate.
   * @param pItemPropertyInfo contextual information about the object being
   * translated.
   * @param pAttributes Map of String name-value pairs containing xml
   * attributes that are configured in the template for this element. Can be
   * null. The attribute name should match the attribute name defined in the
   * xml section.
   *
   * @return the error Map entry, null if OK
   *
   * @exception TemplateException if an error occurs that prevents this method
   * from producing a proper result.
   */
  @SuppressWarnings("unchecked")
  public Map<String, List<Object>> translateInputValues(Map<String, ElementState> pInputNameElementStateMap,
                                   Map<String, String> pOutputNameValueMap,
                                   Object pItemPropertyInfo,
                                   Map<String, String> pAttributes) throws TemplateException {
    if (this.isLoggingDebug()) {
      this.logDebug("translateInputValues()");
    }

    /*
    Log parameters
    */
    if (pInputNameElementStateMap == null) {
      if (this.isLoggingError()) {
        this.logError(this.getResourceBundle().getString("template.error.nullInputMap"));
      }

      throw new TemplateException( this.getResourceBundle().getString("template.error.propertiesErrorLogNoParam"));
    }

    if (pOutputNameValueMap == null) {
      if (this.isLoggingError()) {
        this.logError(this.getResourceBundle().getString("template.error.nullOutputMap"));
      }
      throw new TemplateException( this.getResourceBundle().getString("template.error.propertiesErrorLogNoParam"));
    }

    ElementState adjusterElementState = (ElementState) pInputNameElementStateMap.get(this.getAdjusterInputName());
    ElementState dataGridElementState = (ElementState) pInputNameElementStateMap.get(this.getDiscountDataGridInputName());
    ElementState discountTypeElementState = (ElementState) pInputNameElementStateMap.get(this.getDiscountTypeInputName());
    ElementState calculatorTypeElementState = (ElementState) pInputNameElementStateMap.get(this.getCalculatorTypeInputName());
    // get xml for gift for free option, including auto-remove from cart option
    ElementState assetTableElementState = (ElementState) pInputNameElementStateMap.get(this.getAssetTableInputName());
    ElementState autoRemoveFromCartElementState = (ElementState) pInputNameElementStateMap.get(this.getAutoRemoveFromCartInfoInputName());
    String giftDiscountDetailsPMDL = "";
    // Gift details are built when either the asset table input or the auto-remove input is present
    // in the map.
    if( null != assetTableElementState || null != autoRemoveFromCartElementState ) {
      giftDiscountDetailsPMDL = this.getAssetTableTranslator().buildGiftDiscountDetailsPMDL(assetTableElementState, autoRemoveFromCartElementState);
    }
    
    List<DiscountDetail> discountDetails = null;
    Object datagridData = null;
    if (dataGridElementState != null) {
      datagridData = dataGridElementState.getValue();
      if (datagridData != null){        
        UserInputData data = (UserInputData) datagridData;
        // A null or empty row list leaves discountDetails null, so no details are set on the
        // structure.
        if (data.getUserInput() != null && data.getUserInput().size()>0){
          discountDetails = new ArrayList<DiscountDetail>();
          List<DataItemListHolder> rowDataList = data.getUserInput();

          for(DataItemListHolder rowData: rowDataList) {
            DiscountDetail discountDetail = new DiscountDetail();
            List<DataItem> fields = rowData.getDataList();
            for(DataItem field: fields) {
              if (this.isLoggingDebug()) {
                this.logDebug("next field to add to details list == " + field);
              }
              // The value is parsed in the user's locale, so a German user's "1.234,5" is stored
              // as "1234.5". A whole number such as "10" parses to a Long and is stored as "10",
              // not "10.0". Empty text, or text with anything after the number, raises a
              // TemplateException with the invalid number message.
              NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());
              String fieldValue = (String) field.getValue(); 
              // remove extra spaces
              fieldValue = NumberUtils.removeSpaces(fieldValue);
              // parse to current locale
              ParsePosition pp = new ParsePosition(0);
              Number fieldValueNumber = nf.parse(fieldValue,pp);  
              if (fieldValueNumber == null || pp.getIndex() != fieldValue.length()) {
                throw new TemplateException(MessageFormat.format(this.getResourceBundle().getString("invalidNumberError"),fieldValue));
              }
              discountDetail.addAttribute(field.getName(),  fieldValueNumber.toString());
            }
            discountDetails.add(discountDetail);
          }
          if (this.isLoggingDebug()) {
            this.logDebug("discountDetails == " + discountDetails);
          }
        }
      }
    }


    String discountType = null;
    String calculatorType = null;
    
    // For both the discount type and the calculator type, the element state value wins, then the
    // template attribute of the same input name, then the configured default.
    if (discountTypeElementState != null){
      discountType = (String) discountTypeElementState.getValue();
    }
    if (discountType == null) {
      if (pAttributes != null) {
        discountType = pAttributes.get(this.getDiscountTypeInputName());
      }
      if (discountType == null) {
        discountType = this.getDefaultDiscountType();
      }
    }
    if (calculatorTypeElementState != null){
      calculatorType = (String) calculatorTypeElementState.getValue();
    }    
    if (calculatorType == null) {
      if (pAttributes != null) {
        calculatorType = pAttributes.get(this.getCalculatorTypeInputName());
      }
      if (calculatorType == null) {
        calculatorType = this.getDefaultCalculatorType();
      }
    }
    
    // if this is a gift for free, fixed price requires a price of zero. 
    // just in case the user forgot to enter zero, force it here.
    if( giftDiscountDetailsPMDL != "" ) {
    	// With gift details present, the discount type becomes fixedPrice whatever the form or the
    	// attributes held. Further down the adjuster is forced to "0", which gives the gift a
    	// price of zero.
    	discountType = "fixedPrice";
    }
    
    // This can only be reached when a configured default is null.
    if (calculatorType == null || discountType == null) {
      StringBuilder sb = new StringBuilder(this.getResourceBundle().getString("translator.error.discountDetailsPmdlNullParams") );
      sb.append("calculatorType[").append(calculatorType).append("],  "); 
      sb.append("discountType[").append(discountType).append("]");
      if (this.isLoggingError()) {
        this.logError(sb.toString());
      }
      throw new TemplateException(this.getResourceBundle().getString("template.error.propertiesErrorLogNoParam"));
    }

    DiscountStructure discountStructure = new DiscountStructure(calculatorType);
    if( null != discountDetails ) {
      discountStructure.setDiscountDetails(discountDetails);
    }
    discountStructure.setDiscountType(discountType);

    // adjuster is not null and not an empty string then add a new adjuster
    // to the appropriate multivalued list         
    String adjusterString = null;
    if (adjusterElementState != null){
      adjusterString = (String) adjusterElementState.getValue();
    }

    // Unlike the two types, the adjuster has no configured default and may stay null.
    if (adjusterString == null) {
      if (pAttributes != null) {
        adjusterString = pAttributes.get(this.getAdjusterInputName());
      }
    }
    
    // there is no price input for a gift for free order discount
    if( giftDiscountDetailsPMDL != "" ) {
    	// This overrides any price the user or the attributes supplied. Together with the
    	// fixedPrice type set above, it yields a zero price.
    	adjusterString = "0";
    }
    
    if (adjusterString != null) {
      adjusterString = adjusterString.trim();
      if( !adjusterString.equals("") ) {
        // add the new adjuster to the adjuster field in the discount structure
        try{          
        	Double.parseDouble(adjusterString);
          	// Double.parseDouble ignores the user locale, so the adjuster must use a dot as the
          	// decimal separator. "12.5" is accepted, while "12,5" raises a TemplateException with
          	// the invalid number message.
          	discountStructure.setAdjuster(Double.parseDouble(adjusterString));
        }catch (NumberFormatException nfe){
          throw new TemplateException(MessageFormat.format(this.getResourceBundle().getString("invalidNumberError"),adjusterString));
        }
        // translate free to fixedPrice
        if (discountStructure.getDiscountType().equals("free")) {
          discountStructure.setDiscountType("fixedPrice");
          if(discountStructure.getAdjuster().doubleValue() != 0.0) {
        	  // a free item always has a price of 0.0
        	  discountStructure.setAdjuster(0.0);
          }
        }
      } else {
    	// no price input for a free order
        // force price to 0.0 for a fixed price
    	  if (discountType.equals("free")) {
    		  discountStructure.setDiscountType("fixedPrice");
    		  discountStructure.setAdjuster(0.0);
    	  }
      }      
    }
    if (this.isLoggingDebug()) {
      this.logDebug("Generated DiscountStructure: " + discountStructure );
    }
    
    DescriptionBuilderService descriptionBuilderService = this.getDescriptionBuilderService();
    Document documentNode = descriptionBuilderService.createDocument();
    Element discountStructureElement = null;
    String pmdl = null;
    
    try {
      discountStructureElement = descriptionBuilderService.createDiscountStructure(documentNode, discountStructure);
      // this PMDL specification must support zero-price item
      if( giftDiscountDetailsPMDL != "" ) {
 	     // Marks the element so that zero-priced targets are still processed, which a gift priced
 	     // at zero needs.
 	     discountStructureElement.setAttribute("process-zero-targets","true");
      }
      pmdl = descriptionBuilderService.convertElementToString(discountStructureElement);
    } catch (Exception e) {
      if (this.isLoggingError()) {
        this.logError( this.getResourceBundle().getString("translator.error.discountStructurePmdl"), e );
      }
      throw new TemplateException( this.getResourceBundle().getString("template.error.propertiesError"), e );
    }
        
    if (this.isLoggingDebug()) {
      this.logDebug("Generated discount structure PMDL: " + pmdl );
    }
    
    // split out pmdl endtag and contents into two strings
    String[] outputParts = PromotionTemplateTools.splitOutEndTag(pmdl);
    
    // discountStructure output name is mapped
    if (pOutputNameValueMap.containsKey(this.getEndDiscountStructureOutputName())){
      // save start tag and contents
      if( null != giftDiscountDetailsPMDL && !"".equals(giftDiscountDetailsPMDL) ) {
    	// gift for free has condition containing product
        pOutputNameValueMap.put(this.getDiscountStructureOutputName(), outputParts[0] + giftDiscountDetailsPMDL);
      } else {
        pOutputNameValueMap.put(this.getDiscountStructureOutputName(), outputParts[0]);
      }
      // save end tag to wrap around other mapped output in PMDL file
      pOutputNameValueMap.put(this.getEndDiscountStructureOutputName(), outputParts[1]);
    
    // No tags were split out   
    }else{
    	// Without a mapped end tag the whole element goes out as one string. Gift details are
    	// still inserted before the end tag.
    	if( null != giftDiscountDetailsPMDL && !"".equals(giftDiscountDetailsPMDL) ) {
    		// gift for free has condition containing product
            pOutputNameValueMap.put(this.getDiscountStructureOutputName(), outputParts[0] + giftDiscountDetailsPMDL + outputParts[1]);
    	  } else {
		      pOutputNameValueMap.put(this.getDiscountStructureOutputName(), pmdl);
		  }
    }


    // A null return signals that no errors occurred.
    return null;
  }

  //-------------------------------------
  /**
   * Reverse translate a discount structure element contained within
   * a pmdl Document, within the context of the template.
   * 
   * @param pInputNameElementStateMap a Map of input name to ElementState.
   * The element states for the adjuster, discount data grid, discount type,
   * calculator type, asset table and auto remove inputs are populated.
   * @param pOutputNameValueMap Map of output name to strings containing
   * PMDL Document stubs representing potential outputs of this
   * populator.
   * @param pItemPropertyInfo the appropriate context information for the
   * Promotion-type this template element is residing within.
   * @param pAttributes Map of String name-value pairs containing xml
   * attributes that are configured in the template for this element. Can be
   * null. The attribute name should match the attribute name defined in the
   * xml section.
   *
   * @return the error Map entry, null if OK
   *
   * @exception TemplateException if an error occurs that prevents this method
   * from producing a proper result.
   */
  @SuppressWarnings("unchecked")
  public Map<String, List<Object>> reverseTranslateOutputValues(Map<String, ElementState> pInputNameElementStateMap,
                                           Map<String, String> pOutputNameValueMap,
                                           Object pItemPropertyInfo,
                                           Map<String, String> pAttributes) throws TemplateException {
    if (this.isLoggingDebug()) {
      this.logDebug("reverseTranslateOutputValues()");
    }

    /*
    Log parameters
    */
    if (pInputNameElementStateMap == null) {
      if (this.isLoggingError()) {
        this.logError(this.getResourceBundle().getString("template.error.nullInputMap"));
      }

      throw new TemplateException( this.getResourceBundle().getString("template.error.propertiesErrorLogNoParam"));
    }

    boolean isFullPMDL = false;
    // pItemPropertyInfo is read as a Map of promotion property values keyed by property name.
    Map promoPropertiesMap = (Map) pItemPropertyInfo;
    PricingModelProperties promotionProperties = getPricingModelProperties();
    String pmdl = null;
    // use the raw PMDL
    if ( pOutputNameValueMap == null 
          ||
         pOutputNameValueMap.size() < 1 ) 
    {
      // A missing or empty output map is treated like an unmapped discountStructure output.
      pmdl = null;
    } else {
      // discountStructure bundle was mapped
      pmdl = (String) pOutputNameValueMap.get(this.getDiscountStructureOutputName());
    }
    // use the pmdl from the properties
    if( pmdl == null || pmdl.equals("") ) {            
      // An empty or missing discountStructure output means the mapping was not used. The full rule
      // from the pmdlRule property is parsed instead and searched for the discount-structure
      // element.
      isFullPMDL = true;
      pmdl = (String) promoPropertiesMap.get("pmdlRule"); 
    } else {
      String endPMDL =  (String) pOutputNameValueMap.get(this.getEndDiscountStructureOutputName());
      // Appending the mapped end tag turns the fragment back into a complete element that can be
      // parsed on its own.
      if ( endPMDL != null ) {        
        // endDiscountStructure was mapped
        pmdl = pmdl + endPMDL;          
      } 
    }

    // simply return null, as we have no real PMDL to work with.
    if( pmdl == null ) {
      // There is nothing to populate when neither the output map nor pmdlRule supplies PMDL, and
      // this is not treated as an error.
      return null;
    }        

    if (this.isLoggingDebug()) {
      this.logDebug("pmdl:" + pmdl);
    }

    DiscountStructure discountStructure = null;
    List<DiscountDetail> disDetailsList = null;
    try {
      // get an instance of the pmdl parsing service
      DescriptionParserService descriptionParserService = this.getDescriptionParserService();
      Document doc = descriptionParserService.convertStringToDOM(pmdl);
      Element discountStructureElement = null;
      if( isFullPMDL ) {
        NodeList discountStructures = doc.getElementsByTagName("discount-structure");
        if (discountStructures != null) {
          // More than one discount-structure element is logged as an error, but the first one is
          // still used. An empty list makes item(0) return null, which leads to the pricing model
          // fallback below.
          if (discountStructures.getLength() > 1) {
            if (this.isLoggingError()) {
              this.logError(this.getResourceBundle().getString("translator.error.multipleDiscountStructuresError"));
            }
          }
          discountStructureElement = (Element) discountStructures.item(0);
        }
      } else {
        // the doc already represents the discount-structure element
        discountStructureElement = doc.getDocumentElement();
      }            

      // Without a discount-structure element, the form is filled from the pricing model
      // properties: first the calculator type from the calculator service component, then the
      // discount type and the adjuster.
      if (discountStructureElement != null) {
        // create the discount structure
        discountStructure = descriptionParserService.getDiscountStructure(discountStructureElement);
      } else {
        // check the pricing model for information with which to populate the form
        String calculatorType = this.getDefaultCalculatorType();
        // check service
        if ( promoPropertiesMap.containsKey( promotionProperties.getPricingCalculatorService() ) ) {
          // The calculator type is taken from the resolved component only if it is a
          // CalculatorInfoProvider whose CalculatorInfo is not null. Otherwise the configured
          // default calculator type stays.
          String calculatorPath = (String) promoPropertiesMap.get(promotionProperties.getPricingCalculatorService() );
          if (calculatorPath != null) 
          {
            Object service = resolveName(calculatorPath);
              if (service instanceof CalculatorInfoProvider) 
              {
                CalculatorInfoProvider calcInfoProvider = (CalculatorInfoProvider) service; 
                CalculatorInfo info = calcInfoProvider.getCalculatorInfo();
                if (info != null) 
                {
                  calculatorType = info.getCalculatorType();
                }
              }                
          }
        }
        
        discountStructure = new DiscountStructure(calculatorType);
        String discountType = this.getDefaultDiscountType();

        if ( promoPropertiesMap.containsKey(promotionProperties.getDiscountType()) ){
          discountType = (String) promoPropertiesMap.get(promotionProperties.getDiscountType());
          if( discountType != null ) {
            discountStructure.setDiscountType(discountType);
          }
        }
        if (promoPropertiesMap.containsKey(promotionProperties.getAdjuster() )) {
          Double adjuster = null;          
          try{
            // A null or non-numeric adjuster property is logged and skipped, leaving the adjuster
            // unset rather than failing the whole translation.
            adjuster = Double.parseDouble(promoPropertiesMap.get(promotionProperties.getAdjuster()).toString());
          }catch (Exception e){
            if (this.isLoggingError()) {
              this.logError( this.getResourceBundle().getString("template.error.adjusterDoubleParseError"), e );
            }        
          }            
          if( adjuster != null ) {
            discountStructure.setAdjuster(adjuster);
          }
        }          
      }

      // build dataitem list
      disDetailsList = discountStructure.getDiscountDetails();
      // These two states are looked up by fixed names, not by the configurable input name
      // properties.
      ElementState giftWithPurchaseAssetTableElementState = (ElementState) pInputNameElementStateMap.get("assetTableData");
      ElementState autoRemoveFromCartInfoElementState  =  (ElementState) pInputNameElementStateMap.get("autoRemoveFromCartRBG");
      UserInputData dataGridState = null;
      UserInputData assetTableState = null;
      if( (disDetailsList != null) && (disDetailsList.size() > 0) ) 
      {
        dataGridState = new UserInputData();
        List<Element> giftDiscountDetailElements = null;
        Document documentNode = null;
        for(DiscountDetail discountDetail:disDetailsList) {
          // Details named gift go to the asset table and the auto-remove option. Every other
          // detail becomes one data grid row with one item per attribute.
          if( null != discountDetail.getName() && discountDetail.getName().equals("gift") ) {
        	if( null == giftDiscountDetailElements ) {
        	  giftDiscountDetailElements = new ArrayList<Element>();
        	}
    	    // Each gift detail gets its own document for its element.
    	    documentNode = this.getDescriptionBuilderService().createDocument();
    	    Element discountDetailElement = this.getDescriptionBuilderService().createDiscountDetail(documentNode,discountDetail);
    	    giftDiscountDetailElements.add(discountDetailElement);
    	    // get value for auto remove and save
    	    autoRemoveFromCartInfoElementState.setValue(discountDetail.getAttribute("autoRemove"));
      	  } else {          
            DataItemListHolder dataRow = new DataItemListHolder();          
            Map<String,Object> attributeMap = discountDetail.getAttributes();

            Set<Map.Entry<String,Object>> entrySet = attributeMap.entrySet();
            for(Map.Entry<String,Object> entry: entrySet) {
              DataItem opParam = new DataItem();
              opParam.setName(entry.getKey());            
              // This reverses the data grid parse: a stored "1234.5" is shown to a German user as
              // "1.234,5". The default number format shows at most three fraction digits, so a
              // stored "0.12345" is shown as "0.123".
              NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale()); 
              String entryValue = (String)entry.getValue();
              entryValue=nf.format(Double.parseDouble(entryValue));   
              opParam.setValue(NumberUtils.removeSpaces(entryValue));
              dataRow.addDataItemToList(opParam);            
            }            
            dataGridState.getUserInput().add(dataRow);
      	  }   
        }
        // convert list of gift PMDL to list of asset models
        List<AssetModel> assetModels = this.getAssetTableTranslator().getAssetModels(giftDiscountDetailElements, "gift");
        if( null != giftWithPurchaseAssetTableElementState ){
        	giftWithPurchaseAssetTableElementState.setValue(assetModels);
        }
      }

      ElementState adjusterElementState = (ElementState) pInputNameElementStateMap.get(this.getAdjusterInputName());
      ElementState dataGridElementState = (ElementState) pInputNameElementStateMap.get(this.getDiscountDataGridInputName());
      ElementState discountTypeElementState = (ElementState) pInputNameElementStateMap.get(this.getDiscountTypeInputName());
      ElementState calculatorTypeElementState = (ElementState) pInputNameElementStateMap.get(this.getCalculatorTypeInputName());

      if (adjusterElementState != null){
        // The adjuster is written with Double.toString, so 0 becomes "0.0" and 5 becomes "5.0".
        // The shipping check below compares against these forms.
        Double adjuster = discountStructure.getAdjuster();
        if( adjuster != null ) { 
          adjusterElementState.setValue(adjuster.toString());
        }
      }

      // The grid state exists only when the structure had discount details. If all of them were
      // gift details, the grid gets a state with no rows added.
      if (dataGridElementState != null && dataGridState != null){
        dataGridElementState.setValue(dataGridState);
      }

      if(discountTypeElementState != null){    
        discountTypeElementState.setValue(discountStructure.getDiscountType());
        // reverse translate free for shipping promotion
        String promotionType = (String) promoPropertiesMap.get("itemType");
        // The itemType only has to contain the shipping text. A fixedPrice discount at zero is
        // shown as free, mirroring the free to fixedPrice translation on input.
        if (null != promotionType && promotionType.contains(SHIPPING_DISCOUNT)) {
        	if (discountStructure.getDiscountType().equals("fixedPrice")
        			&& adjusterElementState != null
        			&& ("0".equals(adjusterElementState.getValue()) || "0.0".equals(adjusterElementState.getValue()))) {
        		String discType = "free";
              	discountTypeElementState.setValue(discType);
        	}
        }
      }
      if(calculatorTypeElementState != null){
        calculatorTypeElementState.setValue(discountStructure.getCalculatorType());
      }
      if (this.isLoggingDebug()) {
        this.logDebug("dataGridState:" + dataGridState);
        this.logDebug("calculatorType:" + discountStructure.getCalculatorType() );
        this.logDebug("discountType:" + discountStructure.getDiscountType() );
        this.logDebug("adjuster:" + discountStructure.getAdjuster() );            
      }

    } catch (Exception e) {
      // Any failure while parsing or populating returns a nonfatal error together with the raw
      // PMDL under RAW_PMDL_FORM, so the user sees the rule text instead of the form. Element
      // states set before the failure keep their new values.
      if (this.isLoggingError()) {
        this.logError( this.getResourceBundle().getString("template.error.discountStructureParseError"), e );
      }

      List<Object> translatorErrorList = new ArrayList<Object>();
      translatorErrorList.add(TranslatorUtils.getResourceErrorMessage("nonfatal_translator_error"));
      
      Map<String, List<Object>> errorMap = new HashMap<String, List<Object>>(1);
      errorMap.put("nonfatal_translator_error", translatorErrorList);

      List<Object> rawPmdlErrorList = new ArrayList<Object>();
      rawPmdlErrorList.add(pmdl);
      errorMap.put(RAW_PMDL_FORM, rawPmdlErrorList);

      return errorMap;
    }
    return null;
  }

}  // end class
