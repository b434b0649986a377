/*
 * Renders a string constraint as a message keyed by tag, operation and case sensitivity, with the
 * property's display name and the compared value as arguments. The display name comes from the
 * metaProperties helper that the engine sets before getAsText.
 */
package atg.web.constraintconverter.converter;

import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.search.routing.command.search.StringConstraint;

public class StringConstraintConverter extends ConstraintConverter<StringConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/StringConstraintConverter.java#2 $$Change: 768817 $";

  @Override
  protected String getMessageKey() {
    StringBuilder messageKey = new StringBuilder();
    messageKey.append(StringConstraint.getTag());
    messageKey.append('_');
    messageKey.append(getConstraint().getOperation().toString());
    // Three parts are joined by underscores, e.g. tag_<operation>_caseInsensitive, so the bundle
    // needs both case variants for each operation or the ???key??? text shows.
    messageKey.append('_');
    String extension;
    if (getConstraint().isCaseSensitive()) {
      extension = "caseSensitive";
    } else {
      extension = "caseInsensitive";
    }
    messageKey.append(extension);

    return messageKey.toString();
  }

  @Override
  protected Object[] getParameters() {

    // {0} is the display name and {1} the raw value; unlike the numeric converter, the value is
    // not mapped through the meta property.
    return new Object[] {
        getPropertyDisplayName(), getConstraint().getValue()
    };
  }

  /**
   * Return a literal display name for the property specified in
   * the current constraint.
   * 
   * @return a literal display name for the internal name stored in the constraint's
   * property field.
   */
  private String getPropertyDisplayName() {
    MetaPropertiesHelper metaPropertiesHelper = getMetaPropertiesHelper();
    MetaProperty metaProperty = metaPropertiesHelper.getPropertyByName(getConstraint().getProperty());
    return null != metaProperty && null != metaProperty.getDisplayName() ? metaProperty.getDisplayName()
        : getConstraint().getProperty();
  }

}
