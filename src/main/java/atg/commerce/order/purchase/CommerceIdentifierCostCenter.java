/*
 * Holds one cost center choice for part of an order: the part itself, the chosen cost center's
 * name, and either a fixed amount or the remaining-amount marker.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.CommerceIdentifier;

import java.io.Serializable;

/**
 * What a buyer chose to charge to a cost center for one part of an order: the cost center by
 * name, and an amount or "what remains".
 */
public class CommerceIdentifierCostCenter implements Serializable
{
  public static final String AMOUNT_TYPE = "CCAMOUNT";
  public static final String AMOUNTREMAINING_TYPE = "CCAMOUNTREMAINING";

  public CommerceIdentifierCostCenter() {}

  public CommerceIdentifierCostCenter(CommerceIdentifier pCommerceIdentifier) {
    mCommerceIdentifier = pCommerceIdentifier;
  }

  private CommerceIdentifier mCommerceIdentifier;
  public CommerceIdentifier getCommerceIdentifier() { return mCommerceIdentifier; }
  public void setCommerceIdentifier(CommerceIdentifier pCommerceIdentifier) { mCommerceIdentifier = pCommerceIdentifier; }

  private String mCostCenterName;
  public String getCostCenterName() { return mCostCenterName; }
  public void setCostCenterName(String pName) { mCostCenterName = pName; }

  /**
   * Read only when the relationship type is not the remaining type; CostCenterFormHandler stores
   * an item quantity here.
   */
  private double mAmount;
  public double getAmount() { return mAmount; }
  public void setAmount(double pAmount) { mAmount = pAmount; }

  /**
   * Defaults to the remaining type, so a choice whose type is never set takes whatever the fixed
   * choices for the same part leave over.
   */
  private String mRelationshipType = AMOUNTREMAINING_TYPE;
  public String getRelationshipType() { return mRelationshipType; }
  public void setRelationshipType(String pType) { mRelationshipType = pType; }
}
