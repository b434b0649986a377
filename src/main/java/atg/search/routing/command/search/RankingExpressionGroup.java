package atg.search.routing.command.search;

/**
 * An expression of the hit ranking: a test or a factor that can stand wherever a
 * ranking group can.
 */
public interface RankingExpressionGroup extends RankingGroup {

  /**
   * @return the expression as request XML
   */
  String toXML();
}
