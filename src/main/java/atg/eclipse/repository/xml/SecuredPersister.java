/*
 * Supplies the DOCTYPE header and the empty starting document for secured repository files, built
 * from message-text constants for the root name and the public and system identifiers.
 */
package atg.eclipse.repository.xml;

import atg.eclipse.repository.RepositoryEditorMessages;

public class SecuredPersister extends RepositoryPersister {

	@Override
	public String getBareRepositoryXmlContents(String repName) {
		// The DOCTYPE root name is reused as the open and close tags, so the empty document
		// matches its declaration.
		String bareXml = getDocType()
				+ "<"
				+ RepositoryEditorMessages.Secured_Xml_Doctype_Name_Text
				+ "> \n " + "</"
				+ RepositoryEditorMessages.Secured_Xml_Doctype_Name_Text + ">";
		return bareXml;

	}

	public static String getDocType() {
		String docType = " \n <!DOCTYPE "
				+ RepositoryEditorMessages.Secured_Xml_Doctype_Name_Text
				+ " PUBLIC " + "\""
				+ RepositoryEditorMessages.Secured_Xml_Doctype_PublicId_Text
				+ "\" " + "\""
				+ RepositoryEditorMessages.Secured_Xml_Doctype_SystemId_Text
				+ "\">" + " \n ";
		return docType;
	}


}
