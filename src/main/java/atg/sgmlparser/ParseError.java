/*
 * Carries the character offset and 1-based line of a markup fault; the line number is also added
 * to the message text.
 */
package atg.sgmlparser;

/**
 * A fault in the markup: where it is and what is wrong.
 */
public class ParseError extends Exception
{
  int mOffset;
  int mLine;

  public ParseError(String pMessage, int pOffset, int pLine)
  {
    super(pMessage + " (line " + pLine + ")");
    mOffset = pOffset;
    mLine = pLine;
  }

  public int getOffset()
  {
    return mOffset;
  }

  public int getLine()
  {
    return mLine;
  }
}
