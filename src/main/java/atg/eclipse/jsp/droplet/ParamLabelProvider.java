/*
 * Labels each Param by its name alone, with no image.
 */
package atg.eclipse.jsp.droplet;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ParamLabelProvider extends LabelProvider 
									  
{
	public Image getImage(Object element) {
		
		return null;
	}
	
	public String getText(Object element) {
		Param param = (Param) element;		
		return param.getName();
	}
}
