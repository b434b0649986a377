/*
 * Builds and holds a tree of specifiers, one per item element of an indexing definition, each with
 * its own output properties and child specifiers. setFromItemType fills a specifier from a bound
 * item element and then recurses into the child elements. It attaches each child before filling
 * it, so the child's parent link, document flag and property path are ready. Each added property
 * is linked back to its specifier, and its default output name follows that link. Properties sit
 * in one list that is filtered four ways, by meta or text and by plain or generative accessor; the
 * two setters replace only the plain ones of one kind.
 */
package atg.repository.search.indexing.specifier;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.search.config.ItemType;
import atg.repository.search.config.PropertyType;
import atg.repository.search.config.SecuredType;
import atg.repository.search.indexing.GenerativePropertyAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Says how items of one item descriptor, reached through a property of their
 * parent item (or at the top of the document), are output: their meta and
 * text properties and the specifiers of their sub items.
 */
public class OutputItemSpecifier
{
  private String mItemDescriptorName;
  private String mPropertyName;
  /**
   * Null until a caller sets it; nothing in this class resolves it.
   */
  private RepositoryItemDescriptor mItemDescriptor;
  /**
   * Null only for the top specifier; addSubItem sets it for every child.
   */
  private OutputItemSpecifier mParent;
  /**
   * Holds only the configured flag; isDocument also counts the top specifier as a document.
   */
  private boolean mDocument;
  /**
   * Meta and text properties share this list in the order they were added; the selectors filter it
   * anew on each call.
   */
  private List<OutputProperty> mOutputProperties = new ArrayList<OutputProperty>();
  private List<OutputItemSpecifier> mSubItems = new ArrayList<OutputItemSpecifier>();

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  /** @return the property of the parent item that leads to these items; null at the top */
  public String getPropertyName() { return mPropertyName; }
  public void setPropertyName(String pPropertyName) { mPropertyName = pPropertyName; }

  /** @return the item descriptor of the items, once resolved against the repository */
  public RepositoryItemDescriptor getItemDescriptor() { return mItemDescriptor; }
  public void setItemDescriptor(RepositoryItemDescriptor pItemDescriptor) { mItemDescriptor = pItemDescriptor; }

  public OutputItemSpecifier getParent() { return mParent; }
  public void setParent(OutputItemSpecifier pParent) { mParent = pParent; }

  /** @return true if each item of this specifier is a document of its own */
  public boolean isDocument() { return mDocument || mParent == null; }
  /**
   * Setting false has no effect on a top specifier, which always counts as a document.
   */
  public void setDocument(boolean pDocument) { mDocument = pDocument; }

  /**
   * @return the dotted path of properties from the top item to these items;
   * null for the top specifier
   */
  public String getAbsolutePropertyPath()
  {
    // The recursion stops at the top, so a path never includes the top's own property name. For
    // top > "sku" > "price", the "sku" specifier yields "sku" and the "price" one yields
    // "sku.price".
    if (mParent == null)
      return null;
    String parentPath = mParent.getAbsolutePropertyPath();
    return (parentPath == null) ? mPropertyName : parentPath + "." + mPropertyName;
  }

  /**
   * Returns the live list, not a copy. After replaceProperties swaps in a new list, a list
   * obtained earlier no longer reflects this specifier.
   */
  public List<OutputProperty> getOutputProperties() { return mOutputProperties; }

  public void addOutputProperty(OutputProperty pProperty)
  {
    // The back link is set before adding, so the property's default output name follows this
    // specifier's path.
    pProperty.setParentSpecifier(this);
    mOutputProperties.add(pProperty);
  }

  /** @return the meta properties read by plain accessors */
  public OutputProperty[] getMetaProperties() { return selectProperties(true, false); }

  /** @return the text properties read by plain accessors */
  public OutputProperty[] getTextProperties() { return selectProperties(false, false); }

  /** @return the meta properties whose accessor generates properties */
  public OutputProperty[] getGenerativeMetaProperties() { return selectProperties(true, true); }

  /** @return the text properties whose accessor generates properties */
  public OutputProperty[] getGenerativeTextProperties() { return selectProperties(false, true); }

