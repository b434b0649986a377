package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectException;

/**
 * An exception thrown when an object violates a unique constraint.
 *
 *
 */
public class UniquePropertyException extends ObjectException {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/UniquePropertyException.java#2 $$Change: 768669 $";

  /**
   * Constructor
   *
   * @param msg
   *          The detail message of this exception.
   */
  public UniquePropertyException(String msg) {
    // Only a message reaches ObjectException, with no id, item descriptor or cause, so the text
    // alone identifies the violated constraint.
    super(msg);
  }

}
