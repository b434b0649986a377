/*
 * Builds the diff view of a promotion asset and rewrites two properties before they are shown. For
 * beginUsable the label is replaced, and each version's value becomes a localized usage summary:
 * either a relative expiry split into days, hours and minutes, or formatted start and end dates.
 * For pmdlRule each version's value becomes the conditions and offer text rendered by the shared
 * expression service. For promotion items a discount type and amount, or a padded
 * discount-structure table, is appended to the offer text. Conflict diffs handle original, head
 * and local versions, while plain diffs handle original and local and also blank the adjuster
 * entry when the view maps pmdlRule.
 */
package atg.commerce.web.promotion;

import atg.beans.DynamicPropertyDescriptor;
import atg.commerce.pricing.definition.DiscountDetail;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.promotion.PromotionTools;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.i18n.LocaleTools;
import atg.remote.assetmanager.diff.DefaultDiffAssetStateAssembler;
import atg.remote.assetmanager.diff.SuggestionException;
import atg.remote.assetmanager.diff.model.DiffProperty;
import atg.remote.assetmanager.diff.model.DiffPropertyVersion;
import atg.remote.promotion.expreditor.PromotionExpressionService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.dynamo.ExpressionRenderer;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *  @beaninfo
 *        description: This class extends
 *        DefaultDiffAssetStateAssembler 
 **/
