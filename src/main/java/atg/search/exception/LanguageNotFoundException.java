package atg.search.exception;

import atg.core.exception.ContainerException;
import atg.core.util.StringUtils;

/**
 * An exception for languages that cannot be found.
 */
public class LanguageNotFoundException
  extends ContainerException
{
  //-------------------------------------
  public static final String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/exception/LanguageNotFoundException.java#2 $$Change: 768669 $";

  //-------------------------------------
  /**
   * The language name.
   */
  private String mLanguageName;

  //-------------------------------------
  /**
   * @param pMsg
   * @param pCause
   * @param pLanguageName
   */
  public LanguageNotFoundException (String pMsg, Throwable pCause, String pLanguageName) {
    // Only this constructor records a language name. The other constructors leave it null, so
    // getMessage() reports "null" for the name.
    super (pMsg, pCause);
    setLanguageName (pLanguageName);
  }
  
  //-------------------------------------
  /**
   * @param pMsg 
   * @param pCause 
   */
  public LanguageNotFoundException (String pMsg, Throwable pCause) {
    super (pMsg, pCause);
  }
  
  //-------------------------------------
  /**
   * @param pCause
   */
  public LanguageNotFoundException (Throwable pCause) {
    super (pCause);
  }
  
  //-------------------------------------
  /**
   * @param pMsg
   */
  public LanguageNotFoundException (String pMsg) {
    super (pMsg);
  }
  
  //-------------------------------------
  /**
   * @return the language name.
   */
  public String getLanguageName () {
    return mLanguageName; 
  }
  
  //-------------------------------------
  /**
   * @param pLanguageName the language name to set.
   */
  public void setLanguageName (String pLanguageName) {
    mLanguageName = pLanguageName; 
  }

  //-------------------------------------
  /**
   * Gets the localized message associated with this throwable and
   * appends the language name to the final message.
   * 
   * @returns string representing the localized synopsis of this throwable object
   */
  public String getMessage ()
  {
    // A blank base message is replaced by a fixed message with the name quoted. Any other message
    // gets the name appended. For example, "Lookup failed" with "fr" becomes "Lookup failed.
    // languageName=fr".
    String msg = super.getMessage ();    
    if (StringUtils.isBlank (msg)) {
      return "Language '" + getLanguageName () + "' not found";
    }
      
    return msg + ". languageName=" + getLanguageName ();
  }

} // end class LanguageNotFoundException
