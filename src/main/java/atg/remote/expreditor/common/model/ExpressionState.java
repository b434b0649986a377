package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents an Flex UI-friendly extension of Expression
 * @beaninfo
 *        attribute:  isContainer Boolean(true);
 */
public class ExpressionState {

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/ExpressionState.java#2 $$Change: 768697 $";

  /**
   * The default constructor.
   *
   * @param pExpression         An expression state object.
   * @param pFactory            The expression state factory.
   * @param pDeep               Whether or not we capture state deeply.
   */
  public ExpressionState(Expression pExpression, ExpressionStateFactory pFactory, boolean pDeep)
  {
    // The construct state is built first, so a factory failure aborts the constructor before any
    // field other than mExpression is set.
    mExpression = pExpression;

    try {
      // Any exception from the factory is rethrown unchecked, with the expression id and construct
      // name in the message and the original as cause.
      mConstruct = pFactory.createExpressionConstructState(pExpression.getConstruct());
    }
    catch (Exception e) {
      throw new RuntimeException("Error creating the expression construct state for [" + pExpression.getIdentifier() + ", " +
                                 pExpression.getConstruct().getName() + "]", e);
    }
    // Copy source data into our state object tree:
    mIdentifier = mExpression.getIdentifier();

    // A root expression leaves mParentId null. mParent is never set here, only through
    // setParent().
    if (pExpression.getParent() != null) {
      mParentId = pExpression.getParent().getIdentifier();
    }

    mText = pExpression.getText();

    // Copy the disabled state -- which applies to assembled expressions
    if ( pExpression instanceof ExpressionImpl ) {
      // Only ExpressionImpl carries an enabled flag; other expressions keep mDisabled false.
      mDisabled = !((ExpressionImpl)mExpression).isEnabled();
    }

    // A deep capture recurses through the factory with the same flag, so the whole subtree is
    // snapshotted. A shallow capture leaves mElements null rather than empty.
    if (pDeep)
    {
      // Capture elements:

      mElements = new ArrayList<ExpressionState>();
      Expression expr;

      // Children are added in the source's iteration order.
      for (Iterator<?> iter = pExpression.getElements().iterator(); iter.hasNext(); ) {
        expr = (Expression)iter.next();
    	  try {
          mElements.add(
          pFactory.createExpressionState(expr, pDeep));
    	  }
        catch (Exception e) {
          // The first child that fails aborts the whole snapshot; no partial element list is kept.
          throw new RuntimeException("Error creating the expression state for [" + expr.getIdentifier() + ", " +
                                     expr.getConstruct().getName() + "]", e);
    	  }
      }
    }
    else {
      mElements = null;
    }
  }
  /**
   * The expression which we are representing, with state.
   */
  private Expression mExpression;

  /**
   * The construct state.
   */
  private ExpressionConstructState mConstruct;

  public ExpressionConstructState getConstruct() {
    return mConstruct;
}

  public void setConstruct(ExpressionConstructState pConstruct) {
    this.mConstruct = pConstruct;
  }

  /**
   * Used for storing expression identifier.
   */
  private String mIdentifier = null;

  /**
   * Get the expression identifier.
   *
   * @return The expression identifier.
   */
  public String getIdentifier() {
    return mIdentifier;
  }

  /**
   * Set the expression identifier.
   *
   * @param pIdentifier The expression identifier.
   */
  public void setIdentifier(String pIdentifier) {
    mIdentifier = pIdentifier;
  }

  /**
   * Leading terminals.
   */
  private List<TerminalExpressionState> mLeadingTerminals = new ArrayList<TerminalExpressionState>();

  /**
   * Get the leading terminals.
   *
   * @return The leading terminals.
   */
  public List<TerminalExpressionState> getLeadingTerminals() {
    return mLeadingTerminals;
  }

  /**
   * Set the leading terminals.
   *
   * @param pLeadingTerminals The leading terminals.
   */
  public void setLeadingTerminals(List<TerminalExpressionState> pLeadingTerminals) {
    mLeadingTerminals = pLeadingTerminals;
  }

  /**
   * Used for storing the parent identifier for this expression.
   */
  private String mParentId = null;

  /**
   * Get the ID of the parent expression.
   *
   * @return The ID of the parent expression.
   */
  public String getParentId() {
    return mParentId;
  }

  /**
   * Set the ID of the parent expression.
   *
   * @param pParentId ID of the parent expression.
   */
  public void setParentId(String pParentId) {
    mParentId = pParentId;
  }

  /**
   * The parent value.  We might use this in the  UI if a particular expression
   * needs to know something about its parent, e.g. we have an editor which
   * needs to know if its parent is an IF block (like ELSE does)
   *
   */
  private ExpressionState mParent = null;

  /**
   * Get the parent of the expression.
   *
   * @return The expression parent.
   */
  public ExpressionState getParent() {
    return mParent;
  }

  /**
   * Set the parent of the expression.
   *
   * @param pParent The expression parent.
   */
  public void setParent(ExpressionState pParent) {
    mParent = pParent;
  }

  /**
   * The number of elements.
   *
   * @return an int
   */
  public int getNumElements() {

    // A null list comes from a shallow capture and counts as no elements.
    if (mElements == null) {
      return 0;
    }
    else {
      return mElements.size();
    }
  }

  /**
   * The expression elements, as a list.
   */
  private List<ExpressionState> mElements = null;

  /**
   * Get the expression elements.
   *
   * @return The expression elements.
   */
  public List<ExpressionState> getElements() {
    return mElements;
  }

  /**
   * Set the expression elements.
   *
   * @param pElements The expression elements.
   */
  public void setElements(List<ExpressionState> pElements) {
    mElements = pElements;
  }

  /**
   * The expression text
   */
  private String mText = null;

  /**
   * Get the expression text.
   *
   * @return The expression text.
   */
  public String getText() {
    return mText;
  }

  /**
   * Set the expression text.
   *
   * @param pText The expression text.
   */
  public void setText(String pText) {
    mText = pText;
  }

  /**
   * The disabled state -- applies to assembled expressions.
   */
  private boolean mDisabled = false;

  /**
   *  Provides the disabled state.  The disabled state applies to assembled expressions.
   *
   * @return boolean
   */
  public boolean getDisabled() {
    return mDisabled;
  }

  /**
   * Set the disabled state -- applies to assembled expressions.
   *
   * @param pDisabled  The disabled state.
   */
  public void setDisabled(boolean pDisabled) {
    mDisabled = pDisabled;
  }
}
