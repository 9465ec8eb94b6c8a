// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import java.util.ArrayList;
import java.util.HashSet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.geometerplus.zlibrary.core.tree.ZLTree;

/** Lists the open part of a tree below its root; a click opens or closes a node with children. */
public abstract class ZLTreeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
	private final ListView myParent;
	private final ZLTree<?> myTree;
	private final HashSet<ZLTree<?>> myOpenItems = new HashSet<ZLTree<?>>();
	private final ArrayList<ZLTree<?>> myItems = new ArrayList<ZLTree<?>>();

	protected ZLTreeAdapter(ListView parent, ZLTree<?> tree) {
		myParent = parent;
		myTree = tree;
		myOpenItems.add(tree);
		rebuild();
		parent.setAdapter(this);
		parent.setOnItemClickListener(this);
		parent.setOnCreateContextMenuListener(this);
	}

	private void rebuild() {
		myItems.clear();
		add(myTree);
	}

	private void add(ZLTree<?> tree) {
		for (ZLTree<?> t : tree.subtrees()) {
			myItems.add(t);
			if (myOpenItems.contains(t)) {
				add(t);
			}
		}
	}

	public final boolean isOpen(ZLTree<?> tree) {
		return myOpenItems.contains(tree);
	}

	public final void selectItem(ZLTree<?> tree) {
		if (tree == null) {
			return;
		}
		for (ZLTree<?> parent = tree.Parent; parent != null; parent = parent.Parent) {
			myOpenItems.add(parent);
		}
		rebuild();
		notifyDataSetChanged();
		myParent.setSelection(Math.max(0, myItems.indexOf(tree)));
	}

	protected boolean runTreeItem(ZLTree<?> tree) {
		if (!tree.hasChildren()) {
			return false;
		}
		if (!myOpenItems.remove(tree)) {
			myOpenItems.add(tree);
		}
		rebuild();
		notifyDataSetChanged();
		return true;
	}

	public final int getCount() {
		return myItems.size();
	}

	public final Object getItem(int position) {
		return myItems.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		runTreeItem(myItems.get(position));
	}
}
