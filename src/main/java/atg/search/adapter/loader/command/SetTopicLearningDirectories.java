package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.TopicLearnDirectories;

/**
 * Loader command that carries a single TopicLearnDirectories request. The request is created with
 * the command and kept for its whole life.
 */
public class SetTopicLearningDirectories extends BaseLoaderCommand {

  //-------------------------------------
  // Constants
  
  /** 
   * CLASS_VERSION string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/SetTopicLearningDirectories.java#2 $$Change: 768669 $";

  /** The name of this command**/
  public static final String COMMAND_NAME = "SetTopicLearningDirectories";
  
 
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
  TopicLearnDirectories mTopicLearnDirectories = new TopicLearnDirectories();
  
  
  //-------------------------------------
  /**
   * Create the message to send across service bus 
   */
  @Override
  public SearchEngineRequest getSearchEngineRequest() {
    // Every call returns that same stored instance. Changes made through
    // getSpecificSearchEngineRequest are therefore what this method hands out.
    return getSpecificSearchEngineRequest();
  }
  
  // ----------------------------------------
  /**
   * Returns the topic learn directories request for this command.
   * @return the topic learn directories request
   */
  public TopicLearnDirectories getSpecificSearchEngineRequest () {
    return mTopicLearnDirectories;
  }



}
