package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.ICreationBaseAclHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes an ACL from its holder after detaching each comment connection from both the comment and
 * the ACL. Undo reinserts it at its former position and relinks those connections.
 */
public class CreationBaseAclDeleteCommand extends Command
{
  private ICreationBaseAclHolder creationBaseAclHolder;
  private CreationBaseAcl creationBaseAcl;
  private int index = -1;
  /**
   * The comment connections detached by the last execute. Undo empties it after putting them back.
   */
  private List relationship = new ArrayList();
	
	private void deleteCommentConnections()
	{
		// A copy is walked, because removing from the ACL's own list would skip entries.
		relationship.addAll(creationBaseAcl.getCommentConnectionList());
    
		for (int i = 0; i < relationship.size(); i++)
		{ 
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			creationBaseAcl.removeCommentConnection(conn);
		}
	}

  public boolean canExecute() {
    if (creationBaseAclHolder.getCreationBaseAclList().size() > 1){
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
  	// The position is read before removal so that undo can put the element back at the same index.
  	// Redo records it again.
  	index = creationBaseAclHolder.getCreationBaseAclList().indexOf(creationBaseAcl);
    creationBaseAclHolder.removeCreationBaseAcl(creationBaseAcl);  
  }
  
  public void redo(){
  	primExecute();
  }

  public void setCreationBaseAclHolder(ICreationBaseAclHolder h) {
    creationBaseAclHolder = h;
  }

  public void setCreationBaseAcl(CreationBaseAcl pCreationBaseAcl) {
    creationBaseAcl = pCreationBaseAcl;
  }

  public void undo() {
    creationBaseAclHolder.addExistingCreationBaseAcl(creationBaseAcl,index);
    for (int i = 0; i < relationship.size(); i++) {
      CommentConnection conn = (CommentConnection) relationship.get(i);
      conn.getComment().addCommentConnection(conn);
      creationBaseAcl.addCommentConnection(conn);
    }
    relationship.clear();
  }
}
