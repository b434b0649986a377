package atg.cim.selectprovider;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderLibrary;
import atg.cim.util.Util;
import atg.cim.worker.ISelectProvider;
import atg.cim.xml.SelectProviderDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * This class represents a body of logic designed to handle select providers.
 * 
 * 
 */
public class SelectProviderStore implements ISelectProviderStore {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/selectprovider/SelectProviderStore.java#3 $$Change: 788278 $";

	// place holder for the digester for select providers....
	private SelectProviderDigester mSelectProviderDigester;

	/**
	 * Stores select providers loaded from an xml, keyed by their id.
	 */
	private SelectProviderLibrary mSelectProviderLibrary = new SelectProviderLibrary();
	

	public SelectProviderStore() {
		// The default digester can be swapped through setSelectProviderDigester before
		// loadSelectProviders is called.
		mSelectProviderDigester = new SelectProviderDigester();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.selectprovider.ISelectProviderStore#setSelectProviders(java.util.Hashtable)
	 */
	public void setSelectProviders(Hashtable<String, SelectProvider> pSelectProviders) {
		// This replaces the map inside the current library object; a later successful
		// loadSelectProviders replaces the whole library and drops this map.
		this.mSelectProviderLibrary.setProviders(pSelectProviders);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.selectprovider.ISelectProviderStore#getSelectProviders()
	 */
	public Hashtable<String, SelectProvider> getSelectProviders() {
		return this.mSelectProviderLibrary.getProviders();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.selectprovider.ISelectProviderStore#loadSelectProviders(java.io.File)
	 */
	public void loadSelectProviders(File pSelectProviderXmlFile) {

		// if nothing specified, just return
		if (pSelectProviderXmlFile == null)
		{
			return;
		}
		
		// A missing file is not an error: the store keeps whatever providers it already holds.
		if (!pSelectProviderXmlFile.exists())
		{
			return;
		}
		
		SessionContext.getLogger().logDebug(Util.getMsgResource("SelectProviderStore.loading.plugin",pSelectProviderXmlFile.getAbsolutePath()), this);

		try {
			mSelectProviderDigester.parseXml(pSelectProviderXmlFile);
			// The library is replaced only after a parse that does not throw, so on
			// FileNotFoundException the previous providers stay.
			this.mSelectProviderLibrary = this.mSelectProviderDigester.getSelectProviderLibrary();
			
		} catch (IOException e) {
			
			// a missing file is only logged as info; any other IO exception is rethrown.
			if (!(e instanceof FileNotFoundException))
			{
				throw new CimRuntimeException(Util.getMsgResource(
							"SelectProviderStore.error.attempting.parse", pSelectProviderXmlFile),e);
			}
			SessionContext.getLogger().logInfo(Util.getMsgResource("SelectProviderStore.selectproviders.xml.notfound",
										pSelectProviderXmlFile.getAbsolutePath()), this);
		}
		catch (IllegalArgumentException ie)
		{
			throw new CimRuntimeException(Util.getMsgResource(
			"SelectProviderStore.error.setpropertyvalue"), ie);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.selectprovider.ISelectProviderStore#getSelectProvider(java.lang.String, atg.cim.dynamicstring.IValueReplacer)
	 */
	public SelectProvider getSelectProvider(String pId, IValueReplacer pValueReplacer) {

		// A null map means nothing was ever loaded or set; an unknown id in a loaded map fails
		// further down instead.
		if (this.mSelectProviderLibrary.getProviders() == null) {
			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.no.select.providers.instore", pId));
		}

		SelectProvider provider = null;

		provider = this.mSelectProviderLibrary.getProviders().get(pId);

		// The bean is created and its placeholders replaced only on first access. Later calls
		// return the same bean without running the replacer, so pValueReplacer matters only the
		// first time.
		if (provider != null) {

			SessionContext.getLogger().logDebug(Util.getMsgResource("SelectProviderStore.retrieved.select.provider",pId), this);

			// load into memory the provider bean if not already
			if (provider.getBean() == null) {

				// load provider.

				loadSelectProvider(provider);

				// replace any placeholders within properties, substituting all ${....} with values
				pValueReplacer.setValuesOnBeanFromXmlFile(provider.getBean(), provider.getProperties());
			}

			return provider;

		} else {
			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.select.provider.not.found", pId));
		}
	}


	/**
	 * Method that loads an providers bean (instance of the ISelectProvider encapsulated in the
	 * SelectProvider).
	 * @param pProvider
	 */
	private void loadSelectProvider(SelectProvider pProvider) {

		SessionContext.getLogger().logDebug(Util.getMsgResource("SelectProviderStore.loading.iselect.provider",pProvider.getId(), pProvider.getClassName()), this);

		String className = pProvider.getClassName();

		// A blank class attribute is rejected before any class loading is tried.
		if (className == null || className.equals("")) {
			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.class.attrib.notnull", pProvider.getId()));
		}

		// using the generic classloader from the Session context.
		ClassLoader classLoader = SessionContext.getCimClassLoader();

		Object providerBean;

		try {
			// Resolved through the session's CIM class loader rather than this class's own loader;
			// newInstance needs an accessible no-argument constructor.
			Class clazz = classLoader.loadClass(className);
			providerBean = clazz.newInstance();

		} catch (ClassNotFoundException e) {
			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.unable.load.class", className, pProvider.getId()),e);
		} catch (InstantiationException e) {
			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.unable.load.class", className, pProvider.getId()),e);
		} catch (IllegalAccessException e) {
			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.unable.load.class", className, pProvider.getId()),e);
		}

		// When this check fails the bean is never set on the provider, so the next
		// getSelectProvider call tries the load again.
		if (!(providerBean instanceof ISelectProvider)) {
			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.select.provider.bean", pProvider.getId(), pProvider.getClassName()));
		}

		// set the bean
		pProvider.setBean((ISelectProvider) providerBean);
		
		//set size information, so the bean knows the min and max occurs constraints.
		pProvider.getBean().setMaxOccurs(pProvider.getMaxOccurs());
		// The min and max occurs values are copied from the provider definition every time a bean
		// is created.
		pProvider.getBean().setMinOccurs(pProvider.getMinOccurs());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.selectprovider.ISelectProviderStore#getPropertyValueFromSelectProvider(java.lang.String, java.lang.String,
	 *      atg.cim.dynamicstring.IValueReplacer)
	 */
	public Object getPropertyValueFromSelectProvider(String pId, String pPropertyName,
	      IValueReplacer pValueReplacer) {

		// Blank arguments return null without loading or creating any provider.
		if (pId == null || pId.equals(""))
		{
			return null;
		}
		if (pPropertyName == null || pPropertyName.equals(""))
		{
			return null;
		}

		Object valueToReturn = null;

		// This throws for an unknown id, so a null result past this point means the property
		// itself was null.
		SelectProvider provider = getSelectProvider(pId, pValueReplacer);

		// ok just call the getPropertyValue on it!
		ISelectProvider bean = provider.getBean();

		try {
			// The property is read by name through DynamicBeans. A missing property becomes a
			// CimRuntimeException naming the property, the id and the class.
			valueToReturn = DynamicBeans.getPropertyValue(bean, pPropertyName);
		} catch (PropertyNotFoundException exc) {

			throw new CimRuntimeException(Util.getMsgResource("SelectProviderStore.property.notfound.provider",
					          pPropertyName, pId, provider.getClassName()), exc);
		}
		if (valueToReturn != null) {
			SessionContext.getLogger().logDebug(Util.getMsgResource("SelectProviderStore.gotvalue.provider.as", pId, valueToReturn.toString()), this);
		} else {
			SessionContext.getLogger().logDebug(Util.getMsgResource("SelectProviderStore.gotvalue.provider",pId), this);
		}

		return valueToReturn;
	}

	/**
	 * Gets the select provider digester.
	 * 
	 * @return The select provider digester
	 */
	public SelectProviderDigester getSelectProviderDigester() {
		return mSelectProviderDigester;
	}

	/**
	 * Sets the digester used to load select providers
	 * @param pSelectProviderDigester
	 */
	public void setSelectProviderDigester(SelectProviderDigester pSelectProviderDigester) {
		mSelectProviderDigester = pSelectProviderDigester;
	}

	/**
	 * Gets the SelectProviderLibrary for the store.
	 * @return
	 */
	public SelectProviderLibrary getSelectProviderLibrary() {
		
		return mSelectProviderLibrary;
	}
	
	
	
}
