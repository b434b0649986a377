/*
 * Feeds an AttributeList's attributes to a JFace TableViewer and keeps the viewer in step with
 * that list. inputChanged registers this provider as an IAttributeViewer on the list the viewer
 * shows, and the list then calls back to add, remove, refresh or move rows. A refresh also passes
 * the whole list to every IDspAttributeUpdateListener added here. Separately, loadFromTldFile
 * finds the taglib whose short name is DSPTags among those available to a document and parses its
 * .tld file with TldDefaultHandler to get one tag's attribute names.
 */
package atg.eclipse.jsp.dsp;

import atg.eclipse.jsp.content.IDspAttributeUpdateListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jst.jsp.core.taglib.ITLDRecord;
import org.eclipse.jst.jsp.core.taglib.ITaglibRecord;
import org.eclipse.jst.jsp.core.taglib.TaglibIndex;
import org.xml.sax.SAXException;

public class AttributeContentProvider implements IStructuredContentProvider, 
											   IAttributeViewer {

	/**
	 * The list given at construction; dispose unregisters from this list, and updateAttribute
	 * passes this list to listeners, whatever the viewer's current input is.
	 */
	private AttributeList attributeList;
	private TableViewer mTableViewer;
	/**
	 * Holds IDspAttributeUpdateListener objects; being a list, the same listener added twice is
	 * notified twice.
	 */
	List mDspAttributeUpdateListeners = new ArrayList();
	
	public AttributeContentProvider(AttributeList attributeList,  TableViewer tableViewer) {
		super();
		this.attributeList = attributeList;
		mTableViewer = tableViewer;
	}

	
	/* (non-Javadoc)
	 * Method declared on IContentProvider
	 */
	public Object[] getElements(Object inputElement) {

		// The viewer's input must be an AttributeList, and rows come out in the list's current
		// order.
		return ((AttributeList) inputElement).getAttributeList().toArray();
	}

	/* (non-Javadoc)
	 * Method declared on IContentProvider
	 */
	public void dispose() {
	    attributeList.removeChangeListener(this);
	}

	/* (non-Javadoc)
	 * Method declared on IContentProvider
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	    // Registration follows the viewer's input, so callbacks come from whichever list is on
	    // display and stop for the one replaced.
	    if (newInput != null) {
	        ((AttributeList) newInput).addChangeListener(this);
	    }
	    if (oldInput != null) {	        
	        ((AttributeList) oldInput).removeChangeListener(this);
	    }
	}
	
	/* (non-Javadoc)
	 * Method declared on IAttributeViewer
	 */
	@Override
	public void addAttribute(Attribute attribute) {
	    mTableViewer.add(attribute);
	}
	
	/* (non-Javadoc)
	 * Method declared on IAttributeViewer
	 */
	@Override
	public void removeAttribute(Attribute attribute) {
	    mTableViewer.remove(attribute);
	}

	@Override
	public void updateAttribute(Attribute attribute) {
	    // Passing null properties refreshes every column of the row; after that, each update
	    // listener receives the whole list rather than only the changed attribute.
	    mTableViewer.update(attribute, null);
		Iterator it = mDspAttributeUpdateListeners.iterator();
		while(it.hasNext()) {
		    IDspAttributeUpdateListener listener = (IDspAttributeUpdateListener)it.next();
			listener.valueChanged(attributeList);
		}	    
	}
		
	/* (non-Javadoc)
	 * Method declared on IAttributeViewer
	 */
	@Override
	public void promoteAttribute(Attribute attribute) {	    
        // The move uses the table's selected row, not the attribute's own position, so it relies
        // on the moved attribute being the selected row; e.g. selected row 3 is removed and
        // reinserted at row 2, while row 0 stays put.
        int index = mTableViewer.getTable().getSelectionIndex();
        if (index == 0)
            return;
	    mTableViewer.remove(attribute);
	    mTableViewer.insert(attribute, index - 1);
	}

	/* For when attribute moves down the list. */
	@Override
	public void demoteAttribute(Attribute attribute) {
        // Same reliance on the selection as promoteAttribute; e.g. with 5 rows, selected row 2
        // moves to row 3, and the last row (4) stays put.
        int index = mTableViewer.getTable().getSelectionIndex();
        if (index == mTableViewer.getTable().getItemCount() - 1) {
            return;
        }
	    mTableViewer.remove(attribute);
	    mTableViewer.insert(attribute, index + 1);		
	}
	
	public void addAttributeUpdateListener(IDspAttributeUpdateListener listener) {	    
	    mDspAttributeUpdateListeners.add(listener);
	}
	
	public void removeAttributeUpdateListener(IDspAttributeUpdateListener listener) {
	    mDspAttributeUpdateListeners.remove(listener);
	}
			   
    /**
     * Load the attributes corresponding to a tag.  The loading of attributes
     * is dependent on finding the DSP tag taglib.  The attributes are
     * parsed out of the attached .tld file.  
     * 
     * @param pTag - the DSP tag whose attributes are needed
     * @param pDocumentPath - the path of the document the taglibs are looked up for
     * @return List - the list of attributes of the given tag.  
     */
    public List loadFromTldFile(String pTag, IPath pDocumentPath) {  
        // Stays null when no DSPTags TLD record is found; if several records match, the last parse
        // that completes supplies the result.
        List attributes = null;    
        ITaglibRecord[] taglibRecord = TaglibIndex.getAvailableTaglibRecords(pDocumentPath);
        
        for(int i = 0; i < taglibRecord.length; i++) {            
            // Only records of the TLD type are examined; every other record type is skipped.
            switch(taglibRecord[i].getRecordType()) {
            case ITaglibRecord.TLD:
                ITLDRecord record = (ITLDRecord)taglibRecord[i];
                if("DSPTags".equals(record.getShortName())) {    
                	System.out.println("tld path : " + record.getPath());
            		// The record path is workspace-relative: its first segment names the project
            		// and the rest is the path inside that project, which getRawLocation turns
            		// into a file-system location for the parser.
            		IPath mypath = record.getPath();
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(mypath.segment(0));
					IFile file = project.getFile(mypath.removeFirstSegments(1));
					File iofile = file.getRawLocation().toFile();
                	try{
                		SAXParserFactory factory = SAXParserFactory.newInstance();
                		// no external entities or DTDs are resolved while reading the .tld file
                		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                		// The tag must be set before parsing, because the handler decides during
                		// the parse which attribute names to keep.
                		TldDefaultHandler handler = new TldDefaultHandler();
                		handler.setTag(pTag);
                		SAXParser saxParser = factory.newSAXParser();
                		saxParser.parse(iofile, handler);
        	        	attributes = handler.getAttributes();        	        	
                	}
                	catch(FactoryConfigurationError fce) {
                		fce.printStackTrace();
                	}
                	catch(ParserConfigurationException pce) {
                		pce.printStackTrace();
                	}
                	catch(SAXException saxe) {
                		saxe.printStackTrace();
                	}
                	catch(IOException ioe) {                		
                		ioe.printStackTrace();
                	}
                }
                break;                
            }            
        }
        
        return attributes;
    }
}
