package atg.cim;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.AppModuleManager;
import atg.applauncher.AppUtils;
import atg.applauncher.MultiInstallLocalAppModuleManager;
import atg.cim.database.dbsetup.DatasourcePropertyFileMapper;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.Provider;
import atg.cim.model.SelectProvider;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.persistence.LookupObject;
import atg.cim.persistence.PersistenceException;
import atg.cim.product.IProductStore;
import atg.cim.product.ProductStore;
import atg.cim.productconfig.appassembly.AppAssemblyOptionsSelection;
import atg.cim.productconfig.productselector.IncompatibleProducts;
import atg.cim.provider.ProviderStore;
import atg.cim.selectprovider.SelectProviderStore;
import atg.cim.task.TaskStore;
import atg.cim.util.Util;
import atg.cim.validator.ValidatorStore;
import atg.cim.worker.Template;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This class contains methods to query the context of a product selection.
 * A product context includes:
 * <UL>
 * <LI>
 * Product selection: The products the user have selected to install.
 * <LI>
 * Server instance selection: The server instances that the user have selected.
 * <LI>
 * Application launchers: The application launchers for every server instance
 * </UL>
 */
public class ProductContext {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/ProductContext.java#3 $$Change: 788278 $";
    /**
     * All state is static, so there is one product context per JVM. Selections are cached here and
     * mirrored in the LookupObject component under "product_selection", "appserver_selection" and
     * "appassemblyoptions-" plus the server instance name.
     */
    private static IProductStore sProductStore;
    private static ProductSelection sProductSelection;
    private static AppServerSelection sAppServerSelection;
    private static IncompatibleProducts sIncompatibleProducts = null;

    /**
     * Gets the product store.
     */
    public synchronized static IProductStore getProductStore() {
        // Created once under the class lock. getProducts runs right away, so a load failure
        // surfaces at first use as an unchecked CimRuntimeException.
        if (sProductStore == null) {
            sProductStore = new ProductStore();
            try {
                sProductStore.getProducts();
            } catch (IOException e) {
                throw new CimRuntimeException(e);
            }
        }
        return sProductStore;
    }

    /**
     * Gets the selected products.
     * 
     * @return The ProductSelection.
     */
    public static ProductSelection getProductSelection() {
        // A cached selection wins over the stored one; the lookup is read only while nothing is
        // cached.
        if (sProductSelection == null) {
            LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
                    "/cim/framework/persistence/LookupObject");
            Object retrievedObj = null;
            try {
                retrievedObj = lookupObject.get("product_selection");
            } catch (PersistenceException pe) {
                // An entry that can't be read is removed before rethrowing, so the next call finds
                // nothing stored and starts from a new, empty selection.
                lookupObject.remove("product_selection");
                throw new CimPersistenceRuntimeException(pe);
            }

            if (retrievedObj != null) {
                sProductSelection = (ProductSelection) retrievedObj;
            }
        }

