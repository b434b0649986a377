/*
 * Supplies a list of commands, their names, a display label and an icon, as CmdList does.
 */
package atg.eclipse.repository.relationship;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public interface ICmdSource {

	public List getCmdList();

	public void setCmdList(List commands);

	public String[] getCmdNames();

	public String getDisplayType();

	public Image getIcon();
}
