/*
 * Holds the marker strings used for editor-state comments in saved repository XML and writes the
 * diagram comments attached to a model node into that node's XML as XML comments.
 */
package atg.eclipse.repository.xml;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.ICommentNode;

import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/** 
 *  This class 
 *  maps the gefModel to the xml editable part
 */
public class ModelToXmlMapper {
	public static final String EDITORSTATEINFO_COMMENTSTART =  RepositoryEditorMessages.Xml_Editor_State_Info_Text;
	public static final String EDITORSTATEINFO_ITEMTAG = "I:";//$NON-NLS-1$
	public static final String EDITORSTATEINFO_PROPERTYTAG = "P:";//$NON-NLS-1$
	public static final String XPOS_COMMENT = "xPos";//$NON-NLS-1$
	public static final String YPOS_COMMENT = "yPos";//$NON-NLS-1$
	/**
	 * Starts and ends with a newline, so the notice text sits on its own line inside the comment.
	 */
	static final String GENERATED_COMMENT_TEXT = "\n" + RepositoryEditorMessages.Xml_Comment_File_Generated_Text + "\n";//$NON-NLS-1$//$NON-NLS-2$
	
	/**
	 * Returns without opening a cursor when the node has no comment connections. Otherwise, each
	 * editable comment's text is inserted at one cursor opened on xmlObj, so the comments keep the
	 * order of the connection list; comments that are not editable are left out.
	 */
	protected static void insertComments(XmlObject xmlObj, ICommentNode commentNode) {
		List commentConnections = commentNode.getCommentConnectionList();
		if(commentConnections.size() > 0) {
			XmlCursor cursor = xmlObj.newCursor();
			// now iterate through the comment connections and insert
			String xPos = ""; //$NON-NLS-1$ 
			String yPos = ""; //$NON-NLS-1$ 
			for(Iterator it = commentConnections.iterator(); it.hasNext(); ) {
				CommentConnection conn = (CommentConnection) it.next();
				Comment comment = conn.getComment();
				xPos = "" + comment.getBounds().x;//$NON-NLS-1$
				yPos = "" + comment.getBounds().y;//$NON-NLS-1$
				if(comment.isEditable()) {
					cursor.insertComment(comment.getCommentText());
				}
			}
		}
  }
	
}