        // Couldn't load a product selection from the session, create a new one.
        if (sProductSelection == null) {
            // Instantiate a 'product selection' object.
            sProductSelection = new ProductSelection();
        }
        // Never returns null. A newly created selection is only cached; it reaches the lookup
        // store once setProductSelection is called.
        return sProductSelection;
    }

    /**
     * Sets a product selection.
     * 
     * @param pProductSelection
     *            The ProductSelection.
     */
    public static void setProductSelection(ProductSelection pProductSelection) {
        // Cache and stored copy are updated together so later reads agree with the store.
        sProductSelection = pProductSelection;
        LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
                "/cim/framework/persistence/LookupObject");
        lookupObject.put("product_selection", sProductSelection);
    }

    /**
     * Resets the product selection.
     */
    public static void resetProductSelection() {
        // Clears both copies; the next getProductSelection finds neither and builds a new
        // selection.
        sProductSelection = null;
        LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
                "/cim/framework/persistence/LookupObject");
        lookupObject.remove("product_selection");
    }

    /**
     * Gets the application assembly options for a server instance.
     * 
     * @param pServerInstanceName
     *            The server instance name.
     * @return The AppAssemblyOptionsSelection.
     */
    public static AppAssemblyOptionsSelection getAppAssemblyOptions(String pServerInstanceName) {
        // Blank names are rejected, so the bare key "appassemblyoptions-" is never read.
        if (Util.isNullOrBlank(pServerInstanceName)) {
            throw new CimRuntimeException(Util.getMsgResource(
                    ProductContext.class.getSimpleName() + ".serverinstanceid.must.be.set"));
        }
        LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
                "/cim/framework/persistence/LookupObject");
        Object retrievedObj = null;
        try {
            retrievedObj = lookupObject.get("appassemblyoptions-"
                    + pServerInstanceName);
        } catch (PersistenceException pe) {
            // Unlike the selections, a read failure here is logged as a warning, the entry is
            // dropped and empty options are returned.
            lookupObject.remove("appassemblyoptions-" + pServerInstanceName);
            SessionContext.getLogger().logWarning(
                    Util.getMsgResource(
                            ProductContext.class.getSimpleName() + ".error.retrieveing.option"), pe, 
                            ProductContext.class);
        }

        // Options are not cached: with nothing stored every call returns a new object, so changes
        // last only after setAppAssemblyOptions. Server instance "prod1" uses the key
        // "appassemblyoptions-prod1".
        if (retrievedObj != null) {
            return (AppAssemblyOptionsSelection) retrievedObj;
        }

        return new AppAssemblyOptionsSelection();
    }

    /**
     * Updates the application assembly options selection of a server instance
     * with the @param appAssemblyOptions
     * 
     * @param pAppAssemblyOptions
     *            The AppAssemblyOptionsSelection.
     * @param pServerInstanceName
     *            THe server instance name.
     */
    public static void setAppAssemblyOptions(AppAssemblyOptionsSelection pAppAssemblyOptions,
            String pServerInstanceName) {
        LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
                "/cim/framework/persistence/LookupObject");
        // No blank check here; a blank name stores under "appassemblyoptions-", which
        // getAppAssemblyOptions never reads.
        lookupObject.put("appassemblyoptions-" + pServerInstanceName,
                pAppAssemblyOptions);
    }

    /**
     * Gets a app server selection.
     * 
     * @return The AppServerSelection
     */
    public static AppServerSelection getAppServerSelection() {
        // Same caching, removal-on-failure and never-null rules as getProductSelection.
        if (sAppServerSelection == null) {
            LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
                    "/cim/framework/persistence/LookupObject");
            Object obj = null;
            try {
                obj = lookupObject.get("appserver_selection");
            } catch (PersistenceException pe) {
                lookupObject.remove("appserver_selection");
                throw new CimPersistenceRuntimeException(pe);
            }

            if (obj != null) {
                sAppServerSelection = (AppServerSelection) obj;
            }
        }

        // Couldn't load an app server selection from the session, create a new one.
        if (sAppServerSelection == null) {
            // Instantiate an 'app server selection' object.
            sAppServerSelection = new AppServerSelection();
        }
        return sAppServerSelection;
    }

    /**
     * Sets the app server selection.
     * 
     * @param pAppServerSelection
     *            The app server selection.
     */
    public static void setAppServerSelection(AppServerSelection pAppServerSelection) {
        sAppServerSelection = pAppServerSelection;
        LookupObject lookupObject = (LookupObject) SessionContext.getNucleusComponent(
                "/cim/framework/persistence/LookupObject");
        lookupObject.put("appserver_selection", sAppServerSelection);
    }

    /**
     * The class path of the product selection is added to SessionContext so that the the worker
     * objects (which are usually defined inside the classes directory) could be instantiated.
     */
    public static void loadPluginClasspath() {
        // Selected ids the store does not know give null products, which addPluginClassPath
        // ignores.
        for (String productId : ProductContext.getProductSelection().getSelectedProductIds()) {
            Product product = ProductContext.getProductStore().getProduct(productId);
            addPluginClassPath(product);
        }
    }

    /**
     * Adds the classpaths of the given product and its super products (source of inheritance for
     * workers) to the session context.
     * 
     * @param pProduct
     *            The given product.
     */
    public static void addPluginClassPath(Product pProduct) {
        if (pProduct == null) {
            return;
        }
        // "classes" is appended before backslashes are converted, so a Windows plugin path becomes
        // one forward-slash path to its classes directory.
        String pluginClassPath = Util.ensureStartsWithForwardSlash(Util
                .replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(pProduct
                        .getPluginPath())
                        + "classes"));
        SessionContext.getLogger().logDebug(
                Util.getMsgResource(ProductContext.class.getSimpleName() + ".adding.classpath",
                        pluginClassPath), ProductContext.class);
        SessionContext.addClassPath(pluginClassPath);

        // Enable loading of jar files from plugin module
        File pluginClassFileDir = new File(pluginClassPath);
        // File.list returns null when the directory is missing or unreadable, so a plugin without
        // a classes directory adds no jars. The ".jar" match is case-sensitive.
        String[] jarFiles = pluginClassFileDir.list(new FilenameFilter() {

            public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/ProductContext.java#3 $$Change: 788278 $";

            // Accepts jar files only.
            public boolean accept(File pDir, String pName) {
                return pName.endsWith(".jar");
            }
        });
        if (jarFiles != null) {
            for (String jarFile : jarFiles) {
                SessionContext.addClassPath(new File(pluginClassFileDir, jarFile));
            }
        }

        // Also traverse up in the hierarchy to find plugin classpaths, if any.
        if ((pProduct.getSuperProductId() != null) && (pProduct.getSuperProductId() != "")) {
            // The product's path is added before its super product's, so entries run from the most
            // specific product upward. An unknown super id ends the walk.
            Product parentProduct = ProductContext.getProductStore().getProduct(
                    pProduct.getSuperProductId());
            if (parentProduct == null) {
                return;
            } else {
                ProductContext.addPluginClassPath(parentProduct);
            }
        }
    }

    /**
     * The Tasks, Templates, etc. of the products of the template that is selected by the user
     * should be picked up by the Template class.
     * 
     * @param pTemplate
     *            the Template that should be augmented with the attributes coming from the Product
     *            Plugin.
     */
    public static void addProductsWorkerObjects(Template pTemplate) {
        // Products are merged in selection order, so for a duplicate id the product that comes
        // later wins.
        for (String productId : ProductContext.getProductSelection().getSelectedProductIds()) {
            Product product = ProductContext.getProductStore().getProduct(productId);
            addProductWorkerObjects(pTemplate, product);
        }
    }

    /**
     * Adds the worker objects of the given product and its super products (source of inheritance
     * for workers) to the Template.
     * 
     * @param pTemplate
     *            the Template to be augmented.
     * @param pProduct
     *            the product to be used for the augmentation.
     */
    public static void addProductWorkerObjects(Template pTemplate, Product pProduct) {

        if (pProduct == null) {
            return;
        }
        // Also traverse up in the hierarchy to find worker objects from all super products.
        if ((pProduct.getSuperProductId() != null) && !"".equals(pProduct.getSuperProductId())) {
            // Super products are merged first and each put replaces an entry with the same id, so
            // a product's own tasks, validators and providers win over inherited ones. An unknown
            // super id ends this call before the product's own files are read.
            Product parentProduct = ProductContext.getProductStore().getProduct(
                    pProduct.getSuperProductId());
            if (parentProduct == null) {
                return;
            } else {
                // Recursively add all the worker objects ...
                addProductWorkerObjects(pTemplate, parentProduct);
            }
        }

        // Note for product descendants, override mechanisms should be designed. At this
        // time, an inheritance tree isn't expected to have double definitions (on purpose
        // or by mistake).

        String pluginDir = Util.ensureStartsWithForwardSlash(Util
                .replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(pProduct
                        .getPluginPath())));

        // Merge Task workers
        TaskStore taskStore = new TaskStore();
        taskStore.loadTasks(new File(pluginDir + '/' + "tasks.xml"));
        for (Task task : taskStore.getTasks().values()) {
            pTemplate.getTasks().put(task.getId(), task);
        }

        // Merge Validator workers
        ValidatorStore validatorStore = new ValidatorStore();
        validatorStore.loadValidators(new File(pluginDir + '/' + "validators.xml"));
        for (Validator validator : validatorStore.getValidators().values()) {
            pTemplate.getValidators().put(validator.getId(), validator);
        }

        // Merge Provider workers
        ProviderStore providerStore = new ProviderStore();
        providerStore.loadProviders(new File(pluginDir + '/' + "providers.xml"));
        for (Provider provider : providerStore.getProviders().values()) {
            pTemplate.getProviders().put(provider.getId(), provider);
        }

        // Merge Select Provider workers
        SelectProviderStore selectProviderStore = new SelectProviderStore();
        selectProviderStore.loadSelectProviders(new File(pluginDir + '/' + "selectproviders.xml"));
        for (SelectProvider selectProvier : selectProviderStore.getSelectProviders().values()) {
            pTemplate.getSelectProviders().put(selectProvier.getId(), selectProvier);
        }
    }

    /**
     * Keyed by server instance type id. Weak references let an unused launcher be collected; the
     * next getAppLauncher call then rebuilds it from the current product selection.
     */
    private static HashMap<String, WeakReference<AppLauncher>> sAppLaunchers = new HashMap<String, WeakReference<AppLauncher>>();

    /**
     * Gets the application launcher for a server instance type. If it does not exist, it will be
     * created. Application launchers are cached through weak references.
     * 
     * @param pServerInstanceTypeId
     *            The server instance type name.
     * @return An AppLauncher.
     */
    public synchronized static AppLauncher getAppLauncher(String pServerInstanceTypeId)
            throws AppLauncherException {
        AppLauncher al = null;
        WeakReference<AppLauncher> alRef = sAppLaunchers.get(pServerInstanceTypeId);
        if (alRef != null) {
            al = alRef.get();
        }
        if (al == null) {
            SessionContext.getLogger().logDebug(
                    Util.getMsgResource(
                            ProductContext.class.getSimpleName() + ".creating.applauncher",
                            pServerInstanceTypeId), ProductContext.class);

            // Create new AppLauncher if it does not already exist.
            List<String> productModules = getProductSelection().getCalculatedModules(
                    pServerInstanceTypeId);
            // A type with no calculated module list is an error rather than an empty launcher.
            if (productModules == null) {
                throw new CimRuntimeException(
                        Util.getMsgResource(ProductContext.class.getSimpleName()
                                + ".could.not.find.modlist", pServerInstanceTypeId));
            }
            al = getAppLauncher(productModules);
            // Only the weak reference is kept, so the launcher stays cached only while some caller
            // holds it.
            sAppLaunchers.put(pServerInstanceTypeId, new WeakReference<AppLauncher>(al));
        } else {
            SessionContext.getLogger().logDebug(
                    Util.getMsgResource(ProductContext.class.getSimpleName()
                            + ".found.applauncher", pServerInstanceTypeId), 
                            ProductContext.class);
        }
        return al;
    }

    /**
     * Not cached: every call builds a new module manager and launcher from the list, rooted at the
     * dynamo root.
     */
    public static AppLauncher getAppLauncher(List<String> pModuleList)
            throws AppLauncherException {
        String calcModules = Util.convertStringArrayToPathSeparatedString(pModuleList);
        SessionContext.getLogger().logDebug(
                Util.getMsgResource(ProductContext.class.getSimpleName()
                        + ".creating.applauncher.modlist", calcModules), 
                        ProductContext.class);

        AppModuleManager moduleMan = new MultiInstallLocalAppModuleManager(
                SessionContext.getDynamoRoot(), new File(SessionContext.getDynamoRoot()),
                calcModules);
        return new AppLauncher(moduleMan, pModuleList);
    }

    /**
     * Gets the application module manager associated with a server instance type.
     * 
     * @param pServerInstanceTypeId
     *            The server instance type name.
     * @return An AppModuleManager
     */
    public static AppModuleManager getModuleManager(String pServerInstanceTypeId)
            throws AppLauncherException {
        // Goes through the cache, so this is the manager of the cached launcher for that type.
        AppLauncher launcher = getAppLauncher(pServerInstanceTypeId);
        return launcher.getAppModuleManager();
    }

    /**
     * Resets the internal store for the cached module managers and application launchers. Cached
     * values are released to the GC.
     */
    public static void resetModuleManagerAndAppLauncher() {
        // Launchers already handed out stay usable; only the cache forgets them.
        sAppLaunchers.clear();
    }

    /**
     * Add the class path of dependent modules to the session settings. If the appModule is null
     * then no class path will be added.
     * 
     * @param appModule the appModule
     * @throws AppLauncherException if no application launcher contains the module
     */
    public static void addClassPaths(AppModule appModule) throws AppLauncherException {
        if (appModule == null) {
            return;
        }

        List<String> list = new ArrayList<String>();
        list.add(appModule.getName());

        // The launcher is picked by which selected server type contains the module, and
        // dependencies are resolved with that launcher.
        AppLauncher appLauncher = getAppLauncherForServerInstanceWithModule(appModule.getName());
        List<AppModule> dependentModules = appLauncher.getDependentModules(list);
        for (AppModule module : dependentModules) {
            // A module without ATG-Class-Path yields null and adds nothing.
            List moduleClassPaths = module.getListAttribute("ATG-Class-Path");
            if (moduleClassPaths != null) {
                for (Iterator j = moduleClassPaths.iterator(); j.hasNext();) {
                    URL url = appLauncher.getAppModuleManager().getResource(module.getName(),
                            (String) j.next());
                    // Only file URLs become classpath entries; resources in other forms are
                    // skipped.
                    if (url.getProtocol().equals("file")) {
                        String classPath = AppUtils.getURLFile(url).getAbsolutePath();
                        SessionContext.addClassPath(classPath);
                    }
                }
            }
        }
    }

    /**
     * Gets the datasource property file map.
     * @return the datasource property file map, or null if the mapper component is not available.
     */
    public static Properties getDatasourcePropertyFileMap() {
        DatasourcePropertyFileMapper fileMapper = (DatasourcePropertyFileMapper) SessionContext
                .getNucleusComponent("/cim/DatasourcePropertyFileMapper");
        // Null, not an empty Properties, when the component is missing, so callers must check.
        if (fileMapper != null) {
            return fileMapper.getDatasourcePropertyMap();
        } else {
            return null;
        }
    }

    /**
     * Gets the application launcher of a selected server instance type that contains the given module.
     * @param moduleName The module associated with the server 
     * @return the AppLauncher instance associated with the server 
     * @throws AppLauncherException in case no AppLauncher of the selected server instance types
     * contains the given module
     */
    public static AppLauncher getAppLauncherForServerInstanceWithModule(String moduleName)
            throws AppLauncherException {
        ProductSelection productSelection = getProductSelection();
        // Types are tried in map iteration order and the first launcher holding the module wins;
        // every type checked on the way has its launcher built and cached.
        for (ServerInstanceType instanceType : productSelection.getServerInstanceTypes().values()) {
            AppLauncher appLauncher = getAppLauncher(instanceType.getId());
            List<AppModule> modules = appLauncher.getModules();
            for (AppModule module : modules) {
                if (module.getName().equals(moduleName)) {
                    return appLauncher;
                }
            }
        }
        throw new AppLauncherException(Util.getMsgResource(
                ProductContext.class.getSimpleName() + ".cannot.find.applauncher", moduleName));
    }

    /**
     * Gets the incompatible add-ons for the given product Id
     * @param pProductId the product-id
     * @return get the Incomaptible Add-ons
     */
    public static Set<String> getIncompatibleAddOns(String pProductId)
    {
      // The component is looked up again on each call until found; once found it stays cached.
      if(sIncompatibleProducts == null)
      {
        sIncompatibleProducts  = (IncompatibleProducts) SessionContext.getNucleusComponent("/cim/IncompatibleProducts");
      }
      if(sIncompatibleProducts == null)
      {
        // Null means the component is unavailable, which is not the same as an empty set of
        // add-ons.
        return null;
      }
      return sIncompatibleProducts.getIncompatibleAddons(pProductId);
      
    }
    
}
