/*
 * Client-side RMI proxy for a RemoteFindControl; its single remote call, stop(), is forwarded
 * through the RemoteRef to the remote object.
 */
package atg.ui.document.model;

import atg.ui.common.model.RemoteFindControl;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DocumentFinder_Stub extends RemoteStub implements RemoteFindControl, Remote
{
  private static final long serialVersionUID = 2;
  
  private static Method $method_stop_0;
  
  static Class classRemoteFindControl;
  static {
    try
    {
      // The stop method is resolved once, at class load. classRemoteFindControl caches the
      // interface class, and a missing method becomes a NoSuchMethodError.
      $method_stop_0 = (classRemoteFindControl != null ? classRemoteFindControl  : (classRemoteFindControl = loadClass("atg.ui.common.model.RemoteFindControl"))).getMethod("stop"); 
    }
    catch (NoSuchMethodException e){
      throw new NoSuchMethodError("stub class initialization failed");
    }
    
  }
  
  //constructors
  public DocumentFinder_Stub(RemoteRef ref)
  {
    super(ref);
  }
  
  
  static Class loadClass(String name) {
    
    try
    {
      return (Class.forName(name));
    }
    catch (ClassNotFoundException e) 
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  // implementation of stop()
  // 
  public void stop()
    throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_stop_0, null, -2856118408655404442L);
    }
    catch ( RuntimeException e ) {
      throw e;
    }
    catch ( RemoteException e ) {
      throw e;
    }
    catch ( Exception e ) {
      // Runtime and remote exceptions pass through unchanged; any other checked exception is
      // wrapped, because stop declares only RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
