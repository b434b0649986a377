package atg.search.routing.rmi;

import java.io.Serializable;
import java.util.Properties;

/**
 * Holds information fetched from this machine
 */
public class MachineInfo
	implements Serializable
{
	//-----------------------------------
	/**
	 * Class version string
	 */
	// -----------------------------------
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/rmi/MachineInfo.java#2 $$Change: 768669 $";

    /** Number of CPUs on this machine */
	private int   mCpuCount;
    
    /** Properties of this machine */
    private Properties mSystemProperties;
    
    public int getCpuCount() 
    {
        return mCpuCount;
    }

    /**
     * No validation. The count stays 0 until set.
     */
    public void setCpuCount(int cpuCount) 
    {
        this.mCpuCount = cpuCount;
    }

    /**
     * Stored by reference, so the getter returns the same Properties object. It is serialized with
     * this object when sent over RMI.
     */
    public void setSystemProperties( Properties systemProperties )
    {
    	mSystemProperties = systemProperties;
    }
    
    public Properties getSystemProperties()
    {
    	return mSystemProperties;
    }
}
