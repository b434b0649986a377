package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.ICreationGroupAclTemplateHolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes a template from its holder after detaching each comment connection from both the comment
 * and the template. Undo reinserts it at its former position and relinks those connections.
 */
public class CreationGroupAclTemplateDeleteCommand extends Command
{
  private ICreationGroupAclTemplateHolder creationGroupAclTemplateHolder;
  private CreationGroupAclTemplate creationGroupAclTemplate;
  private int index = -1;
  /**
   * The comment connections detached by the last execute. Undo empties it after putting them back.
   */
  private List relationship = new ArrayList();
	
	private void deleteCommentConnections()
	{
		// A copy is walked, because removing from the template's own list would skip entries.
		relationship.addAll(creationGroupAclTemplate.getCommentConnectionList());
    
		for (int i = 0; i < relationship.size(); i++)
		{ 
			CommentConnection conn = (CommentConnection) relationship.get(i);
			conn.getComment().removeCommentConnection(conn);
			creationGroupAclTemplate.removeCommentConnection(conn);
		}
	}

  public boolean canExecute() {
    if (creationGroupAclTemplateHolder.getCreationGroupAclTemplateList().size() > 1){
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
  	index = creationGroupAclTemplateHolder.getCreationGroupAclTemplateList().indexOf(creationGroupAclTemplate);
    creationGroupAclTemplateHolder.removeCreationGroupAclTemplate(creationGroupAclTemplate);  
  }
  
  public void redo(){
  	primExecute();
  }

  public void setCreationBaseAclTemplateHolder(ICreationGroupAclTemplateHolder h) {
    creationGroupAclTemplateHolder = h;
  }

  public void setCreationGroupAclTemplate(CreationGroupAclTemplate pCreationGroupAclTemplate) {
    creationGroupAclTemplate = pCreationGroupAclTemplate;
  }

  public void undo() {
    creationGroupAclTemplateHolder.addExistingCreationGroupAclTemplate(creationGroupAclTemplate,index);
    for (int i = 0; i < relationship.size(); i++) {
      CommentConnection conn = (CommentConnection) relationship.get(i);
      conn.getComment().addCommentConnection(conn);
      creationGroupAclTemplate.addCommentConnection(conn);
    }
    relationship.clear();
  }
}
