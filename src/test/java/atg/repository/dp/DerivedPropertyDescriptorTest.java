/*
 * Builds a derived property from a FirstWithLocale derivation with a single expression reading the
 * name property, then reads the property from a plain map standing in for the item.
 */
package atg.repository.dp;

import static org.junit.jupiter.api.Assertions.*;

import atg.repository.RepositoryPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A derived property reads its value through the derivation set on it.
 */
public class DerivedPropertyDescriptorTest
{
  @Test
  public void valueComesFromTheDerivationsExpressions()
  {
    Derivation derivation = new Derivation(new FirstWithLocale());
    derivation.addExpression(new PropertyExpression(new RepositoryPropertyDescriptor("name")));
    DerivedPropertyDescriptor descriptor = new DerivedPropertyDescriptor("displayName");
    descriptor.setDerivation(derivation);
    Map<String, Object> item = new HashMap<String, Object>();
    item.put("name", "Shoe");
    // The derivation's single expression reads "name" from the map item, so the derived value is
    // that entry, "Shoe".
    assertEquals("Shoe", descriptor.getPropertyValue(item));
  }
}
