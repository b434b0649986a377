package atg.endeca.index;

import atg.core.util.StringUtils;
import atg.endeca.configuration.ApplicationConfiguration;
import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.endeca.index.record.Record;
import atg.endeca.index.record.Records;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.nucleus.ServiceException;
import atg.repository.search.indexing.BulkLoaderResults;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.ContextPropertiedThread;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IncrementalLoaderResults;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LoaderResults;
import atg.repository.search.indexing.submitter.NullDocumentSubmitter;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

/**
 * An abstract class for those indexing routines that are object graph-driven and
 * are not tied to a particular application, but rather just to a site.
 * 
 *
 */
public abstract 
  class PerApplicationExporter
    extends GenericService
    implements Indexable {
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/PerApplicationExporter.java#2 $" +
    "$Change: 768669 $";

  // -------------------------------------
  // property: indexingApplicationConfiguration

  /** IndexingApplicationConfiguration configuration component. */
  private IndexingApplicationConfiguration mIndexingApplicationConfiguration;

  /** Setter for the IndexingApplicationConfiguration component. */
  public void setIndexingApplicationConfiguration
      (IndexingApplicationConfiguration pIndexingApplicationConfiguration) {
    mIndexingApplicationConfiguration = pIndexingApplicationConfiguration;
  }

  /** Getter for the IndexingApplicationConfiguration component. */
  public @NotNull IndexingApplicationConfiguration getIndexingApplicationConfiguration() {
    return mIndexingApplicationConfiguration;
  }

  // -------------------------------------
  // property: echoRecordsToStdout

  /** Controls whether records that get created are written to stdout. Default is false. */
  private boolean mEchoRecordsToStdout;

  /** Setter for the echoRecordsToStdout property. */
  public void setEchoRecordsToStdout(boolean pEchoRecordsToStdout) {
    mEchoRecordsToStdout = pEchoRecordsToStdout;
  }

  /** Returns the echoRecordsToStdout property. */
  public boolean isEchoRecordsToStdout() {
    return mEchoRecordsToStdout;
  }

  // -------------------------------------
  //property: defaultLanguageForRecordStores
  
  private String mDefaultLanguageForRecordStores = null;
  
  /** Setter for the defaultLanguageForRecordStores property. */
  public void setDefaultLanguageForRecordStores(String pDefaultLanguageForRecordStores) {
    mDefaultLanguageForRecordStores = pDefaultLanguageForRecordStores;
  }

  /** Returns the defaultLanguageForRecordStores property. */
  public String getDefaultLanguageForRecordStores() {
    return mDefaultLanguageForRecordStores;
  }

  // -------------------------------------
  //property: documentSubmitter
  
  private DocumentSubmitter mDocumentSubmitter;
  
  /** Setter for the documentSubmitter property. */
  public void setDocumentSubmitter(DocumentSubmitter pDocumentSubmitter) {
    mDocumentSubmitter = pDocumentSubmitter;
  }

  /** Returns the documentSubmitter property. */
  public DocumentSubmitter getDocumentSubmitter() {
    return mDocumentSubmitter;
  }
  
  // -------------------------------------
  // property: indexingOutputConfig

  private EndecaIndexingOutputConfig mIndexingOutputConfig;

  public void setIndexingOutputConfig(EndecaIndexingOutputConfig pIndexingOutputConfig) {
    mIndexingOutputConfig = pIndexingOutputConfig;
  }

  public EndecaIndexingOutputConfig getIndexingOutputConfig() {
    return mIndexingOutputConfig;
  }
  
  // -------------------------------------
  // property: locales
  
  public Locale[] getLocales() {
    return getIndexingApplicationConfiguration()
      .getApplicationConfiguration().getLocales();
  }
  
  // -------------------------------------
  // Indexable interface implementation
  
  /**
   * This method performs the work of actually exporting the records that are required through this component's
   * document submitter, once for each application.
   * @param pTask
   * @throws IndexingException
   */
  protected void export(
          final IndexingTask pTask) 
    throws IndexingException {
    // Full baseline export. The session is cancelled if anything escapes, checked or unchecked,
    // and ended only after every application has been exported, so a partial run is never
    // committed.
    DocumentSubmitterSession session = null;
    boolean bSuccess = false;
    try {
      session = getDocumentSubmitter().beginSession("Full");
      final IndexingApplicationConfiguration indexConfig = getIndexingApplicationConfiguration();
      final ApplicationConfiguration appConfig = indexConfig.getApplicationConfiguration();
      final EndecaContext context = createContext();
      initContext(context, pTask, session, appConfig.getDefaultLocale());
      // Published as the current context before iterating, so code reached from
      // createExportRecords can find it without a parameter.
      CurrentContext.INSTANCE.setCurrentContext(context);
      indexConfig.executeForEachApplication(context, new IndexingApplicationConfiguration.WithEachApplicationContextAction() {
        @Override
        public void performActionForApplication(Context pContext) throws IndexingException {
          // Null records make exportRecords build a fresh record set for each application. The
          // cast requires the callback's context to be an EndecaContext.
          exportRecords(null, pTask, (EndecaContext) pContext);
        }
      });
      bSuccess = true;
    } finally {
      if (session != null) {
        if (! bSuccess) {
          getDocumentSubmitter().cancelSession(session);
        } else {
          getDocumentSubmitter().endSession(session);
        }
      }
    }
    
  }
  
  /**
   * Creates the EndecaContext that will be used when exporting records.
   * @return
   */
  protected EndecaContext createContext() {
    return new EndecaContext();
  }
  
  /**
   * Performs additional initialization on the given context in preparation 
   * for using it in indexing.
   * @param pContext
   */
  protected void initContext(
          EndecaContext pContext, 
          IndexingTask pTask,
          DocumentSubmitterSession pSession, 
          Locale pLocale) { 
    pContext.setDocumentSubmitterSession(pSession);
    Thread thread = Thread.currentThread();
    // Only a ContextPropertiedThread carries the context on the thread itself; other threads see
    // it only through CurrentContext.
    if (thread instanceof ContextPropertiedThread) {
      ((ContextPropertiedThread)thread).setContext(pContext);
    }
    pContext.setCurrentDocumentLocale(pLocale);    
  }
  
  /**
   * Export a set of records to the document submitter session of the given context.  If pRecords is null, then method {@link 
   * #createExportRecords(EndecaContext, Locale)} is called to create the Records to export.  If the session is a
   * RecordSubmitterSession, the records are submitted directly; otherwise they are passed to 
   * {@link DocumentSubmitterSession#submitDocument(Context, String)} after being converted to String using 
   * getAsXMLString(); this exporter is passed to getAsXMLString().
   * 
   * All errors will increment the failure count of pTask.  If no more serious errors occur, then the success count of
   * pTask will be incremented once for every record exported.  
   *   
   * @param pRecords The Records that should be submitted.  If null, then {@link #createExportRecords(EndecaContext, Locale)} is called to 
   * build pRecords.
   * @param pTask The indexing task that this is running under.
   * @param pContext that EndecaContext in which to persist records (the 
   *   SubmitterSession will come from the context).
   */
  public void exportRecords(
          Records pRecords,
          IndexingTask pTask,
          EndecaContext pContext) 
    throws IndexingException {
    boolean bCompleted = false;
    EndecaContext context = pContext;
    DocumentSubmitterSession session = pContext.getDocumentSubmitterSession();
    // setCurrentContext returns the previous context, which is put back on both the normal and the
    // failure path.
    Context contextRestore = CurrentContext.INSTANCE.setCurrentContext(context);
    try {
      Records recordsSchema = pRecords;
      if (recordsSchema == null)
        recordsSchema = createExportRecords(context, context.getCurrentDocumentLocale());
      // Prints the whole record set as XML once per call, before any record is submitted.
      if (isEchoRecordsToStdout()) {
        System.out.println("" + getName() + ": " + 
            recordsSchema.getAsXMLString(this));
      }
      // A RecordSubmitterSession takes Record objects as they are. Any other session gets each
      // record serialized to XML, with this exporter passed in.
      if (session instanceof RecordSubmitterSession) {
        RecordSubmitterSession rsSession = (RecordSubmitterSession) session;
        for (Record record: recordsSchema.getRecords()) {
          rsSession.submitRecord(context, record);
          // Counted per record after it is submitted. If the third of five records fails, the task
          // ends with two successes and one failure.
          if (pTask != null) pTask.incrementSuccessCount();
        }
      } else {
        for (Record record: recordsSchema.getRecords()) {
          session.submitDocument(context, record.getAsXMLString(this));
          if (pTask != null) pTask.incrementSuccessCount();
        }
      }
    } catch (Throwable e) {
      CurrentContext.INSTANCE.setCurrentContext(contextRestore);
      // bCompleted is still false here, so every exception adds exactly one failure before it is
      // rethrown unchanged.
      if (! bCompleted && pTask != null) pTask.incrementFailureCount();
      throw e;
    }
    bCompleted = true;
    CurrentContext.INSTANCE.setCurrentContext(contextRestore);
    if (! bCompleted && pTask != null) pTask.incrementFailureCount();
  }

  /**
   * Creates the set of records that should be exported in a full-indexing operation.  The records 
   * are then exported through a number of calls to {@link #exportRecords(Records, IndexingTask, EndecaContext)}.  Zero or more records may 
   * be returned or an exception will be thrown.  This method is not called for incremental indexing operations.
   * @param pContext The context under which the indexing operation is running.
   * @param pLocale The locale that the records should represent.
   * @return The set of exported records being created.
   * @throws IndexingException in the event of an uncorrectable error.
   */
  protected abstract Records createExportRecords(EndecaContext pContext, Locale pLocale) throws IndexingException;

  @Override
  public LoaderResults performPartialUpdate(IndexingTask pTask)
      throws IndexingException {
    // Always throws. isNeededForIncremental returns false, so this exporter is expected to take
    // part only in baseline runs.
    throw new IndexingException("Schema export not supported for incremental updates.");
  }

  @Override
  public BulkLoaderResults performBaselineUpdate(IndexingTask pTask) throws IndexingException {
    export(pTask);
    // Success is reported only when export returned without throwing. getGeneration on this result
    // throws.
    return new MinimalBulkLoaderResults(true);
  }

  /**
   * Returns false.  PerApplicationExporter subclasses cannot be used as part of an incremental
   * DocumentSubmitter pipeline.  They always require full indexing.
   */
  @Override
  public boolean isNeededForIncremental() {
    return false;
  }

  @Override
  public void postIndexingCleanup(IndexingTask pTask,
      boolean pSuccess,
      LoaderResults pResults) {
  }

  @Override
  public boolean mayNeedCleanup() {
    return false;
  }

  @Override
  public boolean cancel(IndexingTask pTask, boolean pBaseline)
      throws IndexingException {
    return false;
  }

  /** 
   * Returns true, indicating that status counts are supported.
   */
  @Override
  public boolean isSupportsStatusCounts() {
    return true;
  }
  
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();
    // getLocales reads the application configuration, so indexingApplicationConfiguration must be
    // set before startup. Startup fails when that configuration yields a null or empty locale
    // array.
    if (getLocales() == null || getLocales().length == 0) {
      throw new ServiceException("Property \"locales\" is required."); 
    }
  }
  
  public static class MinimalBulkLoaderResults extends BulkLoaderResults {
    boolean mSuccessful;
    
    @Override
    public boolean isSuccessful() {
      return mSuccessful;
    }
    
    public MinimalBulkLoaderResults(boolean pSuccessful) {
      mSuccessful = pSuccessful;
    }

    public int getGeneration() {
      // Callers of these minimal results must not ask for generation numbers.
      throw new UnsupportedOperationException();
    }
  }
  
  public static class MinimalIncrementalLoaderResults extends IncrementalLoaderResults {
    public MinimalIncrementalLoaderResults(boolean pSuccessful) {
      super(pSuccessful, null);
    }

    @Override
    public Set<Integer> getGenerations() {
      throw new UnsupportedOperationException();
    }
  }
  
  /**
   * The returned object must be passed to restoreDynamoRequestLocale. It is the previous locale
   * parameter, possibly null, when a request is current. Otherwise it is the fake request created
   * here and made current.
   */
  protected Object setDynamoRequestLocale(Locale pLocale) {
  	if (ServletUtil.getCurrentRequest() != null) {
   		Locale localeOld = (Locale)ServletUtil.getCurrentRequest().getObjectParameter(ServletUtil.LOCALE_PARAM);
  		ServletUtil.getCurrentRequest().setParameter(ServletUtil.LOCALE_PARAM.getName(), pLocale);
  		return localeOld;
  	} else {
  		DynamoHttpServletRequest requestFake = new DynamoHttpServletRequest();
  		// A frame is pushed before the fake request becomes current, so setParameter has a frame
  		// to write into.
  		requestFake.pushFrame();
  		ServletUtil.setCurrentRequest(requestFake);
  		requestFake.setParameter(ServletUtil.LOCALE_PARAM.getName(), pLocale);
  		return requestFake;
  	}
  }
  
  protected void restoreDynamoRequestLocale(Object pRestoreValue) {
  	// A null or Locale restore value is set back as the locale parameter;
  	// a fake request created by setDynamoRequestLocale is removed.
  	if (pRestoreValue == null || (pRestoreValue instanceof Locale) ) { 
  		// A null restore value needs a current request. Calling this without a matching
  		// setDynamoRequestLocale on a thread with no request throws NullPointerException.
  		ServletUtil.getCurrentRequest().setParameter(ServletUtil.LOCALE_PARAM.getName(), pRestoreValue);
  	} else if (pRestoreValue instanceof DynamoHttpServletRequest) { 
  		// Leaves the thread with no current request, which is what setDynamoRequestLocale found.
  		ServletUtil.setCurrentRequest(null);
  	} else {
  		throw new IllegalArgumentException("pRestoreValue is of an unknown type.");
  	}
  }
  
  public String createExportRecordsAsXML() throws IndexingException {
    final EndecaContext context = createContext();
    final IndexingApplicationConfiguration indexConfig = getIndexingApplicationConfiguration();
    final ApplicationConfiguration appConfig = indexConfig.getApplicationConfiguration();
    // A NullDocumentSubmitter session and a null task are used, so nothing is submitted and no
    // task counts change. This session is never ended.
    initContext(context, null, new NullDocumentSubmitter().beginSession("full"), appConfig.getDefaultLocale());
    Context contextRestore = CurrentContext.INSTANCE.setCurrentContext(context);
    try {
      final StringBuffer strbufResult = new StringBuffer();
      indexConfig.executeForEachApplication(context, new IndexingApplicationConfiguration.WithEachApplicationContextAction() {
        @Override
        public void performActionForApplication(Context pContext) throws IndexingException {
          // Each application's records are rebuilt from scratch and followed by a blank line. Two
          // applications give "A\n\nB\n\n".
          strbufResult.append(createExportRecords((EndecaContext) pContext, pContext.getCurrentDocumentLocale()).getAsXMLString(PerApplicationExporter.this));
          strbufResult.append("\n\n");
        }
      });
      
      return strbufResult.toString();
    } finally {
      CurrentContext.INSTANCE.setCurrentContext(contextRestore);
    }
  }
  
  // -------------------------------------
  //Indexable interface implementation
  /* (non-Javadoc)
   * @see atg.endeca.index.Indexable#getIndexingOutputConfigPaths()
   */
  @Override
  public Set<String> getIndexingOutputConfigPaths() {
    // Requires indexingOutputConfig to be set. Otherwise this throws NullPointerException.
    return getIndexingOutputConfig().getIndexingOutputConfigPaths();
  }
  
  @Override
  public boolean isForceToBaseline() {
    return false;
  }

  // -------------------------------------

  protected Servlet createAdminServlet() {
    // Passes the re-resolved component rather than this instance to the admin servlet.
    return new LocaledExporterAdminServlet(reResolveThis(), getNucleus());
  }
  
  protected String getXmlOutputTitle() {
    return "XML Output";
  }
  
  class LocaledExporterAdminServlet
  extends ServiceAdminServlet {
    LocaledExporterAdminServlet(Object pService, Nucleus pNucleus) {
      super(pService, pNucleus);
    }
  
    @Override
    protected void printAdmin(
          HttpServletRequest pRequest,
          HttpServletResponse pResponse,
          ServletOutputStream pOut) 
    throws ServletException, IOException {
      // Only the exact value "true" shows the XML. Each such request rebuilds every application's
      // records.
      if ("true".equals(pRequest.getParameter("showXML"))) {
        try {
          pOut.println("<h4>" + getXmlOutputTitle() + "</h4>");
          pOut.println("<pre>");
          // Escaped so record markup is displayed inside the pre block instead of being parsed as
          // HTML.
          pOut.println(StringUtils.escapeHtmlString(createExportRecordsAsXML()));
          pOut.println("</pre>");
        } catch (IndexingException e) {
          throw new ServletException(e);
        }
      } else {
        String serviceName = formatServiceName(pRequest.getPathInfo(), pRequest);
        // encodeURL lets the link carry the session id when cookies are not in use.
        pOut.println("<p><a href=\"" + pResponse.encodeURL(serviceName + "?showXML=true")
            + "\">Show XML Output</a><p>");
      }
    }
  }
}
