/*
 * Base for customization loader commands. By default there is no search engine request. compareTo
 * decides whether this command must be sent, by comparing its request XML with that of the
 * previously loaded command, and returns a CompareCustomCommandResult.
 */
package atg.search.adapter.loader.command;

import atg.search.adapter.customization.CompareCustomCommandResult;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchEngineRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the commands that load customization data into the engines.
 */
public abstract class CustomizationItemCommand extends BaseLoaderCommand {

  /**
   * @return the request that loads the data, or null for data the engines do not
   *   receive as a request
   */
  public SearchEngineRequest getSearchEngineRequest() {
    return null;
  }

  /**
   * Compares this command with the one loaded before (null if none). Two commands
   * are equal when they are of the same kind and their requests are written alike;
   * otherwise this command is the one to send. In reverse, nothing is to be sent.
   */
  public CompareCustomCommandResult compareTo(CustomizationItemCommand pCommand, boolean pReverse) {
    CompareCustomCommandResult res = new CompareCustomCommandResult();
    // In reverse the result is neither equal nor carries a map, so callers send nothing.
    if (pReverse)
      return res;
    // A null XML on this side never counts as equal. A command without a request, or with an
    // incomplete one, is therefore always reported as changed.
    if (pCommand != null && getCommandName().equals(pCommand.getCommandName())
        && requestXml(this) != null && requestXml(this).equals(requestXml(pCommand))) {
      res.setEquals(true);
      return res;
    }
    Map<String, CustomizationItemCommand> changed = new HashMap<String, CustomizationItemCommand>();
    // The command is keyed by its content source id, which may be null; HashMap accepts a null
    // key.
    changed.put(getContentSourceId(), this);
    res.setChangedCommandsPerLPMap(changed);
    return res;
  }

  static String requestXml(CustomizationItemCommand pCommand) {
    SearchEngineRequest r = pCommand.getSearchEngineRequest();
    try {
      return (r == null) ? null : r.toXML();
    }
    catch (IncompleteCommandException e) {
      return null;
    }
  }
}
