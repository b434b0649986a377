/*
 * Writes a headless batch file whose first entries recreate the current product and application
 * server selection. writeFile calls addProductTasks, which sets aside the entries already
 * collected. It then adds tasks for product and add-on selection, server type, server path, the
 * settings the selected server type needs, and a persistence task. The saved entries are appended
 * after them before the base class writes the file. Each added task is loaded through TaskStore
 * and has its property values pushed onto its bean before it is added.
 */
package atg.cim.batch;

import atg.cim.BatchException;
import atg.cim.ProductContext;
import atg.cim.dynamicstring.ValueReplacer;
import atg.cim.headless.HeadlessFileWriter;
import atg.cim.headless.KeyValuePair;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.AppServerSelectTask;
import atg.cim.productconfig.appserver.AppServerSelectionPersistenceTask;
import atg.cim.productconfig.appserver.DomainPathTask;
import atg.cim.productconfig.appserver.HostnameTask;
import atg.cim.productconfig.appserver.PasswordTask;
import atg.cim.productconfig.appserver.PortTask;
import atg.cim.productconfig.appserver.UrlTask;
import atg.cim.productconfig.appserver.UsernameTask;
import atg.cim.productconfig.appserver.websphere.WASPasswordTask;
import atg.cim.productconfig.appserver.websphere.WASSecurityTask;
import atg.cim.productconfig.appserver.websphere.WASUsernameTask;
import atg.cim.productconfig.deploy.websphere.WebsphereUtils;
import atg.cim.productconfig.productselector.ProductSelectionContextTask;
import atg.cim.task.TaskStore;

import java.util.LinkedList;
import java.util.List;

/**
 * Its product and server entries go ahead of whatever was collected during the session.
 */
public class ProductBatchFileWriter extends HeadlessFileWriter {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/ProductBatchFileWriter.java#3 $$Change: 788278 $";

    public ProductBatchFileWriter() {
        super();
    }

    @Override
    public void writeFile(String pFilePath) throws BatchException {
        // Runs before the base write so the generated entries are part of the output; every call
        // to writeFile runs it again.
        addProductTasks();
        super.writeFile(pFilePath);
    }

