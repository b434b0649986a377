/*
 * Collects the connection settings for one named datasource, fills in defaults, and on execute
 * writes them into a DatasourceValue. That value then goes to the recent-datasource list, the
 * product selection's named datasource and the session class path. Changing the database type,
 * hostname, port or database name clears the cached URL, so getUrl rebuilds it from a per-type
 * template, and getPort falls back to a per-type default. Setting the key or the recent list
 * reloads every field from the stored value for that key. Driver paths share one list: index 0 is
 * the driver and index 1 an optional license path, kept only for db2.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.CIMDatasource;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;
import atg.cim.worker.datasource.DatasourceValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class DatasourcePropertiesTask extends Task {
    /** The class version string */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/DatasourcePropertiesTask.java#3 $$Change: 788278 $";    

    private static final String HOSTNAME_PROP = "hostname";
    private static final String PORT_PROP = "port";
    private static final String DATABASE_NAME_PROP = "databaseName";
    /**
     * Each template has ${name} placeholders that generateUrl fills from the hostname, port and
     * databaseName properties; the solid template has no database name placeholder.
     */
    private static final String ORACLE_THIN_TEMPLATE_URL = "jdbc:oracle:thin:@${hostname}:${port}:${databaseName}";
    private static final String ORACLE_OCI_TEMPLATE_URL = "jdbc:oracle:oci:@${hostname}:${port}:${databaseName}";
    private static final String DB2_TEMPLATE_URL = "jdbc:db2://${hostname}:${port}/${databaseName}";
    private static final String MSSQL_TEMPLATE_URL = "jdbc:sqlserver://${hostname}:${port};databaseName=${databaseName};sendStringParametersAsUnicode=false;";
    private static final String MYSQL_TEMPLATE_URL = "jdbc:mysql://${hostname}:${port}/${databaseName}";
    private static final String SOLID_TEMPLATE_URL = "jdbc:solid://${hostname}:${port}";
    private static final String INET_TEMPLET_URL = "jdbc:inetdae7a:${hostname}:${port}?database=${databaseName}";
    private static final String ORACLE_DEFAULT_PORT = "1521";
    private static final String DB2_DEFUALT_PORT = "60004";
    private static final String MSSQL_DEFAULT_PORT = "1433";
    private static final String MYSQL_DEFAULT_PORT = "3306";
    private static final String SOLID_DEFAULT_PORT = "1313";

    
    // Map of database type and corresponding default port.
    private HashMap<String, String> mDefaultPorts = null;
    
    // Map of database type and corresponding url template.
    private HashMap<String, String> mUrlTempaltes = null;
    // Default constuctor 
    public DatasourcePropertiesTask() {
        // Keys must match the database type string exactly, because the HashMap lookup is
        // case-sensitive; a type such as "MySQL" finds no template and no default port, so getUrl
        // and getPort then return null.
        mUrlTempaltes = new HashMap<String, String>();
        mUrlTempaltes.put("oraclethin", ORACLE_THIN_TEMPLATE_URL);
        mUrlTempaltes.put("oracleoci", ORACLE_OCI_TEMPLATE_URL);
        mUrlTempaltes.put("db2", DB2_TEMPLATE_URL);
        mUrlTempaltes.put("mssql", MSSQL_TEMPLATE_URL);
        mUrlTempaltes.put("mysql", MYSQL_TEMPLATE_URL);
        mUrlTempaltes.put("solid", SOLID_TEMPLATE_URL);
        mUrlTempaltes.put("inet", INET_TEMPLET_URL);
        
        mDefaultPorts = new HashMap<String, String>();
        mDefaultPorts.put("oraclethin", ORACLE_DEFAULT_PORT);
        mDefaultPorts.put("oracleoci", ORACLE_DEFAULT_PORT);
        mDefaultPorts.put("db2", DB2_DEFUALT_PORT);
        mDefaultPorts.put("mssql", MSSQL_DEFAULT_PORT);
        mDefaultPorts.put("mysql", MYSQL_DEFAULT_PORT);
        mDefaultPorts.put("solid", SOLID_DEFAULT_PORT);
        // The inet type uses the same default port as mssql.
        mDefaultPorts.put("inet", MSSQL_DEFAULT_PORT);
    }
    
    private String mDatabaseType;
    private String mUsername;
    private String mPassword;
    private String mUrl;
    /**
     * Replaced by the value object's own list in setDatasourceValue, so later driver setters then
     * change that value's list as well.
     */
    private List<String> mDriverPaths = new ArrayList<String>();
    private String mAlias;
    private String mKey;
    
    /**
     * After setKey or setRecentlyUsedDatasource reloads settings, this is the object taken from
     * the recent list, and execute updates that same object.
     */
    private DatasourceValue mDatasourceValue = new DatasourceValue();
    /**
     * Looked up when the task is constructed; setKey and execute both check it for null and then
     * skip the recent-list work.
     */
    private RecentDatasourceList mRecentlyUsedDatasource = (RecentDatasourceList) SessionContext
    .getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");

    private String mJndiName;
    
    /**
     * Hostname, port and database name stay null until they are set or loaded, and canExecute
     * rejects the task while any of them is blank.
     */
    private String mHostname = null;
    private String mPort = null;
    private String mDatabaseName = null;

    /**
     * @see atg.cim.worker.Task#canExecute
     */
    public boolean canExecute() {
        // Reads the mPort field rather than getPort, so a port that was never set fails this check
        // even when the type has a default; mUrl is not checked because getUrl can generate it.
        if (Util.isNullOrBlank(mDatabaseType, mUsername, mPassword, mAlias, mKey, mHostname, mPort, mDatabaseName)) {
            mMessage = Util.getMsgResource("DatasourcePropertiesTask.db.properties.cannot.null");
            return false;
        }
        
        // With an empty driver list this returns false but leaves mMessage unchanged.
        if (mDriverPaths != null && mDriverPaths.size() > 0) {
            return true;
        } else {
            return false;
        }      
    }

    /**
     * @see atg.cim.worker.Task#execute
     */
    public void execute(IProgressMonitor pProgressMonitor)
    throws TaskException {
        // Clears any message left over from an earlier canExecute failure.
        mMessage = null;
        logDebug("Getting Datasource Properties ");
        
        // The alias stored is the resolved parent key from setKey, not mAlias.
        mDatasourceValue.setAlias(getKey());
        mDatasourceValue.setDatabaseType(getDatabaseType());
        // Any type other than db2 drops the license path at index 1 before the list is stored; the
        // type must be non-null here, which canExecute enforces.
        if (!getDatabaseType().equalsIgnoreCase("db2")) {
            setLicenseDriverPath(null);
        }        
        mDatasourceValue.setDriverPaths(getDriverPaths());
        // getUrl may generate the URL here, and getJndiName may fill in the datasource's default
        // JNDI name, so these getters can change fields as they are read.
        mDatasourceValue.setUrl(getUrl());
        mDatasourceValue.setUsername(getUsername());
        mDatasourceValue.setPassword(getPassword());
        mDatasourceValue.setJndiName(getJndiName());
        mDatasourceValue.setHostname(getHostname());
        mDatasourceValue.setPort(getPort());
        mDatasourceValue.setDatabaseName(getDatabaseName());
        
        // set the config values to the RecentDatasourceList
        if (mRecentlyUsedDatasource != null) {
            // Stored under the key so that setKey can reload these settings later.
            mRecentlyUsedDatasource.addAliasToList(mKey, mDatasourceValue);
            
            // A separate DatasourceValue is used so that the changed alias and JNDI name do not
            // touch the main value; the shared recentByUrl list then holds it under its
            // user-and-URL string.
            DatasourceValue valueCopy = new DatasourceValue();
            valueCopy.copyFrom(mDatasourceValue);
            valueCopy.setAlias(valueCopy.getUserAndUrl());
            valueCopy.setJndiName("");
            mRecentlyUsedDatasource.addAliasToList("recentByUrl", valueCopy);
        }
        
        // The key must name a datasource that exists in the product selection.
        CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(mKey);
        cimDS.setDatasourceValue(mDatasourceValue);
        
        // add the driver paths to the class path.
        for (String driverPath : getDriverPaths()) {
            // Every stored driver path, including the db2 license path, is added to the session
            // class path.
            SessionContext.addClassPath(new File(driverPath));
        }
    }

    /**
     * @see atg.cim.worker.Task#canUndo
     */
    public boolean canUndo() {
        // Execution cannot be reversed, so undo does nothing.
        return false;
    }

    /**
     * @see atg.cim.worker.Task#undo
     */
    public void undo(IProgressMonitor pProgressMonitor)
    throws TaskException {
        return;
    }

    /**
     * @return URL String, generated from the database type, hostname, port
     * and database name if it is null or empty
     */
    public String getUrl() {
        if (Util.isNullOrBlank(mUrl)) {
            mUrl = generateUrl(getDatabaseType(), getHostname(), getPort(), getDatabaseName());
        }
        return mUrl;
    }

    /**
     * @param pUrl the URL to set
     */
    public void setUrl(String pUrl) {
        mUrl = pUrl;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * @param pPassword the password to set
     */
    public void setPassword(String pPassword) {
        mPassword = pPassword;
    }

    /**
     * @return the userName
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * @param pUsername the userName to set
     */
    public void setUsername(String pUsername) {
        mUsername = pUsername;
    }

    /**
     * @return the databaseType
     */
    public String getDatabaseType() {
        return mDatabaseType;
    }

    /**
     * @param pDatabaseType the databaseType to set
     */
    public void setDatabaseType(String pDatabaseType) {
        // A change of type clears both URL and port, so the new type's template and default port
        // apply; setting the same type keeps a custom URL and port, and a null type clears
        // neither.
        if (pDatabaseType != null && !pDatabaseType.equals(mDatabaseType)) {
            mUrl = null;
            mPort = null;
        }
        mDatabaseType = pDatabaseType;
    }

    /**
     * @return the driverPaths
     */
    public List<String> getDriverPaths() {
        return mDriverPaths;
    }

    /**
     * @param pDriverPaths the driverPaths to set
     */
    public void setDriverPaths(List<String> pDriverPaths) {
        mDriverPaths = pDriverPaths;
    }
    
    public String getDriverPath() {
        // Index 0 holds the main driver path; null is returned when the list is empty.
        if (mDriverPaths.size() >= 1) {
            return mDriverPaths.get(0);
        } else {
            return null;
        }
    }
    
    /**
     * Creates the list if it is null, then adds or replaces index 0 and leaves any license path at
     * index 1 in place.
     */
    public void setDriverPath(String pDriverPath) {
        if (mDriverPaths == null) {
            mDriverPaths = new ArrayList<String>();
            mDriverPaths.add(pDriverPath);
        } else {
            if (mDriverPaths.size() < 1) {
                mDriverPaths.add(pDriverPath);
            } else {
                mDriverPaths.set(0, pDriverPath);
            }
        }
    }
    
    public String getLicenseDriverPath() {
        if (mDriverPaths.size() >= 2) {
            return mDriverPaths.get(1);
        } else {
            return null;
        }
    }
    
    public void setLicenseDriverPath(String pDriverPath) {
        // A null or blank path removes index 1 if it exists; a list holding only the driver is
        // left unchanged.
        if (Util.isNullOrBlank(pDriverPath)) {
            if (mDriverPaths == null || mDriverPaths.size() < 2) return;
            mDriverPaths.remove(1);
            return;
        }
        // A null list becomes ["", path], so the license path still sits at index 1 with an empty
        // driver slot.
        if (mDriverPaths == null) {
            mDriverPaths = new ArrayList<String>();
            mDriverPaths.add("");
            mDriverPaths.add(pDriverPath);
        }
        // Pads with empty strings until there are two entries. Example: ["a.jar"] becomes
        // ["a.jar", ""], and then index 1 is set to the license path.
        while (mDriverPaths.size() < 2) {
            mDriverPaths.add("");
        }
        mDriverPaths.set(1, pDriverPath);
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return mAlias;
    }

    /**
     * @param pAlias the alias to set
     */
    public void setAlias(String pAlias) {
        mAlias = pAlias;
    }

    public DatasourceValue getDatasourceValue() {
        return mDatasourceValue;
    }
 
    /**
     * Fields are assigned directly, not through the setters, so a stored URL is not cleared; mKey
     * is not changed.
     */
    public void setDatasourceValue(DatasourceValue datasourceValue) {
        mDatasourceValue = datasourceValue;
        this.mAlias = datasourceValue.getAlias();
        this.mDatabaseType = datasourceValue.getDatabaseType();
        this.mDriverPaths = datasourceValue.getDriverPaths();
        this.mUrl = datasourceValue.getUrl();
        this.mUsername = datasourceValue.getUsername();
        this.mPassword = datasourceValue.getPassword();
        this.mJndiName = datasourceValue.getJndiName();
        this.mHostname = datasourceValue.getHostname();
        this.mPort = datasourceValue.getPort();
        this.mDatabaseName = datasourceValue.getDatabaseName();
    }
    
    public RecentDatasourceList getRecentlyUsedDatasource() {
        return mRecentlyUsedDatasource;
    }

    public void setRecentlyUsedDatasource(RecentDatasourceList recentDatasourceList) {
        mRecentlyUsedDatasource = recentDatasourceList;
        
        // A non-null list is required here; when the key is known, the first entry from
        // getList(mKey, 1) replaces all current settings.
        if (getKey() != null && mRecentlyUsedDatasource.getList(mKey, 1).size() > 0) {
            DatasourceValue persistedValue = mRecentlyUsedDatasource.getList(mKey, 1).get(0);
            setDatasourceValue(persistedValue);
        }
    }

    /**
     * @return the key
     */
    public String getKey() {
        return mKey;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        // Resolving to the top-most parent means child datasources read and store their settings
        // under the parent's key.
        mKey = getParentKey(key);
        
        // Like setRecentlyUsedDatasource, this overwrites any fields set earlier, so setters meant
        // to override stored values must run after both.
        if (getRecentlyUsedDatasource() != null && mRecentlyUsedDatasource.getList(mKey, 1).size() > 0) {
            DatasourceValue persistedValue = mRecentlyUsedDatasource.getList(mKey, 1).get(0);
            setDatasourceValue(persistedValue);
        }
    }
    
    /**
     * Follows parentId links recursively. Example: if a has parent b and b has parent c, and c has
     * no parent, then a resolves to c; a key with no matching datasource is returned unchanged.
     */
    public static String getParentKey(String key){
        CIMDatasource cimDS = 
            ProductContext.getProductSelection().getNamedDatasource(key);
        
        if (cimDS != null && !Util.isNullOrBlank(cimDS.getParentId())){
            return getParentKey(cimDS.getParentId());
        }else{
            return key;
        }
    }
    
    /**
     * @return the jndiName
     */
    public String getJndiName() {
        CIMDatasource cimDS = ProductContext.getProductSelection().getNamedDatasource(mKey);
        // A blank JNDI name is filled from the datasource's default and cached in the field.
        if (Util.isNullOrBlank(mJndiName)
            && cimDS != null){
            mJndiName = cimDS.getDefaultJndi();
        }
        return mJndiName;
    }

    /**
     * @param jndiName the jndiName to set
     */
    public void setJndiName(String jndiName) {
        mJndiName = jndiName;
    }

    public String getHostname() {
        return mHostname;
    }

    public void setHostname(String pHostname) {
        // Only a non-null value that differs from the current one clears the URL; null still
        // replaces the hostname.
        if (pHostname != null && !pHostname.equals(mHostname)) {
            mUrl = null;
        }
        mHostname = pHostname;
    }

    public String getPort() {
        // A blank port takes the current type's default through setPort, which clears the URL if
        // the value changes; an unknown type leaves the port null.
        if (Util.isNullOrBlank(mPort)) {
            setPort(mDefaultPorts.get(getDatabaseType()));
        }
        return mPort;
    }

    public void setPort(String pPort) {
        if (pPort != null && !pPort.equals(mPort)) {
            mUrl = null;
        }
        mPort = pPort;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public void setDatabaseName(String pDatabaseName) {
        if (pDatabaseName != null && !pDatabaseName.equals(mDatabaseName)) {
            mUrl = null;
        }
        mDatabaseName = pDatabaseName;
    }
    
    /**
     * Generates the datasource URL for the hostname, port, databaseName
     * 
     * @param pDatabaseType
     * @param pHostname
     * @param pPort
     * @param pDatabaseName
     * 
     * @return the generated URL, or null if the database type has no URL template
     */
    private String generateUrl(String pDatabaseType, String pHostname, String pPort, String pDatabaseName) {
        // Properties is a Hashtable and rejects null values, so hostname, port and database name
        // must all be non-null once a template is found.
        String template = mUrlTempaltes.get(pDatabaseType);
        if (template != null) {            
            ReplaceDynamicValuesTask replaceTask = new ReplaceDynamicValuesTask();
            Properties props = new Properties();
            props.put(HOSTNAME_PROP, pHostname);
            props.put(PORT_PROP, pPort);
            props.put(DATABASE_NAME_PROP, pDatabaseName);
            // ReplaceDynamicValuesTask replaces each ${name} placeholder with the matching
            // property.
            return replaceTask.replaceDynamicValues(template, props);
        }
        return null;
    }
}
