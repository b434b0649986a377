/*
 * A command that describes its execution plan, names its target element and takes a create flag;
 * CmdLabelProvider shows it as a table row.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.model.PropertyAwareObject;

public interface IDescribableCommand {
	public String getExecutionPlanDescription();

	public PropertyAwareObject getElement();

	public void setCreate(boolean create);
}
