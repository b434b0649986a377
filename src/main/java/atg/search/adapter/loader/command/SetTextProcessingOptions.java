package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.Options;

/**
 * No search engine request is built, so the options set here are only held by the command.
 */
public class SetTextProcessingOptions extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/SetTextProcessingOptions.java#2 $$Change: 768669 $";

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "SetTextProcessingOptions";
  
  /** Holds value of property options. */
  Options mOptions;
  /** True if the text processing options comes in as a content item */
  boolean mContentLevelTPO;

  /** Setter for property options.
   * @param pOptions New value of property options.
   *
   */
  public void setOptions(Options pOptions)
  {
      // Only stored. Nothing in this class turns the options into a request.
      mOptions = pOptions;
  }
  
  /** Getter for property options.
   * @return Value of property options.
   *
   */
  public Options getOptions()
  {
      return mOptions;
  }

  /**
   * 
   * @return True if the text processing options comes in as a content item
   */
  public boolean isContentLevelTPO()
  {
    return mContentLevelTPO;
  }
  
  /**
   * 
   * @param pContentLevelTPO true if the text processing options comes in as a content item
   */
  public void setContentLevelTPO(boolean pContentLevelTPO)
  {
    // Only stored. Nothing in this class reads the flag.
    mContentLevelTPO = pContentLevelTPO;
  }

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }
  

  public SearchEngineRequest getSpecificSearchEngineRequest()
  {
    // Always returns null, because the delegate returns null.
    return getSearchEngineRequest();
  }
  
  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
    // Right now, we are not interested in SetTextProcessingOptions.
    return null;
  }

  /**
   * Creates no request; text processing options are not sent.
   * @return null
   */
  protected SearchEngineRequest createSearchEngineRequest()
  {
    // Right now, we are not interested in SetTextProcessingOptions yet.
    return null;
  }
}
