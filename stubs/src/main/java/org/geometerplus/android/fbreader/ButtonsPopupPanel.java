// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.Button;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/** A panel of buttons, each running an action of the reader and closing the panel. */
public abstract class ButtonsPopupPanel extends PopupPanel {
	protected ButtonsPopupPanel(FBReaderApp fbReader) {
		super(fbReader);
	}

	protected void addButton(final String actionId, String text, boolean isCloseButton, int backgroundId) {
		final Button button = new Button(myWindow.getActivity());
		button.setText(text);
		button.setBackgroundResource(backgroundId);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Application.hideActivePopup();
				getReader().runAction(actionId);
			}
		});
		myWindow.addView(button);
	}
}
