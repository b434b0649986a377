package atg.repository.search;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.SerializableFeatureDescriptor;
import atg.beans.TaggedPropertyEditor;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.nucleus.logging.ClassLoggingFactory;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A meta property contains both a descriptor of a property (in a repository
 * item) and some additional information to decide how to handle that property
 * in the context of operations in this package.
 **/
public class MetaProperty extends DynamicPropertyDescriptor {

  // ----------------------------------
  // CONSTANTS
  // ----------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/common/src/classes/atg/repository/search/MetaProperty.java#2 $$Change: 768669 $";

  /**
   * Global logging utility.
   */
  public static ApplicationLoggingImpl log = ClassLoggingFactory.getFactory()
    .getLoggerForClass(MetaProperty.class);

  /**
   * String version of type.
   * 
   *  @beaninfo
   *      description: the string version of the type;
   */
  private String mTypeString;

  /**
   * Enumerated type corresponding to mTypeString.
   */
  private PropertyTypeEnum mTypeEnum;

  /**
   * Name to use as the property name for outputting this property to a search
   * engine. If set to null, the property name is used. This enables mapping
   * multiple properties to a single type of output.
   * 
   *  @beaninfo
   *      description: name to use for the property during indexing;
   */
  private String mOutputName;

  /**
   * The property descriptor this meta property tracks. For nested
   * properties, this is the innermost property; the enclosing properties are
   * held in mParentPropertyDescriptors.
   * 
   *  @beaninfo
   *      description: property descriptor for this meta property;
   */
  private DynamicPropertyDescriptor mPropertyDescriptor;

  /**
   * If this property describes a nested property, these descriptors describe
   * the chain of enclosing properties.
   */
  private DynamicPropertyDescriptor[] mParentPropertyDescriptors;

  /**
   * If set, the property formatter is used to return the display name of
   * this property.
   */
  private MetaPropertyFormatter mMetaPropertyFormatter;

  /**
   * Used to decide how to translate property values to a string-based index. If
   * not assigned, a default formatter is provided.
   */
  private MetaPropertyValueFormatter mMetaPropertyValueFormatter;

  /**
   * A map from the string that was used to index this value to a related
   * MetaPropertyValue object.
   */
  private Map<String, MetaPropertyValue> mIndexedValuesMap;

  /**
   * Flag to determine if the context for this property is as a value being
   * dynamically ranked. This flag should be set following creation of this
   * object and before any operation, if the property is to be used in a dynamic
   * ranking context.
   */
  private boolean mRankedDynamically = false;

  // ---------------------------------------------------------------------------
  // PROPERTIES
  // ---------------------------------------------------------------------------

  /**
   * @return Returns the typeString.
   */
  public String getTypeString() {
    return mTypeString;
  }

  /**
   * @param pTypeString The typeString to set.
   */
  public void setTypeString(String pTypeString) {
    this.mTypeString = pTypeString;
    // The enum is always derived from the string here; setTypeEnum is private, so the two can't
    // drift apart.
    this.setTypeEnum(PropertyTypeEnum.getEnumFromString(pTypeString));
  }

  /**
   * @return Returns the typeEnum.
   */
  public PropertyTypeEnum getTypeEnum() {
    return mTypeEnum;
  }

  /**
   * @param pTypeEnum The typeEnum to set.
   */
  private void setTypeEnum(PropertyTypeEnum pTypeEnum) {
    this.mTypeEnum = pTypeEnum;
  }

  /**
   * @return Returns the outputName.
   */
  public String getOutputName() {
    return mOutputName;
  }

  /**
   * @param pOutputName The outputName to set.
   */
  public void setOutputName(String pOutputName) {
    this.mOutputName = pOutputName;
  }

  /**
   * @return Returns the propertyDescriptor.
   */
  public DynamicPropertyDescriptor getPropertyDescriptor() {
    return mPropertyDescriptor;
  }

