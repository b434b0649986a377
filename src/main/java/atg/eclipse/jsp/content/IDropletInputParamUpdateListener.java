/*
 * Callback receiving the current droplet input parameter list after a change.
 */
package atg.eclipse.jsp.content;

import atg.eclipse.jsp.droplet.ParamList;

public interface IDropletInputParamUpdateListener {

	public void inputParamValueChanged(ParamList list);
}
