/*
 * Describes the PurchaselistItemDroplet servlet bean to the droplet framework. A fixed table of
 * its four parameters is built once, wrapped with the bean class, a description and the Servlet
 * Beans category into one descriptor, and that descriptor is handed back whenever the bean info is
 * asked for it.
 */
package atg.projects.b2bstore.purchaselists;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

public class PurchaselistItemDropletBeanInfo extends DropletBeanInfo {

	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/projects/b2bstore/purchaselists/PurchaselistItemDropletBeanInfo.java#2 $$Change: 768796 $";

	public static final String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";

	/**
	 * Two string id inputs plus two rendered parameters; the last two boolean arguments are false
	 * for both ids and true for output and error.
	 */
	private static final ParamDescriptor[] sParamDescriptors = {
			new ParamDescriptor(
					"purchaselistId",
					"The id of the purchaselist",
					String.class, false, false),
					new ParamDescriptor(
							"purchaseitemId",
							"The id of the purchaselist item",
							String.class, false, false),      
							new ParamDescriptor("output",
									"Rendered on success of removing or buying item off list.",
									DynamoServlet.class, true, true),
									new ParamDescriptor("error",
											"Any exception that may have occured during processing.",
											DynamoServlet.class, true, true) };
	
	/**
	 * Must stay below sParamDescriptors: static fields initialise in textual order, so moving it
	 * above would pass null.
	 */
	private static final BeanDescriptor sBeanDescriptor = createBeanDescriptor(
			PurchaselistItemDroplet.class,
			null,
			"This servlet looks up purchase list item from the list and removes or moves the list to the current shopping cart",
			sParamDescriptors,
			FUNCTIONAL_COMPONENT_CATEGORY);

	/**
	 * Returns the single shared descriptor, never building a new one.
	 */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return sBeanDescriptor;
	}
}
