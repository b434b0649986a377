/*
 * Defines shared integer codes for message classes: one set for a context kind (none, request,
 * session) and one for a scope (individual or global).
 */
package atg.process.dms;

/**
 * Constants used by Message classes.
 */
public interface MessageConstants
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/MessageConstants.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------

  public static final int CONTEXT_NONE = 0;
  public static final int CONTEXT_REQUEST = 1;
  public static final int CONTEXT_SESSION = 2;

  /**
   * Scope codes reuse the values 0 and 1 from the context codes, so a bare int cannot show which
   * set it came from.
   */
  public static final int SCOPE_INDIVIDUAL = 0;
  public static final int SCOPE_GLOBAL = 1;
}
