package atg.eclipse.jsp.component;

import atg.eclipse.component.browser.ComponentTreeNode;

/**
 * interface for listeners to a component tree viewer
 * 
 */
public interface IComponentTreeListener {

    /**
     * @param pNode the selected node
     */
    public void nodeSelected(ComponentTreeNode pNode);

}
// end of IComponentTreeListener.java
