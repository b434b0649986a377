package atg.ui.expreditor;

/**
 * A token terminal symbol.
 *
 * <p>
 * This construct returns a token associated with the physical text
 * that will be displayed for the token. For example, a construct may
 * represent all integer elements in a list. The value of this construct
 * is an <code>Integer</code>, but we may want to designate a particular
 * integer by name, like "Forty two".
 *
 * <p><b>Attributes</b>
 *
 * <table border=1>
 *  <th>Name</th> <th>Type</th> <th>Description</th>
 *  <tr>
 *   <td><code>value</code></td>
 *   <td><code>Object</code></td>
 *   <td>The token value</td>
 *  </tr>
 * </table>
 */
public class TokenConstruct extends ConstructImpl
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TokenConstruct.java#2 $$Change: 768647 $";

  /**
   * The value for this token.
   */
  private Object mValue;

  /**
   * Optional terminal choice information, for ones that override(turn into sequence).
   */
  private TerminalSet mTerminals;

  /**
   * Create a new token construct.
   */
  public TokenConstruct()
  {
    setExpressionClass(TokenExpression.class);
    setEditorClass(TokenEditor.class);
  }

  /**
   * Create a new token construct.
   *
   * @param pValue the value
   */
  public TokenConstruct(Object pValue)
  {
    setExpressionClass(TokenExpression.class);
    setEditorClass(TokenEditor.class);
    setValue(pValue);
  }

  /**
   * Set the value for this construct.
   *
   * @param pValue the new value
   */
  public void setValue(Object pValue)
  {
    mValue = pValue;
  }

  /**
   * Get the value for this construct.
   * This is the backing value represented by this symbol.
   *
   * @return the value
   */
  public Object getValue()
  {
    return mValue;
  }
  
  public String getDescription()
  {
    String description = super.getDescription();

    // A null description is filled in from the value's toString and stored. Once stored, a later
    // change of value does not change the description.
    if (description == null) {
      description = getValue() == null ? null : getValue().toString();
      setDescription(description);
    }

    return description;
  }

 /**
  * Tokens are equal when both values are null or the values are equal. The description is ignored,
  * so differently named tokens with the same value compare equal.
  */
 public boolean equals(Object pObject)
  {
    return pObject instanceof TokenConstruct &&
      (getValue() == null && ((TokenConstruct) pObject).getValue() == null ||
       ((TokenConstruct) pObject).getValue() != null &&
       ((TokenConstruct) pObject).getValue().equals(getValue()));
  }

  /**
   * The hashcode for this object is the hashcode for the token
   */
  public int hashCode()
  {
    // Matches equals: equal values give equal hashes, and a null value hashes to 0.
    if (mValue == null)
      return 0;
    else
      return mValue.hashCode();
  }
}
