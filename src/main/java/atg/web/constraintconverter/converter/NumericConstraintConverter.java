package atg.web.constraintconverter.converter;

import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.search.routing.command.search.NumericConstraint;

public class NumericConstraintConverter extends ConstraintConverter<NumericConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/NumericConstraintConverter.java#2 $$Change: 768817 $";

  /**
   * The key is the numeric tag, '_', then the operation's toString, built the same way as for
   * dates.
   */
  @Override
  protected String getMessageKey() {
    StringBuilder messageKey = new StringBuilder();
    messageKey.append(NumericConstraint.getTag());
    messageKey.append('_');
    messageKey.append(getConstraint().getOperation().toString());

    return messageKey.toString();
  }

  @Override
  protected Object[] getParameters() {
    // A null bound becomes an empty string. Otherwise the value goes through Double.toString, so 5
    // becomes "5.0" and 10000000 becomes "1.0E7".
    String val1 =
        getConstraint().getValue1() != null ? Double.toString(getConstraint().getValue1().doubleValue()) : "";
    String val2 =
        getConstraint().getValue2() != null ? Double.toString(getConstraint().getValue2().doubleValue()) : "";

    // {0} is the property display name, and {1} and {2} are the display forms of value1 and
    // value2.
    return new Object[] {
        getPropertyDisplayName(), getPropertyDisplayValue(val1), getPropertyDisplayValue(val2)
    };
  }

  /**
   * Returns the property display name for the current constraint property name. If no display name can be found in
   * the metaProperty helper, returns the original property name directly.
   * @return the property display name for the current constraint property name. If no display name can be found in
   * the metaProperty helper, returns the original property name directly.
   */
  private String getPropertyDisplayName() {
    MetaProperty metaProperty = getMetaProperty();
    return null != metaProperty && null != metaProperty.getDisplayName() ? metaProperty.getDisplayName()
        : getConstraint().getProperty();
  }

  /**
   * Helper function to get a {@link MetaProperty} corresponding to the current constraint property name.
   * @return {@link MetaProperty} object corresponding to the current constraint property name.
   */
  private MetaProperty getMetaProperty() {
    // The helper must already be set, because getParameters reaches this method during getAsText.
    MetaPropertiesHelper metaPropertiesHelper = getMetaPropertiesHelper();
    return metaPropertiesHelper.getPropertyByName(getConstraint().getProperty());
  }

  /**
   * Returns the value corresponding to {@code value} in the displayable metaProperty values. In our case, values
   * are usually codes and must be translated for better display.
   * @param value original value of the property
   * @return translated value for the property, using metaProperty definition. If there is no translation available,
   * the original value is returned.
   */
  private String getPropertyDisplayValue(String value) {
    // The string looked up is the Double.toString form, for example "5.0", not the original
    // number. Unmatched values are shown as that string.
    MetaProperty metaProperty = getMetaProperty();
    String displayValue = null;
    if (metaProperty != null) {
      displayValue = metaProperty.getDisplayValue(value);
    }    
    return displayValue != null ? displayValue : value;
  }


}
