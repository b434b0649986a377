/*
 * A Nucleus service that returns a fresh, empty ModelMap on every call.
 */
package atg.service.actor;

import atg.nucleus.GenericService;

/**
 * Creates the empty model map of a run.
 */
public class ModelMapFactory extends GenericService {

  public ModelMap createModelMap() {
    return new ModelMap();
  }
}