    protected void addProductTasks() {
        //Set the current properties aside so the product and app server tasks come first; they are added back at the end.
        List<KeyValuePair> props = getProps();
        // The fresh list receives the entries added below; the saved list is appended to it at the
        // end, so the product and server entries come first.
        setProps(new LinkedList<KeyValuePair>());

        //1a: Add ProductSelectionContextTask with the currently selected AddOns and Products
        Task prodSelectionTask = new Task();
        prodSelectionTask.setId(ProductSelectionContextTask.class.getSimpleName());
        prodSelectionTask.setClassName(ProductSelectionContextTask.class.getCanonicalName());
        // Both id lists come from the current product selection and are stored as list values
        // rather than strings.
        List<String> selectedProductId = ProductContext.getProductSelection().getSelectedProductIdList();
        Property prodIdProp = new Property();
        prodIdProp.setName("selectedProductIdList");
        prodIdProp.setValue(selectedProductId);
        prodSelectionTask.addProperty(prodIdProp);
        Property addOnIdProp = new Property();
        addOnIdProp.setName("selectedAddOnIdList");
        addOnIdProp.setValue(ProductContext.getProductSelection().getSelectedAddOnIdList());
        prodSelectionTask.addProperty(addOnIdProp);

        // Loaded before setValuesOnBeanFromXmlFile copies the task's property values onto
        // getBean(); the same load, fill, add sequence repeats for every task below.
        TaskStore.loadTask(prodSelectionTask);
        // Built with a null argument and reused for every task in this method.
        ValueReplacer valueReplacer = new ValueReplacer(null);
        valueReplacer.setValuesOnBeanFromXmlFile(prodSelectionTask.getBean(), prodSelectionTask.getProperties());

        addTask(prodSelectionTask);

        //2a: Add the selection of the App server type
        Task appServerSelectionTask = new Task();
        appServerSelectionTask.setId(AppServerSelectTask.class.getSimpleName());
        appServerSelectionTask.setClassName(AppServerSelectTask.class.getCanonicalName());
        Property appServTypeProp = new Property();
        appServTypeProp.setName("type");
        // The server type is written by its name string.
        appServTypeProp.setStringValue(ProductContext.getAppServerSelection().getType().getName());
        appServerSelectionTask.addProperty(appServTypeProp);

        TaskStore.loadTask(appServerSelectionTask);
        valueReplacer.setValuesOnBeanFromXmlFile(appServerSelectionTask.getBean(), appServerSelectionTask.getProperties());

        addTask(appServerSelectionTask);

        //2b: Add the selection of the App server path
        Task appServerPathTask = new Task();
        appServerPathTask.setId(AppServerPathTask.class.getSimpleName());
        appServerPathTask.setClassName(AppServerPathTask.class.getCanonicalName());
        // Each server setting is read by key from the selection's props map, and the same key
        // names the task property.
        appServerPathTask.addProperty(new Property("path", ProductContext.getAppServerSelection().getProps().get("path")));

        TaskStore.loadTask(appServerPathTask);
        valueReplacer.setValuesOnBeanFromXmlFile(appServerPathTask.getBean(), appServerPathTask.getProperties());

        addTask(appServerPathTask);

        //Version specific for Websphere and Weblogic
        if (ProductContext.getAppServerSelection().getType().equals(AppServer.WEBSPHERE)) {
            //-hostname, port, wasSecurity/username/password
            //hostname
            Task hostNameTask = new Task();
            hostNameTask.setId(HostnameTask.class.getSimpleName());
            hostNameTask.setClassName(HostnameTask.class.getCanonicalName());
            hostNameTask.addProperty(new Property("hostname", ProductContext.getAppServerSelection().getProps().get("hostname")));

            TaskStore.loadTask(hostNameTask);
            valueReplacer.setValuesOnBeanFromXmlFile(hostNameTask.getBean(), hostNameTask.getProperties());

            addTask(hostNameTask);

            //port
            Task portTask = new Task();
            portTask.setId(PortTask.class.getSimpleName());
            portTask.setClassName(PortTask.class.getCanonicalName());
            portTask.addProperty(new Property("port", ProductContext.getAppServerSelection().getProps().get("port")));

            TaskStore.loadTask(portTask);
            valueReplacer.setValuesOnBeanFromXmlFile(portTask.getBean(), portTask.getProperties());

            addTask(portTask);

            //wasSecurity
            Task securityTask = new Task();
            securityTask.setId(WASSecurityTask.class.getSimpleName());
            securityTask.setClassName(WASSecurityTask.class.getCanonicalName());
            securityTask.addProperty(new Property("wasSecurity", ProductContext.getAppServerSelection().getProps().get("wasSecurity")));

            TaskStore.loadTask(securityTask);
            valueReplacer.setValuesOnBeanFromXmlFile(securityTask.getBean(), securityTask.getProperties());

            addTask(securityTask);

            // Decided by WebsphereUtils, not by the wasSecurity property added just above.
            boolean wasSecurityEnabled = WebsphereUtils.isWasSecurityEnabled();
            if (wasSecurityEnabled) {
                Task userNameTask = new Task();
                userNameTask.setId(WASUsernameTask.class.getSimpleName());
                userNameTask.setClassName(WASUsernameTask.class.getCanonicalName());
                userNameTask.addProperty(new Property("username", ProductContext.getAppServerSelection().getProps().get("username")));

                TaskStore.loadTask(userNameTask);
                valueReplacer.setValuesOnBeanFromXmlFile(userNameTask.getBean(), userNameTask.getProperties());

                addTask(userNameTask);

                Task passwordTask = new Task();
                passwordTask.setId(WASPasswordTask.class.getSimpleName());
                passwordTask.setClassName(WASPasswordTask.class.getCanonicalName());
                passwordTask.addProperty(new Property("password", ProductContext.getAppServerSelection().getProps().get("password")));

                TaskStore.loadTask(passwordTask);
                valueReplacer.setValuesOnBeanFromXmlFile(passwordTask.getBean(), passwordTask.getProperties());

                addTask(passwordTask);
            }
        } else if (ProductContext.getAppServerSelection().getType().equals(AppServer.WEBLOGIC_ONLINE)) {
            //-domain(path), url, username, password
            //domain(path)
            Task domainTask = new Task();
            domainTask.setId(DomainPathTask.class.getSimpleName());
            domainTask.setClassName(DomainPathTask.class.getCanonicalName());
            domainTask.addProperty(new Property("domainPath", ProductContext.getAppServerSelection().getProps().get("domainPath")));

            TaskStore.loadTask(domainTask);
            valueReplacer.setValuesOnBeanFromXmlFile(domainTask.getBean(), domainTask.getProperties());

            addTask(domainTask);

            //url
            Task urlTask = new Task();
            urlTask.setId(UrlTask.class.getSimpleName());
            urlTask.setClassName(UrlTask.class.getCanonicalName());
            urlTask.addProperty(new Property("url", ProductContext.getAppServerSelection().getProps().get("url")));

            TaskStore.loadTask(urlTask);
            valueReplacer.setValuesOnBeanFromXmlFile(urlTask.getBean(), urlTask.getProperties());

            addTask(urlTask);

            //username
            Task userNameTask = new Task();
            userNameTask.setId(UsernameTask.class.getSimpleName());
            userNameTask.setClassName(UsernameTask.class.getCanonicalName());
            userNameTask.addProperty(new Property("username", ProductContext.getAppServerSelection().getProps().get("username")));

            TaskStore.loadTask(userNameTask);
            valueReplacer.setValuesOnBeanFromXmlFile(userNameTask.getBean(), userNameTask.getProperties());

            addTask(userNameTask);

            //password
            Task passwordTask = new Task();
            passwordTask.setId(PasswordTask.class.getSimpleName());
            passwordTask.setClassName(PasswordTask.class.getCanonicalName());
            passwordTask.addProperty(new Property("password", ProductContext.getAppServerSelection().getProps().get("password")));

            TaskStore.loadTask(passwordTask);
            valueReplacer.setValuesOnBeanFromXmlFile(passwordTask.getBean(), passwordTask.getProperties());

            addTask(passwordTask);
        } else if (ProductContext.getAppServerSelection().getType().equals(AppServer.WEBLOGIC_OFFLINE)) {
            //-domain(path)
            //domain(path)
            Task domainTask = new Task();
            domainTask.setId(DomainPathTask.class.getSimpleName());
            domainTask.setClassName(DomainPathTask.class.getCanonicalName());
            domainTask.addProperty(new Property("domainPath", ProductContext.getAppServerSelection().getProps().get("domainPath")));

            TaskStore.loadTask(domainTask);
            valueReplacer.setValuesOnBeanFromXmlFile(domainTask.getBean(), domainTask.getProperties());

            addTask(domainTask);
        }

        //Persist the app server selection
        Task appSrvSelectionPersistenceTask = new Task();
        // Added last among the generated tasks; it has no properties, so no values are pushed onto
        // its bean.
        appSrvSelectionPersistenceTask.setId(AppServerSelectionPersistenceTask.class.getSimpleName());
        appSrvSelectionPersistenceTask.setClassName(AppServerSelectionPersistenceTask.class.getCanonicalName());
        TaskStore.loadTask(appSrvSelectionPersistenceTask);
        addTask(appSrvSelectionPersistenceTask);

        // Example: if the session had collected entries A and B, the file lists product selection,
        // server type, server path, server-specific tasks and the persistence task, then A and B.
        getProps().addAll(props);
    }


    /**
     *  This method is called when one has to clear all the properties and tasks
     */
    @Override
    public void clearPropertiesAndTasks() {
        // Only delegates to the base class.
        super.clearPropertiesAndTasks();
    }

}
