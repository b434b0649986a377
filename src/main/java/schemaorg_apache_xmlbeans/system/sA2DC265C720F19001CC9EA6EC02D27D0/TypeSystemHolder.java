/*
 * Holds one XMLBeans schema type system, loaded once during class initialization. loadTypeSystem
 * builds SchemaTypeSystemImpl reflectively through the holder's own class loader and passes the
 * holder class to its constructor. classForName and the two cached Class fields supply the Class
 * objects that reflective call needs.
 */
package schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    /**
     * Runs once, during class initialization. If loading fails, the error surfaces as
     * ExceptionInInitializerError and the class cannot be used afterwards.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    /**
     * Private, so no instance can be made.
     */
    private TypeSystemHolder() { /* only static stuff in here */ }

    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Loads SchemaTypeSystemImpl through this holder's class loader and passes this holder
            // class to its constructor.
            return (SchemaTypeSystem) Class.forName(
                "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, 
                ((typeSystemHolderClass == null) ? (typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader())
                .getConstructor(new Class[]{((classClass == null) ? (classClass = classForName("java.lang.Class")) : classClass)})
                .newInstance(
                    new Object[]{((typeSystemHolderClass == null) ? (typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.sA2DC265C720F19001CC9EA6EC02D27D0.TypeSystemHolder")) : typeSystemHolderClass)});
        }
        catch (ClassNotFoundException e)
        {
            // ClassNotFoundException is caught first, so a missing library gets its own message
            // instead of the version hint.
            throw new RuntimeException(
                "Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.",
                e);
        }
        catch (Exception e)
        {
            // Any other reflective failure, such as a missing constructor, gets the version hint.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString()
                + "): is the version of xbean.jar correct?",
                e);
        }
    }

    /**
     * Filled on first lookup and reused afterwards.
     */
    static Class typeSystemHolderClass;
    /**
     * These fields have no initializers, so values stored by loadTypeSystem, which runs earlier in
     * static initialization, are not reset afterwards.
     */
    static Class classClass;
    static Class classForName(String className)
    {
        try
        {
            // The one-argument Class.forName uses this class's defining loader.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error, with the original exception kept as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
