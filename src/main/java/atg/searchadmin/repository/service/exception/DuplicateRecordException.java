package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectException;

/**
 * An exception thrown when a duplicate record is detected while attepmting a save operation.
 *
 */
public class DuplicateRecordException extends ObjectException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/DuplicateRecordException.java#2 $$Change: 768669 $";

  /**
   * Construct a new DuplicateRecordException with the specified detail message and
   * cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateRecordException(String msg, Throwable cause, String pId, String pItemDescriptor) {
    // Only this constructor passes the record's id and item descriptor on to ObjectException. The
    // other three pass neither, so the message is all that identifies the duplicate.
    super(msg, cause, pId, pItemDescriptor);
  }

  /**
   * Construct a new DuplicateRecordException with the specified detail message and cause.
   *
   * @param msg
   *          The detail message for this exception.
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateRecordException(String msg, Throwable cause) {
    // No id or item descriptor is passed here. Subclasses built through this constructor identify
    // the duplicate through their own fields.
    super(msg, cause);
  }

  /**
   * Construct a new DuplicateRecordException with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public DuplicateRecordException(Throwable cause) {
    super(cause);
  }

  /**
   * Construct a new DuplicateRecordException with the specified message.
   *
   * @param msg
   *          The detail message of this exception.
   */
  public DuplicateRecordException(String msg) {
    super(msg);
  }
}
