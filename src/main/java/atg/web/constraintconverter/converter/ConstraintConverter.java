package atg.web.constraintconverter.converter;

import atg.repository.search.MetaPropertiesHelper;
import atg.search.routing.command.search.BaseConstraint;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base class for constraint converters.
 *
 */
public abstract class ConstraintConverter<T extends BaseConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/ConstraintConverter.java#2 $$Change: 768817 $";

  /**
   * These are set through setters before getAsText. The bundle base name must be non-null for the
   * bundle lookup.
   */
  private T constraint;
  private MetaPropertiesHelper metaPropertiesHelper;
  private String resourceBundleBaseName;

  /**
   * Creates a converter without a constraint.
   * 
   */
  public ConstraintConverter() {
    // Default constructor.
  }

  /**
   * Creates a converter for given constraint.
   * @param constraint constraint to convert to text.
   */
  public ConstraintConverter(T constraint) {
    this.constraint = constraint;
  }

  /**
   * Getter for the constraint property.
   * @return constraint.
   */
  public T getConstraint() {
    return constraint;
  }

  /**
   * Sets the value of constraint.
   * @param constraint constraint to convert to text.
   */
  public void setConstraint(T constraint) {
    this.constraint = constraint;
  }

  /**
   * Returns the metaPropertiesHelper for this converter.
   * @return metaPropertiesHelper for this converter.
   */
  public MetaPropertiesHelper getMetaPropertiesHelper() {
    return metaPropertiesHelper;
  }

  /**
   * Sets the metaPropertiesHelper for this converter.
   * @param metaPropertiesHelper metaPropertiesHelper value.
   */
  public void setMetaPropertiesHelper(MetaPropertiesHelper metaPropertiesHelper) {
    this.metaPropertiesHelper = metaPropertiesHelper;
  }

  /**
   * Returns the constraint content, formatted with the current constraint, using user locale. 
   * @return constraint formatted with the currentf format.
   */
  public String getAsText() {
    // A null locale means the current request's user locale is used.
    return getAsText(null);
  }
  
  /**
   * Returns the constraint content, formatted with the current constraint, using given locale.
   * If {@code locale} is null, locale is guess from the user's request.
   * @param locale locale to use for loading messages from resource bundle
   * @return constraint formatted with the given locale.
   */
  public String getAsText(Locale locale) {
    String baseName = getResourceBundleBaseName();
    if (locale == null) {
      // If the request gives no locale either, the getBundle overload without a locale is used
      // below.
      locale = ServletUtil.getUserLocale(ServletUtil.getCurrentRequest());
    }

    ResourceBundle bundle;
    if (locale != null) {
      // Bundles are searched through the calling thread's context loader rather than this class's
      // loader.
      ClassLoader loader = getClassLoader();
      bundle = ResourceBundle.getBundle(baseName, locale, loader);
    } else {
      // Without a locale, getBundle uses the JVM default locale and the caller's class loader.
      bundle = ResourceBundle.getBundle(baseName);
    }

    String messageKey = getMessageKey();
    String message = null;
    try {
      // getString throws instead of returning null for an absent key. The exception is swallowed
      // so a missing key shows up as text instead of failing the conversion.
      message = bundle.getString(messageKey);
    } catch (MissingResourceException e) {
      // If the message cannot be found in the resource bundle,
      // return ???key??? to indicate that the value is missing.
    }

    // Did we find a message?
    if (null == message) {
      // For example, a missing key "abc" renders as "???abc???".
      message = "???" + messageKey + "???";
    }
    
    // MessageFormat replaces {n} with parameter n and treats single quotes as quoting, so a
    // literal apostrophe in a bundle message must be written as two.
    return MessageFormat.format(message, getParameters());
  }

  /**
   * Returns a classloader appropriate for loading resources.
   * 
   * @return a classloader appropriate for loading resources.
   */
  private ClassLoader getClassLoader() {
    // The context class loader can be null on some threads, hence the system loader fallback.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (null == loader) {
      loader = ClassLoader.getSystemClassLoader();
    }
    return loader;
  }

  /**
   * @return the resourceBundleBaseName
   */
  public String getResourceBundleBaseName() {
    return resourceBundleBaseName;
  }

  /**
   * @param bundleBaseName the resourceBundleBaseName to set
   */
  public void setResourceBundleBaseName(String bundleBaseName) {
    resourceBundleBaseName = bundleBaseName;
  }

  /**
   * Returns the message key for this constraint, that should be used to lookup
   * a message into a resource bundle.
   * @return message key
   */
  protected abstract String getMessageKey();

  /**
   * Returns an array of object, who's each element will be used as an argument
   * of the resource bundle message associated to getMessageKey(). Can return an empty array, but not null.
   * @return list of parameters to format the message retrivied from the resource bundle. 
   */
  protected abstract Object[] getParameters();
}