  /**
   * @param pPropertyDescriptor The propertyDescriptor to set.
   */
  public void setPropertyDescriptor(DynamicPropertyDescriptor pPropertyDescriptor) {
    this.mPropertyDescriptor = pPropertyDescriptor;

    // If we're an enumerated property we need to pull our property values
    // into the meta property list. If we have a resource bundle set, we'll
    // use this resource bundle to find property display values for each of
    // these values, duly indexed.
    if (pPropertyDescriptor != null) {
      if (pPropertyDescriptor instanceof EnumPropertyDescriptor) {
        EnumPropertyDescriptor enumDesc = (EnumPropertyDescriptor) pPropertyDescriptor;
        // Only enumerated descriptors rebuild the value map; any other descriptor leaves a
        // previously assigned map in place.
        setMetaPropertyValues(enumDesc.getEnumeratedValues(), enumDesc.getEnumeratedResources());
      }
    }
  }

  /**
   * @return Returns the parentPropertyDescriptors.
   */
  public DynamicPropertyDescriptor[] getParentPropertyDescriptors() {
    return mParentPropertyDescriptors;
  }

  /**
   * @param pParentPropertyDescriptors The parentPropertyDescriptors to set.
   */
  public void setParentPropertyDescriptors(DynamicPropertyDescriptor[] pParentPropertyDescriptors) {
    this.mParentPropertyDescriptors = pParentPropertyDescriptors;
  }

  /**
   * @return Returns the metaPropertyFormatter.
   */
  public MetaPropertyFormatter getMetaPropertyFormatter() {
    return mMetaPropertyFormatter;
  }

  /**
   * @param pMetaPropertyFormatter The metaPropertyFormatter to set.
   */
  public void setMetaPropertyFormatter(MetaPropertyFormatter pMetaPropertyFormatter) {
    this.mMetaPropertyFormatter = pMetaPropertyFormatter;
  }

  /**
   * @return Returns the metaPropertyValueFormatter.
   */
  public MetaPropertyValueFormatter getMetaPropertyValueFormatter() {
    // Never returns null: an unset or nulled formatter is replaced with a default on first read.
    if (mMetaPropertyValueFormatter == null)
      setMetaPropertyValueFormatter(new DefaultMetaPropertyValueFormatter());
    return mMetaPropertyValueFormatter;
  }

  /**
   * @param pMetaPropertyValueFormatter The metaPropertyValueFormatter to set.
   */
  public void setMetaPropertyValueFormatter(MetaPropertyValueFormatter pMetaPropertyValueFormatter) {
    this.mMetaPropertyValueFormatter = pMetaPropertyValueFormatter;
  }

  /**
   * @return Returns the indexedValuesMap.
   */
  public Map<String, MetaPropertyValue> getIndexedValuesMap() {
    // Null until enumerated values are assigned, and again after setMetaPropertyValues is given a
    // null array.
    return mIndexedValuesMap;
  }

  /**
   * @return Returns the rankedDynamically.
   */
  public boolean isRankedDynamically() {
    return mRankedDynamically;
  }

  /**
   * @param pRankedDynamically The rankedDynamically to set.
   */
  public void setRankedDynamically(boolean pRankedDynamically) {
    this.mRankedDynamically = pRankedDynamically;
  }

  // ---------------------------------------------------------------------------
  // CONSTRUCTORS
  // ---------------------------------------------------------------------------

  /**
   * Construct a MetaProperty from a DynamicPropertyDescriptor and with a
   * particular type.
   * 
   * @param pDpd
   * @param pTypeString
   */
  public MetaProperty(DynamicPropertyDescriptor pDpd, String pTypeString) {
    // super copies the descriptor's own settings first; the calls below then override parts of
    // that copy.
    super(pDpd);
    this.setPropertyDescriptor(pDpd);
    this.setTypeString(pTypeString);
    // Without a resource bundle, a display name resource can't be resolved, so it is cleared.
    if(getValue("resourceBundle")==null)
      setDisplayNameResource(null);
    // A meta property is always readable and writable, whatever the source descriptor said.
    setReadable(true);
    setWritable(true);
  }

  // ---------------------------------------------------------------------------
  // METHODS
  // ---------------------------------------------------------------------------

  @Override
  public String getDisplayName() {
    // With a null locale no bundle lookup happens, so this yields the plain (non-localized)
    // display names.
    return getDisplayName(null);
  }

