// Stand-in for the range filter of the outside search engine's page assembler.
package com.endeca.infront.navigation.model;

import java.util.Objects;

/** Restricts a property to a range: "property|OPERATION value" (one bound) or with two bounds for BTWN. */
public class RangeFilter
{
  /**
   * Only plain comparisons exist here, while the page assembler's range filters also have the
   * geocode operations GCLT, GCGT and GCBTWN, which parse rejects here with an
   * IllegalArgumentException from valueOf.
   */
  public enum Operation { LT, LTEQ, GT, GTEQ, BTWN }

  private final String mPropertyName;
  private final String mLowerBound;
  private final String mUpperBound;
  private final Operation mOperation;

  public RangeFilter(String pPropertyName, String pBound, Operation pOperation)
  {
    this(pPropertyName, pBound, null, pOperation);
  }

  /** A filter with a numeric bound, written without exponent (1.7E12 as "1700000000000"). */
  public RangeFilter(String pPropertyName, double pBound, Operation pOperation)
  {
    this(pPropertyName, java.math.BigDecimal.valueOf(pBound).stripTrailingZeros().toPlainString(), null, pOperation);
  }

  public RangeFilter(String pPropertyName, String pLowerBound, String pUpperBound, Operation pOperation)
  {
    mPropertyName = pPropertyName;
    mLowerBound = pLowerBound;
    mUpperBound = pUpperBound;
    mOperation = pOperation;
  }

  /** Parses "property|OPERATION lower[ upper]". */
  public static RangeFilter parse(String pText)
  {
    int bar = pText.indexOf('|');
    if (bar < 0)
      throw new IllegalArgumentException("Not a range filter: " + pText);
    String[] parts = pText.substring(bar + 1).trim().split("\\s+");
    if (parts.length < 2)
      throw new IllegalArgumentException("Not a range filter: " + pText);
    return new RangeFilter(pText.substring(0, bar), parts[1], parts.length > 2 ? parts[2] : null,
                           Operation.valueOf(parts[0].toUpperCase()));
  }

  public String getPropertyName() { return mPropertyName; }
  public String getLowerBound() { return mLowerBound; }
  public String getUpperBound() { return mUpperBound; }
  public Operation getOperation() { return mOperation; }

  public boolean equals(Object pOther)
  {
    if (!(pOther instanceof RangeFilter))
      return false;
    RangeFilter other = (RangeFilter) pOther;
    return Objects.equals(mPropertyName, other.mPropertyName) && Objects.equals(mLowerBound, other.mLowerBound)
      && Objects.equals(mUpperBound, other.mUpperBound) && mOperation == other.mOperation;
  }

  public int hashCode()
  {
    return Objects.hash(mPropertyName, mLowerBound, mUpperBound, mOperation);
  }

  public String toString()
  {
    return mPropertyName + "|" + mOperation + " " + mLowerBound + (mUpperBound != null ? " " + mUpperBound : "");
  }
}
