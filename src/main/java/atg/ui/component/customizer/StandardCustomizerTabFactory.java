package atg.ui.component.customizer;

/**
 * This class implements CustomizerTabFactory for the component editor
 * customizing properties, methods and events of Nucleus components.
 */

public class StandardCustomizerTabFactory extends CustomizerTabFactoryImpl {
	//-------------------------------------
	// class members
	//-------------------------------------

	/** Class version string **/
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/StandardCustomizerTabFactory.java#2 $$Change: 768621 $";

	//-------------------------------------
	// methods
	//-------------------------------------

	/**
	 * Constructor.
	 */
	public StandardCustomizerTabFactory(){
		// No custom class here; the constructor adds only the five standard tabs.
		addStandardTabs();
	}

	/**
	 * Constructor.
	 */
	public StandardCustomizerTabFactory(Class customizerClass){
		// The given class is registered before the standard tabs.
		addCustomizerClass(customizerClass);
		addStandardTabs();
	}

	/**
	 * Adds the standard tabs for properties, methods, events, basics
	 * and configuration.
	 */
	public void addStandardTabs(){
		// Tabs are registered in this order: properties, methods, events, basics, configuration.
		addCustomizerClass(PropertiesTab.class);
		addCustomizerClass(MethodsTab.class);
		addCustomizerClass(EventsTab.class);
                addCustomizerClass(BasicsTab.class);
       		addCustomizerClass(ConfigurationTab.class);
	}
}