  /**
   * Get the display name for this meta property. This will " -> " separate a
   * chain of parents, and will resolve each name through its resource bundle
   * when a locale is given and a resource is set.
   * 
   * @param pLocale the locale to use to resolve locale sensitive keys.
   */
  public String getDisplayName(Locale pLocale) {
    // If we have a meta property formatter, use that.
    MetaPropertyFormatter formatter = getMetaPropertyFormatter();
    // A formatter takes over completely; the parent chain below is not consulted.
    if (formatter != null)
      return formatter.formatDisplayName(this,pLocale);

    // If we have a parent descriptor then we defer the resolution
    // to the local parent descriptor we're looking at, in order.
    String displayName = null;
    DynamicPropertyDescriptor[] parents = getParentPropertyDescriptors();
    // Parents "A", "B" and own name "C" give "A -> B -> C". An empty array yields just the own
    // name.
    if (parents != null) {
      displayName = "";
      for (DynamicPropertyDescriptor parent : parents) {
        // "->" separated nested display name
        displayName += (getLocalPropertyDescriptorDisplayName(parent,pLocale)+ " -> ");
      }
    }

    // By default we resolve the local display name on our own property
    // hierarchy node
    if (displayName == null)
      displayName = getLocalPropertyDescriptorDisplayName(getPropertyDescriptor(),pLocale);
    else
      displayName += getLocalPropertyDescriptorDisplayName(getPropertyDescriptor(),pLocale);

    return displayName;
  }

  /**
   * Get a locale localized display name for this objects property group.
   * 
   * @param pProp the property to get the display name from
   * @param pLocale the locale to use for locale sensitive resolution.
   */
  public String getLocalPropertyDescriptorDisplayName(SerializableFeatureDescriptor pProp, Locale pLocale) {
    String displayName = null;
    // Bundle lookup happens only when a locale is given and both the resource and bundle names are
    // non-empty.
    if (pLocale != null) {
      String resourceName = pProp.getDisplayNameResource();
      String bundleName = (String) pProp.getValue("resourceBundle");

      if (resourceName != null && bundleName != null) {
        if (!resourceName.equals("") && !bundleName.equals("")) {
          // A missing bundle or key throws MissingResourceException, which is not caught here.
          ResourceBundle bundle = ResourceBundle.getBundle(bundleName, pLocale);
          if (bundle != null)
            displayName = bundle.getString(resourceName);
        }
      }
    }

    // By default we just return the display name
    if (displayName == null)
      displayName = pProp.getDisplayName();

    return displayName;
  }

  /**
   * An output name replaces the whole dotted path, parents included.
   */
  @Override
  public String getName() {
    // If we're renamed, use that name.
    if (getOutputName() != null)
      return getOutputName();

    // Otherwise, see if we have a parent descriptor. If we do, concatenate.
    String name = null;
    DynamicPropertyDescriptor[] parents = getParentPropertyDescriptors();
    // Parents "a", "b" and own name "c" give "a.b.c". An empty array yields just "c".
    if (parents != null) {
      name = "";
      for (DynamicPropertyDescriptor parent : parents) {
        // "." separated nested name
        name += (parent.getName() + ".");
      }
    }
    
    // Add our local name on to the hierarchy.
    if(name==null)
      name = super.getName();
    else
      name += super.getName();

    return name;
  }

  /**
   * Create a PropertyEditor for this value and locale.
   * 
   * @param pLocale
   * @return a PropertyEditor instance.
   */
  public PropertyEditor createLocalePropertyEditor(Locale pLocale) {
    // check if the property has any enumerated values assigned from its source
    // descriptor or from its definition.
    PropertyEditor editor = null;
    Map<String, MetaPropertyValue> valueMap = getIndexedValuesMap();
    if (valueMap != null) {
      // The two arrays are filled in the same pass, so entry i of each belongs to the same value.
      // Their order follows the map's iteration order.
      String[] propertyTexts = new String[valueMap.size()];
      String[] enumeratedValues = new String[valueMap.size()];

      int i = 0;
      for (MetaPropertyValue value : valueMap.values()) {
        // get the display name value and indexed value as two separate
        // parallel vectors.
        propertyTexts[i] = value.getDisplayValue(pLocale);
        enumeratedValues[i++] = value.getIndexedString();
      }

      editor = new TaggedPropertyEditor(propertyTexts, enumeratedValues);
    } else
      editor = super.createPropertyEditor();

    return editor;
  }

