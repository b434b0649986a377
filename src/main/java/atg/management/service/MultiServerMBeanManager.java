/*
 * Manages JMX connections to a set of remote MBean servers, configured either as full service URL
 * strings or as host entries expanded against a template service URL. On start, doStartService
 * turns any host entries into URL strings and adds default RMI credentials to the environment map.
 * It then creates one RemoteMBeanServerInfo per URL string and wraps them all in a shared
 * MultiMBeanServerConnection, connecting at once if asked. Later lookups ping or connect the
 * servers and search them for a Nucleus component, returning either a multi-server dynamic MBean
 * over the servers that have it or a single-server MBean for the first match. The remote infos
 * array stays null until a start finds at least one URL string, and until then the lookups return
 * null or throw.
 */
package atg.management.service;

import atg.core.net.URLUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXServiceURL;

public class MultiServerMBeanManager extends GenericService {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/MultiServerMBeanManager.java#3 $$Change: 788278 $";

	String[] mMBeanServerURL;
	/**
	 * Parsed form of mMBeanServerURLStrings, filled by setMBeanServiceURLs or built lazily by
	 * getMBeanServiceURLs.
	 */
	JMXServiceURL[] mMBeanServiceURLs;
	String[] mMBeanServerURLStrings;
	/**
	 * Entries of the form "host" or "host:port"; when set, they are expanded at start and replace
	 * any configured URL strings.
	 */
	String[] mMBeanServerHosts;
	boolean mConnectOnStartup;
	String mMBeanRegistryComponentName = "/atg/management/MBeanRegistry";

	/**
	 * One entry per URL string, in the same order; every lookup and connect loop walks this array.
	 */
	RemoteMBeanServerInfo[] mRemoteMBeanServerInfos;

	String mDefaultDomain = "Dynamo";

	String mDefaultRMIUsername;
	String mDefaultRMIPassword;

	/**
	 * Spans every configured server; getMultiServerDynamicMBean builds narrower connections when
	 * only some servers have a component.
	 */
	MultiMBeanServerConnection mMultiMBeanServerConnection;

	String mTemplateServiceURL;

	String mDisplayName;

	/**
	 * Parsed once by getTemplateAddress and cached, so later changes to mTemplateServiceURL do not
	 * reach it.
	 */
	JMXServiceURL	mTemplateAddress;

	/**
	 * The same map is handed to every RemoteMBeanServerInfo, and doStartService may add
	 * credentials to it.
	 */
	Map mEnvironment;

	/**
	 * Sets the service URLs and keeps the URL strings in step with them.
	 */
	public synchronized void setMBeanServiceURLs(JMXServiceURL[] pMBeanServiceURLs) {
		// A null array clears the strings; otherwise each URL's toString is stored, and a null
		// element throws NullPointerException.
		if (pMBeanServiceURLs == null) {
			setMBeanServerURLStrings(null);
		} else {
			String[] strings = new String[pMBeanServiceURLs.length];
			for (int i = 0; i < pMBeanServiceURLs.length; i++) {
				strings[i] = pMBeanServiceURLs[i].toString();
			}
			setMBeanServerURLStrings(strings);
		}
		mMBeanServiceURLs = pMBeanServiceURLs;
	}
	/**
	 * Returns the service URLs, building them from the URL strings if needed;
	 * null if any string is not a valid service URL.
	 */
	public synchronized JMXServiceURL[] getMBeanServiceURLs() {
		// Builds only when nothing is cached, all or nothing: one malformed string returns null
		// without caching, so the next call parses again.
		if (mMBeanServiceURLs == null && mMBeanServerURLStrings != null) {
			JMXServiceURL[] jmxURLs = new JMXServiceURL[mMBeanServerURLStrings.length];
			for (int i = 0; i < mMBeanServerURLStrings.length; i++) {
				try {
					jmxURLs[i] = new JMXServiceURL(mMBeanServerURLStrings[i]);
				} catch (MalformedURLException e) {
					return null;
				}
			}
			mMBeanServiceURLs = jmxURLs;
		}
		return mMBeanServiceURLs;
	}
	/**
	 * The reference service URL whose protocol, port and URL path are used
	 * to build the service URLs for the hosts given in mBeanServerHosts.
	 * @param pTemplateServiceURL
	 */
	public void setTemplateServiceURL(String pTemplateServiceURL) {
		mTemplateServiceURL = pTemplateServiceURL;
	}
	public String getTemplateServiceURL() {
		return mTemplateServiceURL;
	}
	public synchronized JMXServiceURL getTemplateAddress() throws MalformedURLException {
		if (mTemplateAddress == null)
			mTemplateAddress = new JMXServiceURL(mTemplateServiceURL);

		return mTemplateAddress;
	}

