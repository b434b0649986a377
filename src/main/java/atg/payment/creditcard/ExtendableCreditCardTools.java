/*
 * Validates card data in a fixed order and returns the first failing status code. The number is
 * checked first and the expiration date only after it passes. The number check strips spaces and
 * hyphens, then tests for digits, a known type, length, prefix and check digit. Type names map to
 * codes through cardTypesMap, and that code keys the prefix and length lists.
 */
package atg.payment.creditcard;

import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;

import java.util.Calendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Checks credit card data: digits only, a number that passes the check digit test, a prefix and
 * length allowed for the card type, and an expiration date not passed. The result is one of the
 * status codes of CreditCardTools. The card types are configured by name (cardTypesMap: name to
 * code) and by code (cardCodesMap: code to name, cardPrefixesMap and cardLengthsMap: code to a
 * comma separated list).
 */
public class ExtendableCreditCardTools extends GenericService
{
  static final String RESOURCE_NAME = "atg.payment.creditcard.CreditCardResources";

  private Properties mCardTypesMap = props("visa=0,masterCard=1,americanExpress=2,discover=3,dinersClub=4,jcb=5");
  public Properties getCardTypesMap() { return mCardTypesMap; }
  public void setCardTypesMap(Properties pMap) { mCardTypesMap = pMap; }

  private Properties mCardCodesMap = props("0=visa,1=masterCard,2=americanExpress,3=discover,4=dinersClub,5=jcb");
  public Properties getCardCodesMap() { return mCardCodesMap; }
  public void setCardCodesMap(Properties pMap) { mCardCodesMap = pMap; }

  /**
   * Entries are split on '|' because each value is itself a comma separated list.
   */
  private Properties mCardPrefixesMap = props("0=4|1=51,52,53,54,55,2221,2720|2=34,37|3=6011,65|4=300,301,302,303,304,305,36,38|5=35", "\\|");
  public Properties getCardPrefixesMap() { return mCardPrefixesMap; }
  public void setCardPrefixesMap(Properties pMap) { mCardPrefixesMap = pMap; }

  private Properties mCardLengthsMap = props("0=13,16,19|1=16|2=15|3=16|4=14|5=16", "\\|");
  public Properties getCardLengthsMap() { return mCardLengthsMap; }
  public void setCardLengthsMap(Properties pMap) { mCardLengthsMap = pMap; }

  private static Properties props(String pSpec) {
    return props(pSpec, ",");
  }

  /**
   * Each entry splits at its first '=', so every entry must contain one; "2=34,37" gives key "2"
   * and value "34,37".
   */
  private static Properties props(String pSpec, String pSeparator) {
    Properties p = new Properties();
    for (String entry : pSpec.split(pSeparator)) {
      int eq = entry.indexOf('=');
      p.setProperty(entry.substring(0, eq), entry.substring(eq + 1));
    }
    return p;
  }

  public String getStatusCodeMessage(int pCode) {
    return getStatusCodeMessage(pCode, LangLicense.getLicensedDefault());
  }

  public String getStatusCodeMessage(int pCode, Locale pLocale) {
    try {
      // The key is "statusCode" plus the code, e.g. statusCode3; when it cannot be found, the code
      // itself is returned as text.
      return LayeredResourceBundle.getBundle(RESOURCE_NAME, pLocale).getString("statusCode" + pCode);
    }
    catch (MissingResourceException e) {
      return String.valueOf(pCode);
    }
  }

  public int verifyCreditCard(CreditCardInfo pCreditCard) {
    if (pCreditCard == null)
      return CreditCardTools.CARD_INFO_NOT_VALID;
    int status = verifyCreditCard(pCreditCard, pCreditCard.getCreditCardNumber(), pCreditCard.getCreditCardType());
    // The date is checked only once the number passes, so a bad number is reported even on an
    // expired card.
    if (status != CreditCardTools.SUCCESS)
      return status;
    return verifyCreditCardDate(pCreditCard, pCreditCard.getExpirationMonth(),
                                pCreditCard.getExpirationDayOfMonth(), pCreditCard.getExpirationYear());
  }

