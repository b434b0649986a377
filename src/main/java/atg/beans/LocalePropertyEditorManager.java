/*
 * Keeps a static map from value type to locale editor class, preloaded with Date and the standard
 * number types. The concurrent map lets registration and lookup run on different threads. Each
 * lookup creates a new editor, gives it the locale through a public setLocale when there is one,
 * and tells number editors the exact type. A registered class also serves its subclasses.
 */
package atg.beans;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the property editors that show values for a locale (registered per
 * type), and finds the editor for a type, falling back to the standard
 * java.beans editors.
 */
public class LocalePropertyEditorManager
{
  //-------------------------------------
  static final Map<Class, Class> sEditors = new ConcurrentHashMap<Class, Class>();

  static {
    // Through the superclass walk in getPropertyEditor, the Date entry also serves the java.sql
    // date types.
    sEditors.put(java.util.Date.class, LocalePropertyEditors.LocaleDatePropertyEditor.class);
    Class[] numbers = { Integer.class, Long.class, Short.class, Byte.class, Double.class,
                        Float.class, java.math.BigDecimal.class, java.math.BigInteger.class };
    for (int i = 0; i < numbers.length; i++)
      sEditors.put(numbers[i], LocalePropertyEditors.LocaleNumberPropertyEditor.class);
  }

  //-------------------------------------
  /**
   * Registers the locale editor class for the type; a null class removes it.
   */
  public static void registerEditor(Class pType, Class pEditorClass)
  {
    // ConcurrentHashMap rejects null keys, so a null type throws NullPointerException in both
    // branches.
    if (pEditorClass == null)
      sEditors.remove(pType);
    else
      sEditors.put(pType, pEditorClass);
  }

  //-------------------------------------
  /**
   * Returns a locale editor for the type and the default locale.
   */
  public static PropertyEditor getPropertyEditor(Class pType)
  {
    return getPropertyEditor(pType, Locale.getDefault());
  }

  //-------------------------------------
  /**
   * Returns a locale editor for the type, set to the locale (through its
   * setLocale method if it has one), or null if none is registered.
   */
  public static PropertyEditor getPropertyEditor(Class pType, Locale pLocale)
  {
    if (pType == null)
      return null;
    Class editorClass = null;
    // Walks superclasses only, not interfaces: Timestamp finds the Date editor. A primitive such
    // as int.class has no superclass, so it finds nothing.
    for (Class c = pType; c != null && editorClass == null; c = c.getSuperclass())
      editorClass = sEditors.get(c);
    if (editorClass == null)
      return null;
    try {
      PropertyEditor editor = (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
      // With a null locale, the editor keeps its own default.
      if (pLocale != null) {
        try {
          Method setLocale = editorClass.getMethod("setLocale", Locale.class);
          setLocale.invoke(editor, pLocale);
        }
        catch (NoSuchMethodException exc) {
          // an editor without a locale
        }
      }
      if (editor instanceof LocalePropertyEditors.LocaleNumberPropertyEditor)
        ((LocalePropertyEditors.LocaleNumberPropertyEditor) editor).setNumberClass(pType);
      return editor;
    }
    catch (Exception exc) {
      // Any failure, such as a missing constructor, a failed cast or an error from setLocale,
      // gives null so callers fall back to other editors.
      return null;
    }
  }

  //-------------------------------------
  /**
   * Returns the editor a user interface uses for the type: the locale
   * editor if there is one, else the standard editor, else null.
   */
  public static PropertyEditor getUIPropertyEditor(Class pType)
  {
    PropertyEditor editor = getPropertyEditor(pType, Locale.getDefault());
    if (editor == null && pType != null)
      editor = PropertyEditorManager.findEditor(pType);
    return editor;
  }
}
