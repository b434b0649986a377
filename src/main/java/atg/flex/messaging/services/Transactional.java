package atg.flex.messaging.services;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a remotely called service method with whether TransactionalJavaAdapter
 * runs it inside a transaction; <code>@Transactional(required=false)</code> opts out.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transactional {

  /** Whether the method is run inside a transaction. */
  boolean required() default true;

}
