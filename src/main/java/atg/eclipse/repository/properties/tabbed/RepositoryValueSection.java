/*
 * Shows a repository's author, version and description attributes in three text fields of a tabbed
 * property sheet and writes user edits back into the repository's attribute list. createControls
 * builds the fields and tags each one with a "name" data value, which the shared change helper's
 * textChanged reads to decide which attribute to update. refresh copies the current values from
 * the attributes table into the fields, between the helper's startNonUserChange and
 * finishNonUserChange calls. The fields are null until createControls runs, so it must come before
 * refresh or any text event.
 */
package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.model.Repository;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class RepositoryValueSection extends AbstractSection {

	protected static String CLASS_VERSION = "$" + "Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/properties/tabbed/RepositoryValueSection.java#1 $" + "$" + "Change: 735822 $";

	/**
	 * Assigned only in createControls, so they are null before it runs.
	 */
	Text authorText;
	Text versionText;
	Text descriptionText;

	/**
	 * Each key serves twice: as the attribute name looked up in the repository and as the "name"
	 * data tag on the matching text control.
	 */
	static final String AUTHOR = "author"; //$NON-NLS-1$
	static final String VERSION = "version"; //$NON-NLS-1$
	static final String DESCRIPTION = "description"; //$NON-NLS-1$

	/**
	 * Walks the whole attribute list and sets the new value on every attribute whose name equals
	 * the key and whose value differs. The same list is then passed back through setAttributeList.
	 * If no attribute has the key, nothing is added, so this can only change existing attributes.
	 * For example, with an attribute ("version", "1.0"), calling it with "1.1" updates that entry,
	 * and calling it again with "1.1" changes nothing.
	 */
	void updateAttribute(String key, String value) {
		boolean updated = false;

		List list = ((Repository) getElement()).getAttributeList();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Attribute element = (Attribute) it.next();
			if (element.getName().equals(key) && !element.getValue().equals(value)) {
				element.setValue(value);
				updated = true;
			}
		}
		((Repository) getElement()).setAttributeList(list);
	}

	/**
	 * All three fields share this one helper, so it branches on the control's "name" tag. For
	 * example, an edit in versionText reads "version" and calls updateAttribute("version",
	 * versionText.getText()).
	 */
	private TextChangeHelper listener = new TextChangeHelper() {
		@Override
		public void textChanged(Control control) {
			String controlName = (String) control.getData("name"); //$NON-NLS-1$
			if (controlName.equals(AUTHOR)) {
				updateAttribute(AUTHOR, authorText.getText());
			} else if (controlName.equals(VERSION)) {
				updateAttribute(VERSION, versionText.getText());
			} else if (controlName.equals(DESCRIPTION)) {
				updateAttribute(DESCRIPTION, descriptionText.getText());
			}
		}
	};

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {

		// The superclass runs first, before this section adds its widgets to the parent.
		super.createControls(parent, tabbedPropertySheetPage);

		Composite composite = getWidgetFactory().createFlatFormComposite(parent);
		FormData data;

		authorText = getWidgetFactory().createText(composite, ""); //$NON-NLS-1$
		authorText.setData("name", AUTHOR); //$NON-NLS-1$

		data = new FormData();
		// The text starts 85 pixels from the composite's left edge, which leaves room for its
		// label, and stretches to the right edge (100%).
		data.left = new FormAttachment(0, 85);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		authorText.setLayoutData(data);

		CLabel authorLabel = getWidgetFactory().createCLabel(composite, Messages.RepositoryValueSection_AuthorLabel);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The label fills the space from the left edge to 5 pixels before its text field and is
		// vertically centered on that field.
		data.right = new FormAttachment(authorText, -5);
		data.top = new FormAttachment(authorText, 0, SWT.CENTER);
		authorLabel.setLayoutData(data);

		versionText = getWidgetFactory().createText(composite, ""); //$NON-NLS-1$
		versionText.setData("name", VERSION); //$NON-NLS-1$

		data = new FormData();
		// The version field copies the author field's left and right edges and sits 4 pixels below
		// it. The description field repeats this pattern under the version field, so changing the
		// author layout moves all three.
		data.left = new FormAttachment(authorText, 0, SWT.LEFT);
		data.right = new FormAttachment(authorText, 0, SWT.RIGHT);
		data.top = new FormAttachment(authorText, 4, SWT.BOTTOM);
		versionText.setLayoutData(data);

		CLabel versionLabel = getWidgetFactory().createCLabel(composite, Messages.RepositoryValueSection_VersionLabel);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(versionText, -5);
		data.top = new FormAttachment(versionText, 0, SWT.CENTER);
		versionLabel.setLayoutData(data);

		descriptionText = getWidgetFactory().createText(composite, ""); //$NON-NLS-1$
		descriptionText.setData("name", DESCRIPTION); //$NON-NLS-1$

		data = new FormData();
		data.left = new FormAttachment(versionText, 0, SWT.LEFT);
		data.right = new FormAttachment(versionText, 0, SWT.RIGHT);
		data.top = new FormAttachment(versionText, 4, SWT.BOTTOM);
		descriptionText.setLayoutData(data);

		CLabel descriptionLabel = getWidgetFactory().createCLabel(composite, Messages.RepositoryValueSection_DescriptionLabel);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(descriptionText, -5);
		data.top = new FormAttachment(descriptionText, 0, SWT.CENTER);
		descriptionLabel.setLayoutData(data);

		// Each field is registered with both of the helper's listening calls, so Enter presses and
		// ordinary text changes both reach textChanged.
		listener.startListeningForEnter(versionText);
		listener.startListeningTo(versionText);
		listener.startListeningForEnter(authorText);
		listener.startListeningTo(authorText);
		listener.startListeningForEnter(descriptionText);
		listener.startListeningTo(descriptionText);

	}

	/**
	 * Checks that the element is a repository and copies its attribute values
	 * into the text controls.
	 */

	@Override
	public void refresh() {

		// Eclipse's Assert throws an AssertionFailedException here if the selected element is not
		// a Repository. This stops it before the casts below.
		Assert.isTrue(getElement() instanceof Repository);

		// The finally block makes sure finishNonUserChange runs even if a setText or cast throws,
		// so the helper is never left in the non-user state.
		listener.startNonUserChange();
		try {
			authorText.setText((String) ((Repository) getElement()).getAttributesTable().get(AUTHOR));
			versionText.setText((String) ((Repository) getElement()).getAttributesTable().get(VERSION));
			descriptionText.setText((String) ((Repository) getElement()).getAttributesTable().get(DESCRIPTION));
		} finally {
			listener.finishNonUserChange();
		}
	}
}
