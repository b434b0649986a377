package atg.searchadmin.repository.service.exception;

import atg.search.exception.ObjectNotFoundException;

/**
 * A {@link GlobalMacroIdNotFoundException} exception is thrown when an a db operation fails to find the required the row, using the id.
 *
 *
 */
public class GlobalMacroIdNotFoundException extends ObjectNotFoundException {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Topics/src/classes/atg/searchadmin/repository/service/exception/GlobalMacroIdNotFoundException.java#2 $$Change: 768669 $";

  /**
   * The id of the Global Macro not found
   */
  private String mGlobalMacroId;

  /**
   * Construct a new {@link GlobalMacroIdNotFoundException} exception for a particular id
   *
   * @param pGlobalMacroId
   *          The problematic id
   */
  public GlobalMacroIdNotFoundException(String pGlobalMacroId) {
    // The id is built into the message. For example, id "gm42" gives "No global macro with id
    // 'gm42' exists", and a null id shows as 'null'.
    super("No global macro with id '" + pGlobalMacroId + "' exists");
    // The id is also kept as a field, so handlers can read it without parsing the message.
    this.setGlobalMacroId(pGlobalMacroId);
  }

  /**
   * Construct a new {@link GlobalMacroIdNotFoundException} exception for a particular id and with the specified cause.
   *
   * @param pGlobalMacroId
   *          The problematic id
   * @param cause
   *          The cause of this exception.
   */
  public GlobalMacroIdNotFoundException(String pGlobalMacroId, Throwable cause) {
    super("No global macro with id '" + pGlobalMacroId + "' exists", cause);
    this.setGlobalMacroId(pGlobalMacroId);
  }

  /**
   * Construct a new {@link GlobalMacroIdNotFoundException} exception with the specified cause.
   *
   * @param cause
   *          The cause of this exception.
   */
  public GlobalMacroIdNotFoundException(Throwable cause) {
    // Only this constructor leaves the id unset, so getGlobalMacroId returns null here.
    super(cause);
  }

  /**
   * @return the problematic global macro id
   */
  public String getGlobalMacroId() {
    return this.mGlobalMacroId;
  }

  /**
   * @param pGlobalMacroId
   *          the problematic global macro id to set
   */
  public void setGlobalMacroId(String pGlobalMacroId) {
    this.mGlobalMacroId = pGlobalMacroId;
  }

}
