/*
 * A runtime annotation, inherited by subclasses, that marks a component class and lists the
 * properties it cannot start without.
 */
package atg.nucleus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a component class. Nucleus refuses to start a component whose
 * requiredProperties are still null after configuration.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Service
{
  /**
   * Names of the properties that must be non-null once configuration is done; by default the list
   * is empty, so nothing is checked.
   */
  String[] requiredProperties() default {};
}
