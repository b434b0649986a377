package atg.eclipse.repository.xml;

import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.ICommentNode;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.w3c.dom.Node;

/**
 * Base mapper class that converts XML into the model.
 */
public class XmlToModelMapper {

    private List commentsList = new ArrayList();

    /**
     * Collects the comment nodes preceding the given node, up to the previous element.
     */
    protected void processComments(Node node, ICommentNode modelObj, Repository rep, Item item,
            boolean xmlcombinemode) {
        // now get the text of the comment, if exists
        boolean exit = false;
        // Walks backwards from the element, so comments are queued nearest first, in reverse
        // document order. Text nodes are passed over, and the first element sibling ends the walk.
        while ((node.getPreviousSibling() != null) && (exit == false)) {
            node = node.getPreviousSibling();
            if (node.getNodeType() == Node.COMMENT_NODE) {
                String comment = node.getNodeValue();
                comment = removeCommentPositionMarkup(comment);
                Hashtable commentInfo = new Hashtable();
                commentInfo.put("commenttext", comment.trim());
                commentInfo.put("node", modelObj);
                commentInfo.put("item", item);
                getCommentsList().add(commentInfo);
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                // break from the loop, if an element node exists at the lower level
                exit = true;
            }
        }

    }

    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Removes the position markup text from loaded comment nodes
     * 
     * @param comment
     *            comment string
     * @return Comment string
     **/
    protected String removeCommentPositionMarkup(String comment) {
        // Any exception leaves the comment text as it was.
        try {
            String xSearchString = "{{xPos:";
            // The last "{{xPos:" marker and everything after it are cut: "note {{xPos:5}}" becomes
            // "note ".
            int index = comment.lastIndexOf(xSearchString);
            if (index == -1) {
                return comment;
            }
            comment = comment.substring(0, index);
        } catch (Exception e) {
            // just ignore exception.
        }
        return comment;
    }

    
    // ----------------------------------------------------------------------------------------------------------------
 
 	/**
 	 * @param commentText
 	 * @param modelObj
 	 * @param rep
 	 * @param item
 	 * @param iseditable
 	 */
 	protected static void addComment(String commentText, ICommentNode modelObj,
 			Repository rep, Item item, boolean iseditable) {
 		final int NAME_LENGTH=20;
 		String commentName="";
 		// The name is the first 20 characters. A 25-character text gives a 20-character name, and
 		// the full text is kept as the comment text.
 		if(commentText.length()>NAME_LENGTH) {
 			commentName=commentText.substring(0, NAME_LENGTH);	
 		} else {
 			commentName=commentText;
 		}
 		Comment comment = new Comment(commentName, rep);
 		comment.setCommentText(commentText);
 		comment.setItem(item);
 
 		Rectangle bounds = new Rectangle(); 
 		bounds.setSize(-1, -1);
 		comment.setBounds(bounds);
 		comment.setEditable(iseditable);
 		// The comment is added to rep before its connection to modelObj is made.
 		rep.addChild(comment);
 		// now create the comment connection
 		new CommentConnection(comment, modelObj);		 	
 	}
 	   
    
    
    public List getCommentsList() {
        return commentsList;
    }

    /**
     * processComments adds to whatever list is set here, so replacing the list redirects later
     * comments.
     */
    public void setCommentsList(List commentsList) {
        this.commentsList = commentsList;
    }
}
