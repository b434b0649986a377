/*
 * Client-side RMI proxy for TargeterAgent. Each interface method forwards its call through the
 * inherited RemoteRef to the server object, using a java.lang.reflect.Method that the static
 * initializer looks up once. Runtime and remote exceptions pass through unchanged. Any other
 * checked exception is wrapped in UnexpectedException, so callers only ever see what the interface
 * declares. The static Class fields keep each class loaded during initialization so that it is
 * loaded only once.
 */
package atg.ui.bizui.model;

import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryViewNode;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;

public final class TargeterAgentImpl_Stub
extends RemoteStub
implements TargeterAgent, Remote
{
	private static final long serialVersionUID = 2L;
	
	/**
	 * Reflective handles for the four remote methods, set once while the class initializes and
	 * shared by every instance.
	 */
	private static Method $method_getRepositoryTargeterContext_0;
	private static Method $method_listRepositoryTargeters_1;
	private static Method $method_refreshTargeterRegistry_2;
	private static Method $method_updateTargetingEnvironment_3;
	
	/**
	 * Filled on demand by loadClass inside the static block; a null value means that class has not
	 * been loaded yet.
	 */
	static Class sTargeterAgentClass;
	static Class sStringClass;
	static Class sRepositoryItemStateClass;
	static Class sDateClass;

	/** 
	 * Load the Class of the given name, used to look up the remote
	 * methods in the static block below.
	 * 
	 * @param pClassName Name of the Class to load.
	 * @return A Class object describing the given Class name.
	 */
	static Class loadClass(String pClassName) 
	{
		Class c;

		try
		{
			c = Class.forName(pClassName);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked exception into an Error, since a checked exception cannot escape a
			// static initializer.
			throw new NoClassDefFoundError(e.getMessage());
		}
		
		return c;
	}

	static
	{
		try
		{
			// Each lookup must name the exact parameter types; updateTargetingEnvironment is found
			// by (RepositoryItemState, Date).
			$method_getRepositoryTargeterContext_0 = 
				(sTargeterAgentClass != null ? sTargeterAgentClass : (sTargeterAgentClass = loadClass("atg.ui.bizui.model.TargeterAgent"))).getMethod("getRepositoryTargeterContext", 
					new Class[] {(sStringClass != null ? sStringClass : (sStringClass = loadClass("java.lang.String"))) });
		
			$method_listRepositoryTargeters_1 = 
				(sTargeterAgentClass != null ? sTargeterAgentClass : (sTargeterAgentClass = loadClass("atg.ui.bizui.model.TargeterAgent"))).getMethod("listRepositoryTargeters", 
					new Class[] {(sStringClass != null ? sStringClass : (sStringClass = loadClass("java.lang.String"))) });
		
			$method_refreshTargeterRegistry_2 = 
				(sTargeterAgentClass != null ? sTargeterAgentClass : (sTargeterAgentClass = loadClass("atg.ui.bizui.model.TargeterAgent"))).getMethod("refreshTargeterRegistry", 
					new Class[] { });
		
			$method_updateTargetingEnvironment_3 = 
				(sTargeterAgentClass != null ? sTargeterAgentClass : (sTargeterAgentClass = loadClass("atg.ui.bizui.model.TargeterAgent"))).getMethod("updateTargetingEnvironment", 
					new Class[] {(sRepositoryItemStateClass != null ? sRepositoryItemStateClass : (sRepositoryItemStateClass = loadClass("atg.ui.repository.model.RepositoryItemState"))), (sDateClass != null ? sDateClass : (sDateClass = loadClass("java.util.Date"))) });
		}
		catch(NoSuchMethodException nsme)
		{
			// If TargeterAgent lacks any of these methods, the class fails to initialize and no
			// proxy can be created.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * RemoteStub stores this reference as the field ref, which every call below uses.
	 */
	public TargeterAgentImpl_Stub(RemoteRef ref)
	{
		super(ref);
	}
    public String getRepositoryTargeterContext(String name) 
    	throws RemoteException
	{
		String $return_value;
		
		try 
		{
			// Arguments are sent in declared order, and the result is cast to the interface's
			// return type.
			$return_value = (String) ref.invoke(this, $method_getRepositoryTargeterContext_0,
				new Object[] {name},
				7509358959679005036L);
			
			return $return_value;
		} 
		catch (RuntimeException e) 
		{
			// Caught separately so that the general Exception clause below does not wrap runtime
			// failures.
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			// Reached only for checked exceptions that are neither RemoteException nor declared by
			// the interface.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    public RepositoryViewNode[] listRepositoryTargeters(String name) 
    	throws RemoteException
	{
		RepositoryViewNode[] $return_value;
		
		try 
		{
			$return_value = (RepositoryViewNode[]) ref.invoke(this, $method_listRepositoryTargeters_1,
				new Object[] {name},
				-134736749983047527L);
			
			return $return_value;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    public void refreshTargeterRegistry() 
    	throws RemoteException
	{
		try
		{
			// The argument array is null because the method takes no parameters.
			ref.invoke(this, $method_refreshTargeterRegistry_2,
				null,
				2128080466674228523L);
		} 
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    public void updateTargetingEnvironment(RepositoryItemState state, Date date) 
    	throws RemoteException
	{
		try
		{
			// A null date is sent as is; TargeterAgentImpl then updates only the profile and
			// leaves the session CurrentDate unchanged.
			ref.invoke(this, $method_updateTargetingEnvironment_3,
				new Object[] {state, date},
				2814543188154880522L);
		} 
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
