package atg.repository.search.indexing;

/**
 * An interface for threads that provides access to a single Context
 * object.
 */
public interface ContextPropertiedThread
{
  /**
   * The class version string. $Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextPropertiedThread.java#2 $
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextPropertiedThread.java#2 $" +
    "$Change: 768669 $";

  //-------------------------------------

  /**
   * The current Context that this thread is processing.
   */
  public Context getContext();

  //-------------------------------------

  /**
   * @see #getContext()
   */
  public void setContext(Context pContext);

} // interface ContextPropertiedThread
