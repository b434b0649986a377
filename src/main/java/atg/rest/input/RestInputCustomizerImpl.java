package atg.rest.input;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestException;
import atg.servlet.DynamoHttpServletResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public abstract class RestInputCustomizerImpl extends GenericService
    implements RestInputCustomizer
{
    public static String CLASS_VERSION =
        "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/input/RestInputCustomizerImpl.java#2 $$Change: 791340 $";
    protected static final char SPACE=' ';

    //-------------------------------------
    private String mFormat = null;
    public String getFormat () {
        return mFormat;
    }
    
    protected void setFormat (String pFormat) {
        mFormat = pFormat;
    }    

    //-------------------------------------
    private String [] mAcceptableMimeTypes = new String [0];
    public String[] getAcceptableMimeTypes () {
        return mAcceptableMimeTypes;
    }
    
    public void setAcceptableMimeTypes (String[] pAcceptableMimeTypes) {
        mAcceptableMimeTypes = pAcceptableMimeTypes;
    }
    
    //-------------------------------------
    private String mMapKeyElementString = "key";
    public String getMapKeyElementString () {
        return mMapKeyElementString;
    }
    
    public void setMapKeyElementString (String pMapKeyElementString) {
        mMapKeyElementString = pMapKeyElementString;
    }
    
    //-------------------------------------
    private String mMapValueElementString = "value";
    public String getMapValueElementString () {
        return mMapValueElementString;
    }
    
    public void setMapValueElementString (String pMapValueElementString) {
        mMapValueElementString = pMapValueElementString;
    }
    
    //-------------------------------------
    private String mEncoding = "UTF-8";
    public String getEncoding () {
        return mEncoding;
    }
    
    public void setEncoding (String pEncoding) {
        mEncoding = pEncoding;
    }
    
    //-------------------------------------
    /**
     * Names of the classes that input may name to be created. Collection
     * and Map classes may always be created.
     */
    private String [] mAllowedClasses = new String [0];
    public String[] getAllowedClasses () {
        return mAllowedClasses;
    }
    
    public void setAllowedClasses (String[] pAllowedClasses) {
        mAllowedClasses = pAllowedClasses;
    }
    
    //-------------------------------------
    /**
     * Scans the installed input customizers and returns the first one
     * that can handle the format with the specified mime type. Note that
     * this approach requires unique mime type declarations in 
     * InputCustomizer beans.
     *
     * @param pMimeType the string mime type
     * @return a input customizer
     */
    public static RestInputCustomizer getInputCustomizer (String pMimeType)
    {
        String mimeTypeLower = pMimeType.toLowerCase ();
        Collection ics = RestConfiguration.getRestConfiguration ().getInputCustomizers ().values ();
        for (Iterator iter = ics.iterator (); iter.hasNext (); ) {
            RestInputCustomizer ric = (RestInputCustomizer)iter.next ();
            for (String mimeType : ric.getAcceptableMimeTypes ())
                if (mimeTypeLower.equals (mimeType.toLowerCase ()))
                    return ric;
        }
        return null;
    }

    //-------------------------------------
    /**
     * Scans the installed input customizers and returns the first one
     * whose container class is assignable from the specified class.
     *
     * @param pClass the class of the input data object
     * @return a input customizer
     */
    public static RestInputCustomizer getInputCustomizer (Class pClass)
    {
        Collection ics = RestConfiguration.getRestConfiguration ().getInputCustomizers ().values ();
        for (Iterator iter = ics.iterator (); iter.hasNext (); ) {
            RestInputCustomizer ric = (RestInputCustomizer)iter.next ();
            if (ric.getContainerClass().isAssignableFrom (pClass))
                return ric;
        }
        return null;
    }
    
    //-------------------------------------
    /**
     * Creates an instance of the named class, if it is one of the allowed
     * classes or a Collection or Map class.
     * 
     * @param pClassName the class name, optionally prefixed with "class "
     * @param pResponse the DynamoHttpServletResponse
     * 
     * @return Object
     */
    protected Object javaInstanceForClass (String pClassName, 
                                           DynamoHttpServletResponse pResponse) throws RestException 
    {
        if (pClassName == null)
            return null;
        
        String   classString = "class ";
        String   className   = pClassName;
        if (className.startsWith (classString))
            className = className.substring (classString.length ()); 
        Object   objectParam = null;
        boolean allowed = Arrays.asList (getAllowedClasses ()).contains (className);
        String innerClassName = null;
        if (className.indexOf('$') != -1) { 
            // For an inner class, get the outer class name along with
            // the name of the inner class
            String[] classes = StringUtils.splitStringAtCharacter(className, '$');
            className = classes[0];
            if (classes.length > 1)
                innerClassName = classes[1];
        }
        try {
            Class<?> objectClass = Class.forName (className, false, RestInputCustomizerImpl.class.getClassLoader ());
            if (!allowed && (innerClassName != null || 
                             !(Collection.class.isAssignableFrom (objectClass) || Map.class.isAssignableFrom (objectClass))))
                throw new RestException (Messages.getString ("RestInputCustomizerImpl.ClassNotAllowed", new Object[]{pClassName}), 
                                         pResponse, HttpServletResponse.SC_BAD_REQUEST);
            objectParam = (Object)objectClass.newInstance ();
            if (!StringUtils.isBlank(innerClassName)) {
                for (Class<?> innerClass : objectClass.getDeclaredClasses()) {
                    if (innerClass.getSimpleName().equals(innerClassName)) {
                        if (Modifier.isStatic(innerClass.getModifiers())) {
                            objectParam = innerClass.newInstance();
                        } else {
                            Constructor<?> cons = innerClass.getConstructor(objectClass);
                            objectParam = cons.newInstance(objectClass.newInstance());
                        }
                        break;
                    }
                }
            }
        }
        catch(ClassNotFoundException ex)
        {
            throw new RestException (ex, pResponse, HttpServletResponse.SC_BAD_REQUEST);
        } catch (IllegalAccessException e) {
            throw new RestException (e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
        } catch (InstantiationException e) {
            throw new RestException (e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
        } catch (NoSuchMethodException e) {
            throw new RestException (e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
        } catch (InvocationTargetException e) {
            throw new RestException (e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
        }
        return objectParam;
    }    
}// end of RestInputCustomizerImpl