  /**
   * A property with a null accessor counts as plain, because instanceof is false for null. Each
   * call builds a new array.
   */
  private OutputProperty[] selectProperties(boolean pMeta, boolean pGenerative)
  {
    List<OutputProperty> result = new ArrayList<OutputProperty>();
    for (OutputProperty prop : mOutputProperties)
      if (prop.isMeta() == pMeta && (prop.getPropertyAccessor() instanceof GenerativePropertyAccessor) == pGenerative)
        result.add(prop);
    return result.toArray(new OutputProperty[result.size()]);
  }

  public OutputItemSpecifier[] getSubItems()
  {
    // Returns a copy, so new children can only be added through addSubItem, which sets their
    // parent.
    return mSubItems.toArray(new OutputItemSpecifier[mSubItems.size()]);
  }

  public void addSubItem(OutputItemSpecifier pSubItem)
  {
    // The parent is set first, because the child's isDocument and getAbsolutePropertyPath both
    // depend on it.
    pSubItem.setParent(this);
    mSubItems.add(pSubItem);
  }

  public String toString()
  {
    return "OutputItemSpecifier(" + mItemDescriptorName + "," + getAbsolutePropertyPath() + ")";
  }

  /** Replaces the meta properties read by plain accessors with pProperties. */
  public void setMetaProperties(OutputProperty[] pProperties) { replaceProperties(true, pProperties); }

  /** Replaces the text properties read by plain accessors with pProperties. */
  public void setTextProperties(OutputProperty[] pProperties) { replaceProperties(false, pProperties); }

  /**
   * Keeps every property of the other kind and every generative property of this kind. So
   * setMetaProperties(null) drops only the plain meta properties.
   */
  private void replaceProperties(boolean pMeta, OutputProperty[] pProperties)
  {
    List<OutputProperty> kept = new ArrayList<OutputProperty>();
    for (OutputProperty prop : mOutputProperties)
      if (prop.isMeta() != pMeta || prop.getPropertyAccessor() instanceof GenerativePropertyAccessor)
        kept.add(prop);
    // A fresh list replaces the old one instead of editing it in place.
    mOutputProperties = kept;
    if (pProperties != null)
      for (OutputProperty prop : pProperties) {
        // The flag is forced to the kind being replaced, whatever the given property had before.
        prop.setMeta(pMeta);
        addOutputProperty(prop);
      }
  }

  /** @return a new specifier of this kind, for the sub items */
  protected OutputItemSpecifier createSpecifier()
  {
    // Overriding this changes the type of the sub items that setFromItemType builds.
    return new OutputItemSpecifier();
  }

  /**
   * Sets this specifier from the item element of a bound definition file:
   * its names, its meta and text properties (and those of its secured
   * groups), and its sub items. pAdditionalDocMetaProperties are added to a
   * document's specifier, pAdditionalMetaProperties to every specifier; each
   * is written "name:outputName:..." (an empty output name is computed).
   */
  public void setFromItemType(ItemType pItemType, SecurityConstraints pSecurityConstraints,
                              String[] pAdditionalDocMetaProperties, String[] pAdditionalMetaProperties,
                              ApplicationLogging pLogging)
  {
    // Only warns; the element is still processed when it has neither name.
    verifyItem(pItemType, pLogging);
    setItemDescriptorName(pItemType.getItemDescriptorName());
    setPropertyName(pItemType.getPropertyName());
    // Set before the additional properties below, because isDocument decides whether the document
    // ones apply.
    setDocument(pItemType.isIsDocument());
    if (pItemType.getMetaProperties() != null)
      addProperties(createOutputPropertiesFromPropertyTypeList(pItemType.getMetaProperties().getProperty(),
                                                               pSecurityConstraints), true, pLogging);
    if (pItemType.getTextProperties() != null)
      addProperties(createOutputPropertiesFromPropertyTypeList(pItemType.getTextProperties().getProperty(),
                                                               pSecurityConstraints), false, pLogging);
    // parsePropertyStrings builds new objects on each call, so every specifier gets its own
    // properties even though the same strings are reused down the tree.
    if (isDocument() && pAdditionalDocMetaProperties != null)
      addProperties(parsePropertyStrings(pAdditionalDocMetaProperties), true, pLogging);
    // These go to every specifier in the tree, documents or not, because the same array is passed
    // down the recursion.
    if (pAdditionalMetaProperties != null)
      addProperties(parsePropertyStrings(pAdditionalMetaProperties), true, pLogging);
    // Secured properties are added after the plain and additional ones, so they come last in the
    // list.
    if (pItemType.getSecured() != null)
      for (Object secured : pItemType.getSecured()) {
        verifySecured((SecuredType)secured, pLogging);
        processSecuredType((SecuredType)secured, pSecurityConstraints, pLogging);
      }
    if (pItemType.getItem() != null)
      for (Object item : pItemType.getItem()) {
        OutputItemSpecifier sub = createSpecifier();
        // Attached before it is filled. Otherwise the child would have no parent during
        // setFromItemType, would count as a document, and would wrongly get the document meta
        // properties.
        addSubItem(sub);
        // The same constraints and extra property lists are passed down; only a secured element
        // narrows the constraints, and only for its own properties.
        sub.setFromItemType((ItemType)item, pSecurityConstraints, pAdditionalDocMetaProperties, pAdditionalMetaProperties, pLogging);
      }
  }

