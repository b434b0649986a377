/*
 * Client-side RMI stub for MessagingAgent. It resolves the getMessageFamilies Method once, when
 * the class loads, and forwards each call through the RemoteRef given to its constructor. The
 * returned object is cast back to a MessageFamily array.
 */
package atg.ui.common.model;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MessagingAgentImpl_Stub
    extends RemoteStub
    implements MessagingAgent, Remote
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_getMessageFamilies_0;
    
    static Class messagingAgentClass;
    
    static {
	try {
            if (messagingAgentClass == null) {
                messagingAgentClass = 
                    classForName("atg.ui.common.model.MessagingAgent");
            }
            // A missing method becomes NoSuchMethodError, so the class fails to initialize instead
            // of failing later on a call.
            $method_getMessageFamilies_0 = 
                messagingAgentClass.getMethod("getMessageFamilies", new Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so it can escape the
     * static initializer.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public MessagingAgentImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public atg.dms.registry.MessageFamily[] getMessageFamilies()
	throws java.rmi.RemoteException
    {
	try {
	    // The null argument array matches the empty parameter list. The long is passed as the
	    // operation hash that RemoteRef.invoke takes for this method.
	    Object result = ref.invoke(this,$method_getMessageFamilies_0,null,-560272369971893239L);
	    return ((atg.dms.registry.MessageFamily[]) result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
