package atg.cim.provider;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.model.Provider;
import atg.cim.model.ProviderLibrary;
import atg.cim.util.Util;
import atg.cim.worker.IProvider;
import atg.cim.worker.ProviderException;
import atg.cim.xml.ProviderDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * This class manages the access to providers and their values.<BR>
 * In loadProviders() it will parse the XML provider file looking for providers
 * with &lt;ID, Class-Name&gt; pairs which are stored in a hashtable. When asked
 * for a providers value, the class is loaded, an Object instantiated from it
 * and then a method is used to get the value.
 */
public class ProviderStore implements IProviderStore {

  /**
   * class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/provider/ProviderStore.java#3 $$Change: 788278 $";

  /** Object which does the XML Parsing of the provider xml file. */
  private final ProviderDigester mProviderDigester;

  /** The provider library. */
  private ProviderLibrary mProviderLibrary = new ProviderLibrary();

  /**
   * Creates a new provider store and initializes the provider digester.
   */
  public ProviderStore() {

    // One digester is created per store and reused by every loadProviders call.
    mProviderDigester = new ProviderDigester();
  }

  /**
   * {@inheritDoc}
   */
  public void loadProviders(File pProviderXmlFile) {
    // A null or nonexistent file returns silently. The current library is kept and nothing is
    // logged.
    if (pProviderXmlFile == null) {
      return;
    }

    if (!(pProviderXmlFile.exists())) {
      return;
    }

    SessionContext.getLogger().logDebug(Util.getMsgResource
                                          ("ProviderStore.loading.pluginproviders",
                                          pProviderXmlFile.getAbsolutePath()), this);

    try {
      mProviderDigester.parseXml(pProviderXmlFile);
      // The library is replaced only after a successful parse. If parsing throws, the previous
      // library stays in place.
      mProviderLibrary = mProviderDigester.getProviderLibrary();
    } catch (IOException e) {
      // A FileNotFoundException can still occur after the exists check. It is only logged, while
      // any other IOException aborts the load.
      if (!(e instanceof FileNotFoundException)) {
        throw new CimRuntimeException(Util.getMsgResource(
                                        "ProviderStore.error.attempttoparse",
                                        pProviderXmlFile), e);
      } else {
        SessionContext.getLogger().logInfo(Util.getMsgResource
                                             ("ProviderStore.providers.xml.notfound",
                                             pProviderXmlFile.getAbsolutePath()),
                                           this);
      }
    } catch (java.lang.IllegalArgumentException e) {
      throw new CimRuntimeException(Util.getMsgResource(
                "ProviderStore.error.unabletosetproperty"), e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setProviders(Hashtable<String, Provider> pProviders) {
    mProviderLibrary.setProviders(pProviders);
  }

  /**
   * {@inheritDoc}
   */
  public Hashtable<String, Provider> getProviders() {
    return mProviderLibrary.getProviders();
  }
  
  /**
   * {@inheritDoc}
   */
  public Object
    getPropertyValueFromProvider(String pId, String pPropertyName,
      IValueReplacer pValueReplacer, IProviderStore pParentProviderStore) {
    // A null or empty id or property name returns null here. getProvider instead throws for an
    // empty id.
    if (pId == null || pId.equals("")) {
      return null;
    }
    if (pPropertyName == null || pPropertyName.equals("")) {
      return null;
    }

    Object valueToReturn = null;

    // Get the provider for the id.
    Provider provider = this.getProvider(pId, pValueReplacer,
        pParentProviderStore);

    // Calls the Provider Java class.
    IProvider bean = provider.getBean();
    
    // Do we need to set an ATG Value replacer on the bean? 
    if (bean instanceof atg.cim.worker.Provider) {
      ((atg.cim.worker.Provider) bean).setValueReplacer(pValueReplacer);
    }
    
    // provide() runs on every property lookup, not only when the bean is first loaded. The value
    // replacer is set on the bean just before, on each call.
    try {
      SessionContext.getLogger().logDebug(Util.getMsgResource
          ("ProviderStore.calling.provide", pId), this);

      // Perform any operations that the Provider should perform.
      bean.provide();
    } catch (ProviderException e) {
      throw new CimRuntimeException(Util.getMsgResource(
          "ProviderStore.error.provider", pId, provider.getClassName()), e);
    }

    // A missing property is an error. A property that exists but holds null is returned as null
    // and logged below.
    try {
      // Use this method to get the value in the Provider:
      valueToReturn = DynamicBeans.getPropertyValue(bean, pPropertyName);
    } catch (PropertyNotFoundException e) {
      throw new CimRuntimeException(Util.getMsgResource(
          "ProviderStore.error.unabletosetproperty", pPropertyName, pId, provider
          .getClassName()), e);
    }

    if (valueToReturn != null) {
      SessionContext.getLogger().logDebug(Util.getMsgResource
          ("ProviderStore.found.value.provider", pId,
          valueToReturn.toString()), this);
    } else {
      SessionContext.getLogger().logDebug(Util.getMsgResource
          ("ProviderStore.found.value.provider.null", pId), this);
    }

    return valueToReturn;
  }

  /**
   * {@inheritDoc}
   */
  public Provider getProvider(String pId, IValueReplacer pValueReplacer,
      IProviderStore pParentProviderStore) {
    Provider provider = null;
    if (pId == null || "".equals(pId)) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
          "ProviderStore.null.providerid"));
    }
    // Ignore the parent store if it is this store itself.
    IProviderStore parentProviderStore = null;
    // A parent that is this store itself is ignored, so the lookup cannot recurse into the same
    // store.
    if (this != pParentProviderStore) {
      parentProviderStore = pParentProviderStore;
    }
     
    // Only a null map delegates here. An empty map falls through to the lookup, finds nothing and
    // then tries the parent.
    if (mProviderLibrary.getProviders() == null) {
      // Delegation passes null as the parent's parent, so the search goes at most one store up.
      if (parentProviderStore != null) {
        // We have no providers so ask the parent to find a provider.
        return parentProviderStore.getProvider(pId, pValueReplacer, null);
      } else {
        throw new CimRuntimeException(Util.getMsgResource(
            "ProviderStore.noproviders.avail", pId));
      }
    }
    provider = mProviderLibrary.getProviders().get(pId);
    // If we have a provider...
    if (provider != null) {
      SessionContext.getLogger().logDebug(Util.getMsgResource
          ("ProviderStore.retrieve.provider.from.lib", pId), this);
      // If we haven't already loaded the provider bean for this provider ID.
      if (provider.getBean() == null) {
        // The bean is created and given its XML property values only on first access. Later
        // lookups reuse the bean without applying them again. pValueReplacer must be non-null on
        // this path.
        loadProvider(provider);

        // Set any property values supplied by the XML file on the bean.
        pValueReplacer.setValuesOnBeanFromXmlFile(provider.getBean(), provider
            .getProperties());
      }
      // If we found the provider in our library return it.
      return provider;
    } else { // Found no provider.
      if (parentProviderStore != null) {
        // If we couldn't find it, ask the parent provider store.
        return parentProviderStore.getProvider(pId, pValueReplacer, null);

      } else {
        // The library has no provider with this id.
        throw new CimRuntimeException(Util.getMsgResource(
            "ProviderStore.provider.not.found", pId));
      }
    } // end if (provider != null) {...} else {...}
  } // end getProvider()
  