  private void addProperties(OutputProperty[] pProperties, boolean pMeta, ApplicationLogging pLogging)
  {
    // A nameless property still gets added after the warning.
    for (OutputProperty prop : pProperties) {
      prop.setMeta(pMeta);
      verifyProperty(prop, pMeta, pLogging);
      addOutputProperty(prop);
    }
  }

  /** Adds the meta and text properties of a secured group, visible to its groups only. */
  protected void processSecuredType(SecuredType pSecType, SecurityConstraints pSecCons, ApplicationLogging pLogging)
  {
    // Groups "a, b ,c" are trimmed and split on commas, with surrounding spaces removed, into a, b
    // and c. Without groups, the inherited constraints stay.
    SecurityConstraints cons = (pSecType.getGroups() == null) ? pSecCons :
      new SecurityConstraints(pSecType.getGroups().trim().split("\\s*,\\s*"));
    if (pSecType.getMetaProperties() != null)
      addProperties(createOutputPropertiesFromPropertyTypeList(pSecType.getMetaProperties().getProperty(), cons),
                    true, pLogging);
    if (pSecType.getTextProperties() != null)
      addProperties(createOutputPropertiesFromPropertyTypeList(pSecType.getTextProperties().getProperty(), cons),
                    false, pLogging);
  }

  /** @return output properties built from the bound property elements pPropertyTypes */
  protected OutputProperty[] createOutputPropertiesFromPropertyTypeList(List pPropertyTypes,
                                                                      SecurityConstraints pSecurityConstraints)
  {
    // A null list gives an empty array.
    List<OutputProperty> result = new ArrayList<OutputProperty>();
    if (pPropertyTypes != null)
      for (Object type : pPropertyTypes)
        result.add(buildOutputProperty((PropertyType)type, pSecurityConstraints));
    return result.toArray(new OutputProperty[result.size()]);
  }

  /** @return the output property a bound property element describes */
  protected OutputProperty buildOutputProperty(PropertyType pPropertyType, SecurityConstraints pSecurityConstraints)
  {
    OutputProperty prop = new OutputProperty();
    prop.setPropertyName(pPropertyType.getName());
    // An empty output name counts as absent, so the name stays computed from the path.
    if (pPropertyType.getOutputName() != null && pPropertyType.getOutputName().length() > 0) {
      prop.setOutputName(pPropertyType.getOutputName());
      prop.setOutputNameIsFromConfig(true);
    }
    // Without a type attribute, the property keeps its default string type.
    if (pPropertyType.getType() != null)
      prop.setPropertyType(PropertyTypeEnum.getEnumFromString(pPropertyType.getType()));
    prop.setStoreAsMetaIndex(pPropertyType.isStoreAsMetaIndex());
    prop.setStoreAsDocset(pPropertyType.isStoreAsDocset());
    prop.setStoreAsCollection(pPropertyType.isStoreAsCollection());
    prop.setSubtypeName(pPropertyType.getSubtype());
    // parseBoolean gives false for null and for anything other than "true" in any case.
    prop.setSuppress(Boolean.parseBoolean(pPropertyType.getSuppress()));
    // All properties of one element share the same constraints object.
    prop.setSecurityConstraints(pSecurityConstraints);
    return prop;
  }

