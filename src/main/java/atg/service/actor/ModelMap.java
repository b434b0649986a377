/*
 * A LinkedHashMap from names to values; iteration follows the order in which entries were put.
 */
package atg.service.actor;

import java.util.LinkedHashMap;

/**
 * The model that actors build: named values, in the order they were put.
 */
public class ModelMap extends LinkedHashMap<String, Object> {
  private static final long serialVersionUID = 1L;
}
