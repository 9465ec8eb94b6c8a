// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.fbreader;

public class SwitchProfileAction extends FBAction {
	private final String myProfileName;

	public SwitchProfileAction(FBReaderApp fbreader, String profileName) {
		super(fbreader);
		myProfileName = profileName;
	}

	@Override
	public boolean isVisible() {
		return !myProfileName.equals(Reader.getColorProfileName());
	}

	@Override
	protected void run(Object... params) {
		Reader.setColorProfileName(myProfileName);
		Reader.getViewWidget().reset();
		Reader.getViewWidget().repaint();
	}
}