  public int verifyCreditCardDate(CreditCardInfo pCreditCard, String pExpMonth, String pExpDayOfMonth, String pExpYear) {
    int month, year, day;
    // A null or non-numeric month or year throws NullPointerException or NumberFormatException,
    // and both are caught as CARD_EXP_DATE_NOT_VALID; a blank day counts as 0, meaning the month's
    // last day.
    try {
      month = Integer.parseInt(pExpMonth.trim());
      year = Integer.parseInt(pExpYear.trim());
      day = (pExpDayOfMonth == null || pExpDayOfMonth.trim().length() == 0) ? 0 : Integer.parseInt(pExpDayOfMonth.trim());
    }
    catch (RuntimeException e) {
      return CreditCardTools.CARD_EXP_DATE_NOT_VALID;
    }
    if (month < 1 || month > 12)
      return CreditCardTools.CARD_EXP_DATE_NOT_VALID;
    // Years below 100 are read as 2000 onward: 27 becomes 2027.
    if (year < 100)
      year += 2000;
    Calendar expires = Calendar.getInstance();
    // clear drops the current time of day, so the date starts at midnight.
    expires.clear();
    expires.set(year, month - 1, 1);
    // A day past the month's end is capped: day 31 in April becomes 30.
    if (day > 0)
      expires.set(Calendar.DAY_OF_MONTH, Math.min(day, expires.getActualMaximum(Calendar.DAY_OF_MONTH)));
    else
      expires.set(Calendar.DAY_OF_MONTH, expires.getActualMaximum(Calendar.DAY_OF_MONTH));
    // Moving to the next midnight keeps the card valid through its whole last day: month 4, year
    // 27 and no day give 1 May 2027 00:00, and now must be before that.
    expires.add(Calendar.DAY_OF_MONTH, 1);
    return Calendar.getInstance().before(expires) ? CreditCardTools.SUCCESS : CreditCardTools.CARD_EXPIRED;
  }

  public int verifyCreditCard(CreditCardInfo pCreditCard, String pNumber, String pType) {
    if (pNumber == null || pType == null)
      return CreditCardTools.CARD_INFO_NOT_VALID;
    // "4111 1111-1111 1111" is checked as 16 digits.
    String number = pNumber.replaceAll("[\\s-]", "");
    if (!isNumber(number))
      return CreditCardTools.CARD_NUMBER_HAS_INVALID_CHARS;
    if (Code(pType) == null)
      return CreditCardTools.CARD_TYPE_NOT_VALID;
    // Length is tested before prefix, so a number wrong in both reports CARD_LENGTH_NOT_VALID.
    if (!isValidCardNumberLength(pType, number))
      return CreditCardTools.CARD_LENGTH_NOT_VALID;
    if (!isValidCardType(pType, number))
      return CreditCardTools.CARD_NUMBER_DOESNT_MATCH_TYPE;
    if (!validateCheckDigit(number))
      return CreditCardTools.CARD_NUMBER_NOT_VALID;
    return CreditCardTools.SUCCESS;
  }

  /** The check digit test: doubling every second digit from the right, the sum ends in 0. */
  public boolean validateCheckDigit(String pNumber) {
    int sum = 0;
    boolean twice = false;
    // For "4242" the digits from the right count as 2, 4*2=8, 2 and 4*2=8, summing to 20, which
    // passes.
    for (int i = pNumber.length() - 1; i >= 0; i--) {
      int d = pNumber.charAt(i) - '0';
      if (twice) {
        d *= 2;
        // Subtracting 9 equals adding the product's two digits: 7*2=14 counts as 5.
        if (d > 9)
          d -= 9;
      }
      sum += d;
      twice = !twice;
    }
    // An empty string sums to 0 but is still rejected.
    return pNumber.length() > 0 && sum % 10 == 0;
  }

  public boolean isNumber(String pNumber) {
    return pNumber != null && pNumber.length() > 0 && pNumber.chars().allMatch(Character::isDigit);
  }

  /** The code of a card type name (case ignored), or null. */
  public String Code(String pName) {
    if (pName == null)
      return null;
    // Scans the names so that case is ignored: "VISA" finds visa and returns "0".
    for (String name : getCardTypesMap().stringPropertyNames()) {
      if (name.equalsIgnoreCase(pName))
        return getCardTypesMap().getProperty(name);
    }
    return null;
  }

  /** The card type name of a code, or null. */
  public String Name(String pCode) {
    return pCode == null ? null : getCardCodesMap().getProperty(pCode);
  }

  public boolean isValidCardType(String pTypeName, String pNumber) {
    // String.valueOf turns a null code into "null", which no default key matches, so an unknown
    // type returns false instead of Properties throwing on a null key.
    String prefixes = getCardPrefixesMap().getProperty(String.valueOf(Code(pTypeName)));
    if (prefixes == null)
      return false;
    for (String prefix : prefixes.split(",")) {
      if (pNumber.startsWith(prefix.trim()))
        return true;
    }
    return false;
  }

  public boolean isValidCardNumberLength(String pTypeName, String pNumber) {
    String lengths = getCardLengthsMap().getProperty(String.valueOf(Code(pTypeName)));
    if (lengths == null)
      return false;
    for (String length : lengths.split(",")) {
      // With the defaults, a visa number passes at 13, 16 or 19 digits; a non-numeric entry throws
      // NumberFormatException.
      if (Integer.parseInt(length.trim()) == pNumber.length())
        return true;
    }
    return false;
  }
}
