package atg.endeca.index.submitter;

import atg.endeca.index.RecordSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.submitter.RAMDocumentSubmitter;

import java.util.Locale;

/**
 * <p>
 * This class is intended as a convenience to help with testing.  
 * </p>
 * <p>
 * <i>Note:</i>This is a simple convenience class for testing and automated 
 * loads. For an end-user friendly submitter, use one of the submitters specific 
 * to a search engine.
 * </p>
 */
public class RAMRecordSubmitter extends RAMDocumentSubmitter
  implements RecordSubmitter
{

  // class version string
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/submitter/RAMRecordSubmitter.java#2 $$Change: 768669 $";

  /*
   *  Returns the default locale of this submitter, which is the JVM default.
   *  @returns the default locale as returned from Locale.getDefault().
   */
  @Override
  public Locale getDefaultLocale() {
    // This follows the host JVM's settings, so the same load can produce different locales on
    // different machines.
    return Locale.getDefault();
  }

  /**
   * Creates a new session for document submission. This method should always
   * be paired with a corresponding <code>endSession</code> or
   * <code>cancelSession</code> call. Sessions should not be nested.
   * 
   * @param pIndexingMode the current indexing mode
   * @return a new submitter session
   */
  @Override
  public DocumentSubmitterSession beginSession(String pIndexingMode)
    throws IndexingException
  {
    // Each call returns a new session tied to this submitter. Ending or cancelling that session
    // reports back here.
    return new RAMRecordSubmitterSession(this, pIndexingMode);
  }
}
