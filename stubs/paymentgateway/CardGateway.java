/*
 * Stand-in for an outside card payment gateway (the service that a shop's credit card
 * processor component sends authorizations, captures and refunds to). It keeps the accounts
 * in memory: each card number has a credit limit; an authorization holds part of it, a debit
 * captures at most what its authorization holds, and a credit returns at most what was
 * debited. It refuses malformed card numbers (Luhn check), expired cards, amounts that are not
 * positive, and amounts over the available credit.
 */
package paymentgateway;

import atg.nucleus.GenericService;
import atg.payment.creditcard.CreditCardInfo;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.creditcard.CreditCardStatus;
import atg.payment.creditcard.CreditCardStatusImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CardGateway extends GenericService implements CreditCardProcessor
{
  private double mDefaultCreditLimit = 1000.0;
  public double getDefaultCreditLimit() { return mDefaultCreditLimit; }
  public void setDefaultCreditLimit(double pLimit) { mDefaultCreditLimit = pLimit; }

  private Properties mCreditLimits = new Properties();
  /** Credit limit by card number; other valid cards get the default limit. */
  public Properties getCreditLimits() { return mCreditLimits; }
  public void setCreditLimits(Properties pLimits) { mCreditLimits = pLimits; }

  private final Map<String, Double> mUsed = new HashMap<String, Double>();
  private final Map<String, double[]> mTransactions = new HashMap<String, double[]>(); // held, debited
  private final Map<String, String> mCards = new HashMap<String, String>();
  private int mNextId = 1;

  public synchronized double getAvailable(String pCardNumber) {
    String limit = mCreditLimits.getProperty(pCardNumber);
    double max = limit == null ? mDefaultCreditLimit : Double.parseDouble(limit);
    Double used = mUsed.get(pCardNumber);
    return max - (used == null ? 0.0 : used.doubleValue());
  }

  private CreditCardStatus status(String pId, double pAmount, boolean pOk, String pMessage) {
    Calendar expires = Calendar.getInstance();
    expires.add(Calendar.DAY_OF_MONTH, 7);
    return new CreditCardStatusImpl(pId, pAmount, pOk, pMessage, new Date(), pOk ? expires.getTime() : null);
  }

  private String refusal(CreditCardInfo pInfo) {
    String number = pInfo.getCreditCardNumber();
    if (number == null || !luhn(number))
      return "invalid card number";
    try {
      int month = Integer.parseInt(pInfo.getExpirationMonth());
      int year = Integer.parseInt(pInfo.getExpirationYear());
      Calendar now = Calendar.getInstance();
      if (year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1))
        return "card expired";
    }
    catch (NumberFormatException e) {
      return "invalid expiration date";
    }
    if (!(pInfo.getAmount() > 0))
      return "amount must be positive";
    return null;
  }

  static boolean luhn(String pNumber) {
    if (!pNumber.matches("\\d{12,19}"))
      return false;
    int sum = 0;
    boolean twice = false;
    for (int i = pNumber.length() - 1; i >= 0; i--) {
      int d = pNumber.charAt(i) - '0';
      if (twice) {
        d *= 2;
        if (d > 9)
          d -= 9;
      }
      sum += d;
      twice = !twice;
    }
    return sum % 10 == 0;
  }

  public synchronized CreditCardStatus authorize(CreditCardInfo pInfo) {
    String refused = refusal(pInfo);
    if (refused == null && pInfo.getAmount() > getAvailable(pInfo.getCreditCardNumber()) + 1e-9)
      refused = "insufficient credit";
    if (refused != null)
      return status(null, pInfo.getAmount(), false, refused);
    String id = "auth-" + (mNextId++);
    String number = pInfo.getCreditCardNumber();
    mUsed.put(number, (mUsed.containsKey(number) ? mUsed.get(number) : 0.0) + pInfo.getAmount());
    mTransactions.put(id, new double[] { pInfo.getAmount(), 0.0 });
    mCards.put(id, number);
    return status(id, pInfo.getAmount(), true, "authorized");
  }

  public synchronized CreditCardStatus debit(CreditCardInfo pInfo, CreditCardStatus pGivenAuthInfo) {
    double[] t = pGivenAuthInfo == null ? null : mTransactions.get(pGivenAuthInfo.getTransactionId());
    if (t == null)
      return status(null, pInfo.getAmount(), false, "unknown authorization");
    if (!(pInfo.getAmount() > 0) || t[1] + pInfo.getAmount() > t[0] + 1e-9)
      return status(null, pInfo.getAmount(), false, "amount exceeds authorization");
    t[1] += pInfo.getAmount();
    return status(pGivenAuthInfo.getTransactionId(), pInfo.getAmount(), true, "debited");
  }

  public synchronized CreditCardStatus credit(CreditCardInfo pInfo, CreditCardStatus pGivenAuthInfo) {
    double[] t = pGivenAuthInfo == null ? null : mTransactions.get(pGivenAuthInfo.getTransactionId());
    if (t == null)
      return status(null, pInfo.getAmount(), false, "unknown transaction");
    if (!(pInfo.getAmount() > 0) || pInfo.getAmount() > t[1] + 1e-9)
      return status(null, pInfo.getAmount(), false, "amount exceeds debited amount");
    t[1] -= pInfo.getAmount();
    String number = mCards.get(pGivenAuthInfo.getTransactionId());
    mUsed.put(number, mUsed.get(number) - pInfo.getAmount());
    return status(pGivenAuthInfo.getTransactionId(), pInfo.getAmount(), true, "credited");
  }

  public synchronized CreditCardStatus credit(CreditCardInfo pInfo) {
    return status(null, pInfo.getAmount(), false, "a credit needs the transaction it refunds");
  }
}
