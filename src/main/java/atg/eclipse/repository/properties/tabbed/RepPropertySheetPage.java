/*
 * Property sheet page that remembers the display name of the first selected row, which
 * AttributesSection's Delete button reads. An empty or non-structured selection resets it to "".
 */
package atg.eclipse.repository.properties.tabbed;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.properties.PropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class RepPropertySheetPage extends PropertySheetPage {
    /**
     * Starts empty, so a Delete before any selection uses "".
     */
    String currentAttributeSelected = "";

    public void handleEntrySelection( ISelection selection)
    {
  	// The super call keeps the default sheet selection behaviour before the name is recorded.
  	super.handleEntrySelection( selection );

	if ( ( !selection.isEmpty() ) && ( selection instanceof IStructuredSelection) ) {
	    IStructuredSelection structured = (IStructuredSelection) selection;
	    // Assumes rows are PropertySheetEntry objects; with several rows selected, only the first
	    // counts.
	    PropertySheetEntry pEntry = (PropertySheetEntry) structured.getFirstElement();
	    System.out.println( "structured : " + pEntry.getDisplayName() );
	    setCurrentAttributeSelected( pEntry.getDisplayName() );
	}
	else {
	    setCurrentAttributeSelected( "" );
	}
    }

  public String getCurrentAttributeSelected() {
    return currentAttributeSelected;
  }

  public void setCurrentAttributeSelected(String currentAttributeSelected) {
    this.currentAttributeSelected = currentAttributeSelected;
  }
}
