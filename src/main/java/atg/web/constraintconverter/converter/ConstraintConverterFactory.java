package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.BaseConstraint;
import atg.search.routing.command.search.ConstraintsGroup;
import atg.search.routing.command.search.DateConstraint;
import atg.search.routing.command.search.FileExtensionConstraint;
import atg.search.routing.command.search.ItemFormatConstraint;
import atg.search.routing.command.search.KeywordConstraint;
import atg.search.routing.command.search.LanguageConstraint;
import atg.search.routing.command.search.NumericConstraint;
import atg.search.routing.command.search.SetConstraint;
import atg.search.routing.command.search.StringConstraint;
import atg.search.routing.command.search.URLConstraint;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a constraint's exact runtime class name to a registered converter whose class is used to
 * create a new converter for each caller.
 */
public abstract class ConstraintConverterFactory {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/ConstraintConverterFactory.java#2 $$Change: 768817 $";

  /**
   * Keys are class names, not type hierarchy, so a subclass of a registered constraint class finds
   * no converter.
   */
  private static Map<String, ConstraintConverter> converters;
  
  static {
    converters = new HashMap<String, ConstraintConverter>();
    // A group is rendered by the boolean-type converter, so a group's own text is its operator,
    // and its children become separate models.
    converters.put(ConstraintsGroup.class.getName(), new BooleanTypeConverter());
    converters.put(DateConstraint.class.getName(), new DateConstraintConverter());
    converters.put(FileExtensionConstraint.class.getName(), new FileExtensionConstraintConverter());
    converters.put(ItemFormatConstraint.class.getName(), new ItemFormatConstraintConverter());
    converters.put(KeywordConstraint.class.getName(), new KeywordConstraintConverter());
    converters.put(LanguageConstraint.class.getName(), new LanguageConstraintConverter());
    converters.put(NumericConstraint.class.getName(), new NumericConstraintConverter());
    converters.put(SetConstraint.class.getName(), new SetConstraintConverter());
    converters.put(StringConstraint.class.getName(), new StringConstraintConverter());
    converters.put(URLConstraint.class.getName(), new URLConstraintConverter());
  }

  /**
   * Creates a converter instance that is capable of converting the
   * given constraint into a human friendly format.
   * 
   * <p>If no converter is found that can convert the specified
   * constraint, null will be returned.
   * 
   * @param constraint constraint to convert
   * @return the converter, or null
   */
  public static ConstraintConverter createConverter(BaseConstraint constraint) {
    // Unknown classes yield null. Each call returns a new instance of the registered converter's
    // class, so callers do not share the constraint they set.
    ConstraintConverter converter = converters.get(constraint.getClass().getName());
    if (converter != null) {
      try {
        converter = converter.getClass().newInstance();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      converter.setConstraint(constraint);
    }
    return converter;
  }
  
  private ConstraintConverterFactory() {
  }
  
}
