/*
 * Gives callers the Table model behind an edit part.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Table;

/**
 * Part for table
 */
public interface ITablePart  {

	public Table getTable();

}
