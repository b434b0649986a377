package atg.search.routing.command.search;

/**
 * Interface to implement by classes to generate proper XML.
 */
public interface RankingGroup {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingGroup.java#2 $$Change: 768669 $";

  /**
   * @return XML needed to construct the Ranking Expression.
   */
  String toXML();
}
