package atg.ui.expreditor;

/**
 * Production rule for construct sequence.
 * 
 * <p>
 * See
 * {@link SequenceExpression SequenceExpression}
 * for details.
 */
public class SequenceRule extends ConstructImpl
  implements NodeConstruct
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/SequenceRule.java#2 $$Change: 768647 $";

  /**
   * Elements for this construct.
   */
  private Construct[] mConstructs;

  /**
   * Create an empty rule.
   */
  public SequenceRule()
  {
      setExpressionClass(SequenceExpression.class);
      setEditorClass(SequenceEditor.class);
      mConstructs = new Construct[0];
  }

  /**
   * Create rule with given elements.
   *
   * @param pConstructs the elements
   */
  public SequenceRule(Construct[] pConstructs)
  {
      setExpressionClass(SequenceExpression.class);
      setEditorClass(SequenceEditor.class);
      // The array is kept as given, not copied. It must be non-null because getNumElements and
      // addConstruct read its length.
      mConstructs = pConstructs;
  }

  public SequenceRule(String pDescription, Object[] pDefault, 
		      Construct[] pConstructs)
  {
      super(pDescription, pDefault);
      setExpressionClass(SequenceExpression.class);
      setEditorClass(SequenceEditor.class);
      mConstructs = pConstructs;
  }

  /**
   * Add a construct to this rule.
   *
   * @param pConstruct the construct to add
   */
  public void addConstruct(Construct pConstruct)
  {
    // The array is replaced rather than changed in place. After the first add, an array passed to
    // a constructor is no longer shared with this rule.
    Construct[] constructs = new Construct[mConstructs.length + 1];
    System.arraycopy(mConstructs, 0, constructs, 0, mConstructs.length);
    constructs[mConstructs.length] = pConstruct;
    mConstructs = constructs;
  }
  
  /**
   * Get the number of elements in this sequence.
   *
   * @return the number of elements
   */
  public int getNumElements() 
  {
    return mConstructs.length;
  }

  /**
   * Get an element.
   *
   * @param pIndex the index of the element
   * @return the element
   */
  public Construct getElement(int pIndex) 
  {
    return mConstructs[pIndex];
  }
}
