/*
 * Carries the result of comparing a customization command with the one loaded before. Either the
 * two are equal, or there is a map of the commands to send, keyed by logical partition id.
 */
package atg.search.adapter.customization;

import atg.search.adapter.loader.command.CustomizationItemCommand;

import java.util.Map;

/**
 * How a customization command compares with the one loaded before: equal, or
 * the commands to send per logical partition to bring the engines up to date.
 */
public class CompareCustomCommandResult {

  /**
   * Stays false unless set, so a fresh result means "not equal" with a null map.
   */
  private boolean mEquals;
  private Map<String, CustomizationItemCommand> mChangedCommandsPerLPMap;

  public boolean isEquals() {
    return mEquals;
  }

  public void setEquals(boolean pEquals) {
    mEquals = pEquals;
  }

  /** @return the commands to send, by logical partition (or content set) id; null if none */
  public Map<String, CustomizationItemCommand> getChangedCommandsPerLPMap() {
    return mChangedCommandsPerLPMap;
  }

  /**
   * The map is stored as given, without copying.
   */
  public void setChangedCommandsPerLPMap(Map<String, CustomizationItemCommand> pChangedCommandsPerLPMap) {
    mChangedCommandsPerLPMap = pChangedCommandsPerLPMap;
  }
}
