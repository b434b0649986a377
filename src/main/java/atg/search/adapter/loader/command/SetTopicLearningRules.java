package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.TopicLearnRules;

/**
 * Loader command that carries a single TopicLearnRules request. The request is created with the
 * command and kept for its whole life.
 */
public class SetTopicLearningRules extends BaseLoaderCommand {

  //-------------------------------------
  // Constants
  
  /** 
   * CLASS_VERSION string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/SetTopicLearningRules.java#2 $$Change: 768669 $";

  /** The name of this command**/
  public static final String COMMAND_NAME = "SetTopicLearningRules";
  
 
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
  TopicLearnRules mTopicLearnRules = new TopicLearnRules();
  
  
  //-------------------------------------
  /**
   * Create the message to send across service bus 
   */
  @Override
  public SearchEngineRequest getSearchEngineRequest() {
    // Always the same stored object. Filling it in through getSpecificSearchEngineRequest changes
    // what this returns.
    return getSpecificSearchEngineRequest();
  }
  
  // ----------------------------------------
  /**
   * Returns the topic learn rules request for this command.
   * @return the topic learn rules request
   */
  public TopicLearnRules getSpecificSearchEngineRequest () {
    return mTopicLearnRules;
  }



}