	public void setMBeanRegistryComponentName(String pMBeanRegistryComponentName) {
		mMBeanRegistryComponentName = pMBeanRegistryComponentName;
	}
	public String getMBeanRegistryComponentName() {
		return mMBeanRegistryComponentName;
	}
	public void setMBeanServerURLStrings(String[] pMBeanServerURLStrings) {
		mMBeanServerURLStrings = pMBeanServerURLStrings;
	}
	public String[] getMBeanServerURLStrings() {
		return mMBeanServerURLStrings;
	}
	public void setDefaultRMIUsername(String pDefaultRMIUsername) {
		mDefaultRMIUsername = pDefaultRMIUsername;
	}
	public String getDefaultRMIUsername() {
		return mDefaultRMIUsername;
	}
	public void setDefaultRMIPassword(String pDefaultRMIPassword) {
		mDefaultRMIPassword = pDefaultRMIPassword;
	}
	public String getDefaultRMIPassword() {
		return mDefaultRMIPassword;
	}

	public void setDisplayName(String pDisplayName) {
		mDisplayName = pDisplayName;
	}
	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * Simplified support for service hosts, you may prefer to specify only the host names
	 * (optionally with a port) and not the entire jmx service URL string.
	 *
	 * This simplified API assumes the following for the unspecified bits:
	 *
	 * Port number: use templateServiceURL port if not specified.
	 * Protocol and URL path: taken from templateServiceURL.
	 */
	public void setMBeanServerHosts(String[] pMBeanServerHosts) {
		mMBeanServerHosts = pMBeanServerHosts;
	}
	public String[] getMBeanServerHosts() {
		return mMBeanServerHosts;
	}
	/**
	 * Expands each host entry into a full service URL string using the template's protocol, port
	 * and path, then replaces mMBeanServerURLStrings in one step.
	 */
	protected void setServerURLStringsFromServiceHosts() throws ServiceException {
		
		JMXServiceURL templateServiceURL;
		try {
			// The template is parsed before the empty-hosts check, so an unparsable template fails
			// startup even when no hosts are given.
			templateServiceURL = getTemplateAddress();
		} catch (MalformedURLException e) {
			throw new ServiceException("templateServiceURL", e);
		}
		
		// With no hosts the URL strings are cleared, so doStartService then creates no servers.
		if (mMBeanServerHosts == null || mMBeanServerHosts.length == 0) {
			setMBeanServerURLStrings(null);
			return;
		}
		String[] newMbeanServerURLStrings = new String[mMBeanServerHosts.length];
		for (int i = 0; i < mMBeanServerHosts.length; i++) {
			String strHostPortCur = mMBeanServerHosts[i];
			// A null entry leaves a null slot in the resulting string array.
			if (strHostPortCur == null)
				continue;

			String strHost;
			int iPort;

			// The separator may be longer than one character; then the host keeps the separator's
			// first character. With a one-character separator, "web1:8870" gives host "web1" and
			// port 8870.
			String portSeparator = URLUtils.getAddressPortNumberSeparator(strHostPortCur);
			strHostPortCur = strHostPortCur.trim();
			int idxColon = strHostPortCur.indexOf(portSeparator);
			if (-1 == idxColon) {
				strHost = strHostPortCur;
				// No port given: the template's port is used, which JMXServiceURL reports as 0
				// when the template has none.
				iPort = templateServiceURL.getPort();
			} else {
				strHost = strHostPortCur.substring(0, idxColon + (portSeparator.length() == 1 ? 0 : 1));
				// A non-numeric port throws NumberFormatException straight out of startup.
				iPort = Integer.parseInt(strHostPortCur.substring(idxColon + portSeparator.length()));
			}

			String strURLPath = templateServiceURL.getURLPath();

			try {
				String strJndiRmiPrefix = "/jndi/rmi://";
				int lenJndiRmiPrefix = strJndiRmiPrefix.length();
				if (strURLPath.startsWith(strJndiRmiPrefix)) {
					int idxNextSlash = strURLPath.indexOf("/", strJndiRmiPrefix.length() + 1);

					// no port given: fall back to the port of the registry in the template path
					if (iPort == 0) {
						String strOldHostAndPort = strURLPath.substring(lenJndiRmiPrefix, idxNextSlash);
						portSeparator = URLUtils.getUrlPortNumberSeparator(strOldHostAndPort);
						int idxOldColon = strOldHostAndPort.indexOf(portSeparator);
						if (idxOldColon != -1) {
							String strPort = strOldHostAndPort.substring(idxOldColon + (portSeparator.length() == 1 ? 1 : 2));
							iPort = Integer.parseInt(strPort);
						}
					}

					String strRest = strURLPath.substring(idxNextSlash);
					strURLPath = strJndiRmiPrefix + strHost + ":" + iPort + strRest;
				}

				// Protocol comes from the template, host and port from the entry, and the path may
				// have been rewritten above.
				JMXServiceURL jmxServiceURL = new JMXServiceURL(templateServiceURL.getProtocol(), strHost, iPort, strURLPath);
				newMbeanServerURLStrings[i] = jmxServiceURL.toString();

			} catch (MalformedURLException e) {
				throw new ServiceException(newMbeanServerURLStrings[i], e);
			}

		}

		// NOW assign the new strings
	  setMBeanServerURLStrings(newMbeanServerURLStrings);
	}

