/*
 * Tracks user edits with two flags. Modify events set a pending-change flag that FocusOut
 * consumes, while Enter reports without checking it. Code that sets the text itself wraps the
 * change in startNonUserChange and finishNonUserChange, so the Modify event it fires is not
 * counted as a user edit.
 */
package atg.eclipse.repository.properties.tabbed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Reports a text field's new value once the user is done with it: when the field loses the
 * focus after a change, or when Enter is pressed in it. Changes made by the program between
 * startNonUserChange and finishNonUserChange are not reported.
 */
public abstract class TextChangeHelper implements Listener {

	/**
	 * True between startNonUserChange and finishNonUserChange; Modify events seen then leave
	 * changed untouched.
	 */
	private boolean nonUserChange;

	/**
	 * Set by a user Modify and cleared whenever a change is reported, so a later focus loss with
	 * no new typing reports nothing.
	 */
	private boolean changed;

	public void handleEvent(Event event) {
		switch (event.type) {
			case SWT.KeyDown:
				if (event.character == SWT.CR) {
					// Enter reports even when nothing was typed. Clearing the flag first keeps the
					// next focus loss from reporting the same value a second time.
					changed = false;
					textChanged((Control) event.widget);
				}
				break;
			case SWT.FocusOut:
				if (changed) {
					changed = false;
					textChanged((Control) event.widget);
				}
				break;
			case SWT.Modify:
				if (!nonUserChange) {
					changed = true;
				}
				break;
		}
	}

	public void startNonUserChange() {
		// Calls must alternate: a second start, or a finish with no start, throws
		// IllegalStateException, so the calls cannot nest.
		if (nonUserChange) {
			throw new IllegalStateException("we already started a non user change"); //$NON-NLS-1$
		}
		nonUserChange = true;
	}

	public void finishNonUserChange() {
		if (!nonUserChange) {
			throw new IllegalStateException("we are not in a non user change"); //$NON-NLS-1$
		}
		nonUserChange = false;
	}

	public boolean isNonUserChange() {
		return nonUserChange;
	}

	public abstract void textChanged(Control control);

	public void startListeningTo(Text text) {
		text.addListener(SWT.FocusOut, this);
		text.addListener(SWT.Modify, this);
	}

	/**
	 * Kept apart from startListeningTo, so a field reports on Enter only if this is called as
	 * well; stopListeningTo removes all three listeners either way.
	 */
	public void startListeningForEnter(Text text) {
		text.addListener(SWT.KeyDown, this);
	}

	public void stopListeningTo(Text text) {
		text.removeListener(SWT.FocusOut, this);
		text.removeListener(SWT.Modify, this);
		text.removeListener(SWT.KeyDown, this);
	}
}
