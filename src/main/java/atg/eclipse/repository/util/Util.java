package atg.eclipse.repository.util;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.command.AttributeDeleteCommand;
import atg.eclipse.repository.command.AttributeModifyCommand;
import atg.eclipse.repository.model.PropertyAwareObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class Util {
	/**
	 * Returns the content after the last "<xml-fragment ...>" start tag, cut at the following end
	 * tag. Input without the start tag is returned unchanged. Example: "<xml-fragment
	 * a="1">x</xml-fragment>" gives "x".
	 */
	public static String stripXmlFragment(String fragment){
		if(fragment==null || fragment=="") return ""; //$NON-NLS-1$
		String stripped=fragment;
		String start="<xml-fragment"; //$NON-NLS-1$
		String end="</xml-fragment>"; //$NON-NLS-1$
		int pos = stripped.lastIndexOf(start);
		if(pos>=0){
			stripped = stripped.substring(pos+start.length());
			pos = stripped.indexOf(">"); //$NON-NLS-1$
			if(pos>=0){
				stripped = stripped.substring(pos+1);
				pos = stripped.indexOf(end);
				if(pos>0)stripped = stripped.substring(0,stripped.indexOf(end));
			}
		}
		return stripped;
	}
	
	/**
	 * attributeListToHashtable
	 * Utility method to convert the attributeList to a hashtable.
	 * @param list
	 * @return
	 */
	public static Hashtable<String, String> attributeListToHashtable(List<Attribute> list)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		for(Iterator<Attribute> it = list.iterator(); it.hasNext(); )
		{
			Attribute element = it.next();
			// Hashtable rejects null keys and values, so an attribute with a null name or value
			// throws NullPointerException. With a duplicate name, the last value wins.
			table.put(element.getName(), element.getValue());
		}
		return table;
	}
	/**
	 * getXmlText
	 * @param obj
	 * @return
	 */
	public static String getXmlText(XmlObject obj)
	{
		if(obj == null) {return "";}//$NON-NLS-1$
		return obj.xmlText(); 
	}
	/**
	 * method to return string from xml simple type
	 * @param obj
	 * @return
	 */
	public static String getXmlSimpleTypeStringValue(XmlAnySimpleType obj)
	{
		if(obj == null) {return "";}//$NON-NLS-1$
		return obj.getStringValue(); 
	}
	/**
	 * method to return string from any object
	 * @param obj
	 * @return
	 */
	public static String getString(Object obj)
	{
		if(obj == null) {return "";}//$NON-NLS-1$
		return obj.toString(); 
	}

	/**
	 * parses any input stream to string
	 * @param is
	 * @return
	 */
	public static String parseISToString(InputStream is)
    { 
      String input = null;

      // Decodes with the platform default charset.
      BufferedReader din = new BufferedReader(new InputStreamReader(is));
      StringBuffer sb = new StringBuffer();

      try 
      {
         // Every line gets a trailing "\n", so "\r\n" endings come back as "\n", and a last line
         // without a newline gains one. A read error returns what was read so far.
         while ((input = din.readLine()) != null)
            sb.append(input + "\n");
      } 
      catch (Exception ex) 
      {
      	ex.getMessage();
      } finally
      {
      	try
      	{
      		// The caller's stream is closed here and cannot be read again.
      		is.close();
      	}
      	catch(Exception ex)
      	{}
      }

      return sb.toString();
    } 
	
	/**
	 * change string to inputstream(UTF-8 format)
	 * @param xml
	 * @return
	 */
	public static InputStream parseStringToIS(String xml)
    { 
      // Null input gives null rather than an empty stream. Leading and trailing whitespace is
      // trimmed before encoding.
      if(xml == null) {return null;} 
      xml = xml.trim();
      InputStream in = null;

      try 
      {
		in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
      } catch(Exception ex) 
      {
      	// On failure an error dialog is shown and null is returned.
      	handleException(ex);
      } 
      
      return in;
    } 

	/**
	 * method to open default editor for file specified
	 * @param iFile
	 * @param page
	 * @throws PartInitException 
	 */
	public static void openDefaultEditor(IFile iFile, IWorkbenchPage page) throws PartInitException {
		String extension = iFile.getFileExtension();
		IEditorDescriptor descriptor = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor("*." + extension); //$NON-NLS-1$
		String editorId = (descriptor == null) ? null : descriptor.getId();
		// Files mapped to the repository editor are opened in the text editor instead, so this
		// method never opens the repository editor.
		if(editorId == null || editorId.equals("atg.eclipse.repository.editors.RepositoryEditor")) { //$NON-NLS-1$
			IDE.openEditor(page, iFile, "org.eclipse.ui.DefaultTextEditor", true); //$NON-NLS-1$
		} else {
			IDE.openEditor(page, iFile, editorId, true);
		}
	}
	/**
	 * get value of an attribute from the element given two alternate keys for the same field
	 * @param repElement - repositoryElement
	 * @param pluralizedKey
	 * @param singularKey
	 * @return
	 */
	public static Object getPluralizedAttributeValue(PropertyAwareObject repElement, String pluralizedKey, String singularKey)
	{
		Object value = repElement.getAttributesTable().get(pluralizedKey);
		// An empty plural value counts as absent and falls back to the singular key. The cast
		// assumes the stored values are strings.
		if(value == null || ((String)value).equals("")){value = repElement.getAttributesTable().get(singularKey);}//$NON-NLS-1$ 
		return value;
	}
	/**
	 * 
	 * @param element
	 * @param value
	 * @param commands
	 * @param pluralizedKey
	 * @param singularKey
	 */
	public static void createPluralizedAttributeCommands(PropertyAwareObject element, String value, List commands, String pluralizedKey, String singularKey)
	{
		// Only queues commands; nothing changes until the caller executes the list. Example:
		// plural key absent and singular key present gives a create and then a delete, which moves
		// the value to the plural key.
		Object attribute = element.getAttributesTable().get(pluralizedKey);
		if(attribute == null)
		{
			//create the new pluralized field
			AttributeModifyCommand cmd = new AttributeModifyCommand();
			cmd.setElement(element);
			cmd.setCreate(true);
			cmd.setAttribute(new Attribute(pluralizedKey, value, element));
			commands.add(cmd);			
		}
		else
		{
			//only update the new pluralized field if the incoming value is different than what is at old
			if(!((String)attribute).equals(value))
			{
				//update the existing pluralized field
				AttributeModifyCommand cmd = new AttributeModifyCommand();
				cmd.setElement(element);
				cmd.setCreate(false);
				cmd.setAttribute(new Attribute(pluralizedKey, value, element));
				commands.add(cmd);	
			}
		}		
		//remove the old value, whether it has the same string value or different
		//unless it doesn't exists at all
		Object attributeIdColumnName = element.getAttributesTable().get(singularKey);
		// The singular key is deleted whenever it is present, even when the plural value is
		// unchanged, so the pair collapses to the plural key.
		if(attributeIdColumnName != null)
		{
			//delete the old attribute
			AttributeDeleteCommand cmd = new AttributeDeleteCommand();
			cmd.setElement(element);
			cmd.setAttribute(new Attribute(singularKey, value, element));
			commands.add(cmd);
		}
	}
	/**
	 * add to the given list a new attribute with the given key and value
	 * @param key
	 * @param value
	 * @param attributeList
	 * @param parent
	 */
	public static void addNewAttribute(String key, String value, List attributeList, PropertyAwareObject parent)
	{
		// A null or empty key or value is dropped without notice instead of being stored as a
		// blank attribute.
		if(key==null || key.isEmpty()) return;
		if(value==null || value.isEmpty()) return;
		attributeList.add(new Attribute(key, value, parent));
	}
	
	/**
	 * utility method to display an error.
	 * @param e
	 */
	public static void handleException(Exception e) 
	{
		// Opens a modal SWT dialog, so it must be called on the UI thread.
		MessageDialog.openError(null, RepositoryEditorMessages.Message_Error , e.getMessage());
	}//end handleException
	
	/**
	 * log a message to standard out.
	 * @param msg
	 */
	public static void log(String msg)
	{
		System.out.println(msg);
	}//end log
	
	/**
	 * log a message and an error to the platform logging facility.
	 * @param pMessage
	 * @param pError
	 */
	public static void log(String pMessage, Throwable pError) 
	{
		// The bundle lookup and the status both use the plug-in id "atg.repository".
		ILog log = Platform.getLog(Platform.getBundle("atg.repository"));//$NON-NLS-1$
		IStatus status = new Status(IStatus.ERROR, "atg.repository", pMessage, pError); //$NON-NLS-1$
		log.log(status);
	}//end log
	
	/**
	 * log an error and message to the platform logging facility.
	 * @param pClass
	 * @param pMethod
	 * @param pError
	 */
	public static void log(Class pClass, String pMethod, Throwable pError) 
	{
		// {2} is filled from pError.toString(), which gives the exception class name and its
		// message.
		String msg = MessageFormat.format("Exception in {0}.{1}: {2}", pClass.getName(),
				pMethod, pError); //$NON-NLS-1$
		log(msg, pError);
	}//end log
}