  /**
   * Create a PropertyEditor for this object.
   */
  @Override
  public PropertyEditor createPropertyEditor() {
    // Passes a null locale, so value display texts resolve against the user's locale.
    return createLocalePropertyEditor(null);
  }

  /**
   * Assign a set of values to this meta Property. Each property value has an
   * indexed representation and a display representation, tied together as a
   * pair.
   * 
   * @param pIndexedValues
   * @param pIndexedDisplayValues
   */
  public void setMetaPropertyValues(String[] pIndexedValues, String[] pIndexedDisplayValues) {
    // The map is built completely before it is assigned, so a rejected call leaves the old map
    // untouched.
    Map<String, MetaPropertyValue> indexToDisplayMap = new HashMap<String, MetaPropertyValue>();

    if (pIndexedValues == null) {
      if (log.isLoggingDebug())
        log.logDebug("Null meta property values");
      // A null value array clears any existing values rather than keeping them.
      mIndexedValuesMap = null;
      return;
    }

    if (pIndexedDisplayValues != null) {
      // On a length mismatch the call is rejected and the previous map is kept.
      if (pIndexedDisplayValues.length != pIndexedValues.length) {
        if (log.isLoggingError()) {
          log.logError("IndexedDisplayValues array is not of same length as indexed value array.");
        }
        return;
      }
    }

    if (log.isLoggingDebug())
      log.logDebug("pIndexedValues.length:" + pIndexedValues.length);
    MetaPropertyValue value;
    if (pIndexedDisplayValues != null) {
      for (int i = 0; i < pIndexedValues.length; i++) {
        value = new MetaPropertyValue(pIndexedValues[i], pIndexedDisplayValues[i]);
        // A duplicate indexed value overwrites the earlier entry, so only its last display key
        // survives.
        indexToDisplayMap.put(pIndexedValues[i], value);
      }
    } else {
      for (int i = 0; i < pIndexedValues.length; i++) {
        // With no display keys, each value later displays as its raw indexed string.
        value = new MetaPropertyValue(pIndexedValues[i],null);
        indexToDisplayMap.put(pIndexedValues[i], value);
      }
    }

    mIndexedValuesMap = indexToDisplayMap;
  }

  /**
   * Return a string representing the display version of this property.
   * 
   * @param pValue
   * @return a display string.
   */
  public String getDisplayValue(String pValue) {
    return getDisplayValue(pValue,null);
  }

  /**
   * Return a string representing the display version of this property.
   * 
   * @param pValue
   * @param pLocale  the locale used by the value formatter to resolve the
   *                 display string for the indexed value.
   * @return a display string.
   */
  public String getDisplayValue(String pValue, Locale pLocale) {
    // Goes through the getter so that a default formatter is used when none was set.
    return getMetaPropertyValueFormatter().formatDisplayValue(this, pLocale, pValue);
  }

  public boolean isRepositoryIdProperty() {
    // Checks the composed name, so an output name or parent chain changes the result.
    return this.getName().endsWith("$repositoryId");
  }

  @Override
  public int hashCode() {
    int hashCode = 0;
    hashCode = this.getName().hashCode();
    if (this.getPropertyType() != null)
      hashCode = hashCode * 23 + this.getPropertyType().hashCode();
    return hashCode;
  }

  @Override
  public boolean equals(Object pOther) {
    if (pOther == this)
      return true;
    if (pOther == null)
      return false;
    if (!(pOther instanceof MetaProperty))
      return false;
    // Equality depends only on the composed name and the property type.
    boolean equals = true;

    MetaProperty other = (MetaProperty) pOther;
    Object otherName = other.getName();
    Object otherType = other.getPropertyType();

    // Handle "same name, same type" comparison
    if (this.getName() != null) {
      if (!this.getName().equals(otherName))
        equals = false;
    } else if (otherName != null)
      equals = false;
    if (this.getPropertyType() != null) {
      if (!this.getPropertyType().equals(otherType))
        equals = false;
    } else if (otherType != null)
      equals = false;

    return equals;
  }

