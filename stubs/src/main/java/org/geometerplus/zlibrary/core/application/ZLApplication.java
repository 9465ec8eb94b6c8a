// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	private final Map<String, ZLAction> myIdToActionMap = new HashMap<String, ZLAction>();
	private final Map<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
	private PopupPanel myActivePopup;
	private ZLViewWidget myViewWidget;

	protected ZLApplication() {
		ourInstance = this;
	}

	public abstract ZLView getCurrentView();

	public void setViewWidget(ZLViewWidget widget) {
		myViewWidget = widget;
	}

	/** The view on screen; a no-op widget while no view is attached. */
	public ZLViewWidget getViewWidget() {
		// FBReader returns null when no window is attached, but this stub always returns a widget,
		// so reset and repaint calls silently do nothing.
		if (myViewWidget == null) {
			return new ZLViewWidget() {
				public void reset() {
				}

				public void repaint() {
				}
			};
		}
		return myViewWidget;
	}

	public final void addAction(String actionId, ZLAction action) {
		myIdToActionMap.put(actionId, action);
	}

	public final void runAction(String actionId, Object... params) {
		final ZLAction action = myIdToActionMap.get(actionId);
		if (action != null) {
			action.checkAndRun(params);
		}
	}

	public final void initWindow() {
		getViewWidget().repaint();
	}

	public void onWindowClosing() {
	}

	public final void addPopup(PopupPanel popup) {
		myPopups.put(popup.getId(), popup);
	}

	public final PopupPanel getPopupById(String id) {
		return myPopups.get(id);
	}

	public final void showPopup(String id) {
		hideActivePopup();
		myActivePopup = myPopups.get(id);
		if (myActivePopup != null) {
			myActivePopup.show_();
		}
	}

	public final void hideActivePopup() {
		if (myActivePopup != null) {
			myActivePopup.hide_();
			myActivePopup = null;
		}
	}

	public final java.util.Collection<PopupPanel> popupPanels() {
		return myPopups.values();
	}

	public static abstract class ZLAction {
		public boolean isVisible() {
			return true;
		}

		public boolean isEnabled() {
			return isVisible();
		}

		public final boolean checkAndRun(Object... params) {
			if (isEnabled()) {
				run(params);
				return true;
			}
			return false;
		}

		protected abstract void run(Object... params);
	}

	public static abstract class PopupPanel {
		protected final ZLApplication Application;

		protected PopupPanel(ZLApplication application) {
			application.addPopup(this);
			Application = application;
		}

		public abstract String getId();

		protected abstract void show_();

		protected abstract void hide_();
	}
}