	public void setDefaultDomain(String pDefaultDomain) {
		mDefaultDomain = pDefaultDomain;
	}
	public String getDefaultDomain() {
		return mDefaultDomain;
	}

	/**
	 * Per the JMX specifications, a Map of items to configure the environment
	 * for MBeanServerConnections.
	 * setEnvironment controls the environment used to establish the
	 * connection.
	 */
	public void setEnvironment(Map pEnvironment) {
		mEnvironment = pEnvironment;
	}
	/**
	 * Get a reference to the environment map for connecting to MBeanServerConnections.
	 */
	public Map getEnvironment() {
		return mEnvironment;
	}

	public void setConnectOnStartup(boolean pConnectOnStartup) {
		mConnectOnStartup = pConnectOnStartup;
	}
	public boolean isConnectOnStartup() {
		return mConnectOnStartup;
	}

    @Override
    public void doStartService() throws ServiceException {
    	// The base service starts first; everything below only prepares the remote servers.
    	super.doStartService();

    	// Host entries take precedence: whenever set, they regenerate the URL strings and discard
    	// configured ones.
    	if (getMBeanServerHosts() != null) {
    		setServerURLStringsFromServiceHosts();
    	}
    	
    	Map mapEnv = getEnvironment();

    	String[] mbeanServerURLStrings = getMBeanServerURLStrings();
    	// With no URLs the service still starts, leaving the infos array and the shared connection
    	// null.
    	if (mbeanServerURLStrings == null || mbeanServerURLStrings.length == 0)
    		return;

    	int len = mbeanServerURLStrings.length;
    	mRemoteMBeanServerInfos = new RemoteMBeanServerInfo[len];

    	// if specified, append the authentication info to the REMOTE ENV (not the template address)
    	if (getDefaultRMIPassword() != null && getDefaultRMIUsername() != null) {
    		if (mapEnv == null)
    			mapEnv = new HashMap();

    		mapEnv.put(JMXConnector.CREDENTIALS, new String[] { getDefaultRMIUsername(), getDefaultRMIPassword() });
    	}

    	for (int i = 0; i < len; i++) {
    		try {
    			// Every server shares the one environment map, default domain and registry
    			// component name.
    			mRemoteMBeanServerInfos[i] = new RemoteMBeanServerInfo(mbeanServerURLStrings[i], getDefaultDomain(),
    					getMBeanRegistryComponentName(), mapEnv);
    		} catch (MalformedURLException e) {
    			throw new ServiceException(e);
    		} catch (MalformedObjectNameException e) {
    			throw new ServiceException(e);
    		}
    	}
    	
    	// Built before any connection attempt, so it exists even when no server is reachable.
    	mMultiMBeanServerConnection = new MultiMBeanServerConnection(mRemoteMBeanServerInfos);

    	// Connection failures are only logged, so startup succeeds even when servers are down.
    	if (mConnectOnStartup) {
			this.connectIfNeeded();
		}
    }

