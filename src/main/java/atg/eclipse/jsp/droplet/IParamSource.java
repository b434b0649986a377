/*
 * Source of parameters: a replaceable Param list and an array of names.
 */
package atg.eclipse.jsp.droplet;

import java.util.List;

public interface IParamSource {	
	public List getParamList(); 
	public void setParamList(List paramList);		
	public String[] getParamNames();
}
