/*
 * Serves JNDI lookups of dynamo: names by mapping them to Nucleus component paths. The factory
 * returns a new DynamoContext on each call with its own copy of the environment. Lookup strips the
 * scheme, ensures a leading slash and resolves the path in the global Nucleus. Every operation
 * that would change or list bindings throws OperationNotSupportedException.
 */
package atg.jndi.url.dynamo;

import atg.nucleus.Nucleus;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.ObjectFactory;

/**
 * The JNDI context of <code>dynamo:</code> names (found through the package prefix
 * <code>atg.jndi.url</code> that NucleusServlet registers): <code>dynamo:/atg/path/Component</code>
 * is the component of that path in the running Nucleus. The context is read-only.
 */
public class dynamoURLContextFactory implements ObjectFactory
{
  /**
   * Ignores the given object, name and context and always returns a new context, so environment
   * changes in one context never reach another.
   */
  public Object getObjectInstance(Object pObject, Name pName, Context pContext, Hashtable<?, ?> pEnvironment) {
    return new DynamoContext(pEnvironment);
  }

  /** Looks components up in the global Nucleus. */
  static class DynamoContext implements Context
  {
    /**
     * A private copy: changes made through addToEnvironment or removeFromEnvironment stay in this
     * context.
     */
    Hashtable<Object, Object> mEnvironment = new Hashtable<Object, Object>();

    DynamoContext(Hashtable<?, ?> pEnvironment) {
      // A null environment leaves the copy empty.
      if (pEnvironment != null)
        mEnvironment.putAll(pEnvironment);
    }

    public Object lookup(String pName) throws NamingException {
      // The scheme match is case-sensitive: dynamo:/atg/dynamo/Foo becomes /atg/dynamo/Foo, and a
      // bare atg/Foo becomes /atg/Foo.
      String path = pName.startsWith("dynamo:") ? pName.substring("dynamo:".length()) : pName;
      if (!path.startsWith("/"))
        path = "/" + path;
      // A missing global Nucleus and an unresolved path both end in NameNotFoundException, so
      // lookup never returns null.
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      Object component = (nucleus == null) ? null : nucleus.resolveName(path);
      if (component == null)
        throw new NameNotFoundException("No component " + path + " in Nucleus");
      return component;
    }

    /**
     * Name arguments go through toString into the string lookup; links get no special handling, so
     * lookupLink behaves exactly like lookup.
     */
    public Object lookup(Name pName) throws NamingException { return lookup(pName.toString()); }
    public Object lookupLink(String pName) throws NamingException { return lookup(pName); }
    public Object lookupLink(Name pName) throws NamingException { return lookup(pName); }

    /**
     * Creates a new exception for each call, so each throw carries its own stack trace.
     */
    NamingException readOnly() { return new OperationNotSupportedException("The dynamo: context is read-only"); }

    public void bind(Name pName, Object pObject) throws NamingException { throw readOnly(); }
    public void bind(String pName, Object pObject) throws NamingException { throw readOnly(); }
    public void rebind(Name pName, Object pObject) throws NamingException { throw readOnly(); }
    public void rebind(String pName, Object pObject) throws NamingException { throw readOnly(); }
    public void unbind(Name pName) throws NamingException { throw readOnly(); }
    public void unbind(String pName) throws NamingException { throw readOnly(); }
    public void rename(Name pOld, Name pNew) throws NamingException { throw readOnly(); }
    public void rename(String pOld, String pNew) throws NamingException { throw readOnly(); }
    public Context createSubcontext(Name pName) throws NamingException { throw readOnly(); }
    public Context createSubcontext(String pName) throws NamingException { throw readOnly(); }
    public void destroySubcontext(Name pName) throws NamingException { throw readOnly(); }
    public void destroySubcontext(String pName) throws NamingException { throw readOnly(); }

    /**
     * Listing is refused as well, so the context offers no way to enumerate Nucleus.
     */
    public NamingEnumeration<javax.naming.NameClassPair> list(Name pName) throws NamingException { throw readOnly(); }
    public NamingEnumeration<javax.naming.NameClassPair> list(String pName) throws NamingException { throw readOnly(); }
    public NamingEnumeration<javax.naming.Binding> listBindings(Name pName) throws NamingException { throw readOnly(); }
    public NamingEnumeration<javax.naming.Binding> listBindings(String pName) throws NamingException { throw readOnly(); }

    /**
     * Names are parsed as composite names, whatever name the parser is requested for.
     */
    public NameParser getNameParser(Name pName) { return pString -> new CompositeName(pString); }
    public NameParser getNameParser(String pName) { return pString -> new CompositeName(pString); }
    /**
     * Clones the prefix so that adding the name's components does not change the caller's Name.
     */
    public Name composeName(Name pName, Name pPrefix) throws NamingException { return ((Name) pPrefix.clone()).addAll(pName); }
    /**
     * Plain concatenation with no separator added: name Foo and prefix /atg/ give /atg/Foo.
     */
    public String composeName(String pName, String pPrefix) { return pPrefix + pName; }

    public Object addToEnvironment(String pName, Object pValue) { return mEnvironment.put(pName, pValue); }
    public Object removeFromEnvironment(String pName) { return mEnvironment.remove(pName); }
    /**
     * Returns a shallow clone, so changes to the returned table do not change this context.
     */
    public Hashtable<?, ?> getEnvironment() { return (Hashtable<?, ?>) mEnvironment.clone(); }
    public void close() {}
    public String getNameInNamespace() { return "dynamo:/"; }
  }
}
