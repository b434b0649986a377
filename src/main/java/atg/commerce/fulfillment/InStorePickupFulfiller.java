package atg.commerce.fulfillment;

/**
 * <P>InventoryFulfiller responsible for in-store pickup fulfillment.
 *
 */
public class InStorePickupFulfiller extends atg.commerce.fulfillment.InventoryFulfiller  {


  //------------------------------------------------
  // CLASS VERSION
  //------------------------------------------------
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/InStorePickupFulfiller.java#2 $$Change: 791340 $";

}  // InStorePickupFulfiller
