package atg.search.adapter.loader.command;

import atg.search.adapter.content.ContentSourceReference;
import atg.search.routing.command.SearchEngineRequest;

import java.util.Collection;

/**
 *
 * To send the command to the next stage
 *
 */
public class StartSelectedIndex extends BaseLoaderCommand {
  //-------------------------------------
  /**


   CLASS_VERSION
   String identifying version of the class.

   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/StartSelectedIndex.java#2 $$Change: 768669 $";

  //-------------------------------------
  /** Command name */
  public static final String sCommandName = "StartSelectedIndex";

  //----------------------------------------
  /** The index partition tracking list */
  private Collection mIndexPartitonTrackingList;

  //----------------------------------------
  /**
   * @return the index partition tracking list
   **/
  public Collection getIndexPartitonTrackingList() {
    // Returns the caller's own collection, not a copy, so changes made on either side are visible
    // to both.
    return mIndexPartitonTrackingList;
  }

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Constructor
   */
  public StartSelectedIndex(Collection pIndexPartitionInstanceList) {
    // Kept exactly as passed. A null argument is stored and later returned by the getter.
    mIndexPartitonTrackingList = pIndexPartitionInstanceList;
  }

  //-------------------------------------
  // Property: CommandName
  //-------------------------------------
  /**
   * Return command name for this command
   */
  @Override
  public String getCommandName() {
    return sCommandName;
  }

  //-------------------------------------
  // Property: Content Source
  //-------------------------------------
  /**
   * Returns the content source for this command.  This will always
   * be null because this is an administrative command.
   * @return null
   */
  @Override
  public ContentSourceReference getContentSource() {
    // This is an administrative command so there isn't a
    // content source associated with it.
    return null;
  }

  //-------------------------------------
  /**
   * Sets the content source associated with this command.  This is not
   * allowed for this command since it is an administrative
   * command.  If this method is invoked, a RuntimeException will be thrown.
   * @param pContent
   */
  @Override
  public void setContentSource(ContentSourceReference pContent) {
    // This is an administrative command so there isn't a
    // content source associated with it.
    throw new RuntimeException("Not implemented");
  }

  //-------------------------------------
  // Property: SearchEngineRequest
  //-------------------------------------
  @Override
  public SearchEngineRequest getSearchEngineRequest() {
    // This command carries no request of its own, only the partition tracking list. Code that
    // sends requests must handle null here.
    return null;
  }
}
