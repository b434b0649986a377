/*
 * Collects ranking groups in a list and renders them in list order between an opening and a
 * closing tag. getType and getAttributesXML are hooks that subclasses such as RankingGroupLoop
 * override to change the tag name and attributes, while toXML is shared.
 */
package atg.search.routing.command.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ranking group block. A container of ranking groups rendered as a single
 * XML element wrapping the XML of each child.
 *  
 */
public class RankingGroupBlock implements Serializable, RankingGroup {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingGroupBlock.java#2 $$Change: 768669 $";

  private List         rankingGroups;

  public RankingGroupBlock() {
    rankingGroups = new ArrayList();
  }

  /**
   * Stores the given list itself, not a copy; a null list makes addRankingGroup and toXML throw
   * NullPointerException.
   */
  public RankingGroupBlock(List rankingGroups) {
    this.rankingGroups = rankingGroups;
  }

  public void addRankingGroup(RankingGroup group) {
    rankingGroups.add(group);
  }

  public List getRankingGroups() {
    return rankingGroups;
  }

  public void setRankingGroups(List rankingGroups) {
    this.rankingGroups = rankingGroups;
  }

  protected String getType() {
    return "block";
  }

  protected String getAttributesXML() {
    return "";
  }

  public String toXML() {
    StringBuilder buf = new StringBuilder(500);
    // A space always follows the tag name, so an empty block renders as <block ></block>.
    buf.append("<").append(getType()).append(" ").append(getAttributesXML())
        .append(">");
    Iterator i = rankingGroups.iterator();
    while (i.hasNext()) {
      buf.append(((RankingGroup) i.next()).toXML());
    }
    buf.append("</").append(getType()).append(">");
    return buf.toString();
  }
}
