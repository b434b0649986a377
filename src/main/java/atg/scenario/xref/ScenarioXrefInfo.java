/*
 * Collects the cross-reference items for one named scenario in the order they are added.
 * Duplicates can be suppressed using XrefItem equality.
 */
package atg.scenario.xref;

import java.util.ArrayList;
import java.util.List;

/** The references that one scenario makes, gathered by the xref parsers. */
public class ScenarioXrefInfo
{
  String mScenarioName;
  final List<XrefItem> mXrefItems = new ArrayList<XrefItem>();

  public ScenarioXrefInfo(String pScenarioName) {
    mScenarioName = pScenarioName;
  }

  public String getScenarioName() {
    return mScenarioName;
  }

  /**
   * Adds the item; a null item is ignored, and with pUnique an item equal to one already there
   * is not added again.
   */
  public void addXrefItem(XrefItem pItem, boolean pUnique) {
    if (pItem == null)
      return;
    // contains relies on XrefItem.equals, which compares the reference type and target, so a
    // different instance with the same values counts as already present.
    if (pUnique && mXrefItems.contains(pItem))
      return;
    mXrefItems.add(pItem);
  }

  public XrefItem[] getXrefItems() {
    // Returns a new array, so callers cannot change the internal list through it.
    return mXrefItems.toArray(new XrefItem[mXrefItems.size()]);
  }
}
