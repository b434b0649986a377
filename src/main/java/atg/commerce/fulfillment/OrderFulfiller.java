package atg.commerce.fulfillment;

/** The fulfiller that takes submitted orders and hands their shipping groups to the fulfillers. */
public class OrderFulfiller extends FulfillerSystem
{
}
