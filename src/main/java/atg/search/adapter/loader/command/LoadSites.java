/*
 * Carries a content set id, a map of site names to site ids and a multisite flag, and compares
 * itself with another command to work out what must be reloaded. The comparison result is either
 * marked equal or given a map from content set id to the command to send.
 */
package atg.search.adapter.loader.command;

import atg.search.adapter.customization.CompareCustomCommandResult;

import java.util.HashMap;
import java.util.Map;

public class LoadSites extends CustomizationItemCommand
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadSites.java#2 $$Change: 768669 $";

  public static final String COMMAND_NAME = "LoadSites";

  /**
   * @return the commandName
   */
  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }

  public String getContentSetId()
  {
    return mContentSetId;
  }

  public void setContentSetId(String pContentSetId)
  {
    mContentSetId = pContentSetId;
  }

  public Map<String, String> getSites()
  {
    return mSites;
  }

  public void setSites(Map<String, String> pSites)
  {
    mSites = pSites;
  }

  public boolean isMultisite()
  {
    return mMultisite;
  }

  public void setMultisite(boolean pMultisite)
  {
    mMultisite = pMultisite;
  }

  /** The id of the ContentSet */
  private String mContentSetId;

  /**
   * Map of site names to site ids for the available sites.
   */
  private Map<String, String> mSites;

  /** Is this a multisite index? */
  private boolean mMultisite;

  /**
   * Keeps the given map reference as is, so later changes to the caller's map show through
   * getSites.
   */
  public LoadSites(boolean pMultisite, String pContentSetId, Map<String, String> pSites)
  {
    mMultisite = pMultisite;
    mContentSetId = pContentSetId;
    mSites = pSites;
  }

  @Override
  public CompareCustomCommandResult compareTo(CustomizationItemCommand pCommand, boolean pReverse)
  {
    CompareCustomCommandResult res = new CompareCustomCommandResult();
    // In reverse mode pCommand is ignored: a non-empty site map yields a LoadSites with an empty
    // map for the same content set, and a null or empty map sets nothing on the result.
    if (pReverse) {
      // Reversing replaces the sites with an empty map.
      if (getSites() != null && !getSites().isEmpty()) {
        CustomizationItemCommand deleteCommand = new LoadSites(isMultisite(), getContentSetId(), new HashMap<String, String>());
        Map<String, CustomizationItemCommand> deleteCommands = new HashMap<String, CustomizationItemCommand>();
        deleteCommands.put(getContentSetId(), deleteCommand);
        res.setChangedCommandsPerLPMap(deleteCommands);
      }
    } else {
      boolean changed = false;
      // Another command type, or a differing or null content set id, sets nothing on the result.
      if ((pCommand != null) && (pCommand instanceof LoadSites)) {
        LoadSites command = (LoadSites) pCommand;
        if (null != mContentSetId && mContentSetId.equals(command.getContentSetId())) {
          // Only site names are compared, not ids: {a=1} against {a=2} is equal, {a=1} against
          // {b=1} is a change, and a null map on either side is a change too.
          if (mSites != null && command.getSites() != null && mSites.keySet().equals(command.getSites().keySet())) {
            res.setEquals(true);
          } else {
            changed = true;
          }
        }
      } else if (pCommand == null) {
        changed = true;
      }
      if (changed) {
        Map<String, CustomizationItemCommand> changedCommands = new HashMap<String, CustomizationItemCommand>();
        changedCommands.put(mContentSetId, this);
        res.setChangedCommandsPerLPMap(changedCommands);
      }
    }
    return res;
  }
}
