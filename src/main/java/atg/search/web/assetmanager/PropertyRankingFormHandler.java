/*
 * Form handler that edits one search ranking-property item, whose valueRanks map ties range keys
 * such as "0-10" or "MM/dd/yyyy-MM/dd/yyyy" (or single element values) to rank numbers. Setting
 * the repository id reads the item, syncs enum options, fills the min/max bound fields from
 * existing range keys, appends a synthetic "All other values" row that carries the default rank,
 * and records overlapping ranges for display. On update, preUpdateItem runs validations in a fixed
 * order and stops at the first form error, folding the synthetic row back into defaultRank.
 * postUpdateItem then regenerates integer or date ranges from the bound fields when a preset range
 * method is chosen, and handleCopyRankings fills the form from a matching ranking property of
 * another search configuration.
 */
package atg.search.web.assetmanager;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LocaleTools;
import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.repository.search.indexing.IndexingConstants;
import atg.repository.servlet.RepositoryFormMap;
import atg.service.asset.AssetResolverException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.web.assetmanager.Utils;
import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * The four bound fields are form input strings holding either integers in decimal text or dates as
 * MM/dd/yyyy, depending on the item's data type; which pair is used depends on the item's
 * rangeMethod.
 */
public class PropertyRankingFormHandler extends TreeAssetRepositoryFormHandler {
	
	/**
	 * Longest key checkRankValues accepts in manual mode; a 255-character key is rejected with
	 * tooLongRankValue before its bounds are parsed, and this limit applies whatever the data
	 * type.
	 */
	private static final int RANK_VALUE_MAX_LENGTH = 254;

	public static final String CLASS_VERSION =
    	"$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/PropertyRankingFormHandler.java#2 $$Change: 768817 $";

	//-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------

	public static final String RANGEMETHOD_LOWTOHIGH = "low-to-high";
	/**
	 * The rangeMethod values, compared case-insensitively; checkBlankRanks and checkRankValues
	 * treat anything other than manual or high-to-low, including null, as low-to-high, while the
	 * range generators act only on the two preset names.
	 */
	public static final String RANGEMETHOD_HIGHTOLOW = "high-to-low";
	public static final String RANGEMETHOD_MANUAL = "manual";
	/**
	 * Value types of the available ranking property: range keys are from-to pairs split on '-',
	 * element keys are single values used as they are.
	 */
	public static final String VALUE_TYPE_RANGE = "range";
	public static final String VALUE_TYPE_ELEMENT = "element";
	
	/**
	 * Synthetic key shown as an extra valueRanks row; every comparison against it ignores case,
	 * and removeAllOtherValues marks the row skipped and moves its rank into the defaultRank
	 * property before the update.
	 */
	public static final String ALL_OTHER_VALUES = "All other values";
	
	//-------------------------------------------------------------------------
    // Property: LocaleToolsPath
    //-------------------------------------------------------------------------
    private String mLocaleToolsPath = "/atg/core/i18n/LocaleTools";

    ///////////////////////////////////////////////////////////////////////////
    /// LocaleTools component path accessor
    /// <p>
    /// @beaninfo description: path to LocaleTools nucleus component
    ///
    public String getLocaleToolsPath() {
        // Resolved against the current request on every getLocaleTools call, so a changed path
        // takes effect on the next key conversion.
        return mLocaleToolsPath;
    }

    public void setLocaleToolsPath(String pLocaleToolsPath) {
        mLocaleToolsPath = pLocaleToolsPath;
    }
    
    //-------------------------------------------------------------------------
    // Property: MultiBundleFormatter
    //-------------------------------------------------------------------------
    private MultiBundleFormatter mMultiBundleFormatter;

