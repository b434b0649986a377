package atg.endeca.index.dimension;

import atg.endeca.index.RecordSubmitterSession;
import atg.endeca.index.record.Record;
import atg.nucleus.GenericService;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingSynchronization;

import java.util.Locale;

/**
 * Place a root dimension node, and optionally, a dummy node in the document
 * stream. The dummy node is placed under the root node and may also carry
 * its id in a configurable property.
 *
 */
public class DimensionRootNodeSynchronization extends GenericService
                                              implements IndexingSynchronization
{
  /**
   * The Id keyword string is kept as it stands. Nothing in this class reads it.
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/dimension/DimensionRootNodeSynchronization.java#3 $$Change: 792640 $";

  private String mDimensionName;
  /**
   * Set the name of the dimension for which you wish to create a root node.
   * @param pDimensionName
   */
  public void setDimensionName(String pDimensionName)
  {
    mDimensionName = pDimensionName;
  }

  /**
   * Get the name of the dimension for which you wish to create a root node.
   */
  public String getDimensionName()
  {
    return mDimensionName;
  }

  private Locale[] mLocales;
  /**
   * Set the locales to use. Root nodes and dummy nodes are written for
   * each locale set in this array.
   * @param pLocales
   */
  public void setLocales(Locale[] pLocales)
  {
    mLocales = pLocales;
  }

  /**
   * Get the locales in use.
   */
  public Locale[] getLocales()
  {
    return mLocales;
  }

  private String mDummyNodeId = null;
  /**
   * Set the dummy node ID. If null, no dummy node is written.
   *
   * @param pDummyNodeId  dummy node ID (string)
   */
  public void setDummyNodeId( String pDummyNodeId )
  {
    mDummyNodeId = pDummyNodeId;
  }
  public String getDummyNodeId()
  {
    return mDummyNodeId;
  }

  private String mDummyNodeDisplayName = null;
  /**
   * Set the dummy node's display name. If null, use the dummy node id.
   *
   * @param pDummyNodeDisplayName  Dummy node's display name
   */
  public void setDummyNodeDisplayName( String pDummyNodeDisplayName )
  {
    mDummyNodeDisplayName = pDummyNodeDisplayName;
  }
  public String getDummyNodeDisplayName()
  {
    return mDummyNodeDisplayName;
  }

  private String mDummyNodeIdPropertyName = null;
  /**
   * Add a field for the dummy node ID
   * @param pDummyNodeIdPropertyName
   */
  public void setDummyNodeIdPropertyName(String pDummyNodeIdPropertyName)
  {
    mDummyNodeIdPropertyName = pDummyNodeIdPropertyName;
  }
  public String getDummyNodeIdPropertyName()
  {
    return mDummyNodeIdPropertyName;
  }

  /**
   * Called after session starts.
   *
   * @param pContext  current search indexing context
   * @throws IndexingException
   */
  public void afterSessionStart( Context pContext )
    throws IndexingException
  {
    /* For each configured locale (or once with no locale), output a
     * root node and, if a dummy node id is set, a dummy node.
     */
    if (getLocales() == null || getLocales().length == 0) {
      outputRootNode(pContext, null);
      // The dummy node is written only when a dummy node id is set. The display name and id
      // property name alone never cause one to be written.
      if (getDummyNodeId() != null) {
        outputDummyNode(pContext, null);
      }
    }
    else
    {
      for (Locale localeCur : getLocales()) {
        outputRootNode(pContext, localeCur);
        if (getDummyNodeId() != null) {
          outputDummyNode(pContext, localeCur);
        }
      }
    }
  }

  /**
   * Called before session ends.
   *
   * @param pContext  current search indexing context
   * @throws IndexingException
   */
  public void beforeSessionEnd( Context pContext )
    throws IndexingException
  {
  }

  /**
   * Output the root node of the dimension hierarchy, so that all of the
   * dimension values are subordinate to the root node.
   *
   * @param pContext  current search indexing context
   * @param pLocale   current locale of output
   * @throws IndexingException
   */
  protected void outputRootNode(Context pContext,
                                Locale pLocale)
    throws IndexingException
  {
    // The context's document locale is switched only for this submission. The finally block puts
    // it back, even on failure, so later documents keep their own locale.
    Locale localeRestore = pContext.getCurrentDocumentLocale();
    pContext.setCurrentDocumentLocale(pLocale);

    boolean bCompleted = false;
    try {
      Record record = new Record();
      // The root node uses the dimension name for its spec, qualified spec and display name, so
      // dummy nodes can point back to it by name through their parent spec.
      record.addPropertyValue("dimval.dimension_spec", getDimensionName());
      record.addPropertyValue("dimval.display_name", getDimensionName());
      record.addPropertyValue("dimval.qualified_spec", getDimensionName());
      record.addPropertyValue("dimval.spec", getDimensionName());
      // A parent spec of "/" makes this the top of the dimension's hierarchy.
      record.addPropertyValue("dimval.parent_spec", "/");
      if (isLoggingDebug()) {
        logDebug("Submitting record " + record + " to locale " + pLocale);
      }

      DocumentSubmitterSession sess = pContext.getDocumentSubmitterSession();
      // Sessions that accept records get the Record object itself. Any other session gets the
      // record rendered as an XML string.
      if (sess instanceof RecordSubmitterSession) {
        ((RecordSubmitterSession)sess).submitRecord(pContext, record);
      }
      else {
        sess.submitDocument(pContext, record.getAsXMLString(this));
      }
      // This is set only after the submit returns, so a thrown submit is counted as a failure and
      // still propagates.
      bCompleted = true;
    }
    finally {
      // Restore the previous document locale.
      pContext.setCurrentDocumentLocale(localeRestore);
      // Each node counts as exactly one success or one failure in the context.
      if (pContext != null) {
        if (!bCompleted) {
          pContext.incrementFailures();
        } else {
          pContext.incrementSuccesses();
        }
      }
    }
  }

  /**
   * Output the dummy node in the dimension values stream. This ensures that
   * the targeted property will have property values written to it.
   *
   * @param pContext  current search indexing context
   * @param pLocale   current locale of output
   * @throws IndexingException
   */
  protected void outputDummyNode(Context pContext,
                                 Locale pLocale)
    throws IndexingException
  {
    Locale localeRestore = pContext.getCurrentDocumentLocale();
    pContext.setCurrentDocumentLocale(pLocale);

    boolean bCompleted = false;
    try {
      Record record = new Record();
      record.addPropertyValue("dimval.dimension_spec", getDimensionName());
      // Without a display name, the dummy id is shown. For example, id "x" with no display name
      // shows "x".
      record.addPropertyValue("dimval.display_name",
                              (getDummyNodeDisplayName() == null)
                              ? getDummyNodeId()
                              : getDummyNodeDisplayName());
      // The parent spec is the root node's spec, so the dummy node sits directly under the root.
      record.addPropertyValue("dimval.parent_spec", getDimensionName());
      // With dimension "d" and dummy id "x", the qualified spec is "d:x" and the spec is "x".
      record.addPropertyValue("dimval.qualified_spec",
                              getDimensionName() + ":" + getDummyNodeId());
      record.addPropertyValue("dimval.spec", getDummyNodeId());
      // When a property name is set, the dummy id is also stored under it. This is the "targeted
      // property" the class comment refers to.
      if (getDummyNodeIdPropertyName() != null) {
        record.addPropertyValue(getDummyNodeIdPropertyName(), getDummyNodeId());
      }
      if (isLoggingDebug()) {
        logDebug("Submitting record " + record + " to locale " + pLocale);
      }

      DocumentSubmitterSession sess = pContext.getDocumentSubmitterSession();
      if (sess instanceof RecordSubmitterSession) {
        ((RecordSubmitterSession)sess).submitRecord(pContext, record);
      }
      else {
        sess.submitDocument(pContext, record.getAsXMLString(this));
      }
      bCompleted = true;
    }
    finally {
      // Restore the previous document locale.
      pContext.setCurrentDocumentLocale(localeRestore);
      if (pContext != null) {
        if (!bCompleted) {
          pContext.incrementFailures();
        } else {
          pContext.incrementSuccesses();
        }
      }
    }
  }
}
