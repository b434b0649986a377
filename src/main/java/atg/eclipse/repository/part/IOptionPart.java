/*
 * Gives callers the Option model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Option;

/**
 * Part for option
 */
public interface IOptionPart  {
  public Option getOption();
}
