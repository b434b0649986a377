/*
 * Client-side RMI proxy for a DevSession. Each interface method forwards its arguments through the
 * RemoteRef given to the constructor and hands back the remote result or exception. A static
 * initializer looks up every DevSession method once, as a reflective Method, when the class loads.
 * Each call then passes that Method and a fixed long hash to RemoteRef.invoke. Unchecked
 * exceptions, RemoteException and the exceptions the interface method declares are rethrown
 * unchanged; any other checked exception is wrapped in UnexpectedException.
 */
package atg.ui.common.model;

import atg.security.PasswordHasher;
import atg.security.SecurityDomain;
import atg.security.User;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DevSessionImpl_Stub extends RemoteStub implements DevSession, Remote {
    /**
     * Stubs are serialized when passed between VMs, so both ends must agree on this value;
     * changing it makes stubs serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;
    /**
     * One reflective handle per remote method, set by the static initializer and shared by all
     * stub instances; RemoteRef.invoke receives it to know which method to run.
     */
    private static Method methodAuthenticateUser;
    private static Method methodGetAgent;
    private static Method methodGetAgents;
    private static Method methodGetCodebase;
    private static Method methodGetId;
    private static Method methodGetPasswordHasher;
    private static Method methodGetSecurityDomain;
    private static Method methodGetUser;
    private static Method methodGetUserName;
    private static Method methodInvalidate;
    private static Method methodIsAuthenticated;
    private static Method methodIsDafMode;
    private static Method methodShutdown;
    private static Method methodVerify;
    /**
     * Class caches filled lazily by the ternaries in the static initializer: each starts null, and
     * a name is only passed to loadClass while its cache is still null.
     */
    static Class devSessionClass;
    static Class stringClass;
    static Class objectClass;
    static Class stringArrayClass;
    static
    {
      try
      {
        // The parameter types must match the DevSession declaration exactly (String, String,
        // Object, String), because getMethod matches on exact types; a mismatch throws
        // NoSuchMethodException and stub initialization fails.
        methodAuthenticateUser = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("authenticateUser", new Class[] { stringClass != null ? stringClass : (stringClass = DevSessionImpl_Stub.loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = DevSessionImpl_Stub.loadClass("java.lang.String")), objectClass != null ? objectClass : (objectClass = DevSessionImpl_Stub.loadClass("java.lang.Object")), stringClass != null ? stringClass : (stringClass = DevSessionImpl_Stub.loadClass("java.lang.String"))});

        methodGetAgent = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getAgent", new Class[] { stringClass != null ? stringClass : (stringClass = DevSessionImpl_Stub.loadClass("java.lang.String"))});

        // The JVM binary name of String[] is used because Class.forName cannot load an array class
        // by its source-level name.
        methodGetAgents = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getAgents", new Class[] { stringArrayClass != null ? stringArrayClass : (stringArrayClass = DevSessionImpl_Stub.loadClass("[Ljava.lang.String;"))});

        // An empty Class array selects the no-argument method.
        methodGetCodebase = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getCodebase", new Class[0]);

        methodGetId = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getId", new Class[0]);

        methodGetPasswordHasher = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getPasswordHasher", new Class[0]);

        methodGetSecurityDomain = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getSecurityDomain", new Class[0]);

        methodGetUser = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getUser", new Class[0]);

        methodGetUserName = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("getUserName", new Class[0]);

        methodInvalidate = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("invalidate", new Class[0]);

        methodIsAuthenticated = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("isAuthenticated", new Class[0]);

        methodIsDafMode = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("isDafMode", new Class[0]);

        // Boolean.TYPE is the primitive boolean class, matching shutdown(boolean, boolean);
        // Boolean.class would not match that signature.
        methodShutdown = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("shutdown", new Class[] { Boolean.TYPE, Boolean.TYPE});

        methodVerify = (devSessionClass != null ? devSessionClass : (devSessionClass = DevSessionImpl_Stub.loadClass("atg.ui.common.model.DevSession"))).getMethod("verify", new Class[0]);
      } catch (NoSuchMethodException e) {
        // Turning a missing method into an Error makes class initialization fail as a whole, so
        // the stub class cannot be used at all instead of failing call by call.
        throw new NoSuchMethodError("stub class initialization failed");
      }
    }

    /**
     * RemoteStub keeps ref, and every forwarding method below sends its call through ref.invoke.
     */
    public DevSessionImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void authenticateUser(String id, String password, Object credentials, String from)
			throws DevSecurityException, DevVersionMismatchException, RemoteException {
        try {
            // The arguments follow the parameter order resolved for methodAuthenticateUser; the
            // long is the operation hash RemoteRef.invoke uses to identify the method, and it must
            // match what the server side expects for this signature.
            ref.invoke(this, methodAuthenticateUser, new Object[] { id, password, credentials, from }, 3362216208472727671L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (DevSecurityException e) {
            // Declared exceptions thrown by the remote implementation are rethrown as they are, so
            // callers can catch them by type.
            throw e;
        } catch (DevVersionMismatchException e) {
            throw e;
        } catch (Exception e) {
            // Only checked exceptions that the interface method does not declare reach this
            // clause; UnexpectedException is a RemoteException, so the throws clause still holds.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so loadClass can be used inside the
     * static block's expressions, whose catch only handles NoSuchMethodException.
     */
    static Class loadClass(String className) {
      try {
        return Class.forName(className); } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage()); }
    }

    public Remote getAgent(String name) throws DevSecurityException, RemoteException {
        try {
            // invoke returns Object; the cast throws ClassCastException if the server returns
            // anything that is not a Remote.
            return (Remote) ref.invoke(this, methodGetAgent, new Object[] { name }, 4808547977506294454L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (DevSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Remote[] getAgents(String[] agentNames) throws DevSecurityException, RemoteException {
        try {
            // Wrapping the array as the single element of an Object[] keeps it one argument;
            // passing agentNames directly would be taken as the parameter array itself, with each
            // string a separate argument.
            return (Remote[]) ref.invoke(this, methodGetAgents, new Object[] { agentNames }, 5728774502652704262L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (DevSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getCodebase() throws RemoteException {
        try {
            // Methods without arguments pass null as the parameter array.
            return (String) ref.invoke(this, methodGetCodebase, null, -6261275642244911834L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getId() throws RemoteException {
        try {
            return (String) ref.invoke(this, methodGetId, null, -2624672516422252640L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PasswordHasher getPasswordHasher() throws RemoteException {
        try {
            return (PasswordHasher) ref.invoke(this, methodGetPasswordHasher, null, -3872877186179402107L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public SecurityDomain getSecurityDomain() throws RemoteException {
        try {
            return (SecurityDomain) ref.invoke(this, methodGetSecurityDomain, null, -5154205998260109877L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public User getUser() throws RemoteException {
        try {
            return (User) ref.invoke(this, methodGetUser, null, 3207353631696529230L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getUserName() throws RemoteException {
        try {
            return (String) ref.invoke(this, methodGetUserName, null, 483502017080265922L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void invalidate() throws RemoteException {
        try {
            ref.invoke(this, methodInvalidate, null, 1182120497836284458L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isAuthenticated() throws RemoteException {
        try {
            // The remote boolean arrives boxed, and the Boolean cast unboxes it to the primitive
            // return type.
            return (Boolean) ref.invoke(this, methodIsAuthenticated, null, 5705774363154453880L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDafMode() throws RemoteException {
        try {
            return (Boolean) ref.invoke(this, methodIsDafMode, null, 959671417421345228L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void shutdown(boolean wait, boolean exit) throws DevSecurityException, RemoteException {
        try {
            // The primitives are boxed as the shared Boolean constants because invoke takes an
            // Object array.
            ref.invoke(this, methodShutdown, new Object[] { wait ? Boolean.TRUE : Boolean.FALSE, exit ? Boolean.TRUE : Boolean.FALSE }, 6397152797397033819L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (DevSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void verify() throws RemoteException {
        try {
            // A void remote method ignores invoke's return value, but the call still blocks until
            // the server replies or fails.
            ref.invoke(this, methodVerify, null, 679337456468695206L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
