/*
 * Generates the distinct codes of a coupon batch from a batch repository item. The batch item
 * supplies a code prefix and a coupon count through configurable property names. Each code is that
 * prefix plus a fixed-length suffix drawn from a 32-character alphabet by one shared SecureRandom.
 * Codes are redrawn until the count of distinct codes is reached, and they come back in the order
 * they were made. The descriptor and link property names and the maximum batch size are only
 * stored and returned here.
 */
package atg.commerce.claimable;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Coupon batches: one claimable item of the batch type stands for many coupons, whose codes are
 * the batch's prefix followed by a random suffix. Each claimed coupon of a batch points to its
 * batch item.
 */
public class CouponBatchTools extends GenericService
{
  /**
   * 32 characters with no I, O, 0 or 1, so each suffix character carries 5 bits: an 8-character
   * suffix gives 32^8 = 2^40, about 1.1 trillion, possible suffixes per prefix.
   */
  private static final String SUFFIX_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

  private String mBatchPromotionClaimableItemDescriptorName = "batchPromotionClaimable";
  /** The item descriptor of the coupons that belong to a batch. */
  public String getBatchPromotionClaimableItemDescriptorName() { return mBatchPromotionClaimableItemDescriptorName; }
  public void setBatchPromotionClaimableItemDescriptorName(String pName) { mBatchPromotionClaimableItemDescriptorName = pName; }

  private String mCouponBatchPropertyName = "couponBatch";
  /** The property of a batch coupon that holds its batch item. */
  public String getCouponBatchPropertyName() { return mCouponBatchPropertyName; }
  public void setCouponBatchPropertyName(String pName) { mCouponBatchPropertyName = pName; }

  private String mCodePrefixPropertyName = "codePrefix";
  public String getCodePrefixPropertyName() { return mCodePrefixPropertyName; }
  public void setCodePrefixPropertyName(String pName) { mCodePrefixPropertyName = pName; }

  private String mNumberOfCouponsPropertyName = "numberOfCoupons";
  public String getNumberOfCouponsPropertyName() { return mNumberOfCouponsPropertyName; }
  public void setNumberOfCouponsPropertyName(String pName) { mNumberOfCouponsPropertyName = pName; }

  private int mCodeSuffixLength = 8;
  public int getCodeSuffixLength() { return mCodeSuffixLength; }
  public void setCodeSuffixLength(int pLength) { mCodeSuffixLength = pLength; }

  private Double mMaxBatchSize = Double.valueOf(100000);
  /** The number of coupons a batch must stay below. */
  public Double getMaxBatchSize() { return mMaxBatchSize; }
  public void setMaxBatchSize(Double pMaxBatchSize) { mMaxBatchSize = pMaxBatchSize; }

  /**
   * One generator shared by every call; the codes are drawn from it one character at a time.
   */
  private final SecureRandom mRandom = new SecureRandom();

  /**
   * The codes of the coupons of a batch: as many distinct codes as the batch's number of coupons,
   * each the batch prefix followed by a random suffix.
   */
  public List<String> generateCouponBatchCodes(RepositoryItem pCouponBatch) throws ClaimableException {
    // A batch with no prefix value gets codes that are only the random suffix.
    Object prefixValue = pCouponBatch.getPropertyValue(getCodePrefixPropertyName());
    String prefix = prefixValue == null ? "" : prefixValue.toString();
    // The count must be a Number; any other stored type fails this cast with a ClassCastException
    // rather than a ClaimableException.
    Number count = (Number) pCouponBatch.getPropertyValue(getNumberOfCouponsPropertyName());
    // Zero passes and yields an empty list; only a missing or negative count is rejected.
    if (count == null || count.intValue() < 0)
      throw new ClaimableException("coupon batch " + pCouponBatch.getRepositoryId() + " has no number of coupons");
    // intValue truncates, so a stored 2.7 asks for 2 codes.
    int n = count.intValue();
    // A set makes a repeated draw count once, so the loop runs again until it has n different
    // codes; linked order keeps the codes in the order they were made.
    Set<String> codes = new LinkedHashSet<String>();
    StringBuilder sb = new StringBuilder();
    while (codes.size() < n) {
      // The builder is reused for every code, so it is cleared before each prefix is appended.
      sb.setLength(0);
      sb.append(prefix);
      for (int i = 0; i < getCodeSuffixLength(); i++)
        sb.append(SUFFIX_CHARACTERS.charAt(mRandom.nextInt(SUFFIX_CHARACTERS.length())));
      codes.add(sb.toString());
    }
    if (isLoggingDebug())
      logDebug("generated " + n + " codes for coupon batch " + pCouponBatch.getRepositoryId());
    // Copies the set into a new list, so the caller gets a list it may change in generation order.
    return new ArrayList<String>(codes);
  }
}
