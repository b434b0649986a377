package atg.endeca.assembler.configuration;

import atg.core.util.BeanUtils;

/**
 * A utility class which bundles a hostname and port number
 * into an easy, immutable package.
 */
public class HostAndPort {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/configuration/HostAndPort.java#2 $$Change: 768669 $";

    /**
     * Get the host name of this HostAndPort.
     * @return the hostname
     */
    public String getHostName() {
        return mHostName;
    }
    
    private String mHostName;
    
    /**
     * Get the port of this HostAndPort.
     * @return the port
     */
    public int getPort() {
        return mPort;
    }
    
    private int mPort;
    
    /**
     * Construct a new HostAndPort from the specified hostname and port.
     * @param pHostName the hostname.
     * @param pPort the port.
     */
    public HostAndPort( String pHostName, int pPort ) {
        mHostName = pHostName;
        mPort = pPort;
    }
    
    /**
     * Construct a new HostAndPort from the specified String.
     * @param pHostAndPortString the String specifying a hostname and port
     *   e.g., "defaultHost:9000".
     */
    public HostAndPort( String pHostAndPortString ) {
        // Splits at the first colon, so "host:1:2" makes Integer.parseInt fail on "1:2" with
        // NumberFormatException.
        int idxColon = pHostAndPortString.indexOf( ":" );
        if( idxColon == -1 ) {
            throw new IllegalArgumentException( "missing colon: " + pHostAndPortString );
        }
        
        String strHost = pHostAndPortString.substring( 0, idxColon ).trim();
        // Both parts are trimmed, so " mdex1 : 15000 " gives "mdex1" and 15000. A non-numeric port
        // throws NumberFormatException.
        int iPort = Integer.parseInt( pHostAndPortString.substring( idxColon + 1 ).trim() );
        if( iPort == -1 ) {
            throw new IllegalArgumentException( "Illegal port: " + pHostAndPortString );
        }
        mHostName = strHost;
        mPort = iPort;
    }
    
    /**
     * Retrieve the HostAndPort expressed as a String, such as "host:port".
     * @return the String.
     */
    public String getStringSpecifier() {
        // ("mdex1", 15000) gives "mdex1:15000", which the String constructor parses back to an
        // equal object.
        return mHostName + ":" + mPort;
    }

    @Override
    public boolean equals( Object pOther ) {
        if( !(pOther instanceof HostAndPort) )
            return false;
        HostAndPort hapOther = (HostAndPort)pOther;
        // Host names compare case-sensitively and null-safely, matching hashCode.
        return ( (getPort()==hapOther.getPort()) &&
            (BeanUtils.nullSafeEquals( getHostName(), hapOther.getHostName() )) );
    }
    
    @Override
    public int hashCode() {
        // ugly, but quick.
        int hashCode = getPort()*31;
        // A null host adds nothing, so equal objects with null hosts still hash alike.
        if( getHostName() != null )
            hashCode += getHostName().hashCode();
        return hashCode;
    }
    
    @Override
    public String toString() {
        StringBuilder strbuf = new StringBuilder( getClass().getName() );
        strbuf.append( "(hostName=" ).append( getHostName() )
            .append( ", port=" ).append( getPort() )
            .append( ")" );
        return strbuf.toString();
    }
}
