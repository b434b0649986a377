package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.TerminalChoice;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TerminalSet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * This class helps us with working with terminal choices in UI.
 */
public class TerminalChoiceState {

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/TerminalChoiceState.java#3 $$Change: 788278 $";

  /**
   * The default constructor.
   *
   * @param pExpression The Terminal expression.
   * @param pFactory    The expression state factory.
   */
  public TerminalChoiceState(TerminalExpression pExpression,
                            ExpressionStateFactory pFactory)
  {

    // The section and line flags below are read from this object on each call, not copied.
    mTerminalChoice = new TerminalChoice(pExpression);

    // If this terminal has a terminal set, capture it

    TerminalSet ts = mTerminalChoice.getTerminals();
    // With no terminal set the size is 0.
    mTerminalSize = ts != null ? ts.getSize() : 0;
    // This is true only for two or more alternatives; a set of exactly one gives size 1 and false.
    mHasTerminals = ts != null && mTerminalSize > 1;

    // mTerminals stays null without a set, but becomes a list whenever a set exists, even one with
    // a single entry.
    if (ts != null)
    {

      mTerminals = new ArrayList<ExpressionState>();
      Expression expr;
      for (Enumeration<?> e = ts.getTerminals(); e.hasMoreElements(); ) {
        expr = (Expression)e.nextElement();

        try {
          // Alternatives are captured shallowly, so their child elements are not snapshotted.
          mTerminals.add(
            pFactory.createExpressionState(expr, false));
        }
        catch (Exception e1) {
          throw new RuntimeException("Error creating the expression state for terminals expr=[" + expr.getIdentifier() + ", " +
                                     expr.getConstruct().getName() + "]", e1);
        }
      }
    }
  }

  /**
   * The terminal choice, for implementation.
   */
  private TerminalChoice mTerminalChoice = null;

  /**
   * Indicates whether this terminal has more than one alternative terminal.
   */
  private boolean mHasTerminals = false;

  /**
   * Determines whether this terminal has more than one alternative terminal.
   *
   * @return Whether this terminal has alternative terminals.
   */
   public boolean isHasTerminals() {
     return mHasTerminals;
   }

   /**
    * Set whether this terminal has alternative terminals.
    *
    * @param pHasTerminals Whether this terminal has alternative terminals.
    */
   public void setHasTerminals(boolean pHasTerminals) {
     // This flag is independent of mTerminalSize and mTerminals, and setting it does not change
     // either.
     this.mHasTerminals = pHasTerminals;
   }

   /**
    * Called by UI view builders to determine if this terminal is part of a choice.
    */
  public boolean isNonTrivial()
  {
    // This is recomputed on each call; the matching setter discards its argument.
    return mTerminalChoice.isNonTrivial();
  }

  /**
   * Unused setter, required for serialization, but not called.
   *
   * @param pNonTrivial
   */
  public void setNonTrivial(boolean pNonTrivial) {}

  /**
   * Called to determine if this expression starts a section.
   */
  public boolean isStartSection()
  {
    return mTerminalChoice.isStartSection();
  }

  /**
   * Unused setter, required for serialization, but not called.
   *
   * @param pStartSection
   */
  public void setStartSection(boolean pStartSection) {}

  /**
   * Called to determine if this expression ends a section.
   */
  public boolean isEndSection()
  {
    return mTerminalChoice.isEndSection();
  }

  /**
   * Unused setter, required for serialization, but not called.
   *
   * @param pEndSection
   */
  public void setEndSection(boolean pEndSection) {}

  /**
   *  Determine if this represents a new display line when it goes to the UI.
   */
  public boolean isNewLine()
  {
    return mTerminalChoice.isNewLine();
  }

  /**
   * Unused setter, required for serialization, but not called.
   *
   * @param pNewLine
   */
  public void setNewLine(boolean pNewLine) {}

  /**
   * Count of the number of alternative terminals.
   */
  private int mTerminalSize = 0;

  /**
   * Get the number of alternative terminals.
   *
   * @return The number of alternative terminals.
   */
  public int getTerminalSize() {
    return mTerminalSize;
  }

  /**
   * Set the number of alternative terminals.
   *
   * @param pTerminalSize The number of alternative terminals.
   */
  public void setTerminalSize(int pTerminalSize) {
    this.mTerminalSize = pTerminalSize;
  }

  /**
   * The terminals this represents, as a list.
   */
  private List<ExpressionState> mTerminals = null;

  /**
   * Get the terminals.
   *
   * @return  The terminals.
   */
  public List<ExpressionState> getTerminals() {
    return mTerminals;
  }

  /**
   * Unused setter, required for serialization, but not called.
   *
   * @param pTerminals
   */
  public void setTerminals(List<ExpressionState> pTerminals) {
  }
}
