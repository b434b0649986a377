package atg.search.routing.rmi;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * RMI socket factory which uses a configured default port whenever port 0
 * (an anonymous port) is requested.
 */
public class DefaultRMISocketFactory extends RMISocketFactory {
 	//-----------------------------------
	/**
	 * Class version string
	 */
	// -----------------------------------
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/rmi/DefaultRMISocketFactory.java#2 $$Change: 768669 $";
	
    /**
     * Used in place of port 0. While this stays 0, a requested port 0 remains anonymous.
     */
    private int mPort = 0;
    
    public DefaultRMISocketFactory(int port)
    {
    	mPort = port;
    }

    /**
     * Client sockets fall back to the default port too, so both sides use the same port when 0 is
     * requested.
     */
    @Override
    public Socket createSocket(String host, int port) 
        throws IOException 
    {
        // If the requested port is zero, then go use the default port
        if(port == 0) 
            port = mPort;
        System.out.println("Creating socket to host: " + host + " on port " + port); 
        return new Socket(host,port);
    }

    @Override
    public ServerSocket createServerSocket(int port) 
        throws IOException 
    { 
        // if port == 0 this is an anonymous port and we should use the default port
        if(port == 0 ) 
            port = mPort;
        System.out.println("Creating server socket on port " + port);
        return new ServerSocket(port);
    }
    

    @Override
    public boolean equals(Object obj) 
    { 
        if ( obj == null )
            return false;
        else
        {    
            System.out.println("Equals " + obj.toString() + " with " + toString());
            // Any two instances are equal whatever their port, matching the constant hashCode.
            return (obj instanceof DefaultRMISocketFactory);
        }
    }

    @Override
    public int hashCode() { // all instances are equal
        return 0; 
    }
}
