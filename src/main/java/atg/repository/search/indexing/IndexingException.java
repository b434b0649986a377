/*
 * Checked exception of the indexing code, often wrapping a RepositoryException or a parser error
 * as its cause.
 */
package atg.repository.search.indexing;

/**
 * Thrown when repository items cannot be turned into documents or submitted.
 */
public class IndexingException extends Exception {

  public IndexingException(String pMessage) {
    super(pMessage);
  }

  public IndexingException(Throwable pCause) {
    super(pCause);
  }

  public IndexingException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
