/*
 * Contract for one kind of shipping group setup. Given the profile and the request, an
 * implementation adds named groups to the container and reports failure by throwing.
 */
package atg.commerce.order.purchase;

import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

/** Puts the shipping groups of one type that a shopper may use into the container. */
public interface ShippingGroupInitializer
{
  public void initializeShippingGroups(Profile pProfile, ShippingGroupMapContainer pShippingGroupMapContainer,
                                       DynamoHttpServletRequest pRequest)
    throws ShippingGroupInitializationException;
}
