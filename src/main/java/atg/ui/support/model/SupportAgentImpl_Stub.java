/*
 * Client-side proxy that satisfies the SupportAgent interface by forwarding each call over Java
 * RMI. The static initializer looks up one Method object per interface operation, and each method
 * passes its Method, no arguments and a fixed long to RemoteRef.invoke on the ref given at
 * construction, then casts the returned Object to the declared return type. Runtime and remote
 * exceptions pass through unchanged, and any other exception is wrapped, so callers only ever see
 * RemoteException or unchecked errors. A value of this type can be passed wherever a SupportAgent
 * is expected, such as the SupportClientImpl constructor.
 */
package atg.ui.support.model;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class SupportAgentImpl_Stub extends RemoteStub implements SupportAgent, Remote
{
	/**
	 * Fixed so that a stub serialized under this class can be read back by any build with the same
	 * value, since RemoteStub instances are serializable.
	 */
	private static final long serialVersionUID = 2L;
	private static Method $method_getAppserverName_0;
	private static Method $method_getClasspath_1;
	private static Method $method_getConfigpath_2;
	private static Method $method_getDynamoPatchLevel_3;
	private static Method $method_getDynamoVersion_4;
	private static Method $method_getLicenseChecklist_5;
	private static Method $method_getPlatformInfo_6;
  /**
   * Caches the SupportAgent Class; it stays null until the first lookup in the static initializer
   * fills it.
   */
  static Class class$atg$ui$support$model$SupportAgent;

	static
	{
		try
		{
			// Only the first of these seven lookups calls class$, because the assignment inside
			// the conditional fills the cache and the later lines reuse it.
			$method_getAppserverName_0 = (class$atg$ui$support$model$SupportAgent != null ? class$atg$ui$support$model$SupportAgent : (class$atg$ui$support$model$SupportAgent = class$("atg.ui.support.model.SupportAgent"))).getMethod("getAppserverName", new Class[0]);
			$method_getClasspath_1 = (class$atg$ui$support$model$SupportAgent != null ? class$atg$ui$support$model$SupportAgent : (class$atg$ui$support$model$SupportAgent = class$("atg.ui.support.model.SupportAgent"))).getMethod("getClasspath", new Class[0]);
			$method_getConfigpath_2 = (class$atg$ui$support$model$SupportAgent != null ? class$atg$ui$support$model$SupportAgent : (class$atg$ui$support$model$SupportAgent = class$("atg.ui.support.model.SupportAgent"))).getMethod("getConfigpath", new Class[0]);
			$method_getDynamoPatchLevel_3 = (class$atg$ui$support$model$SupportAgent != null ? class$atg$ui$support$model$SupportAgent : (class$atg$ui$support$model$SupportAgent = class$("atg.ui.support.model.SupportAgent"))).getMethod("getDynamoPatchLevel", new Class[0]);
			$method_getDynamoVersion_4 = (class$atg$ui$support$model$SupportAgent != null ? class$atg$ui$support$model$SupportAgent : (class$atg$ui$support$model$SupportAgent = class$("atg.ui.support.model.SupportAgent"))).getMethod("getDynamoVersion", new Class[0]);
			$method_getLicenseChecklist_5 = (class$atg$ui$support$model$SupportAgent != null ? class$atg$ui$support$model$SupportAgent : (class$atg$ui$support$model$SupportAgent = class$("atg.ui.support.model.SupportAgent"))).getMethod("getLicenseChecklist", new Class[0]);
			$method_getPlatformInfo_6 = (class$atg$ui$support$model$SupportAgent != null ? class$atg$ui$support$model$SupportAgent : (class$atg$ui$support$model$SupportAgent = class$("atg.ui.support.model.SupportAgent"))).getMethod("getPlatformInfo", new Class[0]);
		}
		catch (NoSuchMethodException e)
		{
			// A missing method makes class initialization fail, so no stub can be used with a
			// mismatched SupportAgent interface.
			throw new NoSuchMethodError(
					"stub class initialization failed");
		}
	}

	/**
	 * All remote calls go through the ref passed here; the stub keeps no other per-instance state.
	 */
	public SupportAgentImpl_Stub(RemoteRef ref)
	{
		super(ref);
	}

	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turned into an Error because the static initializer that calls this cannot throw a
			// checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public String getAppserverName()
	  throws RemoteException
	{
		try
		{
			// Arguments are null because every SupportAgent method takes none; the long is passed
			// as the operation number argument that RemoteRef.invoke requires.
			Object result = this.ref.invoke(this, $method_getAppserverName_0,
					null,
					36719057242109892L);
			// The cast sits inside the try, so a mismatched result raises ClassCastException,
			// which the RuntimeException clause rethrows unchanged.
			return (String)result;
		}
		catch (RuntimeException runtimeException)
		{
			// These two clauses must precede the Exception clause, otherwise runtime and remote
			// exceptions would be wrapped as unexpected.
			throw runtimeException;
		}
		catch (RemoteException remoteException)
		{
			throw remoteException;
		}
		catch (Exception exception)
		{
			// UnexpectedException extends RemoteException, which keeps this method within its
			// declared throws clause.
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public String getClasspath() throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_getClasspath_1,
					null,
					7173199562789799910L);
			return (String)result;
		}
		catch (RuntimeException runtimeException)
		{
			throw runtimeException;
		}
		catch (RemoteException remoteException)
		{
			throw remoteException;
		}
		catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public String getConfigpath()
	  throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_getConfigpath_2,
					null,
					5208892550787393047L);
			return (String)result;
		}
		catch (RuntimeException runtimeException)
		{
			throw runtimeException;
		}
		catch (RemoteException remoteException)
		{
			throw remoteException;
		}
		catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public String getDynamoPatchLevel()
	  throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_getDynamoPatchLevel_3,
					null,
					-8569095911485753414L);
			return (String)result;
		}
		catch (RuntimeException runtimeException)
		{
			throw runtimeException;
		}
		catch (RemoteException remoteException)
		{
			throw remoteException;
		}
		catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public String getDynamoVersion()
	  throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_getDynamoVersion_4,
					null,
					3763626662614065545L);
			return (String)result;
		}
		catch (RuntimeException runtimeException)
		{
			throw runtimeException;
		}
		catch (RemoteException remoteException)
		{
			throw remoteException;
		}
		catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public String[] getLicenseChecklist() throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_getLicenseChecklist_5,
					null,
					5732294328734959128L);
			// The array comes back as a plain Object and is cast here, just as the single values
			// are cast in the other methods.
			return (String[])result;
		}
		catch (RuntimeException runtimeException)
		{
			throw runtimeException;
		}
		catch (RemoteException remoteException)
		{
			throw remoteException;
		}
		catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public SupportPlatformInfo getPlatformInfo()
	  throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_getPlatformInfo_6,
					null,
					-3969299150286688536L);
			// A failed call ends in a throw on every path, so callers never receive null in place
			// of an error.
			return (SupportPlatformInfo)result;
		}
		catch (RuntimeException runtimeException)
		{
			throw runtimeException;
		}
		catch (RemoteException remoteException)
		{
			throw remoteException;
		}
		catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}
}
