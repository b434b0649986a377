/*
 * Records, for one commerce item in one shipping group, a quantity change and five money amounts:
 * the item amount and its shares of order discount, shipping, tax and manual adjustments. The
 * accessors store and return values as given, with no checks on sign or range. containsAdjustments
 * tells whether any of the five money amounts is non-zero, and toString lays out every field as
 * readable text. The class is Serializable, so serialVersionUID must stay fixed for stored or sent
 * instances to read back.
 */
package atg.commerce.csr.returns;

import java.io.Serializable;

public class ItemCostAdjustment implements Serializable
{
  //---------------------------------------------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/ItemCostAdjustment.java#2 $$Change: 791340 $";

	/**  Unique ID for serialization. */
	private static final long serialVersionUID = 7144264097324758252L;


  //======================================
  //  Properties
  //======================================
	protected long mQuantityAdjusted;

	/**
	 * The money amounts are doubles and containsAdjustments compares them exactly with 0.0, so a
	 * tiny rounding leftover such as 1e-12 still counts as an adjustment.
	 */
	protected double mAmountAdjustment;

	protected double mOrderDiscountShareAdjustment;

	protected double mShippingShareAdjustment;

	protected double mTaxShareAdjustment;

	protected double mManualAdjustmentShareAdjustment;

	/**
	 * Ids are kept as passed; a null id is allowed and shows as "null" in toString.
	 */
	protected String mCommerceItemId;

	protected String mShippingGroupId;


  //======================================
  //  Getters and Setters
  //======================================
	public long getQuantityAdjusted()
	{
		return mQuantityAdjusted;
	}

	public void setQuantityAdjusted(long pQuantityAdjusted)
	{
		mQuantityAdjusted = pQuantityAdjusted;
	}

	public double getAmountAdjustment()
	{
		return mAmountAdjustment;
	}

	public void setAmountAdjustment(double pAmountAdjustment)
	{
		mAmountAdjustment = pAmountAdjustment;
	}

	public double getOrderDiscountShareAdjustment()
	{
		return mOrderDiscountShareAdjustment;
	}

	public void setOrderDiscountShareAdjustment(
			double pOrderDiscountShareAdjustment)
	{
		mOrderDiscountShareAdjustment = pOrderDiscountShareAdjustment;
	}

	public double getShippingShareAdjustment()
	{
		return mShippingShareAdjustment;
	}

	public void setShippingShareAdjustment(double pShippingShareAdjustment)
	{
		mShippingShareAdjustment = pShippingShareAdjustment;
	}

	public double getTaxShareAdjustment()
	{
		return mTaxShareAdjustment;
	}

	public void setTaxShareAdjustment(double pTaxShareAdjustment)
	{
		mTaxShareAdjustment = pTaxShareAdjustment;
	}

	public double getManualAdjustmentShareAdjustment()
	{
		return mManualAdjustmentShareAdjustment;
	}

	public void setManualAdjustmentShareAdjustment(
			double pManualAdjustmentShareAdjustment)
	{
		mManualAdjustmentShareAdjustment = pManualAdjustmentShareAdjustment;
	}

	public String getCommerceItemId()
	{
		return mCommerceItemId;
	}

	public void setCommerceItemId(String pCommerceItemId)
	{
		mCommerceItemId = pCommerceItemId;
	}

	public String getShippingGroupId()
	{
		return mShippingGroupId;
	}

	public void setShippingGroupId(String pShippingGroupId)
	{
		mShippingGroupId = pShippingGroupId;
	}

	/**
	 * Only the five money amounts are checked; mQuantityAdjusted is ignored, so quantity 2 with
	 * every amount at 0.0 still returns false.
	 */
	public boolean containsAdjustments()
	{
		// Negative zero equals 0.0 here, while NaN never does, so a NaN amount makes this return
		// true.
		if ( getAmountAdjustment() == 0.0
				&& getOrderDiscountShareAdjustment() == 0.0
				&& getManualAdjustmentShareAdjustment() == 0.0
				&& getShippingShareAdjustment() == 0.0
				&& getTaxShareAdjustment() == 0.0 )
		{
			return false;
		} 
		return true;
	}

	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		// The platform line separator goes before each line rather than after, so the text starts
		// with a line break and ends with the closing dashes and no trailing separator.
		buf.append( System.getProperty("line.separator"));
		buf.append( "------- ItemCostAdjustment -------");
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "Commerce Item: " ).append( getCommerceItemId());
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "Shipping Group: " ).append( getShippingGroupId());
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "Qty:\t" ).append( getQuantityAdjusted());
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "Amt:\t" ).append( getAmountAdjustment());
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "ODS:\t" ).append( getOrderDiscountShareAdjustment());
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "Ship:\t" ).append( getShippingShareAdjustment());
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "Tax:\t" ).append( getTaxShareAdjustment());
		
		buf.append( System.getProperty("line.separator"));
		buf.append( "MAS:\t" )
				.append( getManualAdjustmentShareAdjustment());
		
		buf.append( System.getProperty("line.separator"));
		buf.append("----------------------------------");
		return buf.toString();
	}
}
