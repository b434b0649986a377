package atg.portal.portletstandard.om.common;

import java.util.Map;

import javax.servlet.ServletConfig;

import org.apache.pluto.factory.ObjectIDFactory;
import org.apache.pluto.om.common.ObjectID;

/**
 * This is not a real ObjectID class, but serves as a wrapper on an ATG Gear ID
 * and does not enforce the need for a PK or identifier.
 */
public class ATGObjectID implements ObjectID, ObjectIDFactory
{
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGObjectID.java#2 $$Change: 768828 $";

	/**
	 * Holds the ID string as given. toString returns it unchanged, and it is null for an instance
	 * made with the no-argument constructor.
	 */
	private String m_id;
	public ATGObjectID(String repositoryID) {
	m_id = repositoryID;
	}
	/**
	 * The no-argument form lets this class act as its own ObjectIDFactory. createObjectID then
	 * wraps each given string.
	 */
	public ATGObjectID(){
	}

/**
 * @see org.apache.pluto.factory.ObjectIDFactory#createObjectID(java.lang.String)
 */
public ObjectID createObjectID(String portletGUID) {
	return new ATGObjectID(portletGUID);
}
	/**
	 * Does nothing.
	 *
	 * @exception Exception if an error occurs during initialization
	 * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
	 */
public void init(ServletConfig config, Map props) throws Exception {
	};

	/**
	 * Does nothing.
	 *
	 * @exception Exception if an error occurs during destruction
	 * @see org.apache.pluto.factory.Factory#destroy()
	 */
public void destroy() throws Exception {
};
/**
 * The ID string is the only representation; no equals or hashCode is defined here.
 */
public String toString() {
	return m_id;
}
}