  /**
   * Returns the provider library.
   * 
   * @return The provider library.
   */
  public ProviderLibrary getProviderLibrary() {
    return mProviderLibrary;
  }

  /**
   * Loads the provider bean. We load the provider and set it on our provider.
   * The bean can then be consulted later in its provide() method to perform the
   * work of the provider. The provider must match the interface {@link IProvider
   * IProvider}. After the provider is loaded, we will check to see if the
   * provider object is of the right type.
   * 
   * @param pProvider
   *          provider to load
   */
  private void loadProvider(Provider pProvider) {
    SessionContext.getLogger().logDebug(Util.getMsgResource
        ("ProviderStore.loading.iprovider", pProvider.getId(), pProvider
        .getClassName()), this);

    String className = pProvider.getClassName();

    if (className == null || className.equals("")) {
      throw new CimRuntimeException(Util.getMsgResource(
          "ProviderStore.class.attribute.null", pProvider.getId()));
    }

    // Load class with the CIM class loader.
    ClassLoader classLoader = SessionContext.getCimClassLoader();

    Object providerBean = null;

    try {
      // The class needs a no-argument constructor that the CIM class loader can reach. Any failure
      // to load or construct it is reported with the same message.
      Class clazz = classLoader.loadClass(className);
      providerBean = clazz.newInstance();
    } catch (ClassNotFoundException e) {
      throw new CimRuntimeException(Util.getMsgResource
          ("ProviderStore.unable.load.class", className, pProvider.getId()), e);
    } catch (InstantiationException e) {
      throw new CimRuntimeException(Util.getMsgResource
          ("ProviderStore.unable.load.class", className, pProvider.getId()), e);
    } catch (IllegalAccessException e) {
      throw new CimRuntimeException(Util.getMsgResource
          ("ProviderStore.unable.load.class", className, pProvider.getId()), e);
    }

    // The type is checked only after the instance is constructed, so constructor side effects
    // still happen for a rejected class.
    if (!(providerBean instanceof IProvider)) {
      throw new CimRuntimeException(Util.getMsgResource
          ("ProviderStore.provider.mustimplement", pProvider.getId(), pProvider
          .getClassName()));
    }

    // Caching the bean on the Provider is what makes getProvider skip loading on later calls.
    pProvider.setBean((IProvider) providerBean);
  }

}
