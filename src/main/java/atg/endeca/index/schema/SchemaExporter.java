package atg.endeca.index.schema;

import atg.endeca.index.EndecaContext;
import atg.endeca.index.PerApplicationExporter;
import atg.endeca.index.PropertyTransformationRecord;
import atg.endeca.index.record.Record;
import atg.endeca.index.record.Records;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.repository.search.MetaPropertyProvider;
import atg.repository.search.indexing.GenerativePropertyAccessor;
import atg.repository.search.indexing.IndexingPropertyProvider;
import atg.repository.search.indexing.XMLWriterException;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Exports item property information as Endeca schema records.
 * <p>
 * One schema record is produced per exportable output property. Records from
 * the supplemental schema records are merged into the result, and supplemental
 * records that do not correspond to any property can be included as new records.
 * <p>
 * Note that the name that a property maps to can be different than the
 * property name, for example because several properties are aliased to the
 * same dimension. The name is determined by the registered
 * {@link DimensionNameProvider} implementations and the property name to
 * dimension name map.
 * <p>
 * See the base PerApplicationExporter documentation for information on the parameters
 * needed to run.
 */
public class SchemaExporter
  extends PerApplicationExporter
{
  public static String CLASS_VERSION = 
     "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/schema/SchemaExporter.java#2 $" +
     "$Change: 768669 $";

  //-------------------------------------
  /**
   * The attribute name of the item property name in a record.
   */
  public static final String ATTRIBUTE_NAME = "attribute.name";
  /**
   * The attribute name of the source property name in a record.
   */
  public static final String ATTRIBUTE_SOURCE_NAME = "attribute.source_name";

  /**
   * The attribute name of the display name in a record.
   */
  public static final String ATTRIBUTE_DISPLAY_NAME = "attribute.display_name";
  /**
   * The attribute name of the type in a record.
   */
  public static final String ATTRIBUTE_TYPE = "attribute.type";
  
  /**
   * The attribute name of the property data type in a record.
   */
  public static final String ATTRIBUTE_PROPERTY_DATA_TYPE = "attribute.property.data_type";

  /**
   * The attribute name of the autogen indicator in a record.
   */
  public static final String ATTRIBUTE_DIMENSION_AUTOGEN = "attribute.dimension.autogen";

  /**
   * The attribute name of the multiselect type in a record.
   */
  public static final String ATTRIBUTE_DIMENSION_MULTISELECT_TYPE = "attribute.dimension.multiselect_type";

  /**
   * The attribute name of text-searchable indicator in a record.
   */
  public static final String ATTRIBUTE_SEARCH_SEARCHABLE = "attribute.search.searchable";

  /**
   * The record.spec attribute.
   */
  public static final String RECORD_SPEC = "record.spec";

  private XMLFile mSupplementalSchemaRecords;
  /**
   * Order matters here: the first provider to return a non-null name decides the dimension name.
   */
  private DimensionNameProvider [] mDimensionNameProviders;
  private MetaPropertiesHelper mMetaPropertiesHelper;
  /**
   * Consulted only when no DimensionNameProvider returns a name, and keyed by output property
   * name.
   */
  private Map<String, String> mPropertyNameToDimensionName;

  /**
   * A set of supplemental schema records, which can be used to explicitly 
   * control and augment the schema info to add to the outputted schema.
   * If unset, in other words null, then there will be no supplemental info. 
   * @param pSupplementalSchemaRecords The supplemental schema records.
   */
  public void setSupplementalSchemaRecords(XMLFile pSupplementalSchemaRecords) {
    mSupplementalSchemaRecords = pSupplementalSchemaRecords;
  }

  /**
   * A set of supplemental schema records, which can be used to explicitly 
   * control and augment the schema info to add to the outputted schema.
   * @return The supplemental schema records, as a XMLFile.
   */
  public XMLFile getSupplementalSchemaRecords() {
    return mSupplementalSchemaRecords;
  }

  /**
   * Providers for dimension names. The providers are given the chance to return 
   * a dimension name for an outputted property, and the first non-null
   * value will be used as the name of the associated dimension. If no providers
   * return a non-null value, then the mPropertyNameToDimensionName map
   * is consulted, as well as the property name itself if that is null.
   */
  public void setDimensionNameProviders(DimensionNameProvider [] pDimensionNameProviders){
    mDimensionNameProviders = pDimensionNameProviders;
  }
  /**
   * Provides a list of dimension name providers, as set from setDimensionNameProviders
   */
  public DimensionNameProvider [] getDimensionNameProviders() {
    return mDimensionNameProviders;
  }
  /**
   * Injected helper for producing meta properties.
   */
  public MetaPropertiesHelper getMetaPropertiesHelper()
  {
    return mMetaPropertiesHelper;
  }

  /**
   * Injected helper for producing meta properties.
   */
  public void setMetaPropertiesHelper(MetaPropertiesHelper pMetaPropertiesHelper)
  {
    mMetaPropertiesHelper = pMetaPropertiesHelper;
  }
  
  /**
   * A map from outputted property names to actual endeca dimension names. 
   * This map will be trumped by DimensionNameProviders.
   */
  public void setPropertyNameToDimensionName(Map<String, String> pPropertyNameToDimensionName) {
    mPropertyNameToDimensionName = pPropertyNameToDimensionName;
  }
  /**
   * Provides the static map from output property names to dimension names, as
   * in the setPropertyNameToDimensionName method.
   */
  public Map<String, String> getPropertyNameToDimensionName() {
    return mPropertyNameToDimensionName;
  }

  /**
   * A flag to indicate whether to add properties found in the supplemental schema
   * records that don't correspond to any properties in the indexing output config. 
   * True by default.
   */
  private boolean mAddNewSupplementalRecords = true;
  /**
   * Allows control over whether to add records from the supplemental schema records 
   * that don't correspond to any properties in the indexing output config. 
   * True by default.
   */
  public void setAddNewSupplementalRecords(boolean pAddNewSupplementalRecords){
    mAddNewSupplementalRecords = pAddNewSupplementalRecords;
  }
  /**
   * Allows control over whether to add records from the supplemental schema records 
   * that don't correspond to any properties in the indexing output config. 
   * True by default.
   */
  public boolean isAddNewSupplementalRecords(){
    return mAddNewSupplementalRecords;
  }

  /**
   * Whether to skip properties with GenerativePropertyAccessor property accessors.
   */
  private boolean mSkipPropertiesWithGenerativePropertyAccessors;
  /**
   * Set whether to skip properties with GenerativePropertyAccessor property accessors.
   */
  public void setSkipPropertiesWithGenerativePropertyAccessors(boolean pSkipPropertiesWithGenerativePropertyAccessors) {
    mSkipPropertiesWithGenerativePropertyAccessors = pSkipPropertiesWithGenerativePropertyAccessors;
  }
  /**
   * Whether to skip properties with GenerativePropertyAccessor property accessors.
   */
  public boolean isSkipPropertiesWithGenerativePropertyAccessors() {
    return mSkipPropertiesWithGenerativePropertyAccessors;
  }

  /** Set of properties to not output to the schema file. */
  private Set<String> mPropertiesNamesToIgnore = new HashSet<String>();

  /**
   * The set of properties names to not output to the schema. The property names could 
   * be from the text space or the meta space; this in effect turns off those properties
   * for export.
   */
  public void setPropertiesNamesToIgnore(String [] pPropertiesNamesToIgnore) {
    // This replaces the whole set rather than adding to it, and a null array just empties it.
    // Names are trimmed, so " foo " matches the output name "foo". A null element in the array
    // throws.
    mPropertiesNamesToIgnore.clear();
    if(pPropertiesNamesToIgnore != null){
      for(String strPropName : pPropertiesNamesToIgnore){
        mPropertiesNamesToIgnore.add(strPropName.trim());
      }
    }
  }

  /**
   * The set of properties names to not output to the schema.
   * @see #setPropertiesNamesToIgnore
   */
  public String [] getPropertiesNamesToIgnore() {
    // This returns a new array, so changing it does not change the ignore set.
    return mPropertiesNamesToIgnore.toArray(new String [0]);
  }


  /** Set of property names that are dimensions that shouldn't be autogenerated. */
  private Set<String> mNonAutogenDimensionPropertyNames = new HashSet<String>();

  /**
   * @see #getNonAutogenDimensionPropertyNames
   */
  public void setNonAutogenDimensionPropertyNames(String [] pNonAutogenDimensionPropertyNames) {
    // Works like setPropertiesNamesToIgnore: the set is replaced, a null array empties it, and
    // names are trimmed.
    mNonAutogenDimensionPropertyNames.clear();
    if(pNonAutogenDimensionPropertyNames != null){
      for(String strPropName : pNonAutogenDimensionPropertyNames){
        mNonAutogenDimensionPropertyNames.add(strPropName.trim());
      }
    }
  }

  /**
   * The set of property names that are dimensions, but that shouldn't be
   * automatically populated with new dimension values.
   */
  public String [] getNonAutogenDimensionPropertyNames() {
    return mNonAutogenDimensionPropertyNames.toArray(new String [0]);
  }

  /**
   * Return records with information about the index schema.
   * <p>
   * Subclasses can override this to change the schema, such as adding
   * new properties or changing types.
   * <p>
   * This implementation returns the result of the createMergedSchemaRecords
   * method. See that method for more information on what this returns. 
   * 
   * @param pLocale The locale passed on to createMergedSchemaRecords.
   */
  @Override
  protected Records createExportRecords(EndecaContext pContext, Locale pLocale) {
    return createMergedSchemaRecords(pLocale);
  }
  
  /**
   * Return xml document with index schema, as created by createBaselineSchemaRecords 
   * (and not including supplemental or other merges). This is so that the output of
   * createBaselineSchemaRecords can be examined.
   */
  public String generateDebugBaselineSchemaAsXML() throws IOException, XMLWriterException     {
    StringWriter writer = new StringWriter();
    // The debug output uses a null locale, so display names come from formatDisplayName with a
    // null locale or fall back to dimension names.
    Records records = createBaselineSchemaRecords(null);
    records.writeAsXML(writer, true, true, false);
    return writer.toString();
  }
  
  /**
   * Return empty Records.
   * <p> 
   * This implementation sets up the name property of the returned records.
   */
  public Records createEmptyRecords(){
    Records recsSchema = new Records();
    // The lookups getRecordsByName and getOnlyRecordByName depend on this name property, so every
    // Records used for schema work should come from here.
    recsSchema.setNamePropertyName(ATTRIBUTE_NAME);
    return recsSchema;
  }

  /**
   * Returns the result of createBaselineSchemaRecords with the supplemental
   * schema records merged in. Supplemental records without a matching baseline
   * record are added only if isAddNewSupplementalRecords() is true.
   * 
   * @param pLocale The locale to process text properties for. The baseline
   *   records are currently always created with a null locale.
   */
  public Records createMergedSchemaRecords(Locale pLocale) {
    Records recordsResult = createBaselineSchemaRecords(null);
    // Merging runs on the freshly built baseline, so supplemental values always override generated
    // ones.
    mergeSupplementalIntoSchemaRecords(recordsResult, isAddNewSupplementalRecords());
    return recordsResult;
  }

  /**
   * Creates the heart of the schema records, without the override record
   * merging from the supplemental schema records. 
   * <p>
   * The baseline records are a collection of Endeca records, one record per 
   * exportable item property. The item properties included are the accessible
   * output properties of the indexing output config (getIndexingOutputConfig()),
   * meta properties first, then text properties. Suppressed and ignored
   * properties are skipped.
   * <p>
   * If more control is needed on the contents of each record, consider
   * overriding addBaselineSchemaRecords, addSchemaRecordsForProperties, 
   * or the various getXXX methods called by addSchemaRecordsForProperties,
   * such as getDimensionNameForProperty.
   * 
   * @param pLocale The locale to process text properties for.
   */
  public Records createBaselineSchemaRecords(Locale pLocale) {
    Records recsSchema = createEmptyRecords();

    // Meta properties go first, so on a name clash the meta property's record wins and the text
    // one is skipped.
    addBaselineSchemaRecords(recsSchema, pLocale, true);    
    addBaselineSchemaRecords(recsSchema, pLocale, false);    
    return recsSchema;
  }

  /**
   * Merges the supplemental schema records into the passed in records.
   * Values of supplemental records override the values of existing records
   * with the same name.
   * 
   * @param pRecords The existing schema records that will have additional records merged in.
   * @param pAddNewRecords Whether to add new supplemental records. Records
   *   corresponding in name to existing records will be merged regardless
   *   of this setting. This setting only affects whether brand new
   *   records will be added.
   */
  public void mergeSupplementalIntoSchemaRecords(
    Records pRecords, 
    boolean pAddNewRecords)
  {
    Records recordsSupplemental = parseSupplementalRecords();
    if(recordsSupplemental == null){
      return;
    }
    for(Record recordSup : recordsSupplemental.getRecords()){
      String strName = recordSup.getOnlyValueForPropertyName(ATTRIBUTE_NAME);
      if(strName == null){
        vlogError("Supplemental schema missing {0}: {1}", new Object [] {ATTRIBUTE_NAME, recordSup.getAsXMLString(this)});
      }
      Record recordExisting = pRecords.getOnlyRecordByName(strName);
      if (recordExisting == null) {
        if (pAddNewRecords) {
          // The supplemental record object itself is added, not a copy.
          pRecords.addRecord(recordSup);
        }
      } else {
        // Only non-null supplemental values override existing ones. Properties the supplemental
        // record does not set, or sets to null, keep their baseline values, so a supplemental
        // record cannot clear a value.
        for (String strPropName : recordSup.getPropertyNames()) {
          String strValue = recordSup.getOnlyValueForPropertyName(strPropName);
          if (strValue != null) {
            recordExisting.setPropertyValue(strPropName, strValue);
          }
        }
      }
    }  
  }

  /**
   * Adds schema records for the accessible output properties of the
   * indexing output config to the passed in records.
   * 
   * @param pRecords The schema records to add to.
   * @param pLocale The locale to process text properties for.
   * @param pAddMeta Whether to add meta properties rather than text properties.
   */
  protected void addBaselineSchemaRecords(
    Records pRecords, 
    Locale pLocale, 
    boolean pAddMeta)
  {
    Records recsSchema = pRecords;
    List<OutputProperty> listProperties = getIndexingOutputConfig().getOutputPropertiesAccessible(pAddMeta);
    addSchemaRecordsForProperties(listProperties, pRecords, pLocale, pAddMeta);
  }

  /**
   * Adds records to the passed in pRecords from the specified output properties.
   * <p>
   * Nothing from the supplemental schema records will be used.
   * <p>
   * @param pOutputProperties Properties to add records for
   * @param pRecords Records to export
   * @param pLocale Locale
   * @param pAddMeta If adding meta properties.
   */
  public void addSchemaRecordsForProperties(
    List<OutputProperty> pOutputProperties, 
    Records pRecords, 
    Locale pLocale, 
    boolean pAddMeta)
  {
    addSchemaRecordsForProperties(pOutputProperties, pRecords, pLocale, pAddMeta, false);
  }

  /**
   * Adds records to the passed in pRecords from the specified output properties.
   * <p>
   * Nothing from the supplemental schema records will be used.
   * <p>
   * @param pOutputProperties Properties to add records for
   * @param pRecords Records to export
   * @param pLocale Locale
   * @param pAddMeta If adding meta properties.
   * @param pAddGenerative If adding generative properties.
   */
  public void addSchemaRecordsForProperties(
    List<OutputProperty> pOutputProperties, 
    Records pRecords, 
    Locale pLocale, 
    boolean pAddMeta, 
    boolean pAddGenerative)
  {
    Records recsSchema = pRecords;
    for (OutputProperty propCur : pOutputProperties) {
      if(propCur.isSuppress()){
        vlogDebug("Not adding suppressed property {0}", new Object [] { propCur });
        continue;
      }
      // Passing pAddGenerative as true keeps generative properties even when the skip setting is
      // on.
      if(!pAddGenerative && isSkipPropertiesWithGenerativePropertyAccessors() &&
           (propCur.getPropertyAccessor() instanceof GenerativePropertyAccessor))
      {
        vlogDebug("Not adding generative property {0}", new Object [] { propCur });
        continue;
      }
      // The ignore list is checked against the output name, not the mapped dimension name.
      final String strName = propCur.getOutputName();
      if (shouldIgnoreProperty(strName)) {
        continue;
      }
      // Records are keyed by dimension name (ATTRIBUTE_NAME), so this also drops a property whose
      // output name matches a dimension record created by an earlier property. Because meta
      // properties are added first, a text property with the same output name as a meta property
      // is dropped here.
      List<Record> listRecords = recsSchema.getRecordsByName(strName);
      if(listRecords != null && !listRecords.isEmpty()){
        if(pAddMeta){
          vlogWarning("Warning, duplicate meta OutputProperty with name {0} found, ignoring duplicate.", new Object [] { strName });
        } else {
          vlogWarning("Warning, duplicate text OutputProperty with name {0} found, ignoring duplicate.", new Object [] { strName });
        }
        continue;
      }

      final String strDimension = getDimensionNameForProperty(propCur);
      Record recCur;
      boolean bIsDimension = false;
      // A dimension name that differs from the output name marks the property as a dimension on
      // its own. It can also mean the dimension is shared, so look for a record that an earlier
      // property already created under that name. When the names match, the duplicate check above
      // has already shown there is no such record.
      if(!strDimension.equals(propCur.getOutputName())){
        bIsDimension = true;
        recCur = recsSchema.getOnlyRecordByName(strDimension);
      } else {
        recCur = null;
      }

      if (recCur != null) {
        // Another property already maps to this dimension; just record this one as a source.
        List<String> sourceNames = recCur.getValueListForPropertyName(ATTRIBUTE_SOURCE_NAME, true);
        // A second property with the same output name can pass the duplicate check above when the
        // record it maps to has a different name. This check keeps that name from being listed
        // twice as a source.
        if (! sourceNames.contains(strName)){
          // No setPropertyValue follows, so the source name is recorded by changing this list in
          // place.
          sourceNames.add(strName);
        }
      } else {
        recCur = new Record();
        recCur.setPropertyValue(ATTRIBUTE_NAME, strDimension);
        // The source name is written only when isDimension() is explicitly TRUE. A null value, or
        // a dimension that is only inferred, gets no source name on a new record.
        if (Boolean.TRUE.equals(propCur.isDimension())){
          recCur.setPropertyValue(ATTRIBUTE_SOURCE_NAME, strName);
        }
        final String displayName;
        String displayName1 = strDimension;

        // With no helper, or no meta property for this dimension name, the display name stays the
        // dimension name.
        if (getMetaPropertiesHelper() != null) {
          MetaProperty metaProperty = getMetaPropertiesHelper().getMetaProperty(strDimension);
          MetaPropertyProvider[] propertyProviders = getMetaPropertiesHelper().getPropertyProviders();
          if (metaProperty != null && propertyProviders != null) {
            // Only the first IndexingPropertyProvider sets the display name. If its
            // formatDisplayName throws, the break is skipped and the next matching provider is
            // tried. If none succeeds, the display name stays the dimension name.
            for (int i = 0; i < propertyProviders.length; i++) {
              try {
                MetaPropertyProvider metaPropertyProvider = propertyProviders[i];
                if (metaPropertyProvider instanceof IndexingPropertyProvider) {
                  displayName1 = ((IndexingPropertyProvider) metaPropertyProvider).formatDisplayName(metaProperty, pLocale);
                  vlogDebug("Display name translation: {0} - {1}", new Object[] {strDimension, displayName1});
                  break;
                }
              } catch (Exception e) {
                // ignore
              }
            }
          }
        }
        displayName = displayName1;

        recCur.setPropertyValue(ATTRIBUTE_DISPLAY_NAME, displayName);

        // Aliasing to a different dimension name, an explicit isDimension, or a store-as flag each
        // make this a dimension record.
        bIsDimension = bIsDimension || isEndecaDimensionProperty(propCur); 
        // Only non-dimension records get a data type.
        if(!bIsDimension){
          recCur.setPropertyValue(ATTRIBUTE_PROPERTY_DATA_TYPE, getEndecaDataTypeForProperty(propCur));
        }
        recCur.setPropertyValue(ATTRIBUTE_TYPE, bIsDimension ? "dimension" : "property");
        
        // The autogen flag is written only for dimensions. The multiselect type below is written
        // whenever it is set, whether or not the record is a dimension.
        if(bIsDimension && propCur.isAutogenDimensionValues()){
          recCur.setPropertyValue(ATTRIBUTE_DIMENSION_AUTOGEN, "true");
        }

        if(propCur.getMultiselectType() != null){
          recCur.setPropertyValue(ATTRIBUTE_DIMENSION_MULTISELECT_TYPE, propCur.getMultiselectType());
        }

        if(isTextSearchable(propCur)){
          recCur.setPropertyValue(ATTRIBUTE_SEARCH_SEARCHABLE, "true");
        }
        
        recsSchema.addRecord(recCur);
      }
    }
  }

  /**
   * The dimension name for the given property.
   * <p>
   * By default, this will return the first non-null value from the registered
   * getDimensionNameProviders() list, followed by any mapping in the map provided by 
   * getPropertyNameToDimensionName(), bottoming out at returning the output name
   * of the passed in property.
   * 
   * @param pProperty The property to return the mapped dimension name for.
   * @return the mapped dimension name, or the property's output name by default.
   */
  protected String getDimensionNameForProperty(OutputProperty pProperty) {
    // Precedence: the first non-null name from the providers, then the static map keyed by output
    // name, then the output name itself. The result is never null unless getOutputName() returns
    // null.
    String strSourceName = null;
    if(getDimensionNameProviders() != null){
      for(DimensionNameProvider providerCur : getDimensionNameProviders()){
        strSourceName = providerCur.getDimensionNameForProperty(pProperty);
        if(strSourceName != null){
          break;
        }
      }
    }
    if(strSourceName == null && getPropertyNameToDimensionName() != null){
      // The map is keyed by the output name, not by any name a provider might return.
      strSourceName = getPropertyNameToDimensionName().get(pProperty.getOutputName());
    }
    if(strSourceName == null){
      strSourceName = pProperty.getOutputName();
    }
    return strSourceName;
  }
  
  /**
   * Determine whether the passed in property will correspond to an
   * endeca dimension in the outputted schema.
   * <p>
   * This implementation will return true if the underlying OutputProperty
   * object explicitly indicates that it maps to a Dimension (isDimension() == true),
   * or if isDimension is null and one of isStoreAsCollection(), isStoreAsDocset(),
   * isStoreAsMetaIndex() is true.
   * 
   * @param pProperty The property to examine.
   */
  protected boolean isEndecaDimensionProperty(OutputProperty pProperty){
    Boolean storeAsDim = pProperty.isDimension();
    // With no explicit setting, any of the three storage flags makes the property a dimension. An
    // explicit FALSE wins over the flags.
    if(storeAsDim == null){
      storeAsDim = pProperty.isStoreAsCollection() 
        || pProperty.isStoreAsDocset() 
        || pProperty.isStoreAsMetaIndex();
    }
    return storeAsDim;
  }

  /** Whether property found is text searchable. */
  protected boolean isTextSearchable(OutputProperty pProperty){
    // An explicit setting always wins. Otherwise, a non-meta transformation counts as searchable,
    // and a meta one counts only if text was merged into it. With no transformation record the
    // property is not searchable.
    if(pProperty.isTextSearchable() != null){
      return pProperty.isTextSearchable();
    }
    PropertyTransformationRecord transRec = getIndexingOutputConfig().getTransformationRecord(pProperty);
    if(transRec == null){
      return false;
    }
    return !(transRec.isMeta()) || transRec.isTextPropertyMergedIn();
  }

  /**
   * Returns true if the property with the given name should be ignored
   * (and thus not included in the exported schema), namely if it is the
   * record.spec property or is in the ignore list.
   * <p>
   * Subclasses can override this to add additional checks.
   * 
   * @param pPropertyName
   *  The name of the property
   */
  public boolean shouldIgnoreProperty(String pPropertyName) {
    // record.spec is always excluded, whatever the ignore list holds. pPropertyName must not be
    // null.
    if (pPropertyName.equals(RECORD_SPEC)) {
      return true;
    }
    return mPropertiesNamesToIgnore.contains(pPropertyName);
  }

  /**
   * Get the endeca data type for the specified property.
   */
  protected String getEndecaDataTypeForProperty(OutputProperty pProperty) {
    PropertyTypeEnum propType = pProperty.getPropertyType();
    if (propType == null)
      return "string";

    // Booleans are exported as Endeca integers. Any type not listed, and a null type, becomes
    // string.
    if (propType.equals(PropertyTypeEnum.BOOLEAN))
      return "integer";
    else if (propType.equals(PropertyTypeEnum.DATE))
      return "datetime";
    else if (propType.equals(PropertyTypeEnum.FLOAT))
      return "decimal";
    else if (propType.equals(PropertyTypeEnum.INTEGER))
      return "integer";
    
    return "string";
  }

 /**
  * Returns debug output of xml document containing the supplied schema record elements, as 
  * defined in the XMLFile associated with getSupplementalSchemaRecords. 
  */
  public String generateDebugSupplementalSchemaAsXML() {
    Records recs = parseSupplementalRecords();
    if(recs == null){
      return null;
    }
    return recs.getAsXMLString(this);
  }

  /**
   * Returns debug output of xml document containing baseline schema generated along
   * with the user-supplied override schema.
   * @see #createMergedSchemaRecords
   */
  public String generateDebugMergedSchemaAsXML() {
    Records recs = createMergedSchemaRecords(null);
    if(recs == null){
      return null;
    }
    return recs.getAsXMLString(this);
  }
  

  /**
   * Parses records from the XMLFile associated with getSupplementalSchemaRecords. 
   */
  public Records parseSupplementalRecords() {
    // With no file configured this returns null, which callers treat as "nothing to merge". An
    // empty file gives an empty Records instead.
    if(getSupplementalSchemaRecords() == null){
      return null;
    }
    Records recordsNew = null;
    InputStream istrm = null;
    try {
      istrm = getSupplementalSchemaRecords().getAsStream();
      // If getAsStream fails, null is returned. If reading fails after this line, the Records
      // created here is still returned rather than null.
      recordsNew = createEmptyRecords();
      recordsNew.readFromXML(istrm);
    } catch (XMLFileException e) {
      if (isLoggingError()) {
        logError(e);
      }
    } catch (IOException e) {
      if (isLoggingError()) {
        logError(e);
      }
    } finally {
      // The stream is closed on every path. A failure on close is only logged, so it never
      // replaces the result.
      if (istrm != null) {
        try {
          istrm.close();
        } catch (IOException e) {
          if (isLoggingError()) {
            logError(e);
          }
        }
      }
    }
    return recordsNew;
  }

  @Override
  protected String getXmlOutputTitle() {
    // Properties whose names are made only at indexing time have no OutputProperty here, so they
    // are absent from the exported schema.
    return "Schema Records XML (does not include dynamically named properties)";
  }
}
