/*
 * Declares the client-side contract for working with a server through a DevSession: ending or
 * disposing the client, shutting the server down, looking up remote agents, and loading classes
 * and resources. DevClientImpl implements it by passing the session calls to the DevSession it
 * holds and by keeping a connected flag that isAlive and setAlive expose. close ends the remote
 * session and then disposes of the client, while dispose on its own only releases local state.
 * getAgent and getAgents return plain Remote references that the caller casts to the agent
 * interfaces it expects.
 */
package atg.ui.common.model;

import java.io.InputStream;
import java.net.URL;
import java.rmi.Remote;

/**
 *
 * The base interface, to be implemented by all
 * sub-implementations of the ui clients on the client side of
 * the application. This interface supports management of
 * an application model.
 *<P>
 * In general, the DevClient has the responsibility of managing
 * the corresponding Model, which is responsible for directly
 * modifying a data model to keep it up to date with user interface
 * events.
 *<P>
 * Typically, a DevClient should use a class loader of it's own creation,
 * to support the reloading of new and existing classes.
 *<P>
 * The DevClient should also be prepared to handle remote exceptions.  In typical
 * usage, it is in the DevClient that implementations should ensure a client is
 * properly disconnected in the event of an error.
 *
 */

public interface DevClient {
    /**
     * Fields in an interface are implicitly public, static and final, so this string is a fixed
     * constant; DevClientImpl declares its own field of the same name, which hides this one when
     * the name is reached through that class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevClient.java#2 $$Change: 768621 $";

    ////////////////////////////////////////////////////////////////////////
    // session management
    ////////////////////////////////////////////////////////////////////////

    /**
     * Disconnect the client.  This releases the session.
     */
    public void close ();

    /**
     * Releases resources associated with the client.
     * This method is intended to support garbage collection.
     * It should completely dispose of all resources
     * held by this client.
     */

    public void dispose ();
    /**
     * Shuts down the application server.  Passing true for restart
     * cause the server to be restarted after shutting down.
     */

    public void shutdown (boolean restart);

    /**
     * Return access to the agent object managed by the connection
     */

    public Remote getAgent (String pComponentName);

    /**
     *  Return remote references to the agents managed by the connection.
     */
    public Remote[] getAgents (String[] pComponentNames);

    /**
     * Returns the application name associated with the client.
     */

    public String getClientName ();

    /**
     * Returns the user name associated with the client.
     */

    public String getUserName ();

    /**
     * Return access to the session associated with the client.
     */

    public DevSession getSession ();

    /**
     * Returns true if this client has an open connection
     * to the application server.
     */

    public boolean isAlive();

    /**
     * Allow the client to change its status as being connected
     * or not connected to the dev server.
     */
    public void setAlive(boolean pAlive);
    ///////////////////////////////////////////////////////////////////////////////
    //
    // The following methods supply support for ClassLoader functionality.
    // Since instances of this class run remotely, dynamic class loading
    // should be possible for all characteristics of code that must be
    // dynamically maintained.  Clients of the Dev package are required
    // to obtain all resources through the DevClient.
    //
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Return a reference to the class loader.
     */
    public ClassLoader getClassLoader ();

    /**
     * Create a new class loader
     */
    public void makeNewClassLoader ();

    /**
     * Explicitly load a class
     */
    public Class loadClass (String name)
    throws ClassNotFoundException;

    /**
     * Find a resource of the specified name
     */
    public URL getResource (String pResourceName);

    /**
     * Return an input stream for reading the specified resource
     * The resource name is the path as would be specified to
     * getSystemResourceAsStream().
     */
    public InputStream getResourceAsStream (String pResourceName);

    /**
     * Return a boolean indicating whether this client is running in
     * DAF mode.
     */
    public boolean isDafMode ();

}