    /**
     * Tries every server in turn; an IOException on one is logged and the loop moves on to the
     * next.
     */
    public synchronized void connectIfNeeded() {
    	if (mRemoteMBeanServerInfos == null)
    		return;

    	for (int i = 0; i < mRemoteMBeanServerInfos.length; i++) {
    		try {
				mRemoteMBeanServerInfos[i].connectIfNeeded();
			} catch (IOException e) {
				if (isLoggingDebug())
					logDebug(e);

				if (isLoggingWarning())
		   		logWarning("Failed to connect to " + mRemoteMBeanServerInfos[i].getJMXServiceURL() + ": " + e.getMessage());
			}
    	}
    }

    /**
     * Same loop as connectIfNeeded but pings each server, logging failures with the same message.
     */
    public synchronized void pingAll() {
    	if (mRemoteMBeanServerInfos == null)
    		return;

    	for (int i = 0; i < mRemoteMBeanServerInfos.length; i++) {
    		try {
				mRemoteMBeanServerInfos[i].ping();
			} catch (IOException e) {
				if (isLoggingDebug())
					logDebug(e);

				if (isLoggingWarning())
		   		logWarning("Failed to connect to " + mRemoteMBeanServerInfos[i].getJMXServiceURL() + ": " + e.getMessage());
			}
    	}
    }

    /**
     * Uses mDefaultDomain, the same domain each RemoteMBeanServerInfo receives at start.
     */
    public ObjectName getObjectNameForComponent(String pNucleusName)
      throws MalformedObjectNameException {
      return RemoteMBeanServerInfo.getObjectNameForComponent(mDefaultDomain, pNucleusName);
    }

		public RemoteMBeanServerInfo[] getRemoteMBeanServerInfos() {
			return mRemoteMBeanServerInfos;
		}
		/**
		 * Compares the string form of each server's service URL exactly and returns the first
		 * match; null before start or on no match.
		 */
		public RemoteMBeanServerInfo getRemoteMBeanServerInfo(String pJMXServiceURL) {
			if (pJMXServiceURL == null)
				return null;

			if (mRemoteMBeanServerInfos == null)
				return null;

			for (int i = 0; i < mRemoteMBeanServerInfos.length; i++) {
				JMXServiceURL serviceURL = mRemoteMBeanServerInfos[i].getJMXServiceURL();
				if (serviceURL == null)
					continue;

				if (!serviceURL.toString().equals(pJMXServiceURL))
					continue;

				return mRemoteMBeanServerInfos[i];
			}

			return null;
		}

