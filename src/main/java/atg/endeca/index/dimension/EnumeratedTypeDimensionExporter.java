package atg.endeca.index.dimension;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.endeca.index.EndecaContext;
import atg.endeca.index.Indexable;
import atg.endeca.index.PerApplicationExporter;
import atg.endeca.index.record.Record;
import atg.endeca.index.record.Records;
import atg.endeca.index.schema.DimensionNameProvider;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Converts the options of enumerated properties into a Records structure
 * suitable for generating a MDEX dimension values file from it.
 */
public class EnumeratedTypeDimensionExporter extends PerApplicationExporter
                                             implements DimensionNameProvider
{
  /**
   * The Id keyword string is kept as it stands. Nothing in this class reads it.
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/dimension/EnumeratedTypeDimensionExporter.java#2 $$Change: 768669 $";

  /* State */
  private volatile Set<OutputProperty> mEnumeratedOutputProperties = new HashSet<OutputProperty>();

  /**
   * Get the enumerated output properties found during the most recently
   * executed records creation.
   *
   * @return  output properties backed by enumerated type property
   * descriptors
   */
  public Set<OutputProperty> getEnumeratedOutputProperties()
  {
    return mEnumeratedOutputProperties;
  }
  protected void internalSetEnumeratedOutputProperties(Set<OutputProperty> pEnumeratedOutputProperties)
  {
    mEnumeratedOutputProperties = pEnumeratedOutputProperties;
  }

  /**
   * Create dimension value records for the enumerated properties found
   * in the indexing output config, and remember those properties.
   *
   * @param pContext  current Endeca context
   * @param pLocale   locale to use for export records content
   *
   * @throws IndexingException
   */
  protected Records createExportRecords(EndecaContext pContext, Locale pLocale)
    throws IndexingException
  {
    Records records = new Records();
    // Records are named by qualified spec. A root node's qualified spec is the bare output name,
    // and lookups by output name rely on that.
    records.setNamePropertyName("dimval.qualified_spec");
    Set<OutputProperty> setProperties = new HashSet<OutputProperty>();
    addEnumeratedTypeRecords(getIndexingOutputConfig().getOutputItemSpecifier(),
                             records,
                             setProperties,
                             pLocale);
    internalSetEnumeratedOutputProperties(setProperties);
    return records;
  }

  /**
   * Create an outer dimension/category for the given property which
   * possess an enumerated type descriptor and generate a spec/value
   * dimension value for the values represented by the enumerated type.
   *
   * @param  pSpecifier   indexing specifier output item specifier current;
   *                      on first invocation, this is the top level
   *                      item specifier
   * @param  pRecords     Records instance to add generated records to
   * @param  pLocale      locale to use for generated records values
   *
   * @throws IndexingException
   */
  protected void addEnumeratedTypeRecords(OutputItemSpecifier pSpecifier,
                                          Records pRecords,
                                          Set<OutputProperty> pEnumProperties,
                                          Locale pLocale)
    throws IndexingException
  {
    /* Use the specifier's item descriptor to look at the meta and text
     * properties of this specifier, then recurse into its sub-items.
     */
    RepositoryItemDescriptor itemDesc = pSpecifier.getItemDescriptor();
    // A specifier with no item descriptor is skipped together with all of its sub-items.
    if (itemDesc == null)
    {
      vlogDebug("Failed to find item descriptor on {0.absolutePropertyPath}", pSpecifier);
      return;
    }
    addEnumeratedTypeRecords(pSpecifier, pRecords, pEnumProperties,
                             pSpecifier.getMetaProperties(),
                             pLocale);
    addEnumeratedTypeRecords(pSpecifier, pRecords, pEnumProperties,
                             pSpecifier.getGenerativeMetaProperties(),
                             pLocale);
    addEnumeratedTypeRecords(pSpecifier, pRecords, pEnumProperties,
                             pSpecifier.getTextProperties(),
                             pLocale);
    addEnumeratedTypeRecords(pSpecifier, pRecords, pEnumProperties,
                             pSpecifier.getGenerativeTextProperties(),
                             pLocale);
    OutputItemSpecifier[] subItems = pSpecifier.getSubItems();
    if (subItems != null) {
      for (OutputItemSpecifier subItemCur : subItems) {
        addEnumeratedTypeRecords(subItemCur, pRecords, pEnumProperties, pLocale);
      }
    }
  }

  /**
   * For each of the given properties, find those that have an underlying
   * enumerated options property descriptor, and create categories and
   * records for their values.
   *
   * @param pSpecifier  specifier that owns the output properties
   * @param pRecords    Records instance to hold records
   * @param pEnumProperties
   *                    Set instance to hold enumerated output properties
   * @param pProperties
   *                    array of output properties to perform enumerated
   *                    type value analysis on
   * @param pLocale     locale to generate records in
   *
   * @throws IndexingException
   */
  protected void addEnumeratedTypeRecords(OutputItemSpecifier pSpecifier,
                                          Records pRecords,
                                          Set<OutputProperty> pEnumProperties,
                                          OutputProperty[] pProperties,
                                          Locale pLocale)
    throws IndexingException
  {
    RepositoryItemDescriptor itemDesc = pSpecifier.getItemDescriptor();
    if (itemDesc != null && pProperties != null) {
      for (OutputProperty propCur : pProperties) {
        // A property declared on a subtype is looked up on that subtype's descriptor instead of
        // the specifier's own descriptor.
        RepositoryItemDescriptor itemDescCur =
        (propCur.getParentSubtypeItemDescriptor() != null)
        ? propCur.getParentSubtypeItemDescriptor()
          : itemDesc;
        // Names starting with "$" are never looked up on the descriptor, so they never produce
        // enumerated records.
        if (!propCur.getPropertyName().startsWith("$")) {
          DynamicPropertyDescriptor propDesc =
            itemDescCur.getPropertyDescriptor(propCur.getPropertyName());
          vlogDebug("Looking at {1.propertyName}''s property descriptor {0}, instance of {0.class}",
                    propDesc, propCur);
          if (propDesc == null) {
            vlogDebug("Failed to find property descriptor for {0.propertyName} ({0.outputName})", propCur);
          }
          EnumPropertyDescriptor enumDesc = null;
          boolean bIsEnum = false;
          if (   propDesc != null
              && propDesc instanceof EnumPropertyDescriptor)
          {
            enumDesc = (EnumPropertyDescriptor)propDesc;
          }
          if (enumDesc != null) {
            addRecordsForEnumeratedProperty(enumDesc,
                                            propCur,
                                            pLocale,
                                            pRecords);
            // A property is remembered only if its descriptor is an EnumPropertyDescriptor.
            pEnumProperties.add(propCur);
          }
        }
      }
    }
  }

  /**
   * Update the given Records object with records for each possible
   * value of an enumerated property. The property name (output name), is
   * used as a dimension name, and the values declared on the enumerated
   * property descriptor are used as dimension values under the root
   * dimension name.
   *
   * @param pPropDesc     enumerated property descriptor to use to
   *                      generate records
   * @param pProperty     output property to associate with the records
   *                      generated
   * @param pLocale       locale to use for generated records
   * @param pRecords      Record instance to update
   */
  protected void addRecordsForEnumeratedProperty(EnumPropertyDescriptor pPropDesc,
                                                 OutputProperty pProperty,
                                                 Locale pLocale,
                                                 Records pRecords)
  {
    String strName = pProperty.getOutputName();
    // This finds the root node added for an earlier property with the same output name. Such a
    // property gets no second set of records, but it is still added to the enumerated set.
    Record recExisting = pRecords.getOnlyRecordByName(strName);
    if (recExisting == null) {
      pRecords.addRecord(createRootNode(strName, pPropDesc, pLocale));
      EnumPropertyDescriptor.EnumeratedOption[] options =
        pPropDesc.getEnumeratedOptions();
      for (EnumPropertyDescriptor.EnumeratedOption optionCur : options) {
        Record recCur = new Record();
        recCur.setPropertyValue("dimval.dimension_spec", strName);
        // With output name "color" and option value "red", the spec is "red", the qualified spec
        // is "color:red" and the parent spec is "color".
        recCur.setPropertyValue("dimval.spec", optionCur.getValue());
        recCur.setPropertyValue("dimval.qualified_spec", strName
            + ":" + optionCur.getValue());
        // The display name falls back to the raw option value when there is no localized value for
        // this locale.
        if (null != optionCur.getLocalizedValue(pLocale)) { // Use the localized value as the display name of this particular option
          recCur.setPropertyValue("dimval.display_name", optionCur.getLocalizedValue(pLocale));
        }
        else { // No localized value - use the raw option value
          recCur.setPropertyValue("dimval.display_name", optionCur.getValue());
        }
        recCur.addPropertyValue("dimval.parent_spec", strName);
        pRecords.addRecord(recCur);
      } // end for
    } // end if
  }

  /**
   * Create a root node to use as the top record in the dimension value
   * record hierarchy.
   * 
   * @param pName       name of the root dimension
   * @param pDescriptor enumerated property descriptor the dimension
   *                    values are generated from
   * @param pLocale     locale of the environment where the records are 
   *                    created
   * @return            assembled Record object
   */
  protected Record createRootNode(String pName, 
                                  EnumPropertyDescriptor pDescriptor, 
                                  Locale pLocale) {
    Record record = new Record();
    record.addPropertyValue("dimval.dimension_spec", pName);
    // The root node's display name comes from the enumerated descriptor's display name, not from
    // the output name.
    record.addPropertyValue("dimval.display_name", pDescriptor.getDisplayName());
    record.addPropertyValue("dimval.qualified_spec", pName);
    record.addPropertyValue("dimval.spec", pName);
    // A parent spec of "/" makes this the top of the dimension; the option records point at its spec.
    record.addPropertyValue("dimval.parent_spec", "/");
    return record;
  }

  /**
   * Get the dimension name for the given property. Each enumerated
   * property is returned as being within its own dimension.
   *
   * @param pProperty output property potentially defining a dimension
   *                  name
   *
   * @return  null or the dimension name - this value is the output
   * property's output name
   */
  public String getDimensionNameForProperty(OutputProperty pProperty)
  {
    // The answer depends on the most recent build. It returns null for any property that build did
    // not find as enumerated.
    if (getEnumeratedOutputProperties().contains(pProperty)) {
      return pProperty.getOutputName();
    }
    return null;
  }

  /**
   * Get the paths to the indexing output configs in use by this
   * exporter. If the current config is itself an indexable, the
   * paths of nested indexing output configurations will be a part of
   * the return value.
   * 
   * @return  set of absolute paths for indexing output configs
   */
  public Set<String> getIndexingOutputConfigPaths()
  {
    /* Work with current configuration; return the absolute name and
     * any names of nested indexing output configs if the current is
     * Indexable.
     */
    Set<String> setPaths = new HashSet<String>();
    IndexingOutputConfig config = getIndexingOutputConfig();
    // An Indexable config supplies its own paths, including nested configs. Otherwise the single
    // path is the config's absolute Nucleus name.
    if (config instanceof Indexable) {
      setPaths.addAll(((Indexable)config).getIndexingOutputConfigPaths());
    }
    else {
      setPaths.add(getNucleus().getAbsoluteNameOf(config));
    }
    return setPaths;
  }

  /**
   * Build the records once at startup to collect the enumerated output
   * properties.
   *
   * @throws ServiceException
   */
  public void doStartService()
    throws ServiceException
  {
    super.doStartService();

    try {
      // Records are built once at startup, with no context and the default locale, only to fill
      // the enumerated property set. getDimensionNameForProperty can then answer before any export
      // runs. The records themselves are discarded.
      createExportRecords(null, Locale.getDefault());
    }
    catch (IndexingException e) {
      // Startup fails if the records cannot be built.
      throw new ServiceException(e);
    }
  }

}
