package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.IDefaultAclHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes a default ACL from its holder after detaching each comment connection from both the
 * comment and the ACL. Undo reinserts it at its former position and relinks those connections.
 */
public class DefaultAclDeleteCommand extends Command
{
  private IDefaultAclHolder defaultAclHolder;
  private DefaultAcl defaultAcl;
  private int index = -1;
  /**
   * The comment connections detached by the last execute. Undo empties it after putting them back.
   */
  private List relationship = new ArrayList();
	
	private void deleteCommentConnections()
	{
		// A copy is walked, because removing from the ACL's own list would skip entries.
		relationship.addAll(defaultAcl.getCommentConnectionList());
    
		for (int i = 0; i < relationship.size(); i++)
		{ 
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			defaultAcl.removeCommentConnection(conn);
		}
	}

  public boolean canExecute() {
    if (defaultAclHolder.getDefaultAclList().size() > 1){
    	return true;
    }
    else
      return true;
  }

  public void execute() {
  	primExecute();
  }
  
  protected void primExecute(){
  	deleteCommentConnections();
  	// The position is read before removal so that undo can put the ACL back at the same index.
  	// Redo records it again.
  	index = defaultAclHolder.getDefaultAclList().indexOf(defaultAcl);
    defaultAclHolder.removeDefaultAcl(defaultAcl);  
  }
  
  public void redo(){
  	primExecute();
  }

  public void setDefaultAclHolder(IDefaultAclHolder h) {
    defaultAclHolder = h;
  }

  public void setDefaultAcl(DefaultAcl pDefaultAcl) {
    defaultAcl = pDefaultAcl;
  }

  public void undo() {
    defaultAclHolder.addExistingDefaultAcl(defaultAcl,index);
    for (int i = 0; i < relationship.size(); i++) {
      CommentConnection conn = (CommentConnection) relationship.get(i);
      conn.getComment().addCommentConnection(conn);
      defaultAcl.addCommentConnection(conn);
    }
    relationship.clear();
  }
}
