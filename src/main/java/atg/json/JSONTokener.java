/*
 * Reads JSON text left to right with one cursor, mPos, which every method shares and which moves
 * on when the tokener is handed to the JSONObject and JSONArray constructors. nextClean skips
 * whitespace, back steps one character back, nextString reads a quoted string, and nextValue
 * dispatches on the first character. Single-quoted strings and unquoted words are accepted.
 */
package atg.json;

/**
 * Parses JSON text into JSONObjects, JSONArrays, Strings, Numbers, Booleans
 * and JSONObject.NULL.
 */
public class JSONTokener
{
  //-------------------------------------
  String mText;
  int mPos;

  //-------------------------------------
  public JSONTokener(String pText)
  {
    // A null text parses as empty, so the first nextClean returns 0.
    mText = (pText == null) ? "" : pText;
  }

  //-------------------------------------
  /** Returns the next value of the text */
  public Object nextValue() throws JSONException
  {
    char c = nextClean();
    switch (c) {
      case '{':
        // Steps back onto the bracket because the constructors read and check the opening
        // character themselves.
        mPos--;
        return new JSONObject(this);
      case '[':
        mPos--;
        return new JSONArray(this);
      case '"':
      case '\'':
        return nextString(c);
      default:
        break;
    }
    // At the end of the text nextClean leaves mPos one past the length, so an empty text fails
    // here.
    if (mPos > mText.length())
      throw syntaxError("Missing value");
    // The token starts at the character nextClean already read and runs to the next delimiter or
    // whitespace; for [12,true] it is 12, then true.
    int start = mPos - 1;
    while (mPos < mText.length() && ",:]}/\\\"[{;=#".indexOf(mText.charAt(mPos)) < 0 &&
           !Character.isWhitespace(mText.charAt(mPos)))
      mPos++;
    String token = mText.substring(start, mPos).trim();
    if (token.length() == 0)
      throw syntaxError("Missing value");
    return stringToValue(token);
  }

  //-------------------------------------
  /** Returns the value of an unquoted token */
  static Object stringToValue(String pToken)
  {
    if (pToken.equals("true"))
      return Boolean.TRUE;
    if (pToken.equals("false"))
      return Boolean.FALSE;
    if (pToken.equals("null"))
      return JSONObject.NULL;
    char first = pToken.charAt(0);
    if ((first >= '0' && first <= '9') || first == '-') {
      try {
        // A '.', 'e' or 'E' gives a Double; otherwise the result is a long, narrowed to Integer
        // when it fits, so "12" gives Integer 12 and "3000000000" gives a Long. "-" or "12abc"
        // stays a string.
        if (pToken.indexOf('.') >= 0 || pToken.indexOf('e') >= 0 || pToken.indexOf('E') >= 0)
          return Double.valueOf(pToken);
        long l = Long.parseLong(pToken);
        if (l == (int) l)
          return Integer.valueOf((int) l);
        return Long.valueOf(l);
      }
      catch (NumberFormatException exc) {
        // not a number: a plain string
      }
    }
    return pToken;
  }

  //-------------------------------------
  /** Returns the next character that is not whitespace, or 0 at the end */
  char nextClean()
  {
    while (mPos < mText.length()) {
      char c = mText.charAt(mPos++);
      if (!Character.isWhitespace(c))
        return c;
    }
    mPos++;
    return 0;
  }

  //-------------------------------------
  boolean more()
  {
    return mPos < mText.length();
  }

  //-------------------------------------
  void back()
  {
    mPos--;
  }

  //-------------------------------------
  String nextString(char pQuote) throws JSONException
  {
    StringBuilder sb = new StringBuilder();
    while (true) {
      if (mPos >= mText.length())
        throw syntaxError("Unterminated string");
      char c = mText.charAt(mPos++);
      if (c == pQuote)
        return sb.toString();
      if (c == '\\') {
        if (mPos >= mText.length())
          throw syntaxError("Unterminated string");
        c = mText.charAt(mPos++);
        switch (c) {
          case 'b': sb.append('\b'); break;
          case 't': sb.append('\t'); break;
          case 'n': sb.append('\n'); break;
          case 'f': sb.append('\f'); break;
          case 'r': sb.append('\r'); break;
          case 'u':
            if (mPos + 4 > mText.length())
              throw syntaxError("Bad escape");
            try {
              // Reads exactly four hex digits as one char, and mPos advances only after they
              // parse.
              sb.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
            }
            catch (NumberFormatException exc) {
              throw syntaxError("Bad escape");
            }
            mPos += 4;
            break;
          default: sb.append(c);
        }
      }
      else if (c == '\n' || c == '\r') {
        // A raw line break inside quotes is an error rather than part of the string.
        throw syntaxError("Unterminated string");
      }
      else {
        sb.append(c);
      }
    }
  }

  //-------------------------------------
  JSONException syntaxError(String pMessage)
  {
    // mPos has already advanced past what was read, so the reported position is usually one past
    // the offending character.
    return new JSONException(pMessage + " at character " + mPos);
  }
}
