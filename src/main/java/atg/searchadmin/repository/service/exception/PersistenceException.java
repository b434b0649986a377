package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectException;

/**
 * An exception thrown when a persistence layer operation fails and the reason
 * is not known, or not anticipated.
 *
 *
 */
public class PersistenceException extends ObjectException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/PersistenceException.java#2 $$Change: 768669 $";

  /**
   * Construct a new PersistenceException with the specified detail message and
   * cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public PersistenceException(String msg, Throwable cause, String pId, String pItemDescriptor) {
    // Use this constructor when the failing item is known. Its id and item descriptor go to
    // ObjectException, which no other constructor here passes.
    super(msg, cause, pId, pItemDescriptor);
  }

  /**
   * Construct a new PersistenceException with the specified detail message and cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public PersistenceException(String msg, Throwable cause) {
    super(msg, cause);
  }

  /**
   * Construct a new PersistenceException with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public PersistenceException(Throwable cause) {
    // Only the underlying failure is passed here, with no message, id or item descriptor.
    super(cause);
  }

  /**
   * Construct a new PersistenceException with the specified message.
   *
   * @param msg
   *          The detail message of this exception.
   */
  public PersistenceException(String msg) {
    super(msg);
  }
}
