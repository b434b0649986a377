package atg.web.constraintconverter;

import atg.search.routing.command.search.BooleanExpressionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bean used to reference a constraint mode to display.
 */
public class ConstraintModel {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/ConstraintModel.java#2 $$Change: 768817 $";

  // Constraint text, in a friendly format.
  private String text;
  // Boolean operand type for this constraint model, if it represents a mixed constraint.
  private BooleanExpressionType booleanType;
  // Children for this model, if it represents a mixed constraint.
  private List<ConstraintModel> children;

  /**
   * Returns the text value for this constraint model.
   * @return the text value for this constraint model.
   */
  public String getText() {
    return text;
  }

  /**
   * Sets the text value for this constraint model.
   * @param text a string representation for the constraint represented by this model.
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * Returns the boolean operator for this constraint, if exists. Can be {@code null}.
   * @return the boolean operator for this constraint.
   */
  public BooleanExpressionType getBooleanType() {
    return booleanType;
  }

  /**
   * Sets the boolean operator for this constraint.
   * @param booleanType the boolean operator for this constraint.
   */
  public void setBooleanType(BooleanExpressionType booleanType) {
    this.booleanType = booleanType;
  }

  /**
   * Returns the list of children for this constraint. If this object doesn't represent a mixed constraint, returns
   * an empty list.
   * @return the list of children for this constraint.
   */
  public List<ConstraintModel> getChildren() {
    // Callers get a read-only view, so children can only be added through addChild. The backing
    // list is created lazily, so this never returns null.
    return Collections.unmodifiableList(getChildrenList());
  }

  private List<ConstraintModel> getChildrenList() {
    if (null == children) {
      children = new ArrayList<ConstraintModel>();
    }
    return children;
  }
  
  /**
   * The given list itself is stored, and later addChild calls append to it. Passing null resets to
   * a fresh empty list on the next access.
   */
  public void setChildren(List<ConstraintModel> children) {
    this.children = children;
  }
  
  /**
   * Add a child constraint to this mixed constraint.
   * @param child  child constraint to add to this mixed constraint object.
   */
  public void addChild(ConstraintModel child) {
    // addChild never stores a null entry.
    if (null == child) {
      throw new IllegalArgumentException("child constraint can't be null");
    }
    getChildrenList().add(child);
  }
}