  @Override
  public String toString() {
    return "{" + getName() + ", " + getPropertyType() + ", " + getDisplayName() + "}";
  }

  /**
   *  protected Methods for subclasses to extend.
   */
  protected Locale getLocale() {
    // Prefers the locale of the current request's user and falls back to the licensed default
    // locale.
    Locale locale = ServletUtil.getUserLocale();
    if (locale == null)
      locale = LangLicense.getLicensedDefault();
    return locale;
  }

  protected String getResourceBundleName() {
    return (String) getValue("resourceBundle");
  }

  protected ResourceBundle getResourceBundle(Locale pLocale) {
    ResourceBundle bundle = null;
    String name = getResourceBundleName();
    Locale locale = pLocale;
    // Empty or missing bundle names give no bundle, so values display their keys or raw indexed
    // strings.
    if (name == null || name.equals(""))
      return null;

    if (locale == null)
      locale = getLocale();
    bundle = ResourceBundle.getBundle(name, locale);

    return bundle;
  }

  // ---------------------------------------------------------------------------
  // INNER CLASSES
  // ---------------------------------------------------------------------------

  /**
   * MetaPropertyValue includes the mapping between an indexed value of a
   * property and the appropriate display string for the current locale. This
   * set of objects are all referenced by the meta property object in a map
   * taking from indexed value to the value wrapper object.
   */
  public class MetaPropertyValue {
    // -----------------------------------
    // CONSTANTS
    // -----------------------------------
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/common/src/classes/atg/repository/search/MetaProperty.java#2 $$Change: 768669 $";

    // -----------------------------------
    // PROPERTIES
    // -----------------------------------
    /**
     * indexed value for this property value.
     * 
     *  @beaninfo
     *      description: Indexed string value for this property value.
     */
    private String mIndexedString = null;

    /**
     * @return Returns the indexedString.
     */
    public String getIndexedString() {
      return mIndexedString;
    }

    /**
     * @param pIndexedString The indexedString to set.
     */
    public void setIndexedString(String pIndexedString) {
      this.mIndexedString = pIndexedString;
    }

    /**
     * index in mapping dictionary for display value for this property value.
     * 
     *  @beaninfo
     *      description: Key in the dictionary for display value for this 
     *                    property value.
     */
    private String mDisplayKey = null;

    /**
     * @return Returns the displayKey.
     */
    public String getDisplayKey() {
      return mDisplayKey;
    }

    /**
     * @param pDisplayKey The displayKey to set.
     */
    public void setDisplayKey(String pDisplayKey) {
      this.mDisplayKey = pDisplayKey;
    }

    // -----------------------------------
    // CONSTRUCTORS
    // -----------------------------------
    /**
     * @param pIndexedString
     * @param pDisplayKey
     */
    public MetaPropertyValue(String pIndexedString, String pDisplayKey) {
      this.setIndexedString(pIndexedString);
      this.setDisplayKey(pDisplayKey);
    }

    // -----------------------------------
    // METHODS
    // -----------------------------------
    /**
     * Return the display representation of the value, based upon the parent
     * MetaProperty's dictionary. If the display key is not set, the raw value
     * is returned; if it is not found in the dictionary, the key itself is
     * returned.
     * 
     * @param pLocale
     * @return display key or raw value as the string
     */
    public String getDisplayValue(Locale pLocale) {
      // Order of fallback: bundle text for the display key, then the display key itself, then the
      // indexed string.
      String displayValue = getDisplayKey();
      // An inner class, so this uses the enclosing MetaProperty's bundle; values can only be
      // created through a MetaProperty instance.
      ResourceBundle bundle = getResourceBundle(pLocale);
      if (bundle != null && getDisplayKey() != null) {
        try {
          // A key missing from the bundle is ignored on purpose, leaving the display key as the
          // result.
          displayValue = bundle.getString(getDisplayKey());
        } catch (MissingResourceException mre) {
        }
      }
      if (displayValue == null)
        displayValue = this.getIndexedString();
      return displayValue;
    }
  }
}
