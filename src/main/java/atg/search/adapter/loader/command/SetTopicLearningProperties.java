package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.TopicLearnProperties;

/**
 * Loader command that carries a single TopicLearnProperties request. The request is created with
 * the command and kept for its whole life.
 */
public class SetTopicLearningProperties extends BaseLoaderCommand {

  //-------------------------------------
  // Constants
  
  /** 
   * CLASS_VERSION string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/SetTopicLearningProperties.java#2 $$Change: 768669 $";

  /** The name of this command**/
  public static final String COMMAND_NAME = "SetTopicLearningProperties";
  
 
  //-------------------------------------
  // Member functions

  /**
   * 
   * @return COMMAND_NAME;
   */
  @Override
  public String getCommandName() {
    return COMMAND_NAME;
  }
  
  // The actual command we will be returning
  TopicLearnProperties mTopicLearnProperties = new TopicLearnProperties();
  
  
  //-------------------------------------
  /**
   * Create the message to send across service bus 
   */
  @Override
  public SearchEngineRequest getSearchEngineRequest() {
    // Delegates to the typed getter, so both getters return the same object. Edits made through
    // one are seen through the other.
    return getSpecificSearchEngineRequest();
  }
  
  // ----------------------------------------
  /**
   * Returns the topic learn properties request for this command.
   * @return the topic learn properties request
   */
  public TopicLearnProperties getSpecificSearchEngineRequest () {
    return mTopicLearnProperties;
  }



}
