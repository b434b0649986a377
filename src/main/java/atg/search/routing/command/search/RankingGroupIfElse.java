/*
 * Combines a test expression with the groups for the if and else branches and renders all three,
 * in that order, inside a single if element. Nothing in the output marks which child is which, so
 * each one's position carries its role; the fields can be set through the constructor or setters
 * in any order before toXML.
 */
package atg.search.routing.command.search;

import java.io.Serializable;

/**
 * "if else" block of the ranking expression. Contains a test ranking expression
 * followed by the ranking groups for the "if" and "else" branches.
 *   
 */
public class RankingGroupIfElse implements Serializable, RankingGroup {
  public static String      CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingGroupIfElse.java#2 $$Change: 768669 $";

  private RankingExpressionGroup rankingExpressionForTest;
  private RankingGroup           rankingGroupOnIf;
  private RankingGroup           rankingGroupOnElse;

  public RankingGroupIfElse(
      RankingExpressionGroup rankingExpressionForTest,
      RankingGroup rankingGroupOnIf, RankingGroup rankingGroupOnElse) {
        this.rankingExpressionForTest = rankingExpressionForTest;
        this.rankingGroupOnIf = rankingGroupOnIf;
        this.rankingGroupOnElse = rankingGroupOnElse;
      }

  public RankingExpressionGroup getRankingExpressionForTest() {
    return rankingExpressionForTest;
  }

  public void setRankingExpressionForTest(
      RankingExpressionGroup rankingExpressionForTest) {
    this.rankingExpressionForTest = rankingExpressionForTest;
  }

  public RankingGroup getRankingGroupOnElse() {
    return rankingGroupOnElse;
  }

  public void setRankingGroupOnElse(RankingGroup rankingGroupOnElse) {
    this.rankingGroupOnElse = rankingGroupOnElse;
  }

  public RankingGroup getRankingGroupOnIf() {
    return rankingGroupOnIf;
  }

  public void setRankingGroupOnIf(RankingGroup rankingGroupOnIf) {
    this.rankingGroupOnIf = rankingGroupOnIf;
  }

  public String toXML() {
    // Each null part is left out. For example, a null test with an if group gives <if>, the if
    // group's XML and </if>, so the if group then stands first, where the test would be.
    return "<if>"
        + (getRankingExpressionForTest() != null ? getRankingExpressionForTest()
            .toXML()
            : "")
        + (getRankingGroupOnIf() != null ? getRankingGroupOnIf().toXML() : "")
        + (getRankingGroupOnElse() != null ? getRankingGroupOnElse().toXML()
            : "") + "</if>";
  }
}
