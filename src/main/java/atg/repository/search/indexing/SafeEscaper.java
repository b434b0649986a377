package atg.repository.search.indexing;

import atg.core.net.URLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>Performs String escaping in a safe fashion;</p>
 * <ul>
 *   <li>Uses <strong>'_'</strong> (underscore) as the escape character;</li>
 *   <li>ASCII letters, digits, <strong>'-'</strong> and <strong>'.'</strong>
 *       are left unescaped;</li>
 *   <li>Every other character is written as the escape character followed
 *       by four lower case hex digits.</li>
 * </ul>
 */
public class SafeEscaper {

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/SafeEscaper.java#2 $$Change: 768669 $";

    protected static final char[] sHexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    
    /** Sorted parameter values are delimited by dot ('.')
     *  characters in variant strings.
     */
    public static final char VARIANT_PARAM_SEP = '.';

    /** All unsafe characters are escaped using an underscore ('_')
     *  character. A literal underscore is written as two underscores.
     */
    public static final char SAFE_ESCAPE_CHAR = '_';

    /**
     * Convert the given String to "safe string" which may be safely included
     * in a URL without escaping.
     */
    public String toSafeString(String pStr) {
        // A null pStr throws NullPointerException here. The capacity equals the input length,
        // which is enough when nothing is escaped; each escaped char adds four chars and each
        // underscore adds one.
        int len = pStr.length();
        // Assume most strings don't need escaping, and are not so long
        // as to require a doubling of buffer size.
        StringBuilder buf =
            new StringBuilder(len);
        appendSafeString(buf, pStr);
        return buf.toString();
    }

    /**
     * Escape the given String, appending escaped chars to the supplied
     * StringBuilder.
     */
    public StringBuilder appendSafeString(StringBuilder pBuilder,
                                          String pStr) {
        int len = pStr.length();
        StringBuilder buf = pBuilder;
        char[] chars = pStr.toCharArray();
        for (char c : chars) {
            // This test runs before shouldEscapeChar, so an override of that method never changes
            // how '_' is written. A literal underscore becomes two underscores, and every other
            // escape is an underscore followed by a hex digit, so the char after an underscore
            // tells the two apart.
            if (c == SAFE_ESCAPE_CHAR) {
                buf.append(SAFE_ESCAPE_CHAR);
                buf.append(SAFE_ESCAPE_CHAR);
            } else if (! shouldEscapeChar(c)) {
                buf.append(c);
            } else {
                // Each UTF-16 unit is written as exactly four hex digits, high nibble first, so
                // every char value fits and a supplementary character becomes two escapes.
                // Example: "a b_c" gives "a_0020b__c".
                int ch = c;
                buf.append(SAFE_ESCAPE_CHAR);
                buf.append(sHexDigits[(ch >> 12) & 0xf]);
                buf.append(sHexDigits[(ch >> 8) & 0xf]);
                buf.append(sHexDigits[(ch >> 4) & 0xf]);
                buf.append(sHexDigits[(ch) & 0xf]);
            }
        }
        return buf;
    }

    /**
     * Returns false only for ASCII letters, digits, '-' and '.'. Subclasses may override this to
     * change which chars are escaped.
     */
    protected boolean shouldEscapeChar(char pChar) {
        boolean result = false;
        if ((pChar >= 'A' && pChar <= 'Z') ||
            (pChar >= 'a' && pChar <= 'z') ||
            (pChar >= '0' && pChar <= '9') ||
            (pChar == '-' || pChar == '.')) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /** Given a integer in the range 0-15, return a single hex digit
     * representing that number.
     */
    public char hexDigit(int pDigit) {
        // There is no range check, so values outside 0-15 yield chars that are not hex digits.
        // Example: 11 gives 'b'.
        return (pDigit < 10)
            ? (char) ('0' + pDigit)
            : (char) ('a' + pDigit - 10);
    }
    
    /**
     * <p>
     * Calculate string representing all of the active variant request
     * parameters that the current URL was requested with.  The is
     * used to differentiate between variant versions of the same
     * logical resource.
     * <p>
     * URL query parameters '&lt;KEY&gt;=&lt;VALUE&gt;' are sorted by KEY,
     * then the safe-escaped first VALUE of each KEY is appended, delimited
     * by '.' characters, after a double delimiter (..):
     * <PRE>..&lt;VALUE1&gt;.&lt;VALUE2&gt;.&lt;VALUE3&gt;</PRE>
     * Nothing is appended if there are no (non-ignored) parameters.
     * <p>
     * If <code>pIgnorer</code> if not null, and has called back and asked
     * this method to ignore a particular parameter name, then the supplied
     * value for that parameter will not be appended to the result.
     *
     */
    public void addCurrentVariantParams(Context pContext,
                                        VariantParamIgnoring pIgnorer,
                                        StringBuilder pBuffer) {
        
        boolean bAddedIteratorProperties = false;
        String strURL = pContext.getCurrentURL();
        // A URL with no '?' appends nothing. A null URL throws NullPointerException.
        int idxQuestion = strURL.indexOf("?");
        if (idxQuestion != -1) {
            String strPropertyName;
            String strValue;
            Hashtable<String,String[]> hashParams = URLUtils.parseQueryString
                (strURL.substring(idxQuestion + 1));
            List<String> keys =
                new ArrayList<String>(hashParams.keySet());
            // Sorting by key (String.compareTo, case-sensitive) makes the suffix independent of
            // parameter order in the URL. Only values are written, so position alone identifies
            // the key. Example: "?size=L&color=red" appends "..red.L".
            Collections.sort(keys);
            for (String strKey : keys) {
                strPropertyName = strKey;
                // Only the first value of a repeated parameter is used.
                strValue = hashParams.get(strPropertyName)[0];
                boolean bShouldIgnore = (pIgnorer == null)
                    ? false
                    : pIgnorer.shouldIgnoreVariantParam
                    (strPropertyName);
                // An ignored key adds no separator, so if every key is ignored nothing is
                // appended.
                if (bShouldIgnore) {
                    continue;
                } else {
                    if (bAddedIteratorProperties) {
                        // we already added a ".." delimiter,
                        // so just add the separating '.'.
                        pBuffer.append(VARIANT_PARAM_SEP);
                    } else {
                        // no iterator properties have been
                        // added yet, so add the 
                        // '..' delimiter.
                        // (this avoids a trailing delimiter
                        // if there are no extra params).
                        pBuffer.append(VARIANT_PARAM_SEP);
                        pBuffer.append(VARIANT_PARAM_SEP);
                        bAddedIteratorProperties = true;
                    }
                    // TODO - arguably we should omit the encoding call
                    // if the original encoding operation did nothing.
                    appendSafeString(pBuffer, strValue);
                }
            }
        }
    }
    
    /** Allows a particular param value to be ignored. */
    public interface VariantParamIgnoring {
        public boolean shouldIgnoreVariantParam(String pParamName);
    }
}
