package atg.ui.expreditor;

/**
 * Select the branches that lead to a terminal expression.
 *
 * <p>
 * Starting at terminal expression pExpression, this matcher walks up
 * the parent chain and makes each choice expression on the way choose
 * the branch containing pExpression.
 *
 */
public class TerminalMatcher
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalMatcher.java#2 $$Change: 768647 $";

  /**
   * Match <code>pExpression</code> within the <code>pExpression</code> tree.
   *
   * @param pExpression the expressoin
   */
  public static void match(TerminalExpression pExpression)
  {
    Expression child = pExpression;
    Expression parent = child.getParent();

    while (parent != null) {
      // A non-leading element of a sequence cannot be reached by choosing branches higher up, so
      // matching stops here.
      if (parent instanceof SequenceExpression) {
	/*
	 * Sequence expression -- only the first element leads the sequence
	 */
	if (!child.equals(((SequenceExpression) parent).getElement(0)))
	  break;
      }
      else if (parent instanceof ChoiceExpression) {
	/*
	 * Choice expression -- must choose the current branch
	 */
	if (!child.equals(((ChoiceExpression) parent).getCurrentChoice())) {
	  // Elements are matched with equals. If none matches, the current choice is kept and the walk
	  // continues upward.
	  ChoiceExpression choice = (ChoiceExpression) parent;
	  for (int i = 0; i < choice.getNumElements(); i++)
	    if (child.equals(choice.getElement(i))) {
	      choice.setChoiceIndex(i);
	      break;
	    }
	}
      }

      child = parent;
      parent = child.getParent();
    }
  }
}
