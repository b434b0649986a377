package atg.endeca.index;

import atg.endeca.index.admin.IndexingTask;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingSynchronization;

/**
 * An expansion of the basic IndexingSynchronization that is called in the context of 
 * individual documents as they are processed.
 *
 */
public interface PerDocumentIndexingSynchronization 
      extends IndexingSynchronization {
  /**
   * As an interface field this is implicitly final as well as static, so it cannot be reassigned.
   * Implementations inherit it and can only hide it with a field of their own.
   */
  public static String CLASS_VERSION = 
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/PerDocumentIndexingSynchronization.java#2 $" +
      "$Change: 768669 $";

  /**
   * After each document has been completed.  If an error has occurred, then 
   * a Throwable will be thrown back up the process and this method will be skipped.
   * This method may be implemented to keep copies of each document after it has 
   * been indexed.
   * @param pContext
   * @throws IndexingException
   */
  void afterDocument(Context pContext) throws IndexingException;
  
  /**
   * After all documents have been completed.  If an error has occurred, then 
   * a Throwable will be thrown back up the process and this method will be skipped.
   * This method may be implemented to keep copies of the entire indexing session after 
   * it has been indexed.
   * @param pTask
   * @param pBaseline
   * @throws IndexingException
   */
  void cleanup(IndexingTask pTask, boolean pBaseline) 
      throws IndexingException;
  
}
