package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.selector.service.AssetNavigatorException;

/**
 * Exception specific to the Find tab
 *
 */
public class FindException
  extends AssetNavigatorException
{
  /**
   * Serial version ID.
   */
  private static final long serialVersionUID = 2L;

  /** Class version string */
  public static final String CLASS_VERSION =
  "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/service/FindException.java#2 $$Change: 768697 $";

  /**
   * Constructor.Constructs an instance of this class with the specified detail message.
   *
   * @param pMsg  the detail message. Should not be NULL. 
   */
  public FindException( String pMsg )
  {
    // As a subclass of AssetNavigatorException, this can be thrown from AssetNavigatorManager
    // methods that declare that exception, such as getFullyQualifiedTypes.
    super(pMsg);
  }

  /**
   * Constructs an instance of this class with the specified detail message and source exception 
   * @param pMsg  the detail message. Should not be NULL.
   * @param pSourceException  the exception to chain. May be NULL.
   */
  public FindException( String pMsg, Throwable pSourceException )
  {
    super(pMsg, pSourceException);
  }

  /**
   * Constructs an instance of this class specifying only the source exception that has caused this exception to be thrown.
   * @param pSourceException the source exception responsible for this error. May be null.
   */
  public FindException( Throwable pSourceException )
  {
    super(pSourceException);
  }
}
