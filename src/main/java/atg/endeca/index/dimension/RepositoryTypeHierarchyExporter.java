package atg.endeca.index.dimension;

import atg.core.util.ResourceUtils;
import atg.endeca.index.EndecaContext;
import atg.endeca.index.EndecaIndexingOutputConfig;
import atg.endeca.index.PerApplicationExporter;
import atg.endeca.index.record.Record;
import atg.endeca.index.record.Records;
import atg.endeca.index.schema.DimensionNameProvider;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;

import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Converts repository item descriptor types into a Records structure
 * suitable for generating a MDEX dimension values file from it.
 *
 */
public class RepositoryTypeHierarchyExporter extends PerApplicationExporter
                                             implements DimensionNameProvider
{
  /**
   * The Id keyword string is kept as it stands. Nothing in this class reads it.
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/dimension/RepositoryTypeHierarchyExporter.java#3 $$Change: 792640 $";

  /* Properties: */
  private String mResourceBundleName;
  /**
   * Set the name of the resource bundle that stores the type hierarchy
   * dimension's display name.
   * @param pResourceBundleName
   */
  public void setResourceBundleName(String pResourceBundleName)
  {
    mResourceBundleName = pResourceBundleName;
  }

  /**
   * Get the name of the resource bundle that stores the type hierarchy
   * dimension's display name.
   */
  public String getResourceBundleName()
  {
    return mResourceBundleName;
  }

  private String mDimensionName;
  /**
   * Set the name of the dimension to associate with Repository item descriptor
   * types.
   * @param pDimensionName
   */
  public void setDimensionName(String pDimensionName)
  {
    mDimensionName = pDimensionName;
  }

  /**
   * Get the name of the dimension to associate with Repository item descriptor
   * types.
   */
  public String getDimensionName()
  {
    return mDimensionName;
  }

  private String mDimensionDisplayName;
  /**
   * Set the display name of the dimension.
   * @param pDimensionDisplayName
   */
  public void setDimensionDisplayName(String pDimensionDisplayName)
  {
    mDimensionDisplayName = pDimensionDisplayName;
  }

  /**
   * Get the display name of the dimension.
   */
  public String getDimensionDisplayName()
  {
    return mDimensionDisplayName;
  }
  
  /**
   * The type output properties.
   */
  private volatile Set<OutputProperty> mTypeOutputProperties;

  /**
   * Set the type output properties.
   *
   * @param pTypeOutputProperties the set of type output properties to set
   */
  public void setTypeOutputProperties(Set<OutputProperty> pTypeOutputProperties) {
    mTypeOutputProperties = pTypeOutputProperties;
  }

  /**
   * Gets the type output properties.
   *
   * @return the type output properties
   */
  public Set<OutputProperty> getTypeOutputProperties() {
    return mTypeOutputProperties;
  }

  /**
   * Get the display name for the type hierarchy dimension from a
   * resource bundle.
   */
  public String getDimensionDisplayNameFromResource()
  {
    return getDimensionDisplayNameFromResource(Locale.getDefault());
  }
  protected String getDimensionDisplayNameFromResource(Locale pLocale)
  {
    // This returns null when no bundle name is set or the bundle has no key equal to the dimension
    // name. The caller then falls back to other names.
    if (getResourceBundleName() != null) {
      ResourceBundle bundleFound =
        ResourceUtils.getBundle(getResourceBundleName(), pLocale);
      if (bundleFound.containsKey(getDimensionName())) {
        return bundleFound.getString(getDimensionName());
      }
    }
    return null;
  }

  private boolean mMultiLanguageSynonyms = false;
  /**
   * When writing multiple language data, also add it as dimension search synonyms.
   * @param pMultiLanguageSynonyms
   */
  public void setMultiLanguageSynonyms(boolean pMultiLanguageSynonyms)
  {
    mMultiLanguageSynonyms = pMultiLanguageSynonyms;
  }

  /**
   * When writing multiple language data, also add it as dimension search synonyms.
   */
  public boolean getMultiLanguageSynonyms()
  {
    return mMultiLanguageSynonyms;
  }
  //
  // Methods.
  //

  /**
   * This looks at the properties bound in the indexing output config
   * and gets item descriptor types to generate from this.
   *
   * @return  collection of item descriptor types eligible for inclusion
   * in the dimension values record output
   *
   * @throws IndexingException
   */
  protected Set<RepositoryItemDescriptor> getAllReferencedTypes()
    throws IndexingException
  {
    // Besides returning the types, this replaces the type output property set as a side effect.
    // Both doStartService and every export rely on that.
    EndecaIndexingOutputConfig ioc = getIndexingOutputConfig();
    Set<RepositoryItemDescriptor> setExplicit = new HashSet();
    addReferencedTypes(setExplicit, ioc.getOutputItemSpecifier());
    Set<OutputProperty> setTypeOutputProperties = new HashSet();
    for (OutputProperty propCur : ioc.getAllOutputProperties()) {
      if (propCur.getParentSubtypeItemDescriptor() != null) {
        // Properties declared on a subtype pull that subtype into the explicit set, even though no
        // specifier names it.
        setExplicit.add(propCur.getParentSubtypeItemDescriptor());
      }
      // Only properties whose name is exactly "$itemDescriptor.itemDescriptorName" are treated as
      // type properties for the dimension.
      if (propCur.getPropertyName().equals("$itemDescriptor.itemDescriptorName")) {
        setTypeOutputProperties.add(propCur);
      }
    }
    setTypeOutputProperties(setTypeOutputProperties);
    /* Add the parent and child types of each explicitly referenced type.
     * */
    Set<RepositoryItemDescriptor> setAll = new HashSet();
    // Any RepositoryException raised while walking the hierarchy is rethrown as an
    // IndexingException, so one bad type stops the whole computation.
    for (RepositoryItemDescriptor typeCur : setExplicit) {
      try {
        addParentAndChildTypes(setAll, typeCur);
      }
      catch (RepositoryException e) {
        throw new IndexingException(e);
      }
    }
    return setAll;
  }

  /**
   * Collect a set of repository item descriptors based on the given
   * specifier.
   *
   * @param pTypes      collection of types to add new types to.
   * @param pSpecifier  current specifier; in first invocation, this is
   *                    the root item specifier
   */
  protected void addReferencedTypes(Set<RepositoryItemDescriptor> pTypes,
                                    OutputItemSpecifier pSpecifier)
  {
    if (pSpecifier.getItemDescriptor() != null) {
      pTypes.add(pSpecifier.getItemDescriptor());
    }
    if (pSpecifier.getSubItems() != null) {
      for (OutputItemSpecifier subItemCur : pSpecifier.getSubItems()) {
        addReferencedTypes(pTypes, subItemCur);
      }
    }
  }

  /**
   * Add the given type with its parent and child types to a collection
   * of types. Used to complete the type hierarchy in the dimension value
   * structure.
   *
   * @param pTypes  collection of types to add parent and child types to
   * @param pType   type to add parent and child types for
   *
   * @throws RepositoryException
   */
  protected void addParentAndChildTypes(Set<RepositoryItemDescriptor> pTypes,
                                        RepositoryItemDescriptor pType)
    throws RepositoryException
  {
    /* Add complete parent hierarchy. */
    pTypes.add(pType);
    // This walks up until there is no parent, so every ancestor up to the top type is added.
    RepositoryItemDescriptor typeAncestor = RepositoryUtils.getParentItemDescriptor(pType);
    while (   typeAncestor != null)
    {
      pTypes.add(typeAncestor);
      typeAncestor = RepositoryUtils.getParentItemDescriptor(typeAncestor);
    }
    /* Add child item descriptors. */
    Repository repo = pType.getRepository();
    // Finding children means scanning every item descriptor in the repository once per type, and
    // testing each one against pType.
    String[] typeNames = repo.getItemDescriptorNames();
    if (typeNames != null) {
      for (String strTypeNameCur : typeNames) {
        RepositoryItemDescriptor typeCur = repo.getItemDescriptor(strTypeNameCur);
        if (RepositoryUtils.isTypeOfItemDesc(typeCur, pType))
        {
          pTypes.add(typeCur);
        }
      }
    }
  }

  /**
   * Translate the referenced repository item descriptor types into
   * dimension value Records.
   * 
   * @param pContext  current Endeca indexing context
   * @param pLocale   locale to generate records for
   * 
   * @throws IndexingException
   */
  protected Records createExportRecords(EndecaContext pContext, Locale pLocale)
    throws IndexingException
  {
    /* Generate the dimension root record with the subordinate type nodes
     * under it.
     * */
    Set setTypeList = new HashSet();
    /* Output set of item descriptors of interest, which is the
     * collection of types referred to as output item specifiers and
     * their ancestors and descendants.
     */
    Set<RepositoryItemDescriptor> setReferencedTypes = getAllReferencedTypes();
    // The referenced set already holds ancestors and descendants. Expanding it again also adds the
    // descendants of those ancestors. For example, if "sku" has parent "product", expanding
    // "product" pulls in every other subtype of "product" too.
    Set<RepositoryItemDescriptor> setOutputTypes = new HashSet();
    for (RepositoryItemDescriptor typeReffed : setReferencedTypes) {
      try {
        addParentAndChildTypes(setOutputTypes, typeReffed);
      }
      catch (RepositoryException e) {
        throw new IndexingException(e);
      }
    }
    /* Take the values and build the tree structure out of it. */
    Records recordsResult = new Records();
    // Records are named by qualified spec: "type" for the root, and "type:sku" for descriptor
    // "sku" in dimension "type".
    recordsResult.setNamePropertyName("dimval.qualified_spec");
    recordsResult.addRecord(createRootNode(pLocale));
    // A default language for record stores switches every node to the multi-language form, with
    // one display name per configured locale.
    if (getDefaultLanguageForRecordStores() == null) {
      for (RepositoryItemDescriptor typeCur : setOutputTypes) {
        recordsResult.addRecord(createNodeFromType(typeCur, pLocale));
      }
    }
    else {
      for (RepositoryItemDescriptor typeCur : setOutputTypes) {
        recordsResult.addRecord(createMultiLanguageNodeFromType(typeCur));
      }
    }
    return recordsResult;
  }

  /**
   * Generate a Record to bind to the item descriptor name property all
   * types will have and the dimension under which the type dimension
   * values should be found.
   * 
   * @param pItemDescriptor  item descriptor to create the record for
   * @param pLocale
   * @return New record from type information
   */
  protected Record createNodeFromType(RepositoryItemDescriptor pItemDescriptor, Locale pLocale)
  {
    Record record = new Record();
    record.addPropertyValue("dimval.dimension_spec", getDimensionName());
    record.addPropertyValue("dimval.display_name",
                            pItemDescriptor.getBeanDescriptor().getDisplayName());
    // With dimension "type" and descriptor "sku", the qualified spec is "type:sku" and the spec is
    // "sku".
    record.addPropertyValue("dimval.qualified_spec",
                            getDimensionName() + ":"
                            + pItemDescriptor.getItemDescriptorName());
    record.addPropertyValue("dimval.spec", pItemDescriptor.getItemDescriptorName());
    // Top-level types get the dimension name as parent spec. Other types get their parent
    // descriptor's plain name, which is that parent's spec, not its qualified spec.
    String strParentSpec = getDimensionName();
    RepositoryItemDescriptor itemDescParent =
      RepositoryUtils.getParentItemDescriptor(pItemDescriptor);
    if (itemDescParent != null) {
      strParentSpec = itemDescParent.getItemDescriptorName();
    }
    record.addPropertyValue("dimval.parent_spec", strParentSpec);
    return record;
  }
  protected Record createMultiLanguageNodeFromType(RepositoryItemDescriptor pItemDescriptor)
  {
    Record record = new Record();
    record.addPropertyValue("dimval.dimension_spec", getDimensionName());
    // This display name is read under whatever request locale is current before the loop switches
    // it.
    record.addPropertyValue("dimval.display_name",
                            pItemDescriptor.getBeanDescriptor().getDisplayName());
    Object objRestore = null;
    try {
      for (Locale localeCur : getLocales()) {
        // Only the value returned by the first switch is kept, so the finally block returns the
        // request to its locale from before the loop.
        if (objRestore == null) {
          objRestore = setDynamoRequestLocale(localeCur);
        }
        else {
          setDynamoRequestLocale(localeCur);
        }
        // Each display name is read after switching the request locale. The language code becomes
        // the property suffix, so French gives "dimval.prop.displayName_fr".
        record.addPropertyValue("dimval.prop.displayName_" + localeCur.getLanguage(),
                                pItemDescriptor.getBeanDescriptor().getDisplayName());
        // When synonyms are enabled, each language's display name is also added as a search
        // synonym for the node.
        if (mMultiLanguageSynonyms) {
          record.addPropertyValue("dimval.search_synonym",
                                  pItemDescriptor.getBeanDescriptor().getDisplayName());
        }
      }
    }
    finally {
      // The request locale is restored only if a switch returned a non-null value.
      if (objRestore != null) {
        restoreDynamoRequestLocale(objRestore);
      }
    }
    record.addPropertyValue("dimval.qualified_spec",
                            getDimensionName() + ":"
                            + pItemDescriptor.getItemDescriptorName());
    record.addPropertyValue("dimval.spec", pItemDescriptor.getItemDescriptorName());
    String strParentSpec = getDimensionName();
    RepositoryItemDescriptor itemDescParent =
      RepositoryUtils.getParentItemDescriptor(pItemDescriptor);
    if (itemDescParent != null) {
      strParentSpec = itemDescParent.getItemDescriptorName();
    }
    record.addPropertyValue("dimval.parent_spec", strParentSpec);
    return record;
  }

  /**
   * Generate the root node representing the dimension under which all
   * of the Repository type spec values are to be found.
   * 
   * @param pLocale
   * @return Record with root exporter values
   */
  protected Record createRootNode(Locale pLocale)
  {
    Record record = new Record();
    record.addPropertyValue("dimval.dimension_spec", getDimensionName());
    // The display name comes from the resource bundle entry keyed by the dimension name, then the
    // configured display name, then the dimension name itself.
    record.addPropertyValue("dimval.display_name",
                            or(getDimensionDisplayNameFromResource(pLocale),
                               getDimensionDisplayName(),
                               getDimensionName()));
    record.addPropertyValue("dimval.qualified_spec", getDimensionName());
    record.addPropertyValue("dimval.spec", getDimensionName());
    // A parent spec of "/" makes this the top of the dimension. Top-level types point at this
    // node's spec.
    record.addPropertyValue("dimval.parent_spec", "/");
    return record;
  }

  /**
   * Return the first non-null string from the given parameters
   * 
   * @param pStrings  array of strings to search
   * @return          first non-null entry in the array, or null if the
   * array is itself null, empty, or contains only null entries
   */
  protected String or(String ... pStrings)
  {
    if (pStrings != null) {
      for (String strCur : pStrings) {
        if (strCur != null) {
          return strCur;
        }
      }
    }
    return null;
  }

  /**
   * Compute the referenced types and the type output properties at
   * startup.
   *
   * @throws ServiceException   triggered on an indexing exception while
   * reading the output specifier
   */
  public void doStartService()
    throws ServiceException
  {
    super.doStartService();

    try {
      // The referenced types are computed at startup only to fill the type output property set
      // that getDimensionNameForProperty reads. The returned types are discarded.
      getAllReferencedTypes();
    }
    catch (IndexingException e) {
      throw new ServiceException();
    }
  }

  /**
   * Get the dimension name to use for an output property. If the type
   * output property set for the exporter contains the given property,
   * its the final answer. Otherwise, this will return null.
   *
   * @param pProperty   the output property to check
   * @return            the type dimension name (if the property is a
   * type property), or null if the property is not part of the type
   * dimension which is to be exported this way
   */
  public String getDimensionNameForProperty(OutputProperty pProperty)
  {
    // The set read here comes from the most recent call to getAllReferencedTypes.
    if (getTypeOutputProperties().contains(pProperty)) {
      return getDimensionName();
    }
    return null;
  }
}
