package atg.cim.productconfig.deploy;

import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.util.Properties;

/**
 * Basic task for creating a datasource.xml file
 */
public abstract class XMLDatasourceRegistrationTask extends ReplaceDynamicValuesTask
{
/** Class version info */
public static String CLASS_VERSION =
  "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/XMLDatasourceRegistrationTask.java#3 $$Change: 788278 $";

/**
 * These names become the keys of the properties returned by getProperties, so anything reading
 * those properties must use exactly these strings.
 */
public static final String KEY_JNDI = "jndi-name";
public static final String KEY_URL = "url";
public static final String KEY_DRIVER_CLASS = "driver-class";
public static final String KEY_USER = "username";
public static final String KEY_PASSWORD = "password";
public static final String KEY_HOSTNAME = "hostname";
public static final String KEY_PORT = "port";
public static final String KEY_DBNAME = "databaseName";

private String mDatabaseType;
private String mFileName;
private String mJndiName;
private String mUrl;
private String mDriverClassName;

private String mUsername;
private String mPassword;

/* Propriety do hostname e porta ao inves do path completo */
private String mHostname;
private String mPort;
private String mDatabaseName;

/**
 * Gets the fileName.
 *
 * @return the fileName
 */

public String getFileName()
{
  return mFileName;
}


/**
 * Sets the fileName.
 *
 * @param fileName the fileName to set
 */

public void setFileName(String fileName)
{
  mFileName = fileName;
}


/**
 * Gets the jndiName.
 *
 * @return the jndiName
 */

public String getJndiName()
{
  return mJndiName;
}


/**
 * Sets the jndiName.
 *
 * @param jndiName the jndiName to set
 */

public void setJndiName(String jndiName)
{
  mJndiName = jndiName;
}


/**
 * Gets the password.
 *
 * @return the password
 */

public String getPassword()
{
  return mPassword;
}


/**
 * Sets the password.
 *
 * @param password the password to set
 */

public void setPassword(String password)
{
  mPassword = password;
}


/**
 * Gets the url.
 *
 * @return the url
 */

public String getUrl()
{
  return mUrl;
}


/**
 * Sets the url.
 *
 * @param url the url to set
 */

public void setUrl(String url)
{
  mUrl = url;
}


/**
 * Gets the username.
 *
 * @return the username
 */

public String getUsername()
{
  return mUsername;
}


/**
 * Sets the username.
 *
 * @param username the username to set
 */

public void setUsername(String username)
{
  mUsername = username;
}


/**
 * Gets the driverClassName.
 * 
 * @return the driverClassName
 */

public String getDriverClassName()
{
  return mDriverClassName;
}


/**
 * Sets the driverClassName.
 * 
 * @param driverClassName the driverClassName to set
 */

public void setDriverClassName(String driverClassName)
{
  mDriverClassName = driverClassName;
}


/**
 * Gets the DatabaseType.
 *
 * @return the DatabaseType
 */

public String getDatabaseType()
{
  return mDatabaseType;
}


/**
 * Sets the DatabaseType.
 *
 * @param pDatabaseType the DatabaseType to set
 */

public void setDatabaseType(String pDatabaseType)
{
  mDatabaseType = pDatabaseType;
}

/**
 * Gets the Hostname.
 *
 * @return the Hostname
 */
public String getHostname()
{
  return mHostname;
}


/**
 * Sets the Hostname.
 *
 * @param pHostname the Hostname to set
 */
public void setHostname(String pHostname)
{
  mHostname = pHostname;
}


/**
 * Gets the Port.
 *
 * @return the Port
 */
public String getPort()
{
  return mPort;
}


/**
 * Sets the Port.
 *
 * @param pPort the Port to set
 */
public void setPort(String pPort)
{
  mPort = pPort;
}

/**
 * Gets the DatabaseName.
 *
 * @return the DatabaseName
 */
public String getDatabaseName()
{
  return mDatabaseName;
}

/**
 * Sets the DatabaseName.
 *
 * @param pDatabaseName the DatabaseName to set
 */
public void setDatabaseName(String pDatabaseName)
{
  mDatabaseName = pDatabaseName;
}
  
@Override
public boolean canExecute()
{
	// Checks run in this order and stop at the first null or blank field, leaving that field's
	// message in mMessage. Url, hostname, port and database name are not required here.
	if(Util.isNullOrBlank(mDatabaseType))
	{
	  mMessage = Util.getMsgResource("XMLDatasourceRegistrationTask.dbtype.unset");
	  return false;
	}
  if(Util.isNullOrBlank(mFileName))
  {
    mMessage = Util.getMsgResource("XMLDatasourceRegistrationTask.filename.unset");
    return false;
  }
  if(Util.isNullOrBlank(mJndiName))
  {
    mMessage = Util.getMsgResource("XMLDatasourceRegistrationTask.jndi.unset");
    return false;
  }
  if(Util.isNullOrBlank(mUsername))
  {
    mMessage = Util.getMsgResource("XMLDatasourceRegistrationTask.username.unset");
    return false;
  }
  if(Util.isNullOrBlank(mPassword))
  {
    mMessage = Util.getMsgResource("XMLDatasourceRegistrationTask.password.unset");
    return false;
  }
  if(Util.isNullOrBlank(mDriverClassName))
  {
    mMessage = Util.getMsgResource("XMLDatasourceRegistrationTask.driver.unset");
    return false;
  }
  // The parent's checks run only once every field above is set.
  return super.canExecute();
}

@Override
public void execute(IProgressMonitor pProgressMonitor) throws TaskException
{
  // If the parent throws, the success message is never set.
  super.execute(pProgressMonitor);
  mMessage = Util.getMsgResource("XMLDatasourceRegistrationTask.xml.created", getOutputPath());
}

@Override
public Properties getProperties()
{
  // When the parent already holds properties, they are returned unchanged and none of these fields
  // are added. Otherwise a new set is built on every call and is not kept.
  if(super.getProperties() == null)
  {
    Properties props = new Properties();

    // Null fields are skipped because Properties rejects null values with a NullPointerException.
    // Blank strings are still added.
    if(mDriverClassName != null)
    {
      props.put(KEY_DRIVER_CLASS, mDriverClassName);
    }
    if(mJndiName != null)
    {
      props.put(KEY_JNDI, mJndiName);
    }
    if(mPassword != null)
    {
      props.put(KEY_PASSWORD, mPassword);
    }
    // Url and the hostname, port and database name values are all passed when set; neither
    // excludes the other.
    if(mUrl != null)
    {
      props.put(KEY_URL, mUrl);
    }
    if(mUsername != null)
    {
      props.put(KEY_USER, mUsername);
    }
    
    if(mHostname != null)
    {
      props.put(KEY_HOSTNAME, mHostname);
    }
    
    if(mPort != null)
    {
      props.put(KEY_PORT, mPort);
    }
    
    if(mDatabaseName != null)
    {
      props.put(KEY_DBNAME, mDatabaseName);
    }

    return props;
  }
  return super.getProperties();
}
}
