/*
 * Sets the property type to String in the constructor, so enumerated values are handled as
 * strings.
 */
package atg.adapter.html;

import atg.repository.RepositoryPropertyDescriptor;

/**
 * A property of a SimpleRepository item type whose value is one of a fixed
 * set of strings.
 */
public class EnumeratedPropertyDescriptor extends RepositoryPropertyDescriptor
{
  public EnumeratedPropertyDescriptor() {
    setPropertyType(String.class);
  }
}
