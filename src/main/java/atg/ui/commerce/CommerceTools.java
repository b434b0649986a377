package atg.ui.commerce;

/**
 * Tools of the commerce part of the administration client. Its only subclass,
 * atg.b2bcommerce.order.B2BCommerceTools, adds nothing, and no caller uses a member of it.
 */
public class CommerceTools
{
}
