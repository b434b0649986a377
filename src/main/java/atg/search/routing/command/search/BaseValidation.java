package atg.search.routing.command.search;

import java.io.Serializable;

/**
 * Base of the validations of a search request: each names the request tag that it
 * applies to.
 */
public abstract class BaseValidation implements Serializable {

  /**
   * @return the name of the request tag this validation applies to
   */
  public abstract String getRequestTag();
}
