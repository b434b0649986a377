/*
 * Receives each change made to a ParamList, such as add, remove, value update, or moving a param
 * up or down, so a viewer can mirror it.
 */
package atg.eclipse.jsp.droplet;

public interface IInputParamViewer {
	public void addParam(Param param);
	
	public void removeParam(Param param);
	
	public void updateParam(Param param);
	
	public void promoteParam(Param param);
	
	public void demoteParam(Param param);
}
