package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes a template from its holder after detaching each comment connection from both the comment
 * and the template. Undo reinserts it at its former position and relinks those connections.
 */
public class CreationOwnerAclTemplateDeleteCommand extends Command
{
  private ICreationOwnerAclTemplateHolder creationOwnerAclTemplateHolder;
  private CreationOwnerAclTemplate creationOwnerAclTemplate;
  private int index = -1;
  /**
   * The comment connections detached by the last execute. Undo empties it after putting them back.
   */
  private List relationship = new ArrayList();
	
	private void deleteCommentConnections()
	{
		// A copy is walked, because removing from the template's own list would skip entries.
		relationship.addAll(creationOwnerAclTemplate.getCommentConnectionList());
    
		for (int i = 0; i < relationship.size(); i++)
		{ 
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			creationOwnerAclTemplate.removeCommentConnection(conn);
		}
	}

  public boolean canExecute() {
    if (creationOwnerAclTemplateHolder.getCreationOwnerAclTemplateList().size() > 1){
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
  	// The position is read before removal so that undo can put the template back at the same
  	// index. Redo records it again.
  	index = creationOwnerAclTemplateHolder.getCreationOwnerAclTemplateList().indexOf(creationOwnerAclTemplate);
	creationOwnerAclTemplateHolder.removeCreationOwnerAclTemplate(creationOwnerAclTemplate);  
  }
  
  public void redo(){
  	primExecute();
  }

  public void setCreationBaseAclTemplateHolder(ICreationOwnerAclTemplateHolder h) {
    creationOwnerAclTemplateHolder = h;
  }

  public void setCreationOwnerAclTemplate(CreationOwnerAclTemplate pCreationOwnerAclTemplate) {
    creationOwnerAclTemplate = pCreationOwnerAclTemplate;
  }

  public void undo() {
    creationOwnerAclTemplateHolder.addExistingCreationOwnerAclTemplate(creationOwnerAclTemplate,index);
    for (int i = 0; i < relationship.size(); i++) {
      CommentConnection conn = (CommentConnection) relationship.get(i);
      conn.getComment().addCommentConnection(conn);
      creationOwnerAclTemplate.addCommentConnection(conn);
    }
    relationship.clear();
  }
}
