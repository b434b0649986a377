/*
 * Holds an attribute value with its quotes removed, along with the quote character that enclosed
 * it.
 */
package atg.sgmlparser;

/**
 * The value of a tag attribute, without its quotes.
 */
public class AttributeValue
{
  String mValue;
  /**
   * The char 0 when the value was written without quotes.
   */
  char mQuote;

  public AttributeValue(String pValue, char pQuote)
  {
    mValue = pValue;
    mQuote = pQuote;
  }

  public String getValue()
  {
    return mValue;
  }

  /** The quote character the value was written in, or 0 if it was not quoted */
  public char getQuote()
  {
    return mQuote;
  }

  public String toString()
  {
    // Gives the bare value, so printing it puts back no quotes.
    return mValue;
  }
}