    /**
     * Lenient form: lookup errors are logged and the server is left out instead of failing.
     */
    public MultiServerDynamicMBean getMultiServerDynamicMBean(String pComponentName) throws InstanceNotFoundException {
    	return getMultiServerDynamicMBean(pComponentName, false);
    }
    /**
     * With pRequireAll, the first lookup error throws; disconnected servers are skipped either
     * way.
     */
    public MultiServerDynamicMBean getMultiServerDynamicMBean(String pComponentName, boolean pRequireAll) throws InstanceNotFoundException {
    	// Pings every server first; ping failures are only logged.
    	pingAll();

    	ObjectName oname = null;
    	int len = (mRemoteMBeanServerInfos == null) ? 0 : mRemoteMBeanServerInfos.length;
    	ArrayList alist = new ArrayList();

			// Only lookup errors set this; a disconnected server or one lacking the component is
			// detected below by comparing the number of servers found with the number configured.
			boolean bNotAllFound = false;

    	for (int i = 0; i < len; i++) {
    		try {
    			// A disconnected server is skipped silently and is never treated as an error, even
    			// with pRequireAll.
    			if (!mRemoteMBeanServerInfos[i].isConnected()) {
    				continue;
    			}

    			// When several servers have the component, the object name from the last one found
    			// is used for all of them.
    			ObjectInstance oiCur = mRemoteMBeanServerInfos[i].getNucleusComponent(pComponentName, true);
					if (oiCur == null)
						continue;

					oname = oiCur.getObjectName();
					alist.add(mRemoteMBeanServerInfos[i]);
				} catch (IOException e) {
    			if (pRequireAll)
    				throw new InstanceNotFoundException(pComponentName + ": " + e.toString());

    			logError(e);
					bNotAllFound = true;
				} catch (JMException e) {
    			if (pRequireAll)
    				throw new InstanceNotFoundException(pComponentName + ": " + e.toString());

    			logError(e);
					bNotAllFound = true;
				}
    	}

    	// Thrown when no connected server had the component.
    	if (oname == null)
    		throw new InstanceNotFoundException(pComponentName);

    	if (alist.size() == 0)
    		throw new InstanceNotFoundException(pComponentName);

			MultiMBeanServerConnection multiServerConnection = this.getMultiMBeanServerConnection();

			// restrict the connection to the servers where the component was found
			if (bNotAllFound || alist.size() < len) {
				RemoteMBeanServerInfo[] remoteMBeanServerInfos = new RemoteMBeanServerInfo[alist.size()];
				alist.toArray(remoteMBeanServerInfos);
				multiServerConnection = new MultiMBeanServerConnection(remoteMBeanServerInfos);
			}
			return new MultiServerDynamicMBean(multiServerConnection, oname);
    }

    /**
     * Connects first, then returns an MBean bound to the first server in array order that has the
     * component; errors are logged and the next server tried; null when none match.
     */
    public RemoteServerDynamicMBean getRemoteServerDynamicMBean(String pComponentName) {
    	this.connectIfNeeded();

    	int len = (mRemoteMBeanServerInfos == null) ? 0 : mRemoteMBeanServerInfos.length;
    	for (int i = 0; i < len; i++) {
    		try {
    			ObjectInstance oiCur = mRemoteMBeanServerInfos[i].getNucleusComponent(pComponentName, true);
    			if (oiCur == null)
    				continue;

      		ObjectName oname = oiCur.getObjectName();
    			return new RemoteServerDynamicMBean(mRemoteMBeanServerInfos[i].getMBeanServerConnection(), oname);
    		} catch (IOException e) {
    			logError(e);
    		} catch (JMException e) {
    			logError(e);
    		}
    	}

    	return null;
    }

    /**
     * Null before start or when no URL strings were configured.
     */
    public MultiMBeanServerConnection getMultiMBeanServerConnection() {
    	return mMultiMBeanServerConnection;
    }

}
