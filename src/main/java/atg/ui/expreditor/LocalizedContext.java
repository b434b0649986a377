/*
 * Declares how a context hands out resource bundles, either the default one or one chosen by name,
 * optionally for a given locale, and a property editor for a class type.
 */
package atg.ui.expreditor;

import java.beans.PropertyEditor;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provide access to localized resources and components.
 */
public interface LocalizedContext {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/LocalizedContext.java#2 $$Change: 768647 $";

    public ResourceBundle getLocalizedResourceBundle();
    public ResourceBundle getLocalizedResourceBundle(String pName);
    public ResourceBundle getLocalizedResourceBundle(Locale pLocale);
    public ResourceBundle getLocalizedResourceBundle(String pName, Locale pLocale);
    public PropertyEditor getLocalizedPropertyEditor(ClassType pType);
}