public class PromotionDiffAssetStateAssembler 
    extends DefaultDiffAssetStateAssembler {
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/commerce/web/promotion/PromotionDiffAssetStateAssembler.java#4 $$Change: 793024 $";

  /**
   * Element tag searched for in the parsed PMDL XML; only the first matching element is read.
   */
  public static final String DISCOUNT_STRUCTURE = "discount-structure";
  /**
   * DISCOUNT_STRUCTURE_STR, DISCOUNT_TYPE and AMOUNT are resource bundle keys for the labels
   * appended to the offer text, and are looked up in the template bundle rather than shown as
   * text.
   */
  public static final String DISCOUNT_STRUCTURE_STR = 
      "template.common.discountStructureLabel";
  public static final String DISCOUNT_TYPE = 
      "template.common.discountTypeLabel";
  public static final String AMOUNT = "template.common.discountAmountLabel";
  /**
   * Item property holding the discount amount, and also the property whose diff entry
   * createDiffProperty may blank out.
   */
  public static final String ADJUSTER = "adjuster";

  public static final String NEW_LINE = "\n";
  public static final String SPACE_TWO = "  ";
  public static final String SPACE_SIX = "      ";
  /**
   * Written after each padded header in the discount-structure table, while data rows end each
   * cell with SPACE_SIX instead.
   */
  public static final String HEARDER_SEPARATOR = "  |  ";
  
  /**
   * Discount-type values chosen from the item's type code; they also serve as template bundle keys
   * for the displayed type name.
   */
  public static final String PERCENT_OFF = "percentOff";
  public static final String AMOUNT_OFF = "amountOff";
  public static final String FIXED_PRICE = "fixedPrice";

  public static final String ORIGINAL = "original";
  public static final String LOCAL = "local";

  public static final String PMDL_RULE = "pmdlRule";
  
  /**
   * Integer item property holding the discount type code, read only when the PMDL text has no
   * discount structure.
   */
  public static final String TYPE = "type";

  /**
   * Item properties read by buildUsagePropertyValue; beginUsable also selects the property whose
   * diff gets relabelled.
   */
  public static final String BEGIN_USABLE = "beginUsable";
  public static final String END_USABLE = "endUsable";
  public static final String RELATIVE_EXPIRATION = "relativeExpiration";
  public static final String TIME_UNTIL_EXPIRE = "timeUntilExpire";

  /**
   * Minute counts used to split a relative expiry into days, hours and minutes; 1440 is 24 times
   * 60.
   */
  private static final int MINUTES_IN_HOUR = 60;
  private static final int MINUTES_IN_DAY = 1440;

  //resource bundle paths and the bundles resolved from them
  protected static String mResourceBundlePath = 
  "atg.remote.promotion.template.Resources";
  /**
   * Static, so it is shared by every instance; each use reloads it for the current user's locale
   * before reading from it.
   */
  protected static ResourceBundle mResourceBundle = null;
  
  protected static String mCommerceResourceBundlePath =
    "atg.remote.commerce.Resources";
  /**
   * Loaded only by relabelBeginUsable, which both diff builders call before
   * buildUsagePropertyValue reads from this field.
   */
  protected static ResourceBundle mCommerceResourceBundle = null;

  /**
   * Names of the conditions and offer elements picked out of the root PMDL expression, and of the
   * item property holding the PMDL XML text.
   */
  private String mConditionsConstructName;
  private String mOfferConstructName;
  private String mDiscountRulePropertyName;
  /**
   * One expression service is reused for every item, and its model is reloaded on each
   * getPMDLRuleExpressionText call, so the rendered text reflects only the latest item loaded.
   */
  private PromotionExpressionService expressionService;
  /**
   *  <p>protected PromotionTools ref for isPromotionItem()</p>
   **/
  protected PromotionTools mPromotionTools;
  
  /**
   *  <p>constructor</p>
   **/
  public PromotionDiffAssetStateAssembler() {
  }

  public String getConditionsConstructName() {
    return mConditionsConstructName;
  }
  
  public void setConditionsConstructName(String pConstructName) {
    mConditionsConstructName = pConstructName;
  }
  
  public String getOfferConstructName() {
    return mOfferConstructName;
  }

  public void setOfferConstructName(String pConstructName) {
    mOfferConstructName = pConstructName;
  }

  public String getDiscountRulePropertyName() {
    return mDiscountRulePropertyName;
  }

  public void setDiscountRulePropertyName(String pPropertyName) {
    mDiscountRulePropertyName = pPropertyName;
  }
  
  public PromotionExpressionService getExpressionService() {
    return expressionService;
  }

  public void setExpressionService(PromotionExpressionService pExpressionService) {
    expressionService = pExpressionService;
  }
  
  /**
   *  <p>getter for mPromotionTools</p>
   **/
  public PromotionTools getPromotionTools() {
    return mPromotionTools;
  }
  
  /**
   *  <p>setter for mPromotionTools</p>
   **/
  public void setPromotionTools(PromotionTools pPromotionTools) {
    mPromotionTools = pPromotionTools;
  }

  /**
   * <p>Creates conflict property object,</p>
   * <p>it is used to augment the property 'pmdlRule' with the 
   * discount-structure information.</p>
   **/
  protected DiffProperty createConflictProperty(String pPropertyName, 
          MappedPropertyView pOriginalPropertyView, 
          MappedPropertyView pHeadPropertyView, 
          MappedPropertyView pLocalPropertyView, 
          MappedPropertyView pSuggestPropertyView) 
          throws ItemMappingException, RepositoryException, 
          SuggestionException {
    
    
    // Lets the base class build the property and its versions first, then overwrites the values of
    // the properties this class treats specially.
    DiffProperty prop = 
      super.createConflictProperty(pPropertyName, pOriginalPropertyView, 
          pHeadPropertyView, pLocalPropertyView, pSuggestPropertyView);
    
    if (PromotionDiffAssetStateAssembler.BEGIN_USABLE.equalsIgnoreCase(pPropertyName)) {
      relabelBeginUsable(prop);
      
      // Original and head views are used without a null check; only the local view is tested for
      // null.
      DiffPropertyVersion usableVersion = prop.getVersionByType(DiffPropertyVersion.VersionType.ORIGINAL);
      usableVersion.setValue(buildUsagePropertyValue((RepositoryItem) pOriginalPropertyView.getItem()));
      
      usableVersion = prop.getVersionByType(DiffPropertyVersion.VersionType.HEAD);
      usableVersion.setValue(buildUsagePropertyValue((RepositoryItem) pHeadPropertyView.getItem()));
      
      if (pLocalPropertyView != null) {
        usableVersion = prop.getVersionByType(DiffPropertyVersion.VersionType.LOCAL);
        usableVersion.setValue(buildUsagePropertyValue((RepositoryItem) pLocalPropertyView.getItem()));
      }
      
      return prop;
    }
    // Any property other than beginUsable and pmdlRule keeps the values the base class set.
    if (!PMDL_RULE.equalsIgnoreCase(pPropertyName)) 
      return prop;
    
    DiffPropertyVersion propVersion = 
        prop.getVersionByType(DiffPropertyVersion.VersionType.ORIGINAL);
    
    PMDLRuleExpressionText txt = 
        getPMDLRuleExpressionText((RepositoryItem) pOriginalPropertyView.getItem());
    
    // A null text means the service produced no root expression, so the version keeps its base
    // value; discount details are appended only when PromotionTools recognises the item as a
    // promotion.
    if (txt != null) {
      if (getPromotionTools().isPromotionItem(pOriginalPropertyView.getItem())) {
        appendDiscountTypeAmount(txt, (RepositoryItem) pOriginalPropertyView.getItem());
      }
      propVersion.setValue(txt);
    }

    propVersion = 
        prop.getVersionByType(DiffPropertyVersion.VersionType.HEAD);
    
    txt = getPMDLRuleExpressionText((RepositoryItem) pHeadPropertyView.getItem());
    
    if (txt != null) {
      if (getPromotionTools().isPromotionItem(pHeadPropertyView.getItem())) {
        appendDiscountTypeAmount(txt, (RepositoryItem) pHeadPropertyView.getItem());
      }
      propVersion.setValue(txt);
    }

    propVersion = 
        prop.getVersionByType(DiffPropertyVersion.VersionType.LOCAL);
    
    // Without a local view, the local version is left as the base class set it.
    txt = (pLocalPropertyView == null) ? null : getPMDLRuleExpressionText((RepositoryItem) pLocalPropertyView.getItem());
    
    if (txt != null) {
      if (getPromotionTools().isPromotionItem(pLocalPropertyView.getItem())) {
        appendDiscountTypeAmount(txt, (RepositoryItem) pLocalPropertyView.getItem());
      }
      propVersion.setValue(txt);
    }
    
    return prop;
  }
  
  /**
   * Loads the commerce bundle for the user's locale into the shared static field;
   * buildUsagePropertyValue depends on this having run first.
   */
  protected void relabelBeginUsable(DiffProperty prop) {
    mCommerceResourceBundle = 
      LayeredResourceBundle.getBundle(mCommerceResourceBundlePath, 
          ServletUtil.getUserLocale());
    prop.setDisplayName(mCommerceResourceBundle
        .getString("merchandising.promotions.usageEditorLabel"));
  }

  protected DiffProperty createDiffProperty(String pPropertyName, 
          MappedPropertyView pOriginalPropertyView, 
          MappedPropertyView pLocalPropertyView) throws ItemMappingException {
    
    // Two-way diff with only original and local versions; repository errors from isPromotionItem
    // are rewrapped as ItemMappingException carrying only the message.
    DiffProperty prop = 
        super.createDiffProperty(pPropertyName, pOriginalPropertyView, 
            pLocalPropertyView);
    
    if (PromotionDiffAssetStateAssembler.BEGIN_USABLE.equalsIgnoreCase(pPropertyName)) {
      relabelBeginUsable(prop);
      
      DiffPropertyVersion usableVersion = prop.getVersionByType(DiffPropertyVersion.VersionType.ORIGINAL);
      usableVersion.setValue(buildUsagePropertyValue((RepositoryItem) pOriginalPropertyView.getItem()));
      
      if (pLocalPropertyView != null) {
        usableVersion = prop.getVersionByType(DiffPropertyVersion.VersionType.LOCAL);
        usableVersion.setValue(buildUsagePropertyValue((RepositoryItem) pLocalPropertyView.getItem()));
      }
      
      return prop;
    }
    if (PMDL_RULE.equalsIgnoreCase(pPropertyName)) {
      DiffPropertyVersion propVersion = 
        prop.getVersionByType(DiffPropertyVersion.VersionType.ORIGINAL);

      PMDLRuleExpressionText txt = 
          getPMDLRuleExpressionText((RepositoryItem) pOriginalPropertyView.getItem());
      
      if (txt != null) {
        try {
          if (getPromotionTools().isPromotionItem(pOriginalPropertyView.getItem())) {
            appendDiscountTypeAmount(txt, (RepositoryItem) pOriginalPropertyView.getItem());
          }
        } catch (RepositoryException rpe) {
          throw new ItemMappingException(rpe.getMessage());
        }
        propVersion.setValue(txt);
      }

      propVersion = 
          prop.getVersionByType(DiffPropertyVersion.VersionType.LOCAL);
      
      txt = (pLocalPropertyView == null) ? null : getPMDLRuleExpressionText((RepositoryItem) pLocalPropertyView.getItem());
      
      if (txt != null) {
        try {
          if (getPromotionTools().isPromotionItem(pLocalPropertyView.getItem())) {
            appendDiscountTypeAmount(txt, (RepositoryItem) pLocalPropertyView.getItem());
          }
        } catch (RepositoryException rpe) {
          throw new ItemMappingException(rpe.getMessage());
        }
        propVersion.setValue(txt);
      }
    }else if(PromotionDiffAssetStateAssembler.ADJUSTER.equalsIgnoreCase(pPropertyName)) {
      // When the same view also maps pmdlRule, the discount amount can already appear in that
      // property's offer text, so the adjuster entry is emptied rather than removed; the local
      // version may be absent.
      MappedItemView mappedItemView = pOriginalPropertyView.getView();
      if (null != mappedItemView) {
        Map properties = mappedItemView.getPropertyMappings();
        if (null != properties 
            && properties.keySet().contains(
            PromotionDiffAssetStateAssembler.PMDL_RULE)) {
          //the view also maps pmdlRule, so blank out the separate adjuster entry
          DiffPropertyVersion original = 
            prop.getVersionByType(DiffPropertyVersion.VersionType.ORIGINAL);
          DiffPropertyVersion local = 
            prop.getVersionByType(DiffPropertyVersion.VersionType.LOCAL); 
          prop.setDisplayName("");
          original.setValue("");
          if (local != null)
            local.setValue("");

        }
      }
    }
      
      return prop;
  }

  private void appendDiscountTypeAmount(PMDLRuleExpressionText pText,
                                        RepositoryItem pRepItem) {
    try {
      // Reads the same PMDL property text again, encodes it as UTF-8 bytes and parses it into a
      // DOM document to find discount structures.
      String propName = getDiscountRulePropertyName();
      String pmdlString = (String) pRepItem.getPropertyValue(propName);
      InputStream stream =
        new ByteArrayInputStream(pmdlString.getBytes("UTF-8"));
      XMLToDOMParser parser =
        DefaultXMLToolsFactory.getInstance().createXMLToDOMParser();
      Document doc = parser.parse(stream, false, null);
      NodeList discountStructures = doc.getElementsByTagName(DISCOUNT_STRUCTURE);
      //the adjuster amount and discount type will be derived from 
      //either the discount structure or the repository property
      Double adjuster = null;
      String discountType = null;
      String discountStructureTable = null;
      if (null != discountStructures && discountStructures.getLength()>0) {
        //only the first discount structure is used
        DiscountStructure discountStructure = 
          getExpressionService().getDescriptionParserService().getDiscountStructure((Element) discountStructures.item(0));
        discountStructureTable = getDiscountStructureTable(discountStructure);
        adjuster = discountStructure.getAdjuster();
        discountType = discountStructure.getDiscountType();
      } else {
        //discount amount and type taken from the repository item properties
        DynamicPropertyDescriptor dynaPropDesc = pRepItem.getItemDescriptor().getPropertyDescriptor(ADJUSTER);
        if (null != dynaPropDesc){
          adjuster = (Double)pRepItem.getPropertyValue(ADJUSTER);
        }
        Integer type = (Integer)pRepItem.getPropertyValue(TYPE);
        // Type codes 1, 6 and 10 give percentOff; 2, 7 and 11 give amountOff; 3, 8 and 12 give
        // fixedPrice; any other code leaves discountType null.
        switch (type.intValue()) {
            case 1:
            case 6:
            case 10:
              discountType = PERCENT_OFF;
              break;
          case 2:
          case 7:
          case 11:
            discountType = AMOUNT_OFF;
            break;
          case 3:
          case 8:
          case 12:
            discountType = FIXED_PRICE;
        }
        
      }

      // The type name is looked up in the template bundle using the discount type value itself as
      // the key.
      mResourceBundle = 
          LayeredResourceBundle.getBundle(mResourceBundlePath, ServletUtil.getUserLocale());
      
      // Example for an amount-off item with adjuster 5.0: the offer text, a newline, the type
      // label, a space, the localized amountOff name, a newline, the amount label, a space, 5.0
      // and a final newline.
      String offerText = pText.getOfferText();
      offerText = 
          offerText + 
          NEW_LINE +
          mResourceBundle.getString(DISCOUNT_TYPE);
      offerText += " ";
      offerText += 
          mResourceBundle.getString(discountType);
      offerText += NEW_LINE;
      if (null != discountStructureTable){
        offerText += 
            mResourceBundle.getString(DISCOUNT_STRUCTURE_STR) + NEW_LINE;
        offerText = offerText + discountStructureTable;
      }else{
        offerText +=
            mResourceBundle.getString(AMOUNT);
        offerText += " ";
        offerText += adjuster;
        offerText += NEW_LINE;
      }
      // The text is written back only after every step succeeds; any exception is printed and
      // leaves the offer text as it was.
      pText.setOfferText(offerText);
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private PMDLRuleExpressionText getPMDLRuleExpressionText(RepositoryItem pItem) {

    String conditionsText = null;
    String offerText = null;
    
    try {
      // Resets the shared service to the property's descriptor, passes the item's PMDL text only
      // when it is not null, and then reads the resulting root expression.
      PromotionExpressionService model = getExpressionService();
      String propName = getDiscountRulePropertyName();
      RepositoryItemDescriptor itemDesc = pItem.getItemDescriptor();
      DynamicPropertyDescriptor propDesc = 
          itemDesc.getPropertyDescriptor(propName);
      model.createExpression(propDesc);
      
      String value = (String) pItem.getPropertyValue(propName);
      if (value != null) {
        model.setPricingModelText(value);
      }
      
      Expression expr = model.getRootExpression();
      
      if (null == expr) {
        return null;
      }
      
      // A missing conditions or offer element renders as an empty string.
      Expression conditionsExpr = expr.getElement(getConditionsConstructName());
      conditionsText = 
          conditionsExpr != null ? ExpressionRenderer.toString(conditionsExpr) : "";

      Expression offerExpr = expr.getElement(getOfferConstructName());
      offerText = 
          offerExpr != null ? ExpressionRenderer.toString(offerExpr) : "";
    
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // After an exception the text object is still returned, holding whichever parts were rendered
    // before the failure and null for the rest.
    return new PMDLRuleExpressionText(conditionsText, offerText);
  }

  /**
   * produces a table version of discount structure item collection, eg.
   * <pre>
   *    Product Name  |  SKU  |  Discount Amount
   *          Apples  |  Red  |  20%
   *         Carrots  |  Vegi |  30%
   * </pre>
   * @param pDiscountStructure discount structure
   * @return discount structure in form of a table
   */
  protected String getDiscountStructureTable(DiscountStructure pDiscountStructure) {
    
    // Null is returned when there is no structure or it has no details, which makes
    // appendDiscountTypeAmount fall back to a plain amount line.
    StringBuffer discountStructureTable = null;

    if (null != pDiscountStructure) {
      List<Map<String, Object>> discountStructureRows = null;
      List<String> columnHeaders = null;
      Map<String, Integer> columnMaxWidths = null;
      List<DiscountDetail> discountDetails = 
          pDiscountStructure.getDiscountDetails();
      
      if (null != discountDetails && discountDetails.size() > 0) {
        discountStructureRows = new ArrayList();
        columnHeaders = new ArrayList();
        columnMaxWidths = new HashMap();
        
        mResourceBundle = 
            LayeredResourceBundle.getBundle(mResourceBundlePath, ServletUtil.getUserLocale());
        // Columns appear in the order their keys are first seen across the details, and each
        // column's width is the longest toString of its values; header text does not count toward
        // the width.
        for (DiscountDetail discountDetail : discountDetails) {

          Map<String, Object> attributes = discountDetail.getAttributes();
          Map<String, Object> row = new HashMap();
          Iterator<String> headers = attributes.keySet().iterator();
          while (headers.hasNext()) {
            String header = headers.next();
            if (!columnHeaders.contains(header))
              columnHeaders.add(header);
            Object value = attributes.get(header);
            String str = value.toString();
            if (!columnMaxWidths.keySet().contains(header)) {
              columnMaxWidths.put(header, new Integer(str.length()));
            } else if (columnMaxWidths.get(header).intValue() < str.length()) {
             columnMaxWidths.put(header, new Integer(str.length())); 
            }
              row.put(header, attributes.get(header));
          }
          discountStructureRows.add(row);
        }
      }
      
      if (null != discountStructureRows) {
        discountStructureTable = new StringBuffer();
        for (String columnName : columnHeaders) {
            // Header keys are translated through the template bundle and padded with two spaces
            // per missing character. For example, a 3-character translated header over values at
            // most 5 wide gets 2 pads, so 4 spaces, before the separator.
            String translatedColumnName = 
                mResourceBundle.getString(columnName);
            discountStructureTable.append(translatedColumnName);
            int colWidth = columnMaxWidths.get(columnName).intValue();
            if(colWidth > translatedColumnName.length()) {
              int extraPad = colWidth - translatedColumnName.length();
              if(extraPad > 0) {
                for (int i =0; i < extraPad; i++) {
                  discountStructureTable.append(SPACE_TWO);
                }
              }
              discountStructureTable.append(HEARDER_SEPARATOR);
            }else{
              discountStructureTable.append(HEARDER_SEPARATOR);
            }
        }
        discountStructureTable.append(NEW_LINE);
        for (Map<String, Object> discountDetail : discountStructureRows) {
          StringBuffer row = new StringBuffer();
          for (String columnName : columnHeaders) {
              Object cell = discountDetail.get(columnName);
              String value = cell.toString();
              // Cell padding takes the larger of the untranslated key length and the widest value,
              // adds two spaces per missing character, then six spaces. For example, key sku with
              // values Red and Green gives padding 5, so Red gets 4 spaces and Green none before
              // the six.
              int padding = columnName.length();
              int maxColWidth = columnMaxWidths.get(columnName).intValue();
              if (maxColWidth>columnName.length()) {
                //max column header length is less than column value width
                padding = maxColWidth;
              }
              row.append(cell);
              int spaces = padding - value.length();
              for (int i = 0; i<spaces; i++) {
                row.append(SPACE_TWO);
              }
              row.append(SPACE_SIX);
          }
          discountStructureTable.append(row);
          discountStructureTable.append(NEW_LINE);
        }
      }
    }
    return (discountStructureTable == null) ? null : discountStructureTable.toString();
  }

  protected String buildUsagePropertyValue(RepositoryItem pItem) {
  
    // A relative expiry with a set duration produces a single redeemable line; otherwise the start
    // and end dates are shown on two lines.
    Boolean relativeExpiration = (Boolean) pItem.getPropertyValue(PromotionDiffAssetStateAssembler.RELATIVE_EXPIRATION);
    Object timeUntilExpire = pItem.getPropertyValue(PromotionDiffAssetStateAssembler.TIME_UNTIL_EXPIRE);
    
    if (relativeExpiration && timeUntilExpire != null) {
      int expiresInMinutes = ((Integer) timeUntilExpire).intValue();
      
      //determine days, hours, minutes expire in
      int expiresInDays = (int) Math.floor(expiresInMinutes / MINUTES_IN_DAY);
      expiresInMinutes -= (expiresInDays * MINUTES_IN_DAY);
      int expiresInHours = (int) Math.floor(expiresInMinutes / MINUTES_IN_HOUR);
      expiresInMinutes -= (expiresInHours * MINUTES_IN_HOUR);
      String dayString = mCommerceResourceBundle.getString(
        "merchandising.promotion.usage.days");
      String hourString = mCommerceResourceBundle.getString(
        "merchandising.promotion.usage.hours");
      String minuteString = mCommerceResourceBundle.getString(
        "merchandising.promotion.usage.minutes");
      String redeemableString = mCommerceResourceBundle.getString(
        "merchandising.promotion.usage.redeemable");
      return redeemableString + ": " + expiresInDays + " " + dayString + ", " + expiresInHours + " " + hourString + ", " + expiresInMinutes + " " + minuteString;
    }
    else {
      //get begin/end UsagePeriod;
      Timestamp startDate = (Timestamp) pItem.getPropertyValue(BEGIN_USABLE);
      // Either date may be null, and then only its label and colon appear.
      Timestamp endDate = (Timestamp) pItem.getPropertyValue(END_USABLE);
      String startLabel = mCommerceResourceBundle.getString("toolbar.sort.label.startDate");
      String endLabel = mCommerceResourceBundle.getString("toolbar.sort.label.endDate");
      return startLabel + ": " + formatAccordingToLocale(startDate) + "\n" + endLabel + ": " + formatAccordingToLocale(endDate);
    }
  }

  private String formatAccordingToLocale(Timestamp pDate){
    if (pDate == null) {
      return "";
    }
    // The pattern comes from the LocaleTools component resolved through the current request, so a
    // request must be in scope; the shortWith4DigitYear pattern is applied with the user's locale.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    LocaleTools localeTools = (LocaleTools)request.resolveName(
        "/atg/core/i18n/LocaleTools");
    String datePattern = localeTools.getUserFormattingLocaleHelper().getDateTimePatterns().get("shortWith4DigitYear");
    DateFormat dateFormat = new SimpleDateFormat(datePattern, ServletUtil.getUserLocale());
    return dateFormat.format(pDate);
  }
}
