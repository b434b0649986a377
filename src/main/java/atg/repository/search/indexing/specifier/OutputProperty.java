/*
 * Holds the settings of one output property from the indexing definition, filled through setters.
 * Its output name is computed on each call from the owning specifier's path unless a name was set,
 * so moving a property to another specifier changes its default name. Most fields are plain values
 * that nothing here checks.
 */
package atg.repository.search.indexing.specifier;

import atg.repository.RepositoryItemDescriptor;
import atg.repository.search.indexing.PropertyAccessor;

/**
 * One property of an item specifier in the indexing definition: the item
 * property (or dotted path) read, the name it is output under, its type,
 * whether it is a meta or a text property, and the accessor that reads it.
 */
public class OutputProperty
{
  private String mPropertyName;
  private String mOutputName;
  /**
   * Only records where the name came from; getOutputName uses mOutputName whatever this flag says.
   */
  private boolean mOutputNameIsFromConfig;
  /**
   * A property that is never given a type stays a string.
   */
  private PropertyTypeEnum mPropertyType = PropertyTypeEnum.STRING;
  /**
   * A new property starts as meta; the specifier's add methods then set the real kind.
   */
  private boolean mMeta = true;
  /**
   * Boxed so that unset (null) differs from false; mDimension works the same way.
   */
  private Boolean mTextSearchable;
  private boolean mSuppress;
  private boolean mAutogenDimensionValues;
  private String mMultiselectType;
  private SecurityConstraints mSecurityConstraints;
  private Boolean mDimension;
  private boolean mStoreAsMetaIndex;
  private boolean mStoreAsDocset;
  private boolean mStoreAsCollection;
  /**
   * Null means the context's accessor is used. The specifier sorts properties into plain and
   * generative by this field's type.
   */
  private PropertyAccessor mPropertyAccessor;
  /**
   * Set by OutputItemSpecifier.addOutputProperty; it stays null until the property is added there.
   */
  private OutputItemSpecifier mOutputItemSpecifier;
  private String mSubtypeName;
  private RepositoryItemDescriptor mParentSubtypeItemDescriptor;

  /** @return the property (or dotted path) read from the item */
  public String getPropertyName() { return mPropertyName; }
  public void setPropertyName(String pPropertyName) { mPropertyName = pPropertyName; }

  /** @return the name of the property, same as getPropertyName */
  public String getName() { return mPropertyName; }

  /**
   * @return the name the value is output under: the configured one, or else
   * the absolute property path of the specifier joined to the property name
   */
  public String getOutputName()
  {
    // A set name wins. Otherwise, for property "price" in a specifier at path "sku", the name is
    // "sku.price"; with no specifier, or at the top, it is just "price".
    if (mOutputName != null)
      return mOutputName;
    String path = (mOutputItemSpecifier == null) ? null : mOutputItemSpecifier.getAbsolutePropertyPath();
    return (path == null) ? mPropertyName : path + "." + mPropertyName;
  }
  /**
   * Setting null goes back to the computed name.
   */
  public void setOutputName(String pOutputName) { mOutputName = pOutputName; }

  /** @return true if the output name was given in the definition file */
  public boolean getOutputNameIsFromConfig() { return mOutputNameIsFromConfig; }
  public void setOutputNameIsFromConfig(boolean pFromConfig) { mOutputNameIsFromConfig = pFromConfig; }

  public PropertyTypeEnum getPropertyType() { return mPropertyType; }
  public void setPropertyType(PropertyTypeEnum pPropertyType) { mPropertyType = pPropertyType; }

  /** @return true for a meta property, false for a text property */
  public boolean isMeta() { return mMeta; }
  public void setMeta(boolean pMeta) { mMeta = pMeta; }

  /** @return whether the values are searched as text; null if the definition does not say */
  public Boolean isTextSearchable() { return mTextSearchable; }
  public void setTextSearchable(Boolean pTextSearchable) { mTextSearchable = pTextSearchable; }

  /** @return true if the property is left out of the exported schema */
  public boolean isSuppress() { return mSuppress; }
  public void setSuppress(boolean pSuppress) { mSuppress = pSuppress; }

  /** @return true if the values of this dimension property are made dimension values automatically */
  public boolean isAutogenDimensionValues() { return mAutogenDimensionValues; }
  /**
   * Null and false both store false, so the getter returns a plain boolean.
   */
  public void setAutogenDimensionValues(Boolean pAutogen) { mAutogenDimensionValues = Boolean.TRUE.equals(pAutogen); }

  /** @return the groups that may see the values; null for everyone */
  public SecurityConstraints getSecurityConstraints() { return mSecurityConstraints; }
  public void setSecurityConstraints(SecurityConstraints pConstraints) { mSecurityConstraints = pConstraints; }

  /** @return how several values of this dimension are selected together; null if not said */
  public String getMultiselectType() { return mMultiselectType; }
  public void setMultiselectType(String pMultiselectType) { mMultiselectType = pMultiselectType; }

  /** @return whether the property is a dimension; null if the definition does not say */
  public Boolean isDimension() { return mDimension; }
  public void setDimension(Boolean pDimension) { mDimension = pDimension; }

  public boolean isStoreAsMetaIndex() { return mStoreAsMetaIndex; }
  public void setStoreAsMetaIndex(boolean pStoreAsMetaIndex) { mStoreAsMetaIndex = pStoreAsMetaIndex; }

  public boolean isStoreAsDocset() { return mStoreAsDocset; }
  public void setStoreAsDocset(boolean pStoreAsDocset) { mStoreAsDocset = pStoreAsDocset; }

  public boolean isStoreAsCollection() { return mStoreAsCollection; }
  public void setStoreAsCollection(boolean pStoreAsCollection) { mStoreAsCollection = pStoreAsCollection; }

  /** @return the accessor named for this property; null to use the context's */
  public PropertyAccessor getPropertyAccessor() { return mPropertyAccessor; }
  public void setPropertyAccessor(PropertyAccessor pPropertyAccessor) { mPropertyAccessor = pPropertyAccessor; }

  /** @return the specifier this property belongs to */
  public OutputItemSpecifier getParentSpecifier() { return mOutputItemSpecifier; }
  public void setParentSpecifier(OutputItemSpecifier pSpecifier) { mOutputItemSpecifier = pSpecifier; }

  /** @return the subtype of the specifier's items that declares this property; null if all have it */
  public String getSubtypeName() { return mSubtypeName; }
  public void setSubtypeName(String pSubtypeName) { mSubtypeName = pSubtypeName; }

  /** @return the item descriptor of the subtype named by getSubtypeName; null if none */
  public RepositoryItemDescriptor getParentSubtypeItemDescriptor() { return mParentSubtypeItemDescriptor; }
  public void setParentSubtypeItemDescriptor(RepositoryItemDescriptor pDesc) { mParentSubtypeItemDescriptor = pDesc; }

  public String toString()
  {
    // Uses the computed output name, so the text changes when the specifier's path does.
    return "OutputProperty(" + getOutputName() + (mMeta ? ",meta" : ",text") + ")";
  }
}
