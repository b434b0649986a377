package atg.search.routing.command.search;

import java.io.Serializable;

/**
 *  Mathematical or logical operator used in a ranking block, rendered as
 *  an element named after the operator type that wraps the value.
 *   
 */
public class RankingGroupOp implements Serializable, RankingGroup {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingGroupOp.java#2 $$Change: 768669 $";

  private OpType       opType;
  private String       value;

  public RankingGroupOp(OpType opType, String value) {
    this.opType = opType;
    this.value = value;
  }

  /**
   * Leaves opType null, so set it before calling toXML, which dereferences it.
   */
  public RankingGroupOp() {}

  public OpType getOpType() {
    return opType;
  }

  public void setOpType(OpType opType) {
    this.opType = opType;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * The element name is the string form of opType. A null value is rendered as the text null by
   * string concatenation.
   */
  public String toXML() {
    return "<" + this.getOpType().toString() + ">" + this.getValue() + "</"
        + getOpType().toString() + ">";
  }
}
