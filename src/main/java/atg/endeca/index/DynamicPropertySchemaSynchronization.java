package atg.endeca.index;

import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.endeca.index.record.Record;
import atg.endeca.index.record.Records;
import atg.endeca.index.schema.SchemaExporter;
import atg.nucleus.GenericService;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingSynchronization;
import atg.repository.search.indexing.ProcessingPropertiesCallback;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class ensures that the property schema has entries for any
 * dynamic properties that are discovered during a bulk index, for
 * every application that uses them.
 *
 * <p>
 * This class (along with {@link SchemaExporter#addSchemaRecordsForProperties(java.util.Collection, atg.endeca.index.record.Records, java.util.Locale, boolean, boolean)})
 * exports the schema records for these additional properties.
 *
 * <p>
 * The attribute/values given by the Nucleus property
 * {@link #getEveryDynamicSchemaRecordProperties()} are added to every
 * generated schema record.
 *
 * <p>
 * See {@link #beforeSessionEnd(atg.repository.search.indexing.Context)} for
 * the code that exports the schema records.
 *
 * <p>
 * See {@link #processingProperties(atg.repository.search.indexing.Context, atg.repository.RepositoryItem, atg.repository.search.indexing.specifier.OutputItemSpecifier, atg.repository.search.indexing.specifier.OutputProperty[], boolean, java.util.Map)}
 * for the code that captures the dynamic properties.
 **/
public class DynamicPropertySchemaSynchronization extends GenericService
  implements IndexingSynchronization, ProcessingPropertiesCallback {
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/DynamicPropertySchemaSynchronization.java#2 $$Change: 768669 $";

  //-------------------------------------
  // Constants
  //-------------------------------------
  /**
   * Name of <code>Context</code> attribute for capturing (during the indexing run) the dynamic properties.
   **/
  public static final String ATTR_DYNAMIC_PROPERTIES = "atg.endeca.index.DynamicPropertySchemaSynchronization.dynamicProperties";

  //-------------------------------------
  // Property:  everyDynamicSchemaRecordProperties
  private Map<String, String> mEveryDynamicSchemaRecordProperties;

  /** Set the map recordProperties.
   * @beaninfo description: these attribute/values are placed on all generated schema Record(s).
   * @param pEveryDynamicSchemaRecordProperties New value for property recordProperties.
   **/
  public void setEveryDynamicSchemaRecordProperties(Map<String, String> pEveryDynamicSchemaRecordProperties) {
    mEveryDynamicSchemaRecordProperties = pEveryDynamicSchemaRecordProperties;
  }

  /**
   * @see #setEveryDynamicSchemaRecordProperties(java.util.Map)
   * @return the attribute/values placed on all generated schema records.
   **/
  public Map<String, String> getEveryDynamicSchemaRecordProperties() {
    return mEveryDynamicSchemaRecordProperties;
  }

  //-------------------------------------
  /**
   * Return the <code>DocumentSubmitter</code> maintained by the
   * {@link #getSchemaExporter()}.
   **/
  public DocumentSubmitter getDocumentSubmitter() {
    return getSchemaExporter().getDocumentSubmitter();
  }

  //-------------------------------------
  // Property:  schemaExporter
  private SchemaExporter mSchemaExporter;

  //-------------------------------------
  /** Set the SchemaExporter for this Synchronization.
   * @beaninfo description: the SchemaExporter which is modified by this class
   * @param pSchemaExporter New value for property schemaExporter.
   **/
  public void setSchemaExporter(SchemaExporter pSchemaExporter) {
    mSchemaExporter = pSchemaExporter;
  }

  //-------------------------------------
  /**
   * @see #setSchemaExporter(atg.endeca.index.schema.SchemaExporter)
   * @return the SchemaExporter for this Synchronization.
   **/
  public SchemaExporter getSchemaExporter() {
    return mSchemaExporter;
  }

  //-------------------------------------
  /**
   * Property:  schemaExporterPath<br/>
   * Fallback means of specifying the {@link #setSchemaExporter(atg.endeca.index.schema.SchemaExporter)}
   * (component) for this class.  If present, this "path" will be resolved
   * in a post-startup action registered by {@link #doStartService()}. 
   */ 
  private String mSchemaExporterPath;

  /**
   * Set the fall-back path to the {@link #setSchemaExporter(atg.endeca.index.schema.SchemaExporter)}
   * for this class.  If present, this "path" will be resolved
   * in a post-startup action registered by {@link #doStartService()}. 
   * @param pSchemaExporterPath New value for property schemaExporterPath.
   **/
  public void setSchemaExporterPath(String pSchemaExporterPath) {
    mSchemaExporterPath = pSchemaExporterPath;
  }

  /**
   * @see #setSchemaExporterPath(String)
   * @return the fall-back path to the SchemaExporter.
   */
  public String getSchemaExporterPath() {
    return mSchemaExporterPath;
  }

  //-------------------------------------
  /**
   * For a bulk load using the schema exporter's output config, start
   * with an empty map of <code>DynamicOutputPropertyInfo</code>.
   *
   * @param pContext
   *
   * @throws IndexingException
   **/
  public void afterSessionStart(Context pContext) throws IndexingException {
    // Only bulk loads capture dynamic properties. Other runs never set the attribute, so
    // processingProperties and beforeSessionEnd also skip them.
    if(!pContext.isBulkLoad()) {
      return;
    }
  
    // This is a reference comparison, not equals(). A run with any other output config instance is
    // logged and ignored, and the same check in processingProperties and beforeSessionEnd keeps it
    // ignored.
    if(pContext.getIndexingOutputConfig() != getSchemaExporter().getIndexingOutputConfig()) {
      vlogError("IndexingOutputConfig of current indexing run != IndexingOutputConfig of the schema exporter ({0.absoluteName} != {1.absoluteName}.", 
               new Object[] { pContext.getIndexingOutputConfig(), getSchemaExporter().getIndexingOutputConfig()});
      return;
    }
  
    
    // Each bulk session starts with a fresh map, dropping anything captured by an earlier run. It
    // is a ConcurrentHashMap because processingProperties fills it with putIfAbsent.
    pContext.setGlobalAttribute(ATTR_DYNAMIC_PROPERTIES, new ConcurrentHashMap<String, DynamicOutputPropertyInfo>());
  }

  //-------------------------------------
  /**
   * Process the <code>DynamicOutputPropertyInfo</code> captured
   * during the indexing run and export the schema records.
   *
   * <p>
   * Performs the following actions:
   *
   * <ul>
   * <li>For each application (see {@link atg.endeca.index.configuration.IndexingApplicationConfiguration})
   * <li>Create a {@link atg.endeca.index.record.Records} for the application
   * <li>Add the Record(s) for the dynamic properties of the application
   * <li>Export the Record(s)
   * </ul>
   *
   * @param pContext
   *
   * @throws IndexingException
   **/
  @SuppressWarnings("unchecked")
  public void beforeSessionEnd(Context pContext) throws IndexingException {
    if(!pContext.isBulkLoad()) {
      return;
    }
  
    final SchemaExporter exporter = getSchemaExporter();  // Convenience.
    
    // No error is logged here because afterSessionStart already reported this mismatch for the
    // session.
    if(pContext.getIndexingOutputConfig() != exporter.getIndexingOutputConfig()) {
      return;
    }
  
    // Accumulate ALL of the applications names that use at least 
    // one dynamic property.
    Set<String> applications = new HashSet<String>();
    
    // This is the map set up in afterSessionStart or created lazily by processingProperties. Keys
    // are output names and values carry the property plus the applications using it.
    final ConcurrentHashMap<String, DynamicOutputPropertyInfo> nameToPropertyInfo = (ConcurrentHashMap<String, DynamicOutputPropertyInfo>) pContext.getGlobalAttribute(ATTR_DYNAMIC_PROPERTIES);
    vlogDebug("nameToPropertyInfo: {0}", nameToPropertyInfo);
    
    // The result is the union of every application that needs at least one dynamic property. For
    // example, {A}, {A,B} and {C} give {A,B,C}.
    for(DynamicOutputPropertyInfo infoCur: nameToPropertyInfo.values()) {
      applications.addAll(infoCur.getApplications());
    }  // end: for each property info
    
    // IndexingTask.getCurrentIndexingTask() might be null, so we 
    // try retrieving it from pContext global attribute
    final IndexingTask task;
    // EndecaContext stores the task it found when it was constructed. The value may still be null
    // if neither source has one, and it is passed through to exportRecords either way.
    if (IndexingTask.getCurrentIndexingTask() != null) {
        task = IndexingTask.getCurrentIndexingTask();
    } else {
        task = (IndexingTask) pContext.getGlobalAttribute(EndecaContext.ATTR_INDEXING_TASK);
    }
    
    // A submitter session is opened only when some application actually uses a dynamic property.
    if((applications != null) && !applications.isEmpty()) {
      boolean bSuccess = false;
      // The context's session is swapped for the dedicated one and put back in the finally block.
      // This way the caller's session is the one left in place after export.
      DocumentSubmitterSession sessionRestore = pContext.getDocumentSubmitterSession();
      DocumentSubmitterSession session = getDocumentSubmitter().beginSession("Incremental");
      try {
        pContext.setDocumentSubmitterSession(session);
        IndexingApplicationConfiguration indexAppConfig = exporter.getIndexingApplicationConfiguration();
        final ConcurrentHashMap<String, DynamicOutputPropertyInfo> curNameToPropertyInfo = nameToPropertyInfo;
        // The action runs once per application. Its pContext parameter shadows the outer one, so
        // the application name and locale come from the per-application context.
        indexAppConfig.executeForEachApplication(pContext, new IndexingApplicationConfiguration.WithEachApplicationContextAction() {
          @Override
          public void performActionForApplication(Context pContext) throws IndexingException {
            String strAppName = indexAppConfig.getApplicationName(pContext);
            List listOutputProps = getOutputPropertiesForApplication(curNameToPropertyInfo.values(), strAppName);
            // Applications with no dynamic properties of their own export nothing.
            if(!listOutputProps.isEmpty()) {
              Records records = getSchemaExporter().createEmptyRecords();
              exporter.addSchemaRecordsForProperties(listOutputProps, records, pContext.getCurrentDocumentLocale(), false, true);
              // This must run after addSchemaRecordsForProperties so the extra attribute/values
              // land on every record just generated.
              modifyRecords(listOutputProps, records, pContext.getCurrentDocumentLocale()); 
              vlogDebug("Exporting records {0} for locale {1}.", records, pContext.getCurrentDocumentLocale());
              // The guard avoids building the XML string when debug logging is off.
              if(isLoggingDebug()) {
                vlogDebug("Writing: {0}", records.getAsXMLString(DynamicPropertySchemaSynchronization.this));
              }
              // The per-application context must be an EndecaContext, otherwise this cast throws
              // ClassCastException.
              exporter.exportRecords(records, task, (EndecaContext) pContext);
            }
          }
        });  // end: executeForEach()

        // This is reached only if every application exported without throwing. Any exception
        // leaves it false, so the session is cancelled rather than ended.
        bSuccess = true;
      }
      finally {
        // The caller's session is restored on both success and failure, before the dedicated
        // session is closed.
        pContext.setDocumentSubmitterSession(sessionRestore);
        if(session != null) {
          if(!bSuccess) {
            getDocumentSubmitter().cancelSession(session);
          }
          else {
            getDocumentSubmitter().endSession(session);
          }
        }
      }
    }  
  }

  //-------------------------------------
  /**
   * Modify the <code>Records</code> created by the {@link #getSchemaExporter()}
   * for a single application.
   *
   * <p>
   * Adds the {@link #getEveryDynamicSchemaRecordProperties()} attribute/values
   * to every record.
   *
   * @param pSourceProperties
   * @param pRecords
   * @param pLocale
   **/
  protected void modifyRecords(List<OutputProperty> pSourceProperties, 
                               Records pRecords, 
                               Locale pLocale) {
    // A null map adds nothing. Otherwise every entry goes on every record, so 2 entries and 3
    // records mean 6 addPropertyValue calls.
    if(getEveryDynamicSchemaRecordProperties() != null) {
      for(Record recordCur: pRecords.getRecords()) {
        for(Map.Entry<String, String> entryCur: getEveryDynamicSchemaRecordProperties().entrySet()) {
          recordCur.addPropertyValue(entryCur.getKey(), entryCur.getValue());
        }
      }
    }
  }

  //-------------------------------------
  /**
   * Extract the <code>OutputProperty</code> for the given application.
   *
   * @param pInfos
   * @param pApplicationName
   *
   * @return an empty list if none of the values in <code>pInfos</code> use this application.
   **/
  @SuppressWarnings("unchecked")
  protected List<OutputProperty> getOutputPropertiesForApplication(Collection<DynamicOutputPropertyInfo> pInfos,
                                                                   String pApplicationName) {
    // The list follows the iteration order of pInfos and is empty when no info lists this
    // application.
    List listNew = new ArrayList<OutputProperty>();
    for(DynamicOutputPropertyInfo infoCur: pInfos) {
      if(infoCur.getApplications().contains(pApplicationName)) {
        listNew.add(infoCur.getOutputProperty());
      }
    }
    
    return listNew;
  }  

  //-------------------------------------
  /**
   * Captures the "dynamic" properties, i.e. the keys of <code>pGeneratorMap</code>.
   *
   * <p>
   * For each captured property, the name of the current application is
   * recorded as well.
   *
   * @param pContext
   * @param pItem
   * @param pSpecifier
   * @param pProperties
   * @param pIsMeta
   * @param pGeneratorMap the map OutputProperty to OutputPropertyGenerator.
   **/
  @SuppressWarnings("unchecked")
  public void processingProperties(Context pContext, 
                                   RepositoryItem pItem, 
                                   OutputItemSpecifier pSpecifier, 
                                   OutputProperty[] pProperties, 
                                   boolean pIsMeta, 
                                   Map<OutputProperty, Object> pGeneratorMap) {
    // These are the same conditions as afterSessionStart. A null or empty generator map means the
    // item produced no dynamic properties to capture.
    if ((pContext.isBulkLoad())
        && (pContext.getIndexingOutputConfig() == getSchemaExporter().getIndexingOutputConfig())
        && (pGeneratorMap != null)
        && (!pGeneratorMap.isEmpty()))
    {
      ConcurrentHashMap<String, DynamicOutputPropertyInfo> nameToPropertyInfo =
              (ConcurrentHashMap<String, DynamicOutputPropertyInfo>)pContext.getGlobalAttribute(ATTR_DYNAMIC_PROPERTIES);
      // The map is created here when afterSessionStart did not set it, and later calls reuse the
      // stored instance.
      if(nameToPropertyInfo == null) {
        nameToPropertyInfo = new ConcurrentHashMap<String, DynamicOutputPropertyInfo>();
        pContext.setGlobalAttribute(ATTR_DYNAMIC_PROPERTIES, nameToPropertyInfo);
      }

      for(OutputProperty outputProp: pGeneratorMap.keySet()) {
        DynamicOutputPropertyInfo infoNew = new DynamicOutputPropertyInfo(pSpecifier, outputProp);
        // Infos are keyed by output name, so the first specifier seen for a name is the one kept.
        // Later duplicates only contribute their application name.
        DynamicOutputPropertyInfo infoExisting = nameToPropertyInfo.putIfAbsent(outputProp.getOutputName(), infoNew);
        if(infoExisting == null) {
          vlogDebug("Added dynamic OutputProperty {0.outputName}.", outputProp);
        }

        // When the name already existed, infoNew was never stored, so the application must be
        // added to the stored info's set.
        Set<String> setApplications = (infoExisting != null)? infoExisting.getApplications(): infoNew.getApplications();
        IndexingApplicationConfiguration indexAppConfig = getSchemaExporter().getIndexingApplicationConfiguration();
        String strAppName = indexAppConfig.getApplicationName(pContext);
        // The set is a CopyOnWriteArraySet, so each application name appears at most once even
        // without this check.
        if(!setApplications.contains(strAppName)) {
          setApplications.add(strAppName);
        }
      }  // end: for each outputProperty
    }
  }
  //-------------------------------------
  /**
   * Use the "schemaExporterPath" fall-back, if set, to resolve the {@link #getSchemaExporter()}
   * via Nucleus.
   *
   * @throws ServiceException
   **/
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();

    // Resolution is deferred until after startup so the named exporter component can be found. The
    // path is used only when no exporter was set directly.
    getNucleus().addPostStartupAction(new PostStartupAction() {
      public void performAction() {
        if((getSchemaExporter() == null)
           &&  (getSchemaExporterPath() != null)) {
          setSchemaExporter((SchemaExporter) getNucleus().resolveName(getSchemaExporterPath(),
                              getNameContext(), true));
          // Failure is only logged. The exporter stays null and later calls that use
          // getSchemaExporter() depend on it.
          if(getSchemaExporter() == null) {
            vlogError("Failed to resolve schemaExportPath {0}", getSchemaExporterPath());
          }
        }
      }
    });
  }  // end: doStartService()

  //-------------------------------------
  // Inner classes:
  //-------------------------------------
  /**
   * Captures the information for a single dynamic property.
   **/
  public static class DynamicOutputPropertyInfo {
    public DynamicOutputPropertyInfo(OutputItemSpecifier pSpecifier, OutputProperty pOutputProperty) {
      mSpecifier = pSpecifier;
      mOutputProperty = pOutputProperty;
    }

    /** The OutputItemSpecifier that generated this OutputProperty.  **/
    OutputItemSpecifier mSpecifier;

    /**
     * @return The OutputItemSpecifier that generated this OutputProperty.
     **/
    public OutputItemSpecifier getSpecifier() {
      return mSpecifier;
    }

    /** The dynamic OutputProperty that was generated. **/
    OutputProperty mOutputProperty;

    /**
     * @return The dynamic OutputProperty that was generated.
     **/
    public OutputProperty getOutputProperty() {
      return mOutputProperty;
    }

    /** The applications that need this property.  **/
    Set<String> mApplications = new CopyOnWriteArraySet<String>();

    /**
     * @return The applications that define this property. The returned set is modifiable.
     **/
    public Set<String> getApplications() {
      return mApplications;
    }

    //-------------------------------------
    /**
     * Return a string describing the output property and its applications. 
     **/
    @Override
    public String toString() {
      // The output starts with Object.toString(), i.e. the class name and hash code, followed by
      // the property and applications.
      StringBuilder strbuf = new StringBuilder(super.toString());
      strbuf.append("[");
      strbuf.append("outputProperty=").append(getOutputProperty());
      strbuf.append(",applications=").append(getApplications());
      strbuf.append("]");
      return strbuf.toString();
    }
  }
}
