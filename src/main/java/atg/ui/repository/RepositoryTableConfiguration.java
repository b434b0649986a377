/*
 * Adds nothing to DynamicBeanTableConfiguration; it gives repository item tables a type of their
 * own, built with the default settings.
 */
package atg.ui.repository;

import atg.ui.common.propeditor.DynamicBeanTableConfiguration;

/**
 * Configuration of the tables that show repository items: the properties
 * of an item are shown and edited as bean properties.
 */
public class RepositoryTableConfiguration extends DynamicBeanTableConfiguration
{
  public RepositoryTableConfiguration() {
    super();
  }
}
