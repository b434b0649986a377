/*
 * Lets a picker or component tree ask, one component at a time, whether to offer it.
 */
package atg.ui.component.model;

/**
 * Decides which components a picker or a component tree offers.
 */
public interface ComponentFilter
{
  public boolean acceptComponent(ComponentTreeObject pComponent);
}
