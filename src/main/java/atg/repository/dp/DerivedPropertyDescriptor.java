package atg.repository.dp;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * A property whose value is derived from other properties of the same item:
 * the value of the override property (the derivation's, if it names one) if
 * it is set and not null, else, when a derivation is set, the value of the
 * expression its method picks, else the first source property whose value is
 * not null. Setting the value sets the override property.
 */
public class DerivedPropertyDescriptor extends RepositoryPropertyDescriptor
{
  private String[] mSourceProperties = new String[0];
  private String mOverrideProperty;

  public DerivedPropertyDescriptor(String pPropertyName)
  {
    super(pPropertyName);
  }

  public void setSourceProperties(String[] pSourceProperties)
  {
    mSourceProperties = pSourceProperties;
  }

  public void setOverrideProperty(String pOverrideProperty)
  {
    mOverrideProperty = pOverrideProperty;
  }

  /** The name of the override property: the derivation's, when it has one */
  private String overrideName()
  {
    if (mDerivation != null && mDerivation.getOverrideProperty() != null)
      return mDerivation.getOverrideProperty().getName();
    return mOverrideProperty;
  }

  public Object getPropertyValue(Object pItem)
  {
    try {
      if (overrideName() != null) {
        Object value = DynamicBeans.getPropertyValue(pItem, overrideName());
        if (value != null)
          return value;
      }
      if (mDerivation != null) {
        Expression origin = mDerivation.getDerivationMethod().getPropertyOrigin(pItem, false);
        return origin == null ? null : origin.evaluate(pItem);
      }
      for (int i = 0; i < mSourceProperties.length; i++) {
        Object value = DynamicBeans.getPropertyValue(pItem, mSourceProperties[i]);
        if (value != null)
          return value;
      }
      return null;
    }
    catch (PropertyNotFoundException exc) {
      throw new IllegalArgumentException(exc.getMessage());
    }
    catch (RepositoryException exc) {
      throw new IllegalArgumentException(exc.getMessage());
    }
  }

  /**
   * @exception IllegalArgumentException if the property has no override
   * property, so that its value can not be set
   */
  public void setPropertyValue(Object pItem, Object pValue)
  {
    if (overrideName() == null)
      throw new IllegalArgumentException("The derived property " + getName() + " can not be set");
    try {
      DynamicBeans.setPropertyValue(pItem, overrideName(), pValue);
    }
    catch (PropertyNotFoundException exc) {
      throw new IllegalArgumentException(exc.getMessage());
    }
  }

  /** Whether pItem has a value of its own in the override property. */
  public boolean isOverridden(Object pItem)
  {
    if (overrideName() == null)
      return false;
    try {
      return DynamicBeans.getPropertyValue(pItem, overrideName()) != null;
    }
    catch (PropertyNotFoundException exc) {
      return false;
    }
  }

  Derivation mDerivation;

  /** How the value is derived, or null if only the source and override properties are used */
  public Derivation getDerivation()
  {
    return mDerivation;
  }

  public void setDerivation(Derivation pDerivation)
  {
    mDerivation = pDerivation;
  }
}
