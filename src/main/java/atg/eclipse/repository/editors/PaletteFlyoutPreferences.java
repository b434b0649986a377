/*
 * Maps the three FlyoutPreferences values onto int keys in the plug-in's preference store; every
 * getter reads and every setter writes straight through, so a change made by one editor is what
 * the next one reads.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.RepEditorPlugin;

import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps where the editor's palette is docked, whether it is open and how wide it is, in the
 * plug-in's preferences, so that the next editor opens it the same way.
 */
public class PaletteFlyoutPreferences implements FlyoutPaletteComposite.FlyoutPreferences {

	/**
	 * A key never written reads as the store's default for it, which is 0 when none is registered.
	 */
	static final String PALETTE_DOCK_LOCATION = "atg.eclipse.repository.palette.dockLocation"; //$NON-NLS-1$

	static final String PALETTE_SIZE = "atg.eclipse.repository.palette.size"; //$NON-NLS-1$

	static final String PALETTE_STATE = "atg.eclipse.repository.palette.state"; //$NON-NLS-1$

	/**
	 * Fetched on each call, so nothing is held between calls.
	 */
	private IPreferenceStore getStore() {
		return RepEditorPlugin.getDefault().getPreferenceStore();
	}

	public int getDockLocation() {
		return getStore().getInt(PALETTE_DOCK_LOCATION);
	}

	public int getPaletteState() {
		return getStore().getInt(PALETTE_STATE);
	}

	public int getPaletteWidth() {
		return getStore().getInt(PALETTE_SIZE);
	}

	public void setDockLocation(int location) {
		getStore().setValue(PALETTE_DOCK_LOCATION, location);
	}

	public void setPaletteState(int state) {
		getStore().setValue(PALETTE_STATE, state);
	}

	public void setPaletteWidth(int width) {
		getStore().setValue(PALETTE_SIZE, width);
	}
}