  /** Reads "name:outputName:..." strings into (meta) output properties. */
  public static OutputProperty[] parsePropertyStrings(String[] pStrings)
  {
    List<OutputProperty> result = new ArrayList<OutputProperty>();
    // pStrings itself must not be null; null or empty entries are skipped.
    for (String str : pStrings) {
      if (str == null || str.length() == 0)
        continue;
      // The -1 limit keeps empty parts, so "price::x" gives "price", "" and "x". The empty output
      // name is left unset and computed later, and parts after the second are ignored.
      String[] parts = str.split(":", -1);
      // A new property per entry, meta by default.
      OutputProperty prop = new OutputProperty();
      prop.setPropertyName(parts[0]);
      if (parts.length > 1 && parts[1].length() > 0) {
        prop.setOutputName(parts[1]);
        prop.setOutputNameIsFromConfig(true);
      }
      result.add(prop);
    }
    return result.toArray(new OutputProperty[result.size()]);
  }

  /** @return pFirst followed by pSecond */
  protected static OutputProperty[] joinOutputProperties(OutputProperty[] pFirst, OutputProperty[] pSecond)
  {
    List<OutputProperty> result = new ArrayList<OutputProperty>();
    // A null input counts as empty; duplicate names are kept.
    if (pFirst != null)
      result.addAll(java.util.Arrays.asList(pFirst));
    if (pSecond != null)
      result.addAll(java.util.Arrays.asList(pSecond));
    return result.toArray(new OutputProperty[result.size()]);
  }

  /** @return pFirst followed by the properties of pSecond whose property name pFirst lacks */
  protected static OutputProperty[] joinUniqueOutputProperties(OutputProperty[] pFirst, OutputProperty[] pSecond)
  {
    List<OutputProperty> result = new ArrayList<OutputProperty>();
    // The first property with a given name wins. So pFirst takes precedence over pSecond, and
    // repeats within either array are dropped too, including a second null name.
    java.util.Set<String> names = new java.util.HashSet<String>();
    for (OutputProperty[] props : new OutputProperty[][] { pFirst, pSecond })
      if (props != null)
        for (OutputProperty prop : props)
          if (names.add(prop.getPropertyName()))
            result.add(prop);
    return result.toArray(new OutputProperty[result.size()]);
  }

  /** Warns of a property without a name. */
  protected void verifyProperty(OutputProperty pProperty, boolean pIsMeta, ApplicationLogging pLogging)
  {
    // Nothing is logged when pLogging is null or warnings are off; the same holds for the other
    // checks.
    if (pProperty.getPropertyName() == null && pLogging != null && pLogging.isLoggingWarning())
      pLogging.logWarning("A " + (pIsMeta ? "meta" : "text") + " property of " + this + " has no name");
  }

  /** Warns of an item without item descriptor or property name. */
  protected void verifyItem(ItemType pItemType, ApplicationLogging pLogging)
  {
    // Warns only when both names are missing; one of them is enough.
    if (pItemType.getItemDescriptorName() == null && pItemType.getPropertyName() == null &&
        pLogging != null && pLogging.isLoggingWarning())
      pLogging.logWarning("An item of the definition has neither item-descriptor-name nor property-name");
  }

  /** Warns of a secured element without groups. */
  protected void verifySecured(SecuredType pSecured, ApplicationLogging pLogging)
  {
    if (pSecured.getGroups() == null && pLogging != null && pLogging.isLoggingWarning())
      pLogging.logWarning("A secured element of " + this + " names no groups");
  }
}
