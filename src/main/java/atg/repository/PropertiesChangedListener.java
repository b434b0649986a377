/*
 * Single-method listener; registered implementations receive each PropertiesChangedEvent through
 * propertiesChanged.
 */
package atg.repository;

/**
 * Told when items of an item descriptor are changed, removed or added.
 */
public interface PropertiesChangedListener extends java.util.EventListener
{
  public void propertiesChanged(PropertiesChangedEvent pEvent);
}
