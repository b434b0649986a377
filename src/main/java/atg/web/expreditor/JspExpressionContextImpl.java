package atg.web.expreditor;

import atg.beans.DynamicBeanInfo;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.LocalizedContext;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TokenExpression;

import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyEditor;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is the default implementation of the <code>JspExpressionContext</code> interface which handles
 * most use cases.
 */
public class JspExpressionContextImpl extends GenericService 
                                      implements JspExpressionContext, LocalizedContext {

    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
            "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/JspExpressionContextImpl.java#2 $$Change: 768647 $";

    /**
     * resource bundle for localize labels
     */
    protected ResourceBundle mLocalizedResourceBundle = null;

    /**
     * locale of the mLocalizedResourceBundle object
     */
    protected Locale mLocalizedResourceLocale = null;

    /**
     * name of resource bundle for localized labels
     */
    protected String mResourceBundleName = null;
    /**
     * Get the ResourceBundleName property.
     * @return The name of the resource bundle used for this
     *         object's localized labels and error messages.
     */
    public String getResourceBundleName() {
        return mResourceBundleName;
    }
    /**
     * Set the ResourceBundleName property.
     * @param pResourceBundleName The name of the resource bundle used for this
     *         object's localized labels and error messages.
     */
    public void setResourceBundleName(String pResourceBundleName) {
        mResourceBundleName = pResourceBundleName;
    }

    /**
     * the default JSP used to edit a sequence expression.
     */
    protected String mDefaultSequenceExpressionJspEditor = null;
    /**
     * Returns the default jsp editor to use for sequence expressions.
     */
    public String getDefaultSequenceExpressionJspEditor() {
        return mDefaultSequenceExpressionJspEditor;
    }
    /**
     * Sets the default jsp editor to use for sequence expressions.
     */
    public void setDefaultSequenceExpressionJspEditor(String pDefaultSequenceExpressionJspEditor) {
        mDefaultSequenceExpressionJspEditor = pDefaultSequenceExpressionJspEditor;
    }
    
    /**
     * the default JSP context root used to edit a sequence expression.
     */
    protected String mDefaultSequenceExpressionJspEditorContextRoot = null;
    /**
     * Returns the context root for the default jsp used to edit sequence expressions.
     */
    public String getDefaultSequenceExpressionJspEditorContextRoot() {
        return mDefaultSequenceExpressionJspEditorContextRoot;
    }
    /**
     * Sets the context root for the default jsp used to edit sequence expressions.
     */
    public void setDefaultSequenceExpressionJspEditorContextRoot( 
            String pDefaultSequenceExpressionJspEditorContextRoot) {
        mDefaultSequenceExpressionJspEditorContextRoot = pDefaultSequenceExpressionJspEditorContextRoot;
    }

    /**
     * the default JSP used to edit a choice expression.
     */
    protected String mDefaultChoiceExpressionJspEditor = null;
    /**
     * Returns the default jsp editor to use for choice expressions.
     */
    public String getDefaultChoiceExpressionJspEditor() {
        return mDefaultChoiceExpressionJspEditor;
    }
    /**
     * Sets the default jsp editor to use for choice expressions.
     */
    public void setDefaultChoiceExpressionJspEditor(String pDefaultChoiceExpressionJspEditor) {
        mDefaultChoiceExpressionJspEditor = pDefaultChoiceExpressionJspEditor;
    }
    
    /**
     * the default JSP context root used to edit a choice expression.
     */
    protected String mDefaultChoiceExpressionJspEditorContextRoot = null;
    /**
     * Returns the context root for the default jsp used to edit choice expressions.
     */
    public String getDefaultChoiceExpressionJspEditorContextRoot() {
        return mDefaultChoiceExpressionJspEditorContextRoot;
    }
    /**
     * Sets the context root for the default jsp used to edit choice expressions.
     */
    public void setDefaultChoiceExpressionJspEditorContextRoot( String pDefaultChoiceExpressionJspEditorContextRoot) {
        mDefaultChoiceExpressionJspEditorContextRoot = pDefaultChoiceExpressionJspEditorContextRoot;
    }

    /**
     * the default JSP used to edit a token expression.
     */
    protected String mDefaultTokenExpressionJspEditor = null;
    /**
     * Returns the default jsp editor to use for token expressions.
     */
    public String getDefaultTokenExpressionJspEditor() {
        return mDefaultTokenExpressionJspEditor;
    }
    /**
     * Sets the default jsp editor to use for token expressions.
     */
    public void setDefaultTokenExpressionJspEditor(String pDefaultTokenExpressionJspEditor) {
        mDefaultTokenExpressionJspEditor = pDefaultTokenExpressionJspEditor;
    }
    
    /**
     * the default JSP context root used to edit a token expression.
     */
    protected String mDefaultTokenExpressionJspEditorContextRoot = null;
    /**
     * Returns the context root for the default jsp used to edit token expressions.
     */
    public String getDefaultTokenExpressionJspEditorContextRoot() {
        return mDefaultTokenExpressionJspEditorContextRoot;
    }
    /**
     * Sets the context root for the default jsp used to edit token expressions.
     */
    public void setDefaultTokenExpressionJspEditorContextRoot( String pDefaultTokenExpressionJspEditorContextRoot) {
        mDefaultTokenExpressionJspEditorContextRoot = pDefaultTokenExpressionJspEditorContextRoot;
    }

    /**
     * the default JSP used to edit a button expression.
     */
    protected String mDefaultButtonExpressionJspEditor = null;
    /**
     * Returns the default jsp editor to use for button expressions.
     */
    public String getDefaultButtonExpressionJspEditor() {
        return mDefaultButtonExpressionJspEditor;
    }
    /**
     * Sets the default jsp editor to use for button expressions.
     */
    public void setDefaultButtonExpressionJspEditor(String pDefaultButtonExpressionJspEditor) {
        mDefaultButtonExpressionJspEditor = pDefaultButtonExpressionJspEditor;
    }
    
    /**
     * the default JSP context root used to edit a button expression.
     */
    protected String mDefaultButtonExpressionJspEditorContextRoot = null;
    /**
     * Returns the context root for the default jsp used to edit button expressions.
     */
    public String getDefaultButtonExpressionJspEditorContextRoot() {
        return mDefaultButtonExpressionJspEditorContextRoot;
    }
    /**
     * Sets the context root for the default jsp used to edit button expressions.
     */
    public void setDefaultButtonExpressionJspEditorContextRoot( String pDefaultButtonExpressionJspEditorContextRoot) {
        mDefaultButtonExpressionJspEditorContextRoot = pDefaultButtonExpressionJspEditorContextRoot;
    }

    /**
     * the default JSP used to edit a literal expression.
     */
    protected String mDefaultLiteralExpressionJspEditor = null;
    /**
     * Returns the default jsp editor to use for literal expressions.
     */
    public String getDefaultLiteralExpressionJspEditor() {
        return mDefaultLiteralExpressionJspEditor;
    }
    /**
     * Sets the default jsp editor to use for literal expressions.
     */
    public void setDefaultLiteralExpressionJspEditor(String pDefaultLiteralExpressionJspEditor) {
        mDefaultLiteralExpressionJspEditor = pDefaultLiteralExpressionJspEditor;
    }
    
    /**
     * the default JSP context root used to edit a literal expression.
     */
    protected String mDefaultLiteralExpressionJspEditorContextRoot = null;
    /**
     * Returns the context root for the default jsp used to edit literal expressions.
     */
    public String getDefaultLiteralExpressionJspEditorContextRoot() {
        return mDefaultLiteralExpressionJspEditorContextRoot;
    }
    /**
     * Sets the context root for the default jsp used to edit literal expressions.
     */
    public void setDefaultLiteralExpressionJspEditorContextRoot( String pDefaultLiteralExpressionJspEditorContextRoot) {
        mDefaultLiteralExpressionJspEditorContextRoot = pDefaultLiteralExpressionJspEditorContextRoot;
    }

    /**
     * URL of the default form handling JSP.
     */
    protected String mDefaultExpressionEditorFormHandler = null;
    /**
     * Returns the URL of the default form handling JSP page.
     */
    public String getDefaultExpressionEditorFormHandler() {
        return mDefaultExpressionEditorFormHandler;
    }
    /**
     * Sets the URL of the default form handling JSP page.
     */
    public void setDefaultExpressionEditorFormHandler(String pDefaultExpressionEditorFormHandler) {
        mDefaultExpressionEditorFormHandler = pDefaultExpressionEditorFormHandler;
    }
    
    /**
     * the JSP used to edit every component.
     */
    protected String mDebugJspEditor = null;
    /**
     * Returns the jsp editor to use for every component in debug mode.
     */
    public String getDebugJspEditor() {
        return mDebugJspEditor;
    }
    /**
     * Sets the jsp editor to use for every component in debug mode.
     */
    public void setDebugJspEditor(String pDebugJspEditor) {
        mDebugJspEditor = pDebugJspEditor;
    }
    
    /**
     * the context root for the JSP used to edit every component.
     */
    protected String mDebugJspEditorContextRoot = null;
    /**
     * Returns the context root for the jsp used to edit every component in debug mode.
     */
    public String getDebugJspEditorContextRoot() {
        return mDebugJspEditorContextRoot;
    }
    /**
     * Sets the context root for the jsp used to edit every component in debug mode.
     */
    public void setDebugJspEditorContextRoot(String pDebugJspEditorContextRoot) {
        mDebugJspEditorContextRoot = pDebugJspEditorContextRoot;
    }

    /**
     * controls whether the debug editor is always used or
     *  only as a fallback when a default JSP page is not specified.
     */
    protected boolean mUseDebugJspEditor = false;
    /**
     * Returns true if the debug editor should always be used.
     */
    public boolean getUseDebugJspEditor() {
        return mUseDebugJspEditor;
    }
    /**
     * Sets the flag to always use the debug editor.
     */
    public void setUseDebugJspEditor(boolean pUseDebugJspEditor) {
        mUseDebugJspEditor = pUseDebugJspEditor;
    }

    /**
     * determines whether object property operations are permitted by the context.
     */
    protected boolean mSupportsObjectProperties = false;
    /**
     * Returns true if the context supports object property operations.
     */
    public boolean getSupportsObjectProperties() {
        return mSupportsObjectProperties;
    }
    /**
     * Sets the flag controlling whether the context supports object property operations.
     */
    public void setSupportsObjectProperties(boolean pSupportsObjectProperties) {
        mSupportsObjectProperties = pSupportsObjectProperties;
    }

    /**
     * locale used for all localized objects, or null to use the user's locale
     */
    private Locale mMandatoryLocale = null;

    /**
     * Set the MandatoryLocale property.  When set to a valid Locale,
     * all localized objects, such as PropertyEditors
     * and resource bundles, will be obtained using this Locale
     * rather than the user's current Locale.
     * When set to null, which is the default,
     * the user's current locale will be used.
     * @param pMandatoryLocale Locale to use for all localized strings.
     */
    public void setMandatoryLocale(Locale pMandatoryLocale) {
        mMandatoryLocale = pMandatoryLocale;
    }
    /**
     * Get the MandatoryLocale property.  When set to a valid Locale,
     * all localized objects, such as PropertyEditors
     * and resource bundles, will be obtained using this Locale
     * rather than the user's current Locale.
     * When set to null, which is the default,
     * the user's current locale will be used.
     * @return pMandatoryLocale Locale to use for all localized strings.
     */
    public Locale getMandatoryLocale() {
        return mMandatoryLocale;
    }

    /**
     * Returns the JSP used to edit a given expression.
     * This method accesses the settings provided in the expression construct.
     * When this mapping is not found,
     * a JspExpression's editor name is used,
     * otherwise a default value is searched for based on the expression type.
     */
    public String getJspEditor(Expression pExpression) {
        // The attribute is cast to String, so a construct attribute of any other type fails here
        // with a ClassCastException. An empty string is treated the same as an absent attribute.
        String jspEditor = (String)pExpression.getConstruct ().getAttribute ("jspEditor");
        //When the construct doesn't have a jspEditor
        //specifically defined, use the JspExpression's jspEditor
        if (jspEditor == null ||
            "".equals (jspEditor)) {
            // JspExpression is tested before the built-in types on purpose. A class such as
            // ProxyTokenExpression is both a TokenExpression and a JspExpression, and it must get
            // its own editor rather than the token default.
            if (pExpression instanceof JspExpression) {
                return ((JspExpression)pExpression).getJspEditor (this);
            } 
            else if (pExpression instanceof SequenceExpression) {
                return getDefaultSequenceExpressionJspEditor ();
            }
            else if (pExpression instanceof ChoiceExpression) {
                return getDefaultChoiceExpressionJspEditor ();
            }
            else if (pExpression instanceof TokenExpression) {
                return getDefaultTokenExpressionJspEditor ();
            }
            else if (pExpression instanceof LiteralExpression) {
                return getDefaultLiteralExpressionJspEditor ();
            }
            // Any other expression type gets null, so callers must handle an expression that has
            // no editor.
            return null;
        }
        return jspEditor;
    }

    /**
     * returns the JSP editor context root for a given expression.
     * This method accesses the settings provided in the expression construct.
     * When this mapping is not found,
     * a JspExpression's editor context root is used,
     * otherwise a default value is searched for based on the expression type.
     */
    public String getJspEditorContextRoot(Expression pExpression) {
        // Same order as getJspEditor: a non-empty construct attribute wins, then the
        // JspExpression's own choice, then the per-type default. A non-String attribute fails the
        // cast.
        String jspEditorContextRoot = (String)pExpression.getConstruct ().getAttribute ("jspEditorContextRoot");
        //When the construct doesn't have a jspEditorContextRoot
        //specifically defined, use the JspExpression's jspEditorContextRoot
        if (jspEditorContextRoot == null ||
            "".equals (jspEditorContextRoot)) {
            // Kept ahead of the type checks so that a JspExpression which also extends a built-in
            // type resolves through its own method.
            if (pExpression instanceof JspExpression) {
                return ((JspExpression)pExpression).getJspEditorContextRoot (this);
            } 
            else if (pExpression instanceof SequenceExpression) {
                return getDefaultSequenceExpressionJspEditorContextRoot ();
            }
            else if (pExpression instanceof ChoiceExpression) {
                return getDefaultChoiceExpressionJspEditorContextRoot ();
            }
            else if (pExpression instanceof TokenExpression) {
                return getDefaultTokenExpressionJspEditorContextRoot ();
            }
            else if (pExpression instanceof LiteralExpression) {
                return getDefaultLiteralExpressionJspEditorContextRoot ();
            }
            // Unrecognized expression types have no context root.
            return null;
        }
        return jspEditorContextRoot;
    }

    /**
     * returns the JSP form handler for a given expression.
     * This method accesses the settings provided in the expression construct.
     * When this mapping is not found,
     * a JspExpression's form handler is used,
     * otherwise the default form handler is returned.
     */
    public String getExpressionEditorFormHandler(Expression pExpression) {
        // A non-String jspForm attribute fails the cast. An empty one is treated as unset.
        String jspForm = (String)pExpression.getConstruct ().getAttribute ("jspForm");
        //When the construct doesn't have a jspForm
        //specifically defined, use the JspExpression's ExpressionEditorFormHandler
        if (jspForm == null ||
            "".equals (jspForm)) {
            if (pExpression instanceof JspExpression) {
                return ((JspExpression)pExpression).getExpressionEditorFormHandler (this);
            }
            // Unlike the editor lookups, every non-JspExpression type shares one default here, so
            // the result is null only when that default is unset.
            return getDefaultExpressionEditorFormHandler ();
        }
        return jspForm;
    }

    /**
     * Returns the bean info object for a given scripting variable name.
     * This implementation always returns null.
     * @throws IllegalArgumentException
     */
    public DynamicBeanInfo getBeanInfo(String pPath) 
        throws IllegalArgumentException, atg.security.SecurityException, IntrospectionException {
        // This context knows no scripting variables, so every path yields null.
        return null;
    }


    /**
     * returns the bean description for a given scripting variable name.
     * This implementation always returns null.
     */
    public String getBeanDescription(String pPath) {
        return null;
    }

    /**
     * Returns true if the given expression is supported by this expression context.
     * This implementation always returns true.
     */
    public boolean supportsExpression(Expression pExpression) {
        return true;
    }

    /**
     * Returns true if the context supports object property operations.
     */
    public boolean supportsObjectProperties() {
       return getSupportsObjectProperties ();
    }

    /**
     * Clones the context.
     */
    public ExpressionContext cloneContext() {
        // The clone carries the editor, context root, form handler, debug, object-property,
        // mandatory locale and bundle name settings. The cached bundle and its recorded locale are not carried
        // over, so the clone starts with an empty cache.
        JspExpressionContextImpl ctx = new JspExpressionContextImpl ();
        ctx.setDefaultSequenceExpressionJspEditor
            (getDefaultSequenceExpressionJspEditor ());
        ctx.setDefaultSequenceExpressionJspEditorContextRoot
            (getDefaultSequenceExpressionJspEditorContextRoot ());
        ctx.setDefaultChoiceExpressionJspEditor
            (getDefaultChoiceExpressionJspEditor ());
        ctx.setDefaultChoiceExpressionJspEditorContextRoot
            (getDefaultChoiceExpressionJspEditorContextRoot ());
        ctx.setDefaultTokenExpressionJspEditor
            (getDefaultTokenExpressionJspEditor ());
        ctx.setDefaultTokenExpressionJspEditorContextRoot
            (getDefaultTokenExpressionJspEditorContextRoot ());
        ctx.setDefaultButtonExpressionJspEditor
            (getDefaultButtonExpressionJspEditor ());
        ctx.setDefaultButtonExpressionJspEditorContextRoot
            (getDefaultButtonExpressionJspEditorContextRoot ());
        ctx.setDefaultLiteralExpressionJspEditor
            (getDefaultLiteralExpressionJspEditor ());
        ctx.setDefaultLiteralExpressionJspEditorContextRoot
            (getDefaultLiteralExpressionJspEditorContextRoot ());
        ctx.setDefaultExpressionEditorFormHandler
            (getDefaultExpressionEditorFormHandler ());
        ctx.setDebugJspEditor (getDebugJspEditor ());
        ctx.setDebugJspEditorContextRoot (getDebugJspEditorContextRoot ());
        ctx.setUseDebugJspEditor (getUseDebugJspEditor ());
        ctx.setSupportsObjectProperties (getSupportsObjectProperties ());
        ctx.setMandatoryLocale (getMandatoryLocale ());
        ctx.setResourceBundleName (getResourceBundleName ());
        return ctx;
    }

    /**
     * Resets the context after an expression has been initialized.
     * This implementation does nothing.
     */
    public void reset() {
    }

    /**
     * Replaces the cached bundle without touching mLocalizedResourceLocale. A caller that pairs a
     * bundle with a locale must record the locale itself.
     */
    protected void setLocalizedResourceBundle (ResourceBundle pBundle) {
        mLocalizedResourceBundle = pBundle;
    }

    /**
     * Returns a resource bundle which this context uses for
     *  displaying and storing localized labels and error messages.
     */
    public ResourceBundle getLocalizedResourceBundle() {
        // When a mandatory locale is set, it overrides the request's user locale for every bundle
        // lookup.
        if (getMandatoryLocale () != null) 
            return getLocalizedResourceBundle (getMandatoryLocale ());
        return getLocalizedResourceBundle (ServletUtil.getUserLocale ());
    }

    /**
     * Returns a localized ResourceBundle for this Library. If the
     * pLocale param is specified we will return the Bundle for the
     * provided locale, otherwise the bundle is loaded without
     * an explicit locale.
     */
    public ResourceBundle getLocalizedResourceBundle(Locale pLocale) {
        // Locales are compared with != rather than equals(), so an equal but separate Locale
        // instance triggers a reload. Only one bundle is cached, so alternating between two
        // locales reloads on every switch.
        if(  (mLocalizedResourceBundle == null)
	     ||  (pLocale != mLocalizedResourceLocale)) {
	  // we'll need to grab the appropriate resource, and
	  // remember the locale in which we got it so that we either,
	  // 1) hang on to this bundle for awhile if the user keeps
	  // with the same locale, or
	  // 2) are willing to throw this bundle away if the user
	  // wants a different one ...
            String name = getResourceBundleName ();
	    // With no bundle name, nothing is loaded and whatever is already cached, possibly null, is
	    // returned.
	    if(!StringUtils.isEmpty (name)) { // requires that resource be set ...
                if (pLocale != null) {
                    setLocalizedResourceBundle 
                        (LayeredResourceBundle.getBundle (name, pLocale));
                    // The locale is recorded with the bundle. The next call with the same
                    // Locale instance then reuses this bundle.
                    mLocalizedResourceLocale = pLocale;
                }
                else {
                    setLocalizedResourceBundle 
                        (LayeredResourceBundle.getBundle (name));
                    mLocalizedResourceLocale = null;
                }
	    }
        }
        return mLocalizedResourceBundle;
    }

    /**
     * Returns the named localized ResourceBundle, using the
     * mandatory locale when it is set, otherwise the locale of the
     * current request via the ServletUtil getUserLocale() method.
     */
    public ResourceBundle getLocalizedResourceBundle(String pBundleName) {
        // Uses the same locale precedence as the no-argument variant, but this lookup is never
        // cached. Each call goes to LayeredResourceBundle.
        if (getMandatoryLocale() != null)
            return getLocalizedResourceBundle(pBundleName, getMandatoryLocale());
        return getLocalizedResourceBundle(pBundleName, ServletUtil.getUserLocale());
    }

    /**
     * Returns the named localized ResourceBundle. If the
     * pLocale param is specified we will return the Bundle for the
     * provided locale, otherwise the bundle is loaded without
     * an explicit locale. Returns null when no bundle name is given.
     */
    public ResourceBundle getLocalizedResourceBundle(String pBundleName, Locale pLocale) {
        ResourceBundle bundle = null;
        // A null or empty name returns null rather than throwing.
        if(!StringUtils.isEmpty(pBundleName)) {
            if (pLocale != null)
                bundle = LayeredResourceBundle.getBundle (pBundleName, pLocale);
            else
                bundle = LayeredResourceBundle.getBundle (pBundleName);            
	  }
        return bundle;
    }


    /**
     * Convenience method for getting a PropertyEditor based
     * on the type, current request Locale, and
     * mMandatoryLocale setting.
     * @param pType ClassType being requested.
     * @see ClassType#getLocalePropertyEditor
     */
    public PropertyEditor getLocalizedPropertyEditor(ClassType  pType) {
        // getLocalePropertyEditor takes no locale argument. The mandatory locale therefore reaches
        // it only by temporarily replacing the request's locale parameter around the call.
        PropertyEditor propertyEditor = null;
        Object oldLocale = null;
        DynamoHttpServletRequest request = null;
        try {
            Locale mandatoryLocale = getMandatoryLocale();
            if (mandatoryLocale != null) {
                request = ServletUtil.getCurrentRequest();
                // With no current request there is nothing to swap, and the mandatory locale has
                // no effect on this lookup.
                if (request != null) {
                    // temporarily switch out the request parameter
                    oldLocale = request.
                        getObjectParameter(ServletUtil.LOCALE_PARAM);
                    // The earlier value, possibly null, was saved first so that the finally block
                    // can put back exactly what was there.
                    request.setParameter(ServletUtil.LOCALE_PARAM.getName
                                         (),
                                         mandatoryLocale);
                }
            }
            propertyEditor = pType.getLocalePropertyEditor();
        } finally {
            // request is non-null only when the parameter was swapped, so the restore runs exactly
            // then, including when the lookup throws.
            if (request != null) {                
                request.setParameter(ServletUtil.LOCALE_PARAM.getName(),
                                     oldLocale);
            }
        }
        return propertyEditor;
    }

    /**
     * Convenience method for retrieving a descriptor's display name based on
     * the current request Locale or mandatory Locale
     */
    public String getDisplayName(FeatureDescriptor pDescriptor) {
        // Same temporary swap of the request locale parameter as in getLocalizedPropertyEditor, so
        // a descriptor that reads the request locale sees the mandatory locale.
        String displayName = null;
        Object oldLocale = null;
        DynamoHttpServletRequest request = null;
        try {
            Locale mandatoryLocale = getMandatoryLocale();
            if (mandatoryLocale != null) {
                request = ServletUtil.getCurrentRequest();
                if (request != null) {
                    // temporarily switch out the request parameter
                    oldLocale = request.
                        getObjectParameter(ServletUtil.LOCALE_PARAM);
                    request.setParameter(ServletUtil.LOCALE_PARAM.getName
                                         (),
                                         mandatoryLocale);
                }
            }
            displayName = pDescriptor.getDisplayName();
        } finally {
            // The restore runs even if getDisplayName throws. When no swap happened, request stays
            // null and nothing is written back.
            if (request != null) {                
                request.setParameter(ServletUtil.LOCALE_PARAM.getName(),
                                     oldLocale);
            }
        }
        return displayName;
    }

    /**
     * The same for a dynamic bean's descriptor, which reads its display name
     * the same way.
     */
    public String getDisplayName(final atg.beans.SerializableFeatureDescriptor pDescriptor) {
        return getDisplayName(new FeatureDescriptor() {
            public String getDisplayName() { return pDescriptor.getDisplayName(); }
          });
    }
}