    ///////////////////////////////////////////////////////////////////////////
    /// The MultiBundleFormatter instance to be used to localize error messages
    /// <p>
    ///
    public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) {
        mMultiBundleFormatter = pMultiBundleFormatter;
    }

    /**
     * Every error path formats its message through this formatter with
     * propertyRankingFormHandler.error.* keys and none of those calls check it for null, so it has
     * to be set before any validation or initialisation runs.
     */
    public MultiBundleFormatter getMultiBundleFormatter() {
        return mMultiBundleFormatter;
    }
    
    //-------------------------------------------------------------------------
    // Property: LowToHighMin
    //-------------------------------------------------------------------------
	private String mLowToHighMin;

	public String getLowToHighMin() {
		return mLowToHighMin;
	}

	public void setLowToHighMin(String pLowToHighMin) {
		mLowToHighMin = pLowToHighMin;
		// Each of the four bound setters raises mIsModifiedFlag, so isModified reports true once
		// afterwards; this includes the resets to empty strings that initMinMaxValues performs
		// whenever an item id is set.
		mIsModifiedFlag = true;
	}
	
	//-------------------------------------------------------------------------
    // Property: LowToHighMax
    //-------------------------------------------------------------------------
	private String mLowToHighMax;

	public String getLowToHighMax() {
		return mLowToHighMax;
	}

	public void setLowToHighMax(String pLowToHighMax) {
		mLowToHighMax = pLowToHighMax;
		mIsModifiedFlag = true;
	}

	//-------------------------------------------------------------------------
    // Property: HighToLowmin
    //-------------------------------------------------------------------------
	private String mHighToLowMin;


	public String getHighToLowMin() {
		return mHighToLowMin;
	}


	public void setHighToLowMin(String pHighToLowMin) {
		mHighToLowMin = pHighToLowMin;
		mIsModifiedFlag = true;
	}
	
	//-------------------------------------------------------------------------
    // Property: HighToLowMax
    //-------------------------------------------------------------------------
	private String mHighToLowMax;

	public String getHighToLowMax() {
		return mHighToLowMax;
	}


	public void setHighToLowMax(String pHighToLowMax) {
		mHighToLowMax = pHighToLowMax;
		mIsModifiedFlag = true;
	}


	//-------------------------------------------------------------------------
    // Property: OverlappingRanges
    //-------------------------------------------------------------------------
	private HashMap mOverlappingRanges;
	
	/**
	 * Filled by setRepositoryId from detectOverlappingRanges: keys are overlapping range keys and
	 * values are "from" or "to", naming the end that overlaps; the map is empty when nothing
	 * overlaps or the value type is not range.
	 */
	public HashMap getOverlappingRanges() {
		return mOverlappingRanges;
	}

	public void setOverlappingRanges(HashMap pOverlappingRanges) {
		mOverlappingRanges = pOverlappingRanges;
	}

	//-------------------------------------------------------------------------
    // Member variables.
    //-------------------------------------------------------------------------
	private boolean mIsModifiedFlag = false;


	//-------------------------------------------------------------------------
    // Property: SearchConfigurationPropertyManager
    //-------------------------------------------------------------------------
	private SearchConfigurationPropertyManager mSearchConfigurationPropertyManager;

	/**
	 * Gets the value of SearchConfigurationPropertyManager property
	 * @return the search configuration property manager
	 */
	public SearchConfigurationPropertyManager getSearchConfigurationPropertyManager() {
		return mSearchConfigurationPropertyManager;
	}

	/**
	 * Sets the value of SearchConfigurationPropertyManager property
	 */
	public void setSearchConfigurationPropertyManager(
			SearchConfigurationPropertyManager pSearchConfigurationPropertyManager) {
		mSearchConfigurationPropertyManager = pSearchConfigurationPropertyManager;
	}
	
	//-------------------------------------------------------------------------
    // Property: SourceConfig
    //-------------------------------------------------------------------------
	private String mSourceConfig;

	/**
	 * Sets the source search configuration for copying rankings.
	 * Only used by handleCopyRankings.
	 * @param pSourceConfig the source search config
	 */
	public void setSourceConfig(String pSourceConfig) {
		// Read only by handleCopyRankings, which resolves it as an asset URI through
		// Utils.getRepositoryItem.
		mSourceConfig = pSourceConfig;
	}

	/**
	 * Gets the source search configuration for copying rankings
	 * @return the source search configuration
	 */
	public String getSourceConfig() {
		return mSourceConfig;
	}

	//-------------------------------------------------------------------------
    // Property: NumRanges
    //-------------------------------------------------------------------------
	private int mNumRanges = 9;

	/**
	 * Sets the number of ranks that should be automatically computed. If the
	 * sort is low to high, the highest ranks are at the end of the list.  If
	 * sort is high to low, the highest ranks are at the beginning of the list.
	 * @param pNumRanges the number of ranks to compute.
	 */
	public void setNumRanges(int pNumRanges) {
		// Also sets the default rank stored by the generators, getNumRanges()+1, so with the
		// default 9 the stored default rank is 10, one past the last generated rank.
		mNumRanges = pNumRanges;
	}

	/**
	 * Gets the number of ranks to compute automatically
	 * @return the number of ranks to compute
	 */
	public int getNumRanges() {
		return mNumRanges;
	}

	/**
	 * Returns the indexed values of the field meta property ordered by display key, ignoring case;
	 * when that meta property does not exist an empty immutable map is returned, so callers must
	 * not add to the result.
	 */
	public Map<String, MetaProperty.MetaPropertyValue> getFieldPropertyValues() {
	    MetaPropertiesHelper mph = SearchRepositoryUtils.getVariableMetaPropertiesHelper();
	    mph.getProperties();
	    MetaProperty metaProperty = mph.getPropertyByName(SearchRepositoryUtils.FIELD_PROPERTY_NAME_VALUE);
	    Map<String, MetaProperty.MetaPropertyValue> pv;
	    if (null == metaProperty) {
	        pv = Collections.emptyMap();
	    } else {
	        Map<String, MetaProperty.MetaPropertyValue> ivm = metaProperty.getIndexedValuesMap();
	        // The entries are copied into a list because a map cannot be sorted in place; the
	        // LinkedHashMap below then keeps that sorted order for iteration.
	        List<Map.Entry<String, MetaProperty.MetaPropertyValue>> entryList = new ArrayList<Map.Entry<String, MetaProperty.MetaPropertyValue>>(ivm.entrySet());
	        Collections.sort(entryList, new IndexedValueEntryComparator());
	        pv = new LinkedHashMap<String, MetaProperty.MetaPropertyValue>(ivm.size());
	        // copy the sorted entries in order
	        for (Map.Entry<String, MetaProperty.MetaPropertyValue> entry : entryList) {
	            pv.put(entry.getKey(), entry.getValue());
	        }
	    }
        return pv;
	}
	
	/**
	 * Returns the first search config in the collection of configs that reference this item, in
	 * that collection's iteration order, or null when there is no item or no reference.
	 */
	public Object getParentSearchConfig() {
		RepositoryItem thisItem = getRepositoryItem();
		if (thisItem != null) {
			// return the first search config that references this ranking property.
			Collection parents = 
				(Collection)thisItem.getPropertyValue(
						getSearchConfigurationPropertyManager().getRankingPropertySearchConfigsPropertyName());
			if (parents != null && parents.size() > 0) {
				Iterator parentIterator = parents.iterator();
				if (parentIterator.hasNext()) {
					return parentIterator.next();
				}
			}
		}
		return null;
	}
	
	public boolean isRequireMapKeys() { return false; }

	/**
	 * <p>Set the item repositoryId. This is a bean property.</p>
	 * @param pId the item repositoryId
	 */
	public void setRepositoryId(String pId) {
		// The id is set first; the getValueProperty reads and the getRepositoryItem check below
		// refer to the item it names.
		super.setRepositoryId(pId);
		SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();
		// The dotted paths reach through the availableRankingProperty reference to its value type
		// and to the name of the indexed property being ranked.
		String valueType = (String)getValueProperty(propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName() + 
				"." + propertyManager.getAvailableRankingPropertyValueTypePropertyName());
		String dataType = (String)getValueProperty(propertyManager.getRankingPropertyDataTypePropertyName());
		String propName = (String)getValueProperty(propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName() +
																"." + propertyManager.getAvailableRankingPropertyPropertyNamePropertyName());
		String rangeType = (String)getValueProperty(propertyManager.getRankingPropertyRangeMethodPropertyName());
		RepositoryFormMap valueRanksMap = (RepositoryFormMap)getValueProperty(propertyManager.getRankingPropertyValueRanksPropertyName());	
		// Order matters: the enum sync rewrites keys first, the bound fields are derived from real
		// range keys, then the synthetic row is appended, and overlap detection skips that row by
		// name. Without an item none of this runs and the previous overlap map stays in place.
		if (getRepositoryItem()!=null) {
			updateEnumValues(valueRanksMap, propName);
			initMinMaxValues(valueType,dataType,valueRanksMap);
			initAllOtherValues(valueType, dataType, valueRanksMap, propName);
			setOverlappingRanges(detectOverlappingRanges(valueType,dataType,valueRanksMap));
		}
	}
	
	/**
	 * Clears all four bound fields, then refills them only for range-valued integer, float or date
	 * properties, so element types and other data types end with empty strings. Any exception,
	 * such as a null value type or a key half that is not an integer, is logged and reported as
	 * the generalError form exception.
	 */
	public void initMinMaxValues(String pValueType, String pDataType, RepositoryFormMap pValueRanksMap) {
		try {
			setHighToLowMin("");
			setHighToLowMax("");
			setLowToHighMin("");
			setLowToHighMax("");
			if (pValueType.equalsIgnoreCase(VALUE_TYPE_RANGE)) {
				if (pDataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_INTEGER.toString()) ||
						pDataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_FLOAT.toString())) {
					// Float properties go through the same integer parsing as integer ones, so a
					// range key with a decimal half fails here and yields generalError.
					setNumericMinMaxValues(pValueRanksMap);
				} else if (pDataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_DATE.toString())) {
					setDateMinMaxValues(pValueRanksMap);
				}
			}
		} catch (Exception e) {
			if (isLoggingError()) {
				logError(e);
			}
			String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
                    "generalError", ServletUtil.getCurrentRequest());
			addFormException(new DropletException(errorMsg));
		}
	}
	
	// Adds the "All other values" entry, carrying the default rank, to the valueRanks map
	// unless the indexed property is a boolean or an enumerated type.
	public void initAllOtherValues(String pValueType, String pDataType, RepositoryFormMap pValueRanksMap, String pPropName) {
	  // Grows the key array by one and appends the value in step, so keys ["0-10","10-20"] become
	  // ["0-10","10-20","All other values"] with the stored defaultRank as the matching value.
	  // Boolean and enum properties get no row, as decided by showAllOtherValues.
	  try {
		  if (showAllOtherValues(pDataType, pPropName)) {
			  String[] keys = pValueRanksMap.getKeys();
			  String[] keysPlus = new String[keys.length + 1];
			  System.arraycopy(keys, 0, keysPlus, 0, keys.length);
			  keysPlus[keys.length] = ALL_OTHER_VALUES;
			  pValueRanksMap.setKeys(keysPlus);
			  // The row's rank is the item's stored defaultRank, which removeAllOtherValues writes
			  // back from this row on save, so an edit of the row changes the default rank.
			  Object defaultRank = getValueProperty(getSearchConfigurationPropertyManager().getRankingPropertyDefaultRankPropertyName());
			  pValueRanksMap.add(defaultRank);
		  }
	  } catch (Exception e) {
		  if (isLoggingError()) {
			  logError(e);
		  }
		  String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
          "generalError", ServletUtil.getCurrentRequest());
		  addFormException(new DropletException(errorMsg));
	  }		
	}

	// If the source property is an Enum, sync up the existing
    // mapping for each of the enum options
    // (as some options may not be in the stored mapping already)
    protected void updateEnumValues(RepositoryFormMap pValueRanksMap, String pPropName) {
        // Rebuilds keys and values in the enum's option order: an option already mapped keeps its
        // rank, a new option gets rank 0, and a stored label that is no longer an option is
        // dropped. For example stored {A=3, B=5} with options [A, C] becomes keys [A, C] and
        // values [3, 0]. Properties without an enum descriptor leave the map untouched.
        try {
            DynamicPropertyDescriptor desc = 
                SearchRepositoryUtils.getUnderlyingPropertyDescriptorForIndexedProperty(pPropName);
            if (desc instanceof EnumPropertyDescriptor) {
                // Labels are matched exactly through this HashMap, so a stored label differing
                // from an option only in case counts as missing and the option gets rank 0.
                Map<String, Object> valueRanksMap = new HashMap<String, Object>(pValueRanksMap.size());
                String[] keys = pValueRanksMap.getKeys();
                Object[] vals = pValueRanksMap.getValues();
                int i = keys.length;
                while (--i >= 0) {
                    //keys[i] and vals[i] represent the old label and rank
                    valueRanksMap.put(/*label*/keys[i], /*rank*/vals[i]);
                }
                EnumPropertyDescriptor.EnumeratedOption[] enumOpts =
                    ((EnumPropertyDescriptor) desc).getEnumeratedOptions();

                // one key and rank per enum option
                String[] newKeys = new String[enumOpts.length];
                Object[] newVals = new Object[enumOpts.length];
                Object defaultRank = new Integer(0);
                // compare our current list with the enumerated options
                i = enumOpts.length;
                while (--i >= 0) {
                    String key = enumOpts[i].getValue();
                    Object val = valueRanksMap.get(key);//get old rank, if any
                    if (null == val) 
                        val = defaultRank;//this enum label was added.  Take default rank.
                    newKeys[i] = key;
                    newVals[i] = val;
                }

                pValueRanksMap.setValues(newVals);
                pValueRanksMap.setKeys(newKeys);

            }//end if instanceof EnumPropertyDescriptor
        } catch (Exception e) {
            if (isLoggingError()) {
                logError(e);
            }
            addFormException(new DropletException(mMultiBundleFormatter.format("propertyRankingFormHandler.error.generalError", ServletUtil.getCurrentRequest())));
        }

    }
	
	// Construct a HashMap whose key is the range being checked and whose value is the start or end
	// of the range overlap.  If there are no ranges overlapping, the HashMap will be empty.
	private HashMap detectOverlappingRanges(String pValueType, String pDataType, RepositoryFormMap pValueRanksMap) {
		// Only range value types are checked; element types and a null map give an empty result.
		HashMap overlaps = new HashMap();
		if (pValueType.equalsIgnoreCase(VALUE_TYPE_RANGE) && pValueRanksMap != null) {
			int numRanks = pValueRanksMap.size();
			String[] keys = pValueRanksMap.getKeys();
			for (int ii=0; ii<numRanks; ii++) {
				String testRange = keys[ii];
				if (!testRange.equalsIgnoreCase(ALL_OTHER_VALUES)) {
					// Keys are split on '-' into start and end. Date halves are parsed as
					// MM/dd/yyyy and compared as epoch milliseconds; a failed date parse is logged
					// and leaves the bounds not yet parsed at 0.
					String[] testBounds = testRange.split("-");
					long testFrom = 0;
					long testTo = 0;
					if (pDataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_DATE.toString())) {
						try {
							SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
							testFrom = sdf.parse(testBounds[0]).getTime();
							testTo = sdf.parse(testBounds[1]).getTime();
						} catch (ParseException e) {
							if (isLoggingError()) {
								logError(e);
							}
						}
					} else if (testBounds != null && testBounds.length > 1) {
						// A numeric key with no '-' keeps 0-0 and is then skipped by the
						// equal-ends check below, while a half that is not an int throws
						// NumberFormatException out of this method and out of setRepositoryId.
						testFrom = Integer.parseInt(testBounds[0]);
						testTo = Integer.parseInt(testBounds[1]);
					}
					// Ranges whose two ends are equal, including unparsed ones left at 0-0, take
					// no part in the comparison on either side of a pair.
					if (testFrom != testTo) {
						for (int jj=0; jj<numRanks; jj++) {
							String compareRange = keys[jj];
							if (jj != ii && !compareRange.equalsIgnoreCase(ALL_OTHER_VALUES)) {
								String[] compareBounds = compareRange.split("-");
								long compareFrom = 0;
								long compareTo = 0;
								if (compareBounds != null && compareBounds.length >= 2) {
									if (pDataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_DATE.toString())) {
										try {
											SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
											compareFrom = sdf.parse(compareBounds[0]).getTime();
											compareTo = sdf.parse(compareBounds[1]).getTime();
										} catch (ParseException e) {
											if (isLoggingError()) {
												logError(e);
											}
										}
									} else {
										compareFrom = Integer.parseInt(compareBounds[0]);
										compareTo = Integer.parseInt(compareBounds[1]);
									}
									if (compareFrom != compareTo) {
										if (isLoggingDebug()) logDebug("comparing : " + testRange + " " + compareRange);
										if (isLoggingDebug()) logDebug("is " + testFrom + " greater than or equal to " + compareFrom + " and less than " + compareTo);
										// Half-open tests: a start inside [compareFrom, compareTo)
										// or an end inside (compareFrom, compareTo] is an overlap,
										// so ranges that only share an endpoint, such as 0-10 and
										// 10-20, are not flagged. For 0-10 against 5-15 the end 10
										// lies in (5,15], giving 0-10 -> to and 5-15 -> from; the
										// reverse pass gives the same markers.
										if ((testFrom >= compareFrom) && (testFrom < compareTo)) {
											if (isLoggingDebug()) logDebug("yes");
											overlaps.put(testRange, "from");
											overlaps.put(compareRange, "to");
										}
										if (isLoggingDebug()) logDebug("is " + testTo + " greater than " + compareFrom + " and less than or equal to " + compareTo);
										// Both tests may match the same pair, and later matches
										// overwrite earlier markers for a key, so each key keeps
										// the marker from the last match found.
										if ((testTo > compareFrom) && (testTo <= compareTo)) {
											if (isLoggingDebug()) logDebug("yes");
											overlaps.put(testRange, "to");
											overlaps.put(compareRange, "from");
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (isLoggingDebug()) logDebug("overlapping ranges = " + overlaps);
		return overlaps;
	}


	/**
	 * Takes the smallest start and the largest end over all range keys and writes them to both the
	 * low-to-high and high-to-low pairs; keys 10-20, 0-5 and 30-40 give min 0 and max 40. Keys
	 * without a '-' and the synthetic row are ignored, and if none remain all four fields become
	 * "0". A null map leaves the fields untouched, and a non-integer half throws
	 * NumberFormatException to the caller.
	 */
	private void setNumericMinMaxValues(RepositoryFormMap pValueRanksMap) {
		List fromValueList = new ArrayList();
		List toValueList = new ArrayList();
		int min = 0;
		int max = 0;
		if (pValueRanksMap != null) {
			int numRanks = pValueRanksMap.size();
			String[] keys = pValueRanksMap.getKeys();
			for (int i=0; i<numRanks; i++) {
				String key = keys[i];
				String value  = (String)pValueRanksMap.get(i);
				if (!key.equalsIgnoreCase(ALL_OTHER_VALUES)) {
					String[] bounds = key.split("-");
					if (bounds != null && bounds.length > 1) {
						fromValueList.add(bounds[0]);
						toValueList.add(bounds[1]);
					}
				}
			}
			for (int i=0; i< fromValueList.size(); i++) {
				String strVal = (String)fromValueList.get(i);
				int val = Integer.parseInt(strVal);
				// The first entry seeds the minimum instead of the initial 0, so keys whose
				// smallest start is 5 yield 5, not 0; the maximum below is seeded the same way.
				if (i==0) {
					min = val;
				} else if (min > val) {
					min = val;
				}
			}
			for (int i=0; i< toValueList.size(); i++) {
				String strVal = (String)toValueList.get(i);
				int val = Integer.parseInt(strVal);
				if (i==0) {
					max = val;
				} else if (max < val) {
					max = val;
				}
			}
			setLowToHighMin(new Integer(min).toString());
			setLowToHighMax(new Integer(max).toString());
			setHighToLowMin(new Integer(min).toString());
			setHighToLowMax(new Integer(max).toString());
		}
	}

	/**
	 * Same scan as the numeric version on MM/dd/yyyy halves, comparing with after and before. Here
	 * every non-synthetic key must contain a '-' or the split index fails, and an unparseable date
	 * throws ParseException to the caller. A null or empty map leaves the fields as they were; a
	 * map holding only the synthetic row sets all four fields to today's date, the initial value
	 * of min and max.
	 */
	private void setDateMinMaxValues(RepositoryFormMap pValueRanksMap) throws ParseException {
		List fromValueList = new ArrayList();
		List toValueList = new ArrayList();
		Date min = new Date();
		Date max = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		if (pValueRanksMap != null && !pValueRanksMap.isEmpty()) {
			int numRanks = pValueRanksMap.size();
			String[] keys = pValueRanksMap.getKeys();
			for (int i=0; i<numRanks; i++) {
				String key = keys[i];
				String value  = (String)pValueRanksMap.get(i);
				if (!key.equalsIgnoreCase(ALL_OTHER_VALUES)) {
					String[] bounds = key.split("-");
					fromValueList.add(bounds[0]);
					toValueList.add(bounds[1]);
				}
			}
			for (int i=0; i< fromValueList.size(); i++) {
				String strVal = (String)fromValueList.get(i);
				Date dateVal = sdf.parse(strVal);
				if (i==0) {
					min = dateVal;
				} else if (min.after(dateVal)) {
					min = dateVal;
				}
			}
			for (int i=0; i< toValueList.size(); i++) {
				String strVal = (String)toValueList.get(i);
				Date dateVal = sdf.parse(strVal);
				if (i==0) {
					max = dateVal;
				} else if (max.before(dateVal)) {
					max = dateVal;
				}
			}
			setLowToHighMin(sdf.format(min).toString());
			setLowToHighMax(sdf.format(max).toString());
			setHighToLowMin(sdf.format(min).toString());
			setHighToLowMax(sdf.format(max).toString());
		}
	}

	/**
	 * <p>Validates the ranking values before the item is updated.</p>
	 * @param pRequest The Request instance
	 * @param pResponse The Response instance
	 * @exception ServletException if an error occurs
	 * @exception IOException if an IO error occurs
	 */
	protected void preUpdateItem
	(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws ServletException, IOException {
		// Each check adds a form exception when it fails and the next one runs only if there is no
		// form error yet, so only the first failure is reported. validateDateRanges comes last
		// because it parses the bounds that checkBlankRanks has already required to be non-blank.
		super.preUpdateItem(pRequest, pResponse);

		//-------------------------------------------------
		// do a bunch of validations.
		//-------------------------------------------------
		checkBlankRanks();
		if (getFormError()) { return; }
		checkRankValues();
		if (getFormError()) { return; }
		// Runs after the blank and value checks have treated the synthetic row like any other row,
		// and marks it skipped while moving its rank into defaultRank.
		removeAllOtherValues();
		if (getFormError()) { return; }
		checkDuplicateValues();
		if (getFormError()) { return; }
		validateDateRanges();
	}

	/**
	 * Validate that if valueRanges have been entered for a date type property with "low-to-high" or high-to-low" range methods,
	 * then the min dates must be before or equal to the max dates; otherwise both are reset to the current date
	 */
	private void validateDateRanges () {
		// Applies only to range-valued date properties with a preset method. The bound pair for
		// the chosen direction is parsed as MM/dd/yyyy, and a parse failure adds the parseDate
		// form exception.
		SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();
		String dataType = (String)getValueProperty(propertyManager.getRankingPropertyDataTypePropertyName());
		String rangeType = (String)getValueProperty(propertyManager.getRankingPropertyRangeMethodPropertyName());
		String valueType = (String)getValueProperty(propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName() +
				"." + propertyManager.getAvailableRankingPropertyValueTypePropertyName());
		Date minDate = null;
		Date maxDate = null;
		if (valueType.equalsIgnoreCase(VALUE_TYPE_RANGE) && !rangeType.equalsIgnoreCase(RANGEMETHOD_MANUAL)) {
			if (dataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_DATE.toString())) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

				if (rangeType.equalsIgnoreCase(RANGEMETHOD_HIGHTOLOW)) {
					// retrieve min and max dates for high to low order
					try {
						minDate = sdf.parse(getHighToLowMin());
						maxDate = sdf.parse(getHighToLowMax());
					} catch (ParseException e) {
						if (isLoggingError()) {
							logError(e);
						}
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
					    "parseDate", ServletUtil.getCurrentRequest());
			            addFormException(new DropletFormException(errorMsg, getAbsoluteName()));
					}
				} else {
					//retrieve the min and max low to high
					try {
						minDate = sdf.parse(getLowToHighMin());
						maxDate = sdf.parse(getLowToHighMax());
					} catch (ParseException e) {
						if (isLoggingError()) {
							logError(e);
						}
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." + "parseDate", ServletUtil.getCurrentRequest());
			            addFormException(new DropletFormException(errorMsg, getAbsoluteName()));
					}
				}
				if (minDate != null && maxDate != null) {
					// When the minimum lies after the maximum, for instance a min a week after its
					// max, both bounds of the chosen pair become today's date; with equal bounds
					// the date generator then produces no ranges, leaving only the default rank.
					if (minDate.after(maxDate)) {
						// the minDate is after the maxDate so reset both to the current date
						Calendar calendar = new GregorianCalendar();
						Date currentDate = calendar.getTime();

						minDate = currentDate;
						maxDate = currentDate;
						if (rangeType.equalsIgnoreCase(RANGEMETHOD_HIGHTOLOW)) {
							setHighToLowMin(sdf.format(minDate));
							setHighToLowMax(sdf.format(maxDate));
						} else {
							setLowToHighMin(sdf.format(minDate));
							setLowToHighMax(sdf.format(maxDate));
						}
					}
				}
			}
		}
	}

	/**
	 * Every validator reads the form's valueRanks through this accessor; the result may be null
	 * and each caller checks for that before using it.
	 */
	private RepositoryFormMap getValueRanks() {
		return (RepositoryFormMap)getValueProperty(getSearchConfigurationPropertyManager().
				getRankingPropertyValueRanksPropertyName());
	}

	/**
	 * Make sure that if the "All other values" exists in the valueRanks property, that it is skipped, and store its rank
	 * as the default rank.
	 */
	public void removeAllOtherValues() {
		// The key match ignores case, and if several rows match, the last one's rank is the one
		// left in defaultRank. A string rank is converted, so "10" is stored as Integer 10, while
		// a non-numeric string throws NumberFormatException out of preUpdateItem.
		RepositoryFormMap formMap = getValueRanks();
		if (formMap != null) {
			String[] formKeys = formMap.getKeys();
			for (int i=0; i<formKeys.length; i++) {
				if (formKeys[i].equalsIgnoreCase(ALL_OTHER_VALUES)) {
					formMap.setSkip(i,true);
					Object defaultRank = formMap.get(i);
					if (defaultRank instanceof String) {
						defaultRank = new Integer((String)defaultRank);
					}
					setValueProperty(getSearchConfigurationPropertyManager().getRankingPropertyDefaultRankPropertyName(),defaultRank);
				}
			}
		}
	}


	/**
	 * Make sure that if rangeType is set to manual, there are rankings existing.  Also make sure that the min and max values
	 * are filled in if method selected is low to high or high to low
	 */
	public void checkBlankRanks() {
		SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();

		String valueType = (String)getValueProperty(propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName() +
				"." + propertyManager.getAvailableRankingPropertyValueTypePropertyName());
		String dataType = (String)getValueProperty(propertyManager.getRankingPropertyDataTypePropertyName());

		// Range and element value types are checked differently; any other value type passes
		// without a check.
		if (valueType.equalsIgnoreCase(VALUE_TYPE_RANGE)) {
			String rangeType = (String)getValueProperty(propertyManager.getRankingPropertyRangeMethodPropertyName());
			if (RANGEMETHOD_MANUAL.equalsIgnoreCase(rangeType)) {
				RepositoryFormMap formMap = getValueRanks();
				if (formMap != null) {
					Object[] vals = formMap.getValues();
					String[] keys = formMap.getKeys();
					for (int i=0; i < vals.length; i++){
						String val = (String)vals[i];
						boolean isValueBlank = false;
						if ((IndexingConstants.PROP_TYPE_FLOAT.toString().equalsIgnoreCase(dataType) ||
								IndexingConstants.PROP_TYPE_INTEGER.toString().equalsIgnoreCase(dataType) ||
								IndexingConstants.PROP_TYPE_DATE.toString().equalsIgnoreCase(dataType)) 
								&& ! ALL_OTHER_VALUES.equalsIgnoreCase(keys[i])) {
							// A numeric or date key needs two non-blank halves: "5-" splits to
							// ["5"] and "-5" to ["", "5"], and both count as blank. The synthetic
							// row is exempt because its key has no bounds.
							String[] bounds = keys[i].split("-");
							isValueBlank = ((bounds.length < 2) || (StringUtils.isBlank(bounds[0])) || (StringUtils.isBlank(bounds[1])));
						}
						// A rank of exactly "0" counts as blank too, and a blank key is always
						// rejected; the first offending row adds one blankRanks error and ends the
						// scan.
						if (isValueBlank || (StringUtils.isBlank(val)) || ("0".equals(val)) || (StringUtils.isBlank(keys[i]))) {
							String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error.blankRanks", ServletUtil.getCurrentRequest());
							addFormException(new DropletFormException(errorMsg, 
													getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(),
													"blankRanks"));
							return;
						}
					}
				}
			} else {
				// Preset methods need the bound pair they will read: the high-to-low fields only
				// when the method matches high-to-low, otherwise the low-to-high fields, also when
				// the method is null.
				String min = null;
				String max = null;
				if (RANGEMETHOD_HIGHTOLOW.equalsIgnoreCase(rangeType)) {
					min = getHighToLowMin();
					max = getHighToLowMax();
				} else {
					min = getLowToHighMin();
					max = getLowToHighMax();
				}
				if (StringUtils.isBlank(min) || StringUtils.isBlank(max)) {
					String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error.requiredRanks", ServletUtil.getCurrentRequest());
					addFormException(new DropletFormException(errorMsg, 
											getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(),
											"blankRanks"));
				}
			}
		} else if (valueType.equalsIgnoreCase(VALUE_TYPE_ELEMENT) && IndexingConstants.PROP_TYPE_STRING.toString().equalsIgnoreCase(dataType)) {
			// For string element types each row needs a non-blank label and rank, and a rank of
			// "0" is accepted here. The scan runs from the last row backwards and stops at the
			// first blank row with a single blankRanks error.
			RepositoryFormMap formMap = getValueRanks();
			if (formMap != null) {
				String[] keys = formMap.getKeys();
				Object[] vals = formMap.getValues();
				for (int i=vals.length; --i>=0;){
					if (StringUtils.isBlank((String)vals[i]) || StringUtils.isBlank(keys[i])) {
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error.blankRanks", ServletUtil.getCurrentRequest());
						addFormException(new DropletFormException(errorMsg, 
												getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(),
												"blankRanks"));
						return;
					}					
				}
			}
		}
	}


	/**
	 * Make sure that ranges entered are valid ranges if rangeType is set to manual ranking type
	 */
	public void checkRankValues () {
		SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();

		String valueType = (String)getValueProperty(propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName() +
				"." + propertyManager.getAvailableRankingPropertyValueTypePropertyName());
		if (valueType.equalsIgnoreCase(VALUE_TYPE_RANGE)) {

			String rangeType = (String)getValueProperty(propertyManager.getRankingPropertyRangeMethodPropertyName());
			String dataType = (String)getValueProperty(getSearchConfigurationPropertyManager().getRankingPropertyDataTypePropertyName());

			if (RANGEMETHOD_MANUAL.equalsIgnoreCase(rangeType)) {
				RepositoryFormMap formMap = getValueRanks();
				if (formMap != null) {
					Object[] keys = formMap.getKeys();
					boolean wrongNumber = false;


					for (Object keyObj : keys) {
						String key = (String) keyObj;
						// Skip the "All Other Values" min/max value validation check
						if (!key.equalsIgnoreCase(ALL_OTHER_VALUES)) {

							// make sure that string length is less than or equal to repository definition
							if (key.length() > RANK_VALUE_MAX_LENGTH) {
								String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
										"tooLongRankValue", ServletUtil.getCurrentRequest());
								addFormException(new DropletFormException(errorMsg, 
										getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(), 
								"range"));
								return;
							}

							// Only keys with at least two parts and a float or integer data type
							// are parsed, and every part must be an int even for float properties,
							// so "1.5-3" is rejected with parseRankValue. Date keys get only the
							// length check in this method.
							String[] bounds = key.split("-");
							// Make sure each part of a numeric range parses as an integer
							if (bounds != null && bounds.length > 1 && (IndexingConstants.PROP_TYPE_FLOAT.toString().equalsIgnoreCase(dataType) ||
									IndexingConstants.PROP_TYPE_INTEGER.toString().equalsIgnoreCase(dataType))) {
								try {
									for (int i=bounds.length; --i >= 0; ) {
										Integer.parseInt(bounds[i]);
									}
								} catch (NumberFormatException e) {
									String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
											"parseRankValue", ServletUtil.getCurrentRequest());
									addFormException(new DropletFormException(errorMsg,
											getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(), 
									"range"));
									return;
								}
							}
						}
					}
				}
			} else {
				// Now check for low-to-high or high-to-low range type and verify that the
				// high and low values parse as integers. (only needed if the datatype is numeric)
				if (IndexingConstants.PROP_TYPE_FLOAT.toString().equalsIgnoreCase(dataType) ||
						IndexingConstants.PROP_TYPE_INTEGER.toString().equalsIgnoreCase(dataType)) {
					// For preset methods only the bound pair the generator will read is parsed,
					// chosen the same way as in checkBlankRanks.
					String min = null;
					String max = null;
					if (RANGEMETHOD_HIGHTOLOW.equalsIgnoreCase(rangeType)) {
						min = getHighToLowMin();
						max = getHighToLowMax();
					} else {
						min = getLowToHighMin();
						max = getLowToHighMax();
					}

					// Integer.parseInt throws NumberFormatException for null as well, so a missing
					// bound is reported as parseRankValue like a malformed one.
					try {
						Integer.parseInt(min);
						Integer.parseInt(max);
					} catch (NumberFormatException e) {
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
								"parseRankValue", ServletUtil.getCurrentRequest());
						addFormException(new DropletFormException(errorMsg,
								getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(),
								"range"));
					}
				}
			}
		}
	}


	/**
	 * Make sure that the ranges don't have duplicate entries.
	 */
	public void checkDuplicateValues () {
		// Keys are compared exactly, case included, by a linear scan of the keys seen so far, so
		// "Red" and "red" are not duplicates.
		RepositoryFormMap formMap = getValueRanks();
		if (formMap != null) {
			String[] formKeys = formMap.getKeys();
			ArrayList<String>stringList = new ArrayList<String>();
			for (String formKey : formKeys) {
				// For the first repeated key found, a message matching the data type is added and
				// the scan ends, so later duplicates are not reported in the same request.
				if (stringList.contains(formKey)) {
					// duplicate found
					String dataType = (String)getValueProperty(getSearchConfigurationPropertyManager().getRankingPropertyDataTypePropertyName());
					if (IndexingConstants.PROP_TYPE_STRING.toString().equalsIgnoreCase(dataType)) {
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
								"duplicateStringValues", new Object[]{formKey}, ServletUtil.getCurrentRequest());
						addFormException(new DropletFormException(errorMsg, 
								getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(), 
						"duplicateRankingValues"));
					} else if (IndexingConstants.PROP_TYPE_DATE.toString().equalsIgnoreCase(dataType)) {
					    // Stored date keys use MM/dd/yyyy halves; the message shows them in the
					    // user's short date pattern, or unchanged if conversion fails.
					    formKey = convertDateKeyLocale(formKey);
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
								"duplicateDateValues", new Object[]{formKey}, ServletUtil.getCurrentRequest());
						addFormException(new DropletFormException(errorMsg, 
								getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(), 
						"duplicateRankingValues"));
					} else if (IndexingConstants.PROP_TYPE_FLOAT.toString().equalsIgnoreCase(dataType) ||
							IndexingConstants.PROP_TYPE_INTEGER.toString().equalsIgnoreCase(dataType)) {
    					// Numeric keys are shown with the user locale's number formatting so the
    					// message matches what the user sees in the form.
    					formKey = convertNumberKeyLocale(formKey);
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
								"duplicateNumericValues", new Object[]{formKey}, ServletUtil.getCurrentRequest());
						addFormException(new DropletFormException(errorMsg, 
								getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(), 
						"duplicateRankingValues"));
					} else { // other types, e.g. boolean
						String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
								"duplicateRankingValues", ServletUtil.getCurrentRequest());
						addFormException(new DropletFormException(errorMsg, 
								getAbsoluteName() + ".value." + getSearchConfigurationPropertyManager().getRankingPropertyValueRanksPropertyName(), 
						"duplicateRankingValues"));
					}
					return;
				} else {
					stringList.add(formKey);
				}
			}
		}
	}
	
	/**
	 *  if the date format on the server is different than the one used locale,
	 *  convert it to acceptable format to display. 
	 */
	protected String convertDateKeyLocale(String pKey) {
	    // Parses a single date or a from-to pair in the stored MM/dd/yyyy form and reformats each
	    // half with the user's "short" date pattern, joined again by '-'. On any failure, such as
	    // an unparseable half or a missing locale helper, the error is logged and the key is
	    // returned as given.
	    try {
	        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
	        SimpleDateFormat format = new SimpleDateFormat(getLocaleTools().
	                getUserFormattingLocaleHelper().getDatePatterns().get("short"));
	        String[] bounds = pKey.split("-");
	        if (bounds != null && bounds.length > 1) {
	            Date from = sdf.parse(bounds[0]);
	            Date to = sdf.parse(bounds[1]);
	            return format.format(from) + '-' + format.format(to);
	        } else {
	            return format.format(sdf.parse(pKey));
	        }
	    } catch (Exception ex) {	    
	        if (isLoggingError()) {
	            logError(ex.getMessage(), ex);
	        }
	        return pKey;
	    }
	}
	
	protected String convertNumberKeyLocale(String pKey) {
	    try {
            // The fixed "0.#" pattern is used only for parsing; output comes from the user
            // locale's NumberFormat, so "1000-2000" is shown as "1.000-2.000" for German. Any
            // failure logs and returns the key unchanged.
            DecimalFormat nf = new DecimalFormat("0.#");
            NumberFormat format = NumberFormat.getInstance(getLocaleTools().getUserFormattingLocaleHelper().getLocale());
            String[] bounds = pKey.split("-");
            if (bounds != null && bounds.length > 1) {
                Number from = nf.parse(bounds[0]);
                Number to = nf.parse(bounds[1]);
                return format.format(from) + '-' + format.format(to);
            } else {
                return format.format(nf.parse(pKey));
            }
        } catch (Exception ex) {     
            if (isLoggingError()) {
                logError(ex.getMessage(), ex);
            }
            return pKey;
        }
	}
	
	/**
	 * A bean slot for performing work after the repository item has
	 * been successfully updated.
	 * @param pRequest the current request
	 * @param pResponse the current response
	 * @exception ServletException if there was an error while executing the code
	 * @exception IOException if there was an error with servlet io
	 */
	protected void postUpdateItem (DynamoHttpServletRequest pRequest,
								   DynamoHttpServletResponse pResponse)
		throws ServletException, IOException {
			// Generation runs only after the inherited update has run, and it writes a second
			// change straight to the repository item, replacing the valueRanks and defaultRank the
			// form has just saved whenever a preset method is chosen.
			super.postUpdateItem(pRequest, pResponse);	
			autoCalculateRanges();
	}	
	
	/**
	 * Only range-valued properties are handled: integer and float types use the integer generator
	 * and date types the date generator, and a manual method makes either generator do nothing. A
	 * RepositoryException, including a date ParseException wrapped by the date generator, becomes
	 * the updateValueRankingProperty form error; a non-integer numeric bound is not caught here.
	 */
	public void autoCalculateRanges() {		
		// Bail if a preset range method is not set 
		// or if our value type is element and therefore there are no ranges	
		SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();
		String dataType = (String)getValueProperty(propertyManager.getRankingPropertyDataTypePropertyName());
		String rangeType = (String)getValueProperty(propertyManager.getRankingPropertyRangeMethodPropertyName());
		String valueType = (String)getValueProperty(propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName() +
				"." + propertyManager.getAvailableRankingPropertyValueTypePropertyName());

		try {
			if (valueType.equalsIgnoreCase(VALUE_TYPE_RANGE)) {
				if (dataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_INTEGER.toString()) ||
						dataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_FLOAT.toString())) {
					updateNumericValueRange(rangeType);
				} else if (dataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_DATE.toString())) {
					updateDateValueRange(rangeType);
				}
			}
		} catch (RepositoryException re) {
			if (isLoggingError()) {
                logError(re);
            }
            String errorMsg = mMultiBundleFormatter.format("propertyRankingFormHandler.error." +
            "updateValueRankingProperty", ServletUtil.getCurrentRequest());
            addFormException(new DropletException(errorMsg));
		}
	}

	/**
	 * Builds a fresh key-to-rank map from the integer bounds, with keys "from-to" and ranks as
	 * strings, and stores it on the item together with a default rank of numRanges+1.
	 */
	private void updateNumericValueRange(String pRangeType) throws RepositoryException {
		boolean calcRange = false;
		String strMin = "";
		String strMax = "";
		int cnt = 0;
		int min = 0;
		int max = 0;
		Map valueRankMap = new HashMap();
		int fromVal = 0;
		int toVal = 0;
		Integer defaultRank = new Integer(getNumRanges()+1);
		SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();
		if (pRangeType.equalsIgnoreCase(RANGEMETHOD_LOWTOHIGH)) {
			calcRange = true;
			strMin = getLowToHighMin();
			strMax = getLowToHighMax();
		}
		if (pRangeType.equalsIgnoreCase(RANGEMETHOD_HIGHTOLOW)) {
			calcRange = true;
			strMin = getHighToLowMin();
			strMax = getHighToLowMax();
		}
		// Only the two preset methods set calcRange; for manual ranking nothing is parsed or
		// written.
		if (calcRange) {
			min = new Integer(strMin).intValue();
			max = new Integer(strMax).intValue();
			if (pRangeType.equalsIgnoreCase(RANGEMETHOD_HIGHTOLOW)) {
				fromVal = min;
				toVal = min;
				int tmpFromVal = min;
				// Ranges grow upward from min in steps of (max-min)/numRanges with integer
				// division, rank 1 being the lowest range and the last allowed range stretched to
				// max. With min 0, max 100 and 9 ranges the step is 11: 0-11 rank 1, 11-22 rank 2,
				// and so on up to 88-100 rank 9. Adjacent ranges share an endpoint.
				int tmpDiff = ((max-min)/getNumRanges());
				// The step is at least 1, otherwise every range but the last would be min-min;
				// with min 0 and max 3 this yields just 0-1, 1-2 and 2-3, because the loop stops
				// once an end reaches max. Equal min and max yield no range at all.
				if (tmpDiff < 1) {
					tmpDiff = 1;
				}
				for (int i=1; ((i <= getNumRanges()) && (toVal < max)); i++) {
					fromVal = tmpFromVal;
					toVal = fromVal + tmpDiff;
					if (toVal >= max || i == getNumRanges()) {
						toVal = max;
					}	
					String key = new Integer(fromVal).toString() + "-" + new Integer(toVal).toString();	
					String rank = new Integer(i).toString();
					valueRankMap.put(key, rank);
					cnt++;
					tmpFromVal = toVal;
				}
			}
			if (pRangeType.equalsIgnoreCase(RANGEMETHOD_LOWTOHIGH)) {
				// Ranges grow downward from max, so rank 1 holds the highest values: min 0, max
				// 100 and 9 ranges give 89-100 rank 1, 78-89 rank 2, and so on, with the ninth
				// range stretched down to 0-12.
				fromVal = max;
				toVal = max;
				int tmpToVal = max;
				int tmpDiff = ((max-min)/getNumRanges());
				if (tmpDiff < 1) {
					tmpDiff = 1;
				}
				for (int i=1; ((i <= getNumRanges()) && (fromVal > min)); i++) {
					toVal = tmpToVal;
					fromVal = toVal - tmpDiff;
					if (fromVal <= min || i == getNumRanges()) {
						fromVal = min;
					}	
					String key = new Integer(fromVal).toString() + "-" + new Integer(toVal).toString();	
					String rank = new Integer(i).toString();
					valueRankMap.put(key, rank);
					cnt++;
					tmpToVal = fromVal;
				}
			}

			// The generated map replaces the stored valueRanks as a whole; nothing is written if
			// the item cannot be fetched for update.
			MutableRepositoryItem item = getRepository().getItemForUpdate(getRepositoryId(), getItemDescriptorName());				
			if (item != null) {
				item.setPropertyValue(propertyManager.getRankingPropertyValueRanksPropertyName(),valueRankMap);
				item.setPropertyValue(propertyManager.getRankingPropertyDefaultRankPropertyName(),defaultRank);
			}
		}
	}



	/**
	 * Same scheme as the integer generator, but stepping by whole days on a Calendar and storing
	 * keys as MM/dd/yyyy-MM/dd/yyyy. Bounds that fail to parse are logged and rethrown as
	 * RepositoryException, which autoCalculateRanges turns into a form error.
	 */
	private void updateDateValueRange(String pRangeType) throws RepositoryException {
		boolean calcRange = false;
		String strMin = "";
		String strMax = "";
		int cnt = 0;
		Date min = new Date();
		Date max = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Map valueRankMap = new HashMap();
		Date fromVal = new Date();
		Date toVal = new Date();
		Calendar calendar = new GregorianCalendar();
		Integer defaultRank = new Integer(getNumRanges()+1);

		SearchConfigurationPropertyManager propertyManager = getSearchConfigurationPropertyManager();

		if (pRangeType.equalsIgnoreCase(RANGEMETHOD_LOWTOHIGH)) {
			calcRange = true;
			strMin = getLowToHighMin();
			strMax = getLowToHighMax();
		}
		if (pRangeType.equalsIgnoreCase(RANGEMETHOD_HIGHTOLOW)) {
			calcRange = true;
			strMin = getHighToLowMin();
			strMax = getHighToLowMax();
		}

		if (calcRange) {
			try {
				min = sdf.parse(strMin);
				max = sdf.parse(strMax);
			} catch (ParseException pe) {
				if (isLoggingError()) {
	                logError(pe);
	            }
	            throw new RepositoryException(pe);
			}	

			if (pRangeType.equalsIgnoreCase(RANGEMETHOD_HIGHTOLOW)) {
				fromVal = min;
				toVal = min;
				Date tmpFromVal = min;

				// The millisecond difference is divided by a day's milliseconds in long arithmetic
				// before widening to float, so partial days are dropped; a 30-day span with 9
				// ranges steps 3 days, and the ninth range is stretched to max.
				float deltaDays = (max.getTime() - min.getTime()) / 86400000L;
				int tmpDiff = (new Float(deltaDays).intValue() / getNumRanges());
				if (tmpDiff < 1) {
					tmpDiff = 1;
				}
				// The loop stops once a range ends on max or later; clamping uses after, so a
				// range ending exactly on max keeps that end, and equal bounds produce no range.
				for (int i=1; ((i <= getNumRanges()) && (toVal.before(max))); i++) {
					fromVal = tmpFromVal;
					calendar.setTime(fromVal);
					calendar.add(Calendar.DATE, tmpDiff);

					toVal = calendar.getTime();
					if (toVal.after(max) || (i == getNumRanges())) {
						toVal = max;
					}	
					String key = sdf.format(fromVal).toString() + "-" + sdf.format(toVal).toString();	
					String rank = new Integer(i).toString();
					valueRankMap.put(key, rank);
					cnt++;
					tmpFromVal = toVal;
				}
			}
			if (pRangeType.equalsIgnoreCase(RANGEMETHOD_LOWTOHIGH)) {
				fromVal = max;
				toVal = max;
				Date tmpToVal = max;

				// Walks backwards from max by the same whole-day step, so rank 1 covers the latest
				// dates and the last range, or any that passes min, starts exactly at min.
				float deltaDays = (max.getTime() - min.getTime()) / 86400000L;
				int tmpDiff = (new Float(deltaDays).intValue() / getNumRanges());

				if (tmpDiff < 1) {
					tmpDiff = 1;
				}
				for (int i=1; ((i <= getNumRanges()) && (fromVal.after(min))); i++) {
					toVal = tmpToVal;
					calendar.setTime(toVal);
					calendar.add(Calendar.DATE, -1*tmpDiff);

					fromVal = calendar.getTime();

					if (fromVal.before(min) || i == getNumRanges()) {
						fromVal = min;
					}	
					String key = sdf.format(fromVal).toString() + "-" + sdf.format(toVal).toString();	
					String rank = new Integer(i).toString();
					valueRankMap.put(key, rank);
					cnt++;
					tmpToVal = fromVal;
				}
			}

			// Keys are written in the MM/dd/yyyy-MM/dd/yyyy form that detectOverlappingRanges and
			// setDateMinMaxValues parse back when the item is loaded again.
			MutableRepositoryItem item = getRepository().getItemForUpdate(getRepositoryId(), getItemDescriptorName());				
			if (item != null) {
				item.setPropertyValue(propertyManager.getRankingPropertyValueRanksPropertyName(),valueRankMap);
				item.setPropertyValue(propertyManager.getRankingPropertyDefaultRankPropertyName(),defaultRank);
			}
		}
	}

	/**
	 * <p>Return the modification status of this form. It is also reported as
	 * modified once after any of the min/max properties has been set.</p>
	 * @return boolean whether or not this form is modified
	 */
	public boolean isModified() {
		// The local flag is consumed on read: after a bound setter the first call returns true and
		// clears it, and a second call reports only the inherited status.
		boolean superFlag = super.isModified();

		if (superFlag || mIsModifiedFlag) {
			superFlag = true;
			mIsModifiedFlag = false;
		}

		return superFlag;
	}

	/**
	 * Copies rankings from a generic search config into this new ranking property item.
	 * @param pRequest the current request
	 * @param pResponse the current response
	 * @return true
	 */
	public boolean handleCopyRankings(DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse) {
		String uri = getSourceConfig();
		RepositoryItem srcItem = null;
		try {
			// Every path of this handler returns true; failures are reported only as form
			// exceptions, starting with a source URI that cannot be resolved.
			srcItem = Utils.getRepositoryItem(uri);
		} catch (AssetResolverException e) {
			String msg = getMultiBundleFormatter().format("propertyRankingFormHandler.error." +
					"noCopyFromSourceItem", uri, pRequest); 
			addFormException(new DropletException(msg));
			return true;
		}
		try {
			SearchConfigurationPropertyManager propManager = getSearchConfigurationPropertyManager();

			String searchConfigType = propManager.getSearchConfigItemName();
			// The source must be a search configuration item; any other item type stops the copy
			// with invalidSourceItem.
			if (!Utils.isItemOfType(srcItem, searchConfigType)) {
				String msg = getMultiBundleFormatter().format("propertyRankingFormHandler.error." +
						"invalidSourceItem", new String[] {uri, searchConfigType}, pRequest); 
				addFormException(new DropletException(msg));
				return true;
			}

			RepositoryItem item = getRepositoryItem();
			String availProp = propManager.getRankingPropertyAvailableRankingPropertyPropertyName();
			// The name of this item's indexed property is the key for finding the matching ranking
			// property in the source; its display name is used only in the no-match message.
			RepositoryItem availableRankingProperty = (RepositoryItem)item.getPropertyValue(availProp);
			String nameProp = propManager.getAvailableRankingPropertyPropertyNamePropertyName();
			String propName = (String)availableRankingProperty.getPropertyValue(nameProp);
			String propDisplayName = availableRankingProperty.getItemDisplayName();

			String rankingPropertiesProp =
				propManager.getGenericSearchConfigRankingPropertiesPropertyName();
			Collection props = null;

			String useBaseRankPropsProp = propManager.
				getGenericSearchConfigUseBaseRanksPropertyName();
			// With useBaseRanks set, the ranking properties come from the source's base search
			// config, and a missing base config ends in noMatchingRankingProp; a null flag fails
			// unboxing and lands in the generic copyRankingsExc error.
			Boolean useBaseRankProps = (Boolean)srcItem.getPropertyValue(useBaseRankPropsProp);
			if (useBaseRankProps) {
				String baseSearchConfigPropName = propManager.getGenericSearchConfigBaseSearchConfigPropertyName();
				RepositoryItem baseConfig = (RepositoryItem)
                    srcItem.getPropertyValue(baseSearchConfigPropName);
				if (baseConfig != null) {
					props = (Collection)baseConfig.getPropertyValue(rankingPropertiesProp);
				}
			} else {
				props = (Collection)srcItem.getPropertyValue(rankingPropertiesProp);
			}

			// Search for the matching ranking property.
			RepositoryItem propItem = null;
			if (props!=null) {
				// Matching compares the indexed property names exactly, and the first match in the
				// collection's iteration order wins.
				for (Iterator i = props.iterator(); i.hasNext(); ) {					 				
					RepositoryItem prop = (RepositoryItem)i.next();
					RepositoryItem propsAvailableRankingProperty = 
						(RepositoryItem)prop.getPropertyValue(availProp);
					String propsPropName = (String)propsAvailableRankingProperty.
						getPropertyValue(nameProp);

					if (propsPropName.equals(propName)) {
						propItem = prop;
						break; 
					}
				}
			}

			if (propItem == null) {
				String msg = getMultiBundleFormatter().format("propertyRankingFormHandler.error." +
						"noMatchingRankingProp", propDisplayName, pRequest);
				addFormException(new DropletException(msg));
				return true;
			}

			String valueRanksProp = propManager.getRankingPropertyValueRanksPropertyName();				
			Map srcValueRanks = (Map)propItem.getPropertyValue(valueRanksProp);

			// source rangeMethod.
			String rangeMethodProp = propManager.getRankingPropertyRangeMethodPropertyName();
			String srcRangeMethod = (String)propItem.getPropertyValue(rangeMethodProp);

			// source defaultRank.
			String defaultRankProp = propManager.getRankingPropertyDefaultRankPropertyName();
            Integer srcDefaultRank = (Integer)propItem.getPropertyValue(defaultRankProp);

			// copy rangeMethod.
			setValueProperty(rangeMethodProp, srcRangeMethod);

			// copy valueRanks (map of string -> integer)
			Iterator iter = srcValueRanks.entrySet().iterator();
			// Keys and values are collected in the same pass so each index of the two lists
			// belongs to one entry; the synthetic row is appended last and carries the source's
			// defaultRank as a string.
			ArrayList keys = new ArrayList();
			ArrayList values = new ArrayList();
			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				keys.add((String)entry.getKey());
				values.add(entry.getValue());
			}

			String dataType = (String)propItem.getPropertyValue(propManager.getRankingPropertyDataTypePropertyName());
			if (showAllOtherValues(dataType, propName)) {
				keys.add(ALL_OTHER_VALUES);
                values.add(srcDefaultRank.toString());
            }

			// Only the form's map and rangeMethod value change; nothing is written to the
			// repository in this handler.
			RepositoryFormMap dstValueRanks = (RepositoryFormMap)getValueProperty(valueRanksProp);				
			dstValueRanks.setValues(values.toArray(new Object[values.size()]));
			dstValueRanks.setKeys((String[])keys.toArray(new String[keys.size()]));
			String valueType = (String)availableRankingProperty.getPropertyValue(propManager.getAvailableRankingPropertyValueTypePropertyName());

			// The bound fields are derived from the copied keys as setRepositoryId does, using the
			// source property's data type together with this item's value type.
			if (valueType.equalsIgnoreCase(VALUE_TYPE_RANGE)) {
				if (dataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_INTEGER.toString()) ||
						dataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_FLOAT.toString())) {
					setNumericMinMaxValues(dstValueRanks);
				} else if (dataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_DATE.toString())) {
					setDateMinMaxValues(dstValueRanks);
				}
			}

		} catch (Exception e) {
			if (isLoggingError()) {
                logError(e);
            }
			String msg = getMultiBundleFormatter().format("propertyRankingFormHandler.error." +
					"copyRankingsExc", pRequest); 
			addFormException(new DropletException(msg));
		}		
		return true;
	}

	// The AllOtherValues ranking will be shown when the IndexedProperty is a string and not an Enum
	// or when the IndexedProperty is an integer, float or date
	// Boolean indexed properties will never show the AllOtherValues ranking option
	boolean showAllOtherValues(String pDataType, String pPropName) {
		// Boolean types never get the row without any descriptor lookup; for other types a
		// property with no descriptor gets the row, and only an enum descriptor excludes it.
		if (pDataType.equalsIgnoreCase(IndexingConstants.PROP_TYPE_BOOLEAN.toString())) return false;
		DynamicPropertyDescriptor desc = SearchRepositoryUtils.getUnderlyingPropertyDescriptorForIndexedProperty(pPropName);
        if (desc != null && desc instanceof EnumPropertyDescriptor) return false;
        return true;
	}

	protected LocaleTools getLocaleTools() {
        // Looked up by name from the current request on each call, so the key conversions that use
        // it only work inside a request.
        return (LocaleTools) ServletUtil.getCurrentRequest().resolveName(getLocaleToolsPath());
    }

	/**
	 * Orders indexed value entries by display key, ignoring case; since Collections.sort is
	 * stable, keys differing only in case keep their input order.
	 */
	public static class IndexedValueEntryComparator implements Comparator<Map.Entry<String, MetaProperty.MetaPropertyValue>> {

        @Override
        public int compare(Map.Entry<String, MetaProperty.MetaPropertyValue> pO1, Map.Entry<String, MetaProperty.MetaPropertyValue> pO2) {
            return pO1.getValue().getDisplayKey().compareToIgnoreCase(pO2.getValue().getDisplayKey());
        }
	    
	}
	
	
}
