/*
 * Contract for nodes that can accept, drop and list comment connections.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface ICommentNode {
    
    void addCommentConnection(RepConnection conn);
    
    void removeCommentConnection(RepConnection conn);
    
    List getCommentConnectionList();
    
    
}
