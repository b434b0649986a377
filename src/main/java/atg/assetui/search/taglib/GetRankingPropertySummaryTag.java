package atg.assetui.search.taglib;

import atg.core.i18n.LocaleTools;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.repository.search.indexing.IndexingConstants;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;

/**
 * <p> Builds a textual summary for the specified Property Ranking and sets it
 * as the page variable. The method used to determine the range of values for
 * range-based properties is reflected in the summary. </p>  
 */

public class GetRankingPropertySummaryTag
  extends PageVariableTagSupport
{
  /** The version ID */
  public static final String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetRankingPropertySummaryTag.java#2 $$Change: 768817 $";

  /** Low to high range method */
  public static final String RANGEMETHOD_LOWTOHIGH = "low-to-high";

  /** High to low range method */
  public static final String RANGEMETHOD_HIGHTOLOW = "high-to-low";

  /** Manual range method */
  public static final String RANGEMETHOD_MANUAL = "manual";

  /** Value type for range-based properties */
  public static final String VALUE_TYPE_RANGE = "range";

  /** Value type for element-based properties */
  public static final String VALUE_TYPE_ELEMENT = "element";
    
  /** Resource bundle key for "All Other Values" */
  public static final String ALL_OTHER_VALUES = "propertyValueRankingEditor.allOtherValues";

  /** Path to the Search Config Property Manager component */
  public static final String SEARCH_PROP_MGR_COMPONENT_PATH = "/atg/search/repository/SearchConfigurationPropertyManager";

  /** 
   * Path to the LocaleTools component
   */
  public static final String LOCALE_TOOLS_COMPONENT_PATH = "/atg/core/i18n/LocaleTools";

  /** The Ranking Property item */  
  private RepositoryItem mItem;

  /** Resource Bundle location */
  private String mBundle;
    
  /**
   * Returns the item to display
   * 
   * @return the current item
   */
  public RepositoryItem getItem()
  {
    return mItem;
  }

  /**
   * Sets the item to display
   * 
   * @param pItem the item to display
   */
  public void setItem(RepositoryItem pItem)
  {
    mItem = pItem;
  }
    
  /**
   * Returns the bundle used for looking up the summary resources.
   * 
   * @return the resource bundle containing summary resources.
   */
  public String getBundle()
  {
    return mBundle;
  }
    
  /**
   * Sets the bundle used for looking up the summary resources
   * 
   * @param pBundle the resource bundle containing summary resources.
   */
  public void setBundle(String pBundle)
  {
    mBundle = pBundle;
  }
        
  /**
   * @throws JspException
   * @return int description of the return value from this tag
   */
  public int doStartTag ()
    throws JspException
  {
    // The property manager comes from the global Nucleus, but LocaleTools is resolved through the
    // current request so that the locale reflects the requesting user.
    SearchConfigurationPropertyManager propertyManager = (SearchConfigurationPropertyManager) Nucleus.getGlobalNucleus().resolveName(SEARCH_PROP_MGR_COMPONENT_PATH);
    LocaleTools localeTools = (LocaleTools)ServletUtil.getCurrentRequest().resolveName(LOCALE_TOOLS_COMPONENT_PATH);

    RepositoryItem rankingProperty = getItem();
    // The summary text comes from the bundle named by the bundle attribute, looked up in the
    // user's formatting locale, so it is localized per user.
    ResourceBundle resourceBundle = ResourceBundle.getBundle(getBundle(), localeTools.getUserFormattingLocaleHelper().getLocale());
        
    // Ranking Property values
    RepositoryItem availableRankingProperty = (RepositoryItem) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName());
    String valueType = (String) availableRankingProperty.getPropertyValue(propertyManager.getAvailableRankingPropertyValueTypePropertyName());
    String dataType = (String) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyDataTypePropertyName());
    String rangeMethod = (String) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyRangeMethodPropertyName());
    String summary = null;
    // Range keys hold a lower and an upper bound joined by "-". For example, "10-20" adds 10 as a
    // candidate minimum and 20 as a candidate maximum. Each value is the weight given to that key.
    Map valueRanks = (Map) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyValueRanksPropertyName());
    if (valueRanks == null) valueRanks = new HashMap();
    Integer defaultValue = (Integer) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyDefaultRankPropertyName());

    // For data type of type Date
    if (IndexingConstants.PROP_TYPE_DATE.toString().equalsIgnoreCase(dataType)) {
      if (VALUE_TYPE_RANGE.equalsIgnoreCase(valueType)) {
        // Keys are parsed with the fixed MM/dd/yyyy pattern in getMinDate and getMaxDate. This
        // format only controls how the results are shown, using the user's "short" date pattern.
        Format format = new SimpleDateFormat(localeTools.getUserFormattingLocaleHelper().getDatePatterns().get("short"));
        if (RANGEMETHOD_HIGHTOLOW.equalsIgnoreCase(rangeMethod)) { 
          // Every range bundle message gets the minimum as {0} and the maximum as {1}, whatever
          // the range method. Only the bundle key differs, so the message text decides the wording
          // for each method.
          summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_date_range_highlow"), getMinDate(valueRanks, format), getMaxDate(valueRanks, format));
        } else if (RANGEMETHOD_LOWTOHIGH.equalsIgnoreCase(rangeMethod)) {
          // Figure out what are the low and high values
          summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_date_range_lowhigh"), getMinDate(valueRanks, format), getMaxDate(valueRanks, format));
        } else if (RANGEMETHOD_MANUAL.equalsIgnoreCase(rangeMethod)) {
          summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_date_range_manual"), getMinDate(valueRanks, format), getMaxDate(valueRanks, format));
        }
      } else if (VALUE_TYPE_ELEMENT.equalsIgnoreCase(valueType)) {
        summary = resourceBundle.getString("valueRankSummary_date_element");
      }
    } else if (IndexingConstants.PROP_TYPE_FLOAT.toString().equalsIgnoreCase(dataType) ||
               IndexingConstants.PROP_TYPE_INTEGER.toString().equalsIgnoreCase(dataType)) {
      if (VALUE_TYPE_RANGE.equalsIgnoreCase(valueType)) {
        // Range value for numbers
        Format format = NumberFormat.getInstance(localeTools.getUserFormattingLocaleHelper().getLocale());
        if (RANGEMETHOD_HIGHTOLOW.equalsIgnoreCase(rangeMethod)) { 
          // Numbers are shown with the locale's NumberFormat, so grouping separators follow the
          // user's locale.
          summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_number_range_highlow"), getMinNumeric(valueRanks, format), getMaxNumeric(valueRanks, format));
        } else if (RANGEMETHOD_LOWTOHIGH.equalsIgnoreCase((rangeMethod))) {
          summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_number_range_lowhigh"), getMinNumeric(valueRanks, format), getMaxNumeric(valueRanks, format) );
        } else if(RANGEMETHOD_MANUAL.equalsIgnoreCase(rangeMethod)) {
          summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_number_range_manual"), getMinNumeric(valueRanks, format), getMaxNumeric(valueRanks, format));
        }
      } else if (VALUE_TYPE_ELEMENT.equalsIgnoreCase(valueType)) {
        // Element value for both integer and float
        summary = resourceBundle.getString("valueRankSummary_number_element");
      }
    } else if (IndexingConstants.PROP_TYPE_BOOLEAN.toString().equalsIgnoreCase(dataType)) {
      summary = resourceBundle.getString("valueRankSummary_boolean");
    } else if (IndexingConstants.PROP_TYPE_STRING.toString().equalsIgnoreCase(dataType) ||
               IndexingConstants.PROP_TYPE_ENUM.toString().equalsIgnoreCase(dataType)) {
      // String and Enum values
      MetaPropertiesHelper mph = SearchRepositoryUtils.getMetaPropertiesHelper();
      MetaProperty mp = mph.getPropertyByName((String) availableRankingProperty.getPropertyValue(propertyManager.getAvailableRankingPropertyPropertyNamePropertyName()));
            
      // Build a display list of all the ranked item.  For large number of item, the summary is truncated by ...
      String resBundleKey = (IndexingConstants.PROP_TYPE_STRING.toString().equalsIgnoreCase(dataType)) ? "valueRankSummary_string" : "valueRankSummary_enum";
      // The ranked values are sorted by weight before being listed. Only the first two display
      // values appear in full, and the third is cut to three characters followed by "...".
      summary = MessageFormat.format(resourceBundle.getString(resBundleKey), buildStringRange(sortValueRanks(valueRanks, defaultValue, mp, resourceBundle)));
    }
        
    // Show nothing if there is no weight to this property
    if (valueRanks == null || valueRanks.size() == 0) {
      // This check runs after the summary is built. A property with no value ranks always shows no
      // summary, even if a bundle message was formatted above.
      setPageVariable(null);
    } else {
      setPageVariable(summary);
    }
    // The body is always evaluated, including when the page variable is null.
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Looks through keys of the specified map and finds the highest numeric 
   * value in a given range.  
   * @param pValueRanks the value ranks property
   * @return the maximum numeric value
   */
  private String getMaxNumeric(Map pValueRanks, Format pFormat) 
  {
    Map ranks = new HashMap(pValueRanks);
    // The running maximum starts at 0, so the result is never below 0, and an empty map yields 0.
    int maxValue = 0;
    for (Iterator itr = ranks.keySet().iterator(); itr.hasNext(); ) {
      String pair = (String) itr.next();
      String[] p = pair.split("-");
      if (p != null && p.length > 0) {
        // The element after "-" is the upper bound. For example, "5-10" contributes 10.
        int pV = Integer.parseInt(p[1]);
        if (pV > maxValue) maxValue = pV;
      }
    }
    return pFormat.format(Integer.valueOf(maxValue));
  }

  /**
   * Looks through keys of the specified map and finds the lowest numeric
   * value in a given range.
   * @param pValueRanks the value ranks property
   * @return the minimum numeric value
   */
  private String getMinNumeric(Map pValueRanks, Format pFormat)
  {
    Map ranks = new HashMap(pValueRanks);
    int minValue = 0;
    // The first parsed lower bound seeds the minimum so that any value can win. An empty map
    // yields 0.
    boolean first = true;
    for (Iterator itr = ranks.keySet().iterator(); itr.hasNext(); ) {
      String pair = (String) itr.next();
      String[] p = pair.split("-");
      if (p != null && p.length > 0) {
        // The element before "-" is the lower bound. For example, "5-10" contributes 5.
        int pV = Integer.parseInt(p[0]);
        if (first) {
          first = false;
          minValue = pV;
        } else if (pV < minValue){
          minValue = pV;
        }
      }
    }
    return pFormat.format(Integer.valueOf(minValue));
  }

  /** 
   * Looks through the specified map and finds the earliest date of a given
   * range
   * @param pValueRanks
   * @return the ranged minimum date
   */
  private String getMinDate(Map pValueRanks, Format pFormat) 
  {
    Map ranks = new HashMap(pValueRanks);
    Date minValue = null;
    // Date keys are always parsed as MM/dd/yyyy, independent of the user's locale.
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
    boolean first = true;
    for (Iterator itr = ranks.keySet().iterator(); itr.hasNext(); ) {
      String pair = (String) itr.next();
      String[] parts = pair.split("-");
      Date v = null;
      try {
        if (parts != null && parts.length > 0) {
          v = sdf.parse(parts[0]);
        }
      } catch (ParseException e) {
        // A key whose lower bound fails to parse is skipped.
        e.printStackTrace();
        continue;
      }

      if (first) {
        first = false;
        minValue = v;
      } else {
        assert v != null;
        if (v.before(minValue)) { minValue = v; }
      }
    }
    // When no date was found, today's date is shown in its place.
    return (minValue != null) ? pFormat.format(minValue) : pFormat.format(new Date());
  }

  /** 
   * Looks through the specified map and finds the latest date in a given range
   * @param pValueRanks
   * @param pFormat
   * @return the ranged maximum date
   */
  private String getMaxDate(Map pValueRanks, Format pFormat) 
  {
    Map ranks = new HashMap(pValueRanks);
    Date maxValue = null;
    boolean first = true;
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
    for (Iterator itr = ranks.keySet().iterator(); itr.hasNext(); ) {
      String pair = (String) itr.next();
      String[] parts = pair.split("-");
      Date v = null;
      try {
        if (parts != null && parts.length > 0) {
          // The element after "-" is the end date of the range.
          v = sdf.parse(parts[1]);
        }
      } catch (ParseException e) {
        e.printStackTrace();
        continue;
      }
      if (first) {
        first = false;
        maxValue = v;
      } else {
        assert v != null;
        if (v.after(maxValue)) maxValue = v;
      }
    }
    // When no date was found, today's date is shown in its place.
    return (maxValue != null) ? pFormat.format(maxValue) : pFormat.format(new Date());
  }

  /**
   *  Helper method to retrieve a summary of all of the ranked property elements 
   *  
   * @param pValueRanks
   * @return A String containing a summary of all ranked property elements
   */
  private String buildStringRange(List<ValueRank> pValueRanks)
  {
    // Each value is prefixed with ", ", and the leading separator is stripped at the end. For
    // example, [A, B, Cherry, D] gives "A, B, Che...". An empty list gives "".
    String range = "";
    if (pValueRanks != null && pValueRanks.size() > 0) {
      int size = pValueRanks.size();
      for (int i = 0; i < size; i++) {
        String v = pValueRanks.get(i).getDisplayValue();
        // Only the first three entries are used. When there are exactly three, the third is still
        // shortened and "..." is still appended.
        if (i < 2) {
          range+= ", " + v;
        } else if (i == 2) {
          // Truncate the third value to its first 3 characters.
          range+= ", " + getPartialValue(pValueRanks.get(i).getDisplayValue(), 3) + "...";
          break;
        }
      }
      // This removes the ", " in front of the first value.
      range = range.substring(2, range.length());
    }
    return range;
  }

  /** 
   * Returns the leading part of a String, up to the given length.
   * 
   * @param pValue
   * @param pBase the maximum number of characters to keep
   * @return the first pBase characters of the value, or the whole value if it is shorter
   */
  private String getPartialValue (String pValue, int pBase)
  {
    // Values of pBase characters or fewer are returned unchanged.
    return (pValue.length() > pBase)? pValue.substring(0,pBase): pValue;
  }
    
  /**
   * Sorts out the value ranks.
   * 
   * @param pValueRanks the value ranks to sort
   * @param pResourceBundle the resource bundle
   * @return the sorted value ranks
   */
  private List<ValueRank> sortValueRanks(Map pValueRanks, Integer pDefaultValue, MetaProperty mp, ResourceBundle pResourceBundle)
  {
    List<ValueRank> sortedValueRanks = new ArrayList<ValueRank>();
    int size = (pValueRanks == null) ? 0 : pValueRanks.size();
    if (size > 0)
    {
      for (Iterator itr = pValueRanks.keySet().iterator(); itr.hasNext();) {
        Object key = itr.next();
        // The weight is parsed from the map value's string form. The displayed text comes from the
        // MetaProperty for the key.
        sortedValueRanks.add(new ValueRank(new Integer(pValueRanks.get(key).toString()), key.toString(), mp.getDisplayValue(key.toString())));
      }
      // The "All Other Values" entry carries the default rank, so it sorts in among the explicit
      // values. It is added only when at least one rank and a default rank exist; the ranking editor
      // gives an enumerated property no default rank.
      if (pDefaultValue != null) sortedValueRanks.add(new ValueRank(pDefaultValue, pResourceBundle.getString(ALL_OTHER_VALUES)));
      // This sorts by ascending weight. Entries of equal weight keep the map's iteration order,
      // because Collections.sort is stable.
      Collections.sort(sortedValueRanks);
    }
    return sortedValueRanks;
  }

  /**
   * A property value paired with its ranking weight; value ranks are
   * ordered by weight.
   */
  public class ValueRank 
    implements Comparable
  {
    private Integer mWeight;
    private String mValue;
    private String mDisplayValue;
        
    /** Base Constructor */
    public ValueRank() {}
        
    /** Simple Constructor */
    public ValueRank(Integer pWeight, String pValue)
    {
      this(pWeight, pValue, null);
    }
        
    /**
     * Constructor for a ValueRank
     * 
     * @param pWeight the weight of the ValueRank
     * @param pValue the property element value that needs ranking
     * @param pDisplayValue the display name of the property element value
     */ 
    public ValueRank(Integer pWeight, String pValue, String pDisplayValue)
    {
      setWeight(pWeight);
      setValue(pValue);
      setDisplayValue(pDisplayValue);
    }
        
    public Integer getWeight()
    {
      return mWeight;
    }
        
    public void setWeight(Integer pWeight)
    {
      mWeight = pWeight;
    }
        
    public String getValue()
    {
      return mValue;
    }
        
    public void setValue(String pValue)
    {
      mValue = pValue;
    }
        
    public String getDisplayValue()
    {
      // The raw value is shown when no display value was given.
      if (mDisplayValue == null) return getValue();
      else return mDisplayValue;
    }
        
    public void setDisplayValue(String pDisplayValue)
    {
      mDisplayValue = pDisplayValue;
    }
        
    //-- interface Comparable methods
    public int compareTo(Object o) {
      // Instances order by ascending weight. Both weights must be non-null when compared.
      if (mWeight.intValue() > ((ValueRank)o).getWeight().intValue()) return 1;
      else if (mWeight.intValue() < ((ValueRank)o).getWeight().intValue()) return -1;
      else return 0;
    }
  }
}
