package atg.b2bcommerce.order;

/**
 * Same simple name as the superclass; since it is a subclass, a catch of the superclass type also
 * catches this one.
 */
public class CostCenterNotFoundException extends atg.commerce.order.CostCenterNotFoundException
{
  //--------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterNotFoundException.java#2 $$Change: 768806 $";

  //-------------------------------------
  /**
   * Constructor
   */
  public CostCenterNotFoundException ()
    { super(); }

  //-------------------------------------
  /**
   * Constructor
   * @param pStr the exception string
   */
  public CostCenterNotFoundException (String pStr)
    { super (pStr); }

  //-------------------------------------
  /**
   * Constructor
   * @param pSourceException source of the error
   */
  public CostCenterNotFoundException (Throwable pSourceException)
    { super(pSourceException); }

  //-------------------------------------
  /**
   * Constructor
   * @param pStr the exception string
   * @param pSourceException source exception
   */
  public CostCenterNotFoundException(String pStr, Throwable pSourceException)
    { super (pStr, pSourceException); }
}
