package atg.search.routing.command.search;

import java.util.List;

/**
 * Loop of ranking expressions. Basically an
 * implementation of {@link RankingGroupBlock} with the addition of
 * "init" and "final" values.
 *  
 */
public class RankingGroupLoop extends RankingGroupBlock {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingGroupLoop.java#2 $$Change: 768669 $";

  private Integer      initVal, finalVal;

  /**
   * Constructor.
   * 
   * @param rankingGroups list of ranking groups
   * @param initVal initial value
   * @param finalVal final value
   */
  public RankingGroupLoop(List rankingGroups, Integer initVal, Integer finalVal) {
    super(rankingGroups);
    this.finalVal = finalVal;
    this.initVal = initVal;
  }
  
  /**
   * The implicit block constructor starts this loop with an empty list and no init or final.
   */
  public RankingGroupLoop(){
    
  }

  public Integer getFinalVal() {
    return finalVal;
  }

  public void setFinalVal(Integer finalVal) {
    this.finalVal = finalVal;
  }

  public Integer getInitVal() {
    return initVal;
  }

  public void setInitVal(Integer initVal) {
    this.initVal = initVal;
  }

  @Override
  protected String getType() {
    return "loop";
  }

  /**
   * Each attribute carries its own leading space. With init 1 and final 5 the element opens as
   * "<loop  init='1' final='5'>", with two spaces because the block adds one as well.
   */
  @Override
  protected String getAttributesXML() {
    StringBuilder buf = new StringBuilder(100);
    if (initVal != null) {
      buf.append(" init='").append(initVal).append("'");
    }
    if (finalVal != null) {
      buf.append(" final='").append(finalVal).append("'");
    }
    return buf.toString();
  }
}
