/*
 * Displays a book's table of contents, bookmarks and notes in three panels switched by a radio
 * group, and sends the reader to whichever entry is tapped. onCreate reads the content id, chapter
 * id and status from the intent, takes the chapter catalog from the reading activity and binds the
 * views. It then loads this user's saved entries on a worker thread and hands them to the UI
 * thread through handler message 159. Deletions come back through BookMarkDialog callbacks, and
 * note deletions change local state only after the server accepts them. Tapping a chapter stores
 * the position, switches the reader's directory, closes this screen and, for most statuses,
 * prefetches the neighbouring chapters.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.widget.BookMarkDialog;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.GetChapterInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.DelBookNoteDetailByDetailIdAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.tgx.tina.android.task.ATaskService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.TOCItem;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;
import logic.xml.parser.NCXHandler;

import org.geometerplus.android.fbreader.OrientationUtil;
import org.geometerplus.android.fbreader.ZLTreeAdapter;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.library.UncaughtExceptionHandler;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.xml.sax.SAXException;

public class AnnotationsActivity extends BaseBusinessActivity implements
		RadioGroup.OnCheckedChangeListener, BookMarkDialog.OnBookMarkMenuClickListener, View.OnClickListener {
	private RadioGroup radioGroup;
	public static Book myBook; // 书

	private ListView listViewChapter;
	private ListView listViewBookMark;
	private ListView listViewBookNote;
	/**
	 * Entries whose style id is 1, in load order; BookMarkAdapter reads this list directly, so a
	 * row position in the bookmark list is also an index here.
	 */
	private List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	/**
	 * Every entry whose style id is not 1; BookNotesAdapter and the note click listeners index
	 * into this list by row position.
	 */
	private List<Bookmark> bookNotes = new ArrayList<Bookmark>();
	private BookMarkDialog bookMarkDialog;
	private static final int READ_BOOK_ITEM_ID = 1; // 开始阅读菜单项
	private RelativeLayout chapterLayout;
	private RelativeLayout bookmarkLayout;
	private RelativeLayout commentsLayout;
	private RelativeLayout bookmarkEmptyLayout;
	private RelativeLayout commentsEmptyLayout;
	private Button backButton;
	private ImageView booknoteLine;
	private BookMarkAdapter bookMarkAdapter;
	private BookNotesAdapter bookNotesAdapter;
	private Context mContext;
	/**
	 * Stays 2 only when the intent has no extras; with extras, Bundle.getInt returns 0 for a
	 * missing "bookstatus" key. Status 2 makes chapter taps require a network connection, and
	 * status 3 skips chapter prefetching.
	 */
	private int bookstatus = 2;
	public FBReaderApp myFBReaderApp;
	private TOCAdapter myAdapter;
	private ZLTree<?> mySelectedItem;
	/**
	 * One static formatter serves every bookmark row title; all rows use the same pattern.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private DelBookNoteDetailByDetailIdAction delBookNoteDetailByDetailIdAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view is set, so this comes ahead
		// of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Replaces the default handler for every thread in the process, including the loader
		// thread started at the end of this method.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(
				this));
		mContext = this;
		// These fields are declared lower in the class; the adapter has to exist before initView
		// attaches it to the chapter list.
		mAService = new ATaskService();
		adapter = new OnlineAdapter();
		dirctorys = new ArrayList<String>();
		directortNameMap = new HashMap<String, String>();
		catalogList = new ArrayList<TOCItem>();
		setContentView(R.layout.annotations_tabmain);
		// Without extras, contentId stays null, so getBookNotes does nothing and the bookmark and
		// note lists never receive adapters.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			contentId = bundle.getString("bookContentId");
			chapterId = bundle.getString("bookChapterId");
			bookstatus = bundle.getInt("bookstatus");
		}
		// Reuses the running reader application when there is one; otherwise a new instance is
		// built over a fresh BookCollectionShadow.
		myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
		if (null == myFBReaderApp) {
			myFBReaderApp = new FBReaderApp(new BookCollectionShadow());
		}
		bookMarkAdapter = new BookMarkAdapter();
		bookNotesAdapter = new BookNotesAdapter();
		// Replaces the empty catalog created above with the reading activity's list. A null result
		// is handled by initView, which shows the empty-chapter view.
		ReadingBookActivity readingActivity = ((ZLAndroidLibrary) ZLAndroidLibrary
				.Instance()).getActivity();
		catalogList = readingActivity.getCatalogList();
		initView();
		addListener();
		// The database query runs off the main thread; getBookNotes touches no views and reports
		// back only through message 159.
		new Thread() {
			@Override
			public void run() {
				getBookNotes();
			}
		}.start();
	}

	/**
	 * Loads the current user's entries for contentId with empty-string and 0 arguments, then
	 * splits them into bookmarks (style id 1) and notes (all others). The lists are appended to,
	 * not cleared, so calling this twice would duplicate rows. Sends message 159 only when
	 * contentId is set.
	 */
	void getBookNotes() {
		if (contentId != null) {
			SQLiteBooksDatabase myDatabase = (SQLiteBooksDatabase) SQLiteBooksDatabase
					.Instance(this);
			List<Bookmark> thisBookBookmarks = myDatabase.loadOneBookNotes(
					String.valueOf(ActionConstant.user_id), contentId, "", 0);
			for (Bookmark bookmark : thisBookBookmarks) {
				if (bookmark.getStyleId() == 1) {
					bookmarks.add(bookmark);
				} else {
					bookNotes.add(bookmark);
				}
			}
			getUIHandler().sendEmptyMessage(159);
		}
	}

	private void initDirectorys() {
		try {
			if (bookstatus == 4) {
				dirctorys.clear();
			} else {
				String dirctory = "";
				if (bookstatus == 3) {
					dirctory = FileUtil.DownloadPath(this) + contentId
							+ "/META-INF/book.ncx";
				} else {
					dirctory = FileUtil.OnlinePath(this, contentId) + "toc.ncx";
				}
				SAXParserFactory factory = SAXParserFactory.newInstance();
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SAXParser parser = factory.newSAXParser();
					InputStream is = new FileInputStream(new File(dirctory));
					NCXHandler handle = new NCXHandler();
					try {
						parser.parse(is, handle);
					} finally {
						is.close();
					}
					dirctorys = handle.getNavLabels();
					directortNameMap = handle.getMaps();
					catalogList = handle.getNavPointList();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
		}
		if (adapter.getCount() > 0) {
			bookChapterEmptyLayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * getBookNotes posts through this accessor, so it must return the same handler that handles
	 * message 159 below.
	 */
	@Override
	public Handler getUIHandler() {
		return handler;
	}

	/**
	 * Built during field initialisation on the main thread, so it delivers to the main looper even
	 * when the loader thread sends. On message 159 the lists receive their adapters for the first
	 * time. Empty placeholders are only hidden here; showing them is left to showBookMarkEmptyView
	 * and showBookNoteEmptyView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 159:
				listViewBookMark.setAdapter(bookMarkAdapter);
				listViewBookNote.setAdapter(bookNotesAdapter);
				bookNotesAdapter.notifyDataSetChanged();
				if (bookMarkAdapter.getCount() > 0) {
					bookmarkEmptyLayout.setVisibility(View.GONE);
				}
				if (bookNotesAdapter.getCount() > 0) {
					booknoteLine.setVisibility(View.VISIBLE);
					commentsEmptyLayout.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	public ListView getListViewChapter() {
		return listViewChapter;
	}

	private void initToc() {
		TOCTree root = myFBReaderApp.Model.TOCTree;
		myAdapter = new TOCAdapter(root);

		ZLTextWordCursor cursor = myFBReaderApp.BookTextView.getStartCursor();
		int index = cursor.getParagraphIndex();
		if (cursor.isEndOfParagraph()) {
			++index;
		}

		TOCTree treeToSelect = myFBReaderApp.getCurrentTOCElement();
		myAdapter.selectItem(treeToSelect);
		mySelectedItem = treeToSelect;
	}

	/**
	 * Only the chapter list gets its adapter now, because its catalog is already known; the other
	 * two lists wait for message 159. The empty-chapter view appears only for a null catalog. An
	 * empty but non-null catalog leaves it hidden until the chapter tab is checked.
	 */
	private void initView() {
		chapterLayout = (RelativeLayout) findViewById(R.id.chapter_layout);
		bookmarkLayout = (RelativeLayout) findViewById(R.id.bookmark_layout);
		commentsLayout = (RelativeLayout) findViewById(R.id.remark_layout);
		bookmarkEmptyLayout = (RelativeLayout) findViewById(R.id.bookmark_list_empty);
		commentsEmptyLayout = (RelativeLayout) findViewById(R.id.remark_list_empty);
		booknoteLine = (ImageView) findViewById(R.id.note_noteinfo_vertical_line);
		bookChapterEmptyLayout = findViewById(R.id.bookChapterEmpty);
		backButton = (Button) findViewById(R.id.read_directory_page_turning_btn);
		// The divider starts visible; showBookNoteEmptyView hides it once the note list is empty.
		booknoteLine.setVisibility(View.VISIBLE);
		listViewChapter = (ListView) findViewById(R.id.chapter_list);
		listViewBookMark = (ListView) findViewById(R.id.bookmark_list);
		listViewBookNote = (ListView) findViewById(R.id.remark_list);

		radioGroup = (RadioGroup) findViewById(R.id.button_layout);
		listViewChapter.setAdapter(adapter);
		// The dialog reports back through this activity's OnBookMarkMenuClickListener methods,
		// deleteBookMark and deleteBookNote.
		bookMarkDialog = new BookMarkDialog(this, this);

		if (catalogList == null) {
			bookChapterEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			bookChapterEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after initView, because every view field is null until findViewById has filled it.
	 */
	void addListener() {
		listViewChapter.setOnItemClickListener(chapterItemClicklistener);

		listViewBookMark.setOnItemClickListener(bookMarkClickListener);
		listViewBookMark.setOnItemLongClickListener(bookMarkLongClickLsitener);

		listViewBookNote.setOnItemClickListener(bookNoteClickListener);
		listViewBookNote.setOnItemLongClickListener(bookNoteLongClickLsitener);
		radioGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
	}

	private BookCollectionShadow getCollection() {
		return (BookCollectionShadow) myFBReaderApp.Collection;
	}

	private void initBookMark() {
		if (myBook != null) {
			BookmarkQuery query = new BookmarkQuery(myBook, 20);
			for (;;) {
				List<Bookmark> thisBookBookmarks = getCollection().bookmarks(
						query);
				if (thisBookBookmarks.isEmpty()) {
					break;
				}
				for (Bookmark bookmark : thisBookBookmarks) {
					if (bookmark.getStyleId() == 1) {
						bookmarks.add(bookmark);
					} else {
						bookNotes.add(bookmark);
					}
				}
				handler.sendEmptyMessage(159);
				query = query.next();
			}
		}
	}

	@Override
	public void deleteBookMark(final Bookmark bookmark) {
		getCollection().deleteBookmark(bookmark);
		myFBReaderApp.deleteChapterBookmarks();
		bookmarks.remove(bookmark);
		((BaseAdapter) listViewBookMark.getAdapter()).notifyDataSetChanged();
		showBookMarkEmptyView();
		myFBReaderApp.refreshChapterBookmarks();
	}

	@Override
	public void deleteBookNote(final Bookmark bookmark) {
		delBookNoteDetailByDetailIdAction = new DelBookNoteDetailByDetailIdAction(
				this, ActionConstant.phone_number, AppConfig.getEnterpriseId(), bookmark.getServerDetailID(),
				bookmark.getServerID(), new ActionListener() {

					@Override
					public void OK(Object obj) {
						handler.post(new Runnable() {
							public void run() {
								getCollection().deleteBookmark(bookmark);
								myFBReaderApp.deleteRemarkIcon(bookmark);
								bookNotes.remove(bookmark);
								((BaseAdapter) listViewBookNote.getAdapter())
										.notifyDataSetChanged();
								showBookNoteEmptyView();
							};
						});
					}

					@Override
					public void HTTPERROR(int errorID) {
					}

					@Override
					public void ERROR(int errorID, String error) {
					}
				});
		delBookNoteDetailByDetailIdAction.start();
	}

	/**
	 * Only ever makes the placeholder visible; hiding it again is done by the 159 handler.
	 */
	void showBookMarkEmptyView() {
		if (bookMarkAdapter.getCount() <= 0) {
			bookmarkEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When no notes remain, the divider is hidden along with the placeholder being shown; both
	 * change only in this zero-count case.
	 */
	void showBookNoteEmptyView() {
		if (bookNotesAdapter.getCount() <= 0) {
			booknoteLine.setVisibility(View.GONE);
			commentsEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marks the entry as accessed and saves it before navigating, so the access is stored even
	 * though this activity finishes right away. The reader receives the chapter id plus paragraph,
	 * element and character indexes through the "gotobookmark" action.
	 */
	private void gotoBookmark(final Bookmark bookmark) {
		bookmark.markAsAccessed();
		getCollection().saveBookmark(bookmark);
		myFBReaderApp.runAction("gotobookmark", bookmark.getChapterID(),
				bookmark.getParagraphIndex(), bookmark.getElementIndex(),
				bookmark.getCharIndex());
		finish();
	}

	/**
	 * Status 2 is the only one that checks connectivity; without a network it shows NetworkDialog
	 * and does not navigate. Every other status opens the chapter directly.
	 */
	private AdapterView.OnItemClickListener chapterItemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (bookstatus == 2 && !NetUtil.isNetworkConnected(mContext)) {
				new NetworkDialog(mContext).show();
			} else {
				openbook(position);
			}
		}
	};

	private AdapterView.OnItemClickListener bookMarkClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position maps straight into bookmarks because BookMarkAdapter renders that same list
			// in order.
			Bookmark bookmark = bookmarks.get(position);
			gotoBookmark(bookmark);
		}

	};

	/**
	 * Returning true consumes the long press, so the ordinary click listener does not also fire
	 * and navigate away.
	 */
	private AdapterView.OnItemLongClickListener bookMarkLongClickLsitener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bookmark bookmark = bookmarks.get(position);
			bookMarkDialog.setBookMark(bookmark);
			bookMarkDialog.setDeleteContent("移除书签");
			bookMarkDialog.show();
			return true;
		}

	};

	private AdapterView.OnItemClickListener bookNoteClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bookmark bookmark = bookNotes.get(position);
			gotoBookmark(bookmark);
		}

	};

	/**
	 * Uses the same shared dialog as bookmarks, changing only the entry and the label, so
	 * whichever long press came last decides what the dialog acts on.
	 */
	private AdapterView.OnItemLongClickListener bookNoteLongClickLsitener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bookmark bookmark = bookNotes.get(position);
			bookMarkDialog.setBookMark(bookmark);
			bookMarkDialog.setDeleteContent("移除笔记");
			bookMarkDialog.show();
			return true;
		}

	};

	class TOCAdapter extends ZLTreeAdapter {
		TOCAdapter(TOCTree tree) {
			super(getListViewChapter(), tree);
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View view,
				ContextMenu.ContextMenuInfo menuInfo) {
			final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			final TOCTree tree = (TOCTree) getItem(position);

			if (tree.hasChildren()) {
				menu.setHeaderTitle(tree.getText());
				ZLResource resource = ZLResource.resource("tocView");
				menu.add(0, PROCESS_TREE_ITEM_ID, 0, resource.getResource(
						isOpen(tree) ? "collapseTree" : "expandTree").getValue());
				menu.add(0, READ_BOOK_ITEM_ID, 0,
						resource.getResource("readText").getValue());
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = (convertView != null) ? convertView : LayoutInflater
					.from(parent.getContext()).inflate(R.layout.toc_tree_item,
							parent, false);
			final TOCTree tree = (TOCTree) getItem(position);
			ViewUtil.findImageView(view, R.id.toc_tree_item_icon)
					.setVisibility(tree != mySelectedItem ? View.GONE
							: View.VISIBLE);

			ViewUtil.findTextView(view, R.id.toc_tree_item_text).setText(
					tree.getText());
			return view;
		}

		void openBookText(final TOCTree tree) {
			final TOCTree.Reference reference = tree.getReference();
			if (reference != null) {
				finish();
				final FBReaderApp fbreader = (FBReaderApp) ZLApplication
						.Instance();
				fbreader.addInvisibleBookmark();
				fbreader.BookTextView.gotoPosition(reference.ParagraphIndex, 0,
						0);
				fbreader.showBookTextView();
			}
		}

		@Override
		protected boolean runTreeItem(ZLTree<?> tree) {
			if (!super.runTreeItem(tree)) {
				openBookText((TOCTree) tree);
			}
			return true;
		}
	}

	/**
	 * Backs the chapter list; its getView and getCount read catalogList directly, so reassigning
	 * catalogList changes what it shows after the next notify.
	 */
	private OnlineAdapter adapter;
	/**
	 * Chapter entries in display order; a chapter row position is used as an index into it by
	 * openbook, gotoReadingActivity and cacheChapter.
	 */
	private List<TOCItem> catalogList;
	private View bookChapterEmptyLayout;
	/**
	 * Play order of the most recently tapped chapter, kept as a string and parsed to an int in
	 * openbook.
	 */
	private String clickChapterId;
	private String chapterId;
	private String contentId;
	private String chapterName = "";
	private static final int PROCESS_TREE_ITEM_ID = 0;
	HashMap<String, String> directortNameMap;
	private List<String> dirctorys;

	/**
	 * Hides all three panels and the chapter placeholder, then shows only the checked one. For
	 * example, checking the chapter tab with an empty catalog gives getCount 0, so the placeholder
	 * reappears. The other two tabs show their placeholders only when their lists are empty.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		chapterLayout.setVisibility(View.GONE);
		bookmarkLayout.setVisibility(View.GONE);
		commentsLayout.setVisibility(View.GONE);
		bookChapterEmptyLayout.setVisibility(View.GONE);
		switch (checkedId) {
		case R.id.chapter_tab:
			chapterLayout.setVisibility(View.VISIBLE);
			if(adapter.getCount()<1){
				bookChapterEmptyLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.bookmark_tab:
			bookmarkLayout.setVisibility(View.VISIBLE);
			showBookMarkEmptyView();
			break;
		case R.id.remark_tab:
			commentsLayout.setVisibility(View.VISIBLE);
			showBookNoteEmptyView();
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the chapter id by list position and publishes it through the static
	 * ReadingBookActivity.chapterId. It stores the index in per-user shared preferences and hands
	 * the path and id to the reader through "changebookdirectory". After finish it prefetches
	 * neighbouring chapters, except for status 3.
	 */
	void gotoReadingActivity(String path, int chapterIndex, String chapterName) {
		chapterId = catalogList.get(chapterIndex).getId();
		ReadingBookActivity.chapterId = chapterId;
		SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id)
				.setChapterIndex(contentId, chapterIndex);
		myFBReaderApp.runAction("changebookdirectory", path, chapterId);
		finish();
		if (bookstatus != 3) {
			cacheChapter(chapterIndex);
		}
	}

	/**
	 * Starts a download for the next and previous chapters unless "<id>.html" already exists for
	 * this content. For example, with 5 chapters, i = 0 fetches only index 1, i = 4 fetches only
	 * index 3, and i = 2 fetches indexes 3 and 1. A one-chapter catalog fetches nothing.
	 */
	private void cacheChapter(int i) {
		if (i < catalogList.size() - 1) {
			String nextChapterId = catalogList.get(i + 1).getId();
			if (!FileUtil.FileExist(this, contentId, nextChapterId + ".html")) {
				GetChapterInfoAction gcia = new GetChapterInfoAction(this,
						false, "", contentId, nextChapterId, -1, -1, null);
				gcia.start();
			}
		}
		if (i > 0) {
			String preChapterId = catalogList.get(i - 1).getId();
			if (!FileUtil.FileExist(this, contentId, preChapterId + ".html")) {
				GetChapterInfoAction gcia = new GetChapterInfoAction(this,
						false, "", contentId, preChapterId, -1, -1, null);
				gcia.start();
			}
		}
	}

	/**
	 * Builds the chapter file path as download path + contentId + "/oebps/" + the entry's content
	 * source, whatever the book status. Integer.valueOf throws NumberFormatException for a
	 * non-numeric play order, and that happens before any navigation.
	 */
	void openbook(int position) {
		clickChapterId = catalogList.get(position).getPlayOrder();
		chapterName = catalogList.get(position).getNavLabel();
		String path = FileUtil.DownloadPath(mContext) + contentId
				+ "/oebps/" + catalogList.get(position).getContentSrc();
		SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id)
				.setLocalCurrenrChapter(
						contentId,
						Integer.valueOf(clickChapterId));
		gotoReadingActivity(path, position, chapterName);
	}

	/**
	 * getCount maps a null catalog to 0, so the list view never dereferences a missing catalog.
	 * Every row reports item id 0, and the click listener works from positions only.
	 */
	private class OnlineAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (catalogList == null || catalogList.size() == 0) ? 0
					: catalogList.size();
		}

		@Override
		public Object getItem(int i) {
			return catalogList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View v, ViewGroup parent) {
			if (v == null) {
				// Inflated with a null parent, so the row layout's own layout parameters are not
				// applied against the list.
				v = getLayoutInflater().inflate(
						R.layout.book_directory_list_item, null);
			}
			TextView tvText = (TextView) v
					.findViewById(R.id.book_directory_list_item_text);
			TOCItem item = (TOCItem) getItem(i);
			tvText.setText(item.getNavLabel());

			return v;
		}
	}

	/**
	 * Rows reuse a ViewHolder stored in the view tag, so the finds run only when a row is first
	 * inflated. The edit and delete icons are hidden at inflation and stay hidden on reuse,
	 * because nothing here makes them visible again.
	 */
	class BookNotesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bookNotes.size();
		}

		@Override
		public Object getItem(int position) {
			return bookNotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AnnotationsActivity.this).inflate(
						R.layout.note_noteinfo_item, null);
				holder.highlightTV = (TextView) convertView
						.findViewById(R.id.noteinfo_highline);
				holder.noteTV = (TextView) convertView.findViewById(R.id.noteinfo_note);
				holder.timeTV = (TextView) convertView
						.findViewById(R.id.noteinfo_content_percentTime);
				holder.editTV = (ImageView) convertView
						.findViewById(R.id.noteinfo_content_edit);
				holder.deleteTV = (ImageView) convertView
						.findViewById(R.id.noteinfo_content_delete);
				holder.editTV.setVisibility(View.GONE);
				holder.deleteTV.setVisibility(View.GONE);
				holder.editTV.setTag(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Bookmark bookNote = (Bookmark) getItem(position);
			holder.highlightTV.setText(mContext.getResources().getString(
					R.string.note_item_highlight, bookNote.getText()));
			holder.timeTV.setText(Utils.getFormatDate(bookNote.getDate(
					Bookmark.DateType.Creation).getTime()));
			// Only style 3 entries with non-null note text get the note line. In every other case
			// the text is cleared and the line hidden, so a recycled row cannot keep a previous
			// note.
			if (bookNote.getStyleId() == 3 && bookNote.getBookNote() != null) {
				holder.noteTV.setVisibility(View.VISIBLE);
				holder.noteTV.setText(mContext.getResources().getString(
						R.string.note_item_note, bookNote.getBookNote()));
			} else {
				holder.noteTV.setText("");
				holder.noteTV.setVisibility(View.GONE);
			}

			ItemClick click = new ItemClick(position);
			holder.deleteTV.setOnClickListener(click);
			holder.editTV.setOnClickListener(click);
			return convertView;
		}

		class ViewHolder {
			private TextView highlightTV, noteTV, timeTV;
			private ImageView editTV, deleteTV;
		}

		class ItemClick implements View.OnClickListener {

			private int index;

			public ItemClick(int index) {
				this.index = index;
			}

			public ItemClick() {

			}

			@Override
			public void onClick(View v) {
				Intent intent;
				switch (v.getId()) {
				case R.id.noteinfo_content_edit:
					LogUtil.d("sss", "修改笔记");
					Bookmark bookmark = bookNotes.get(index);

					intent = new Intent(mContext,
							RemarkActivity.class);
					intent.putExtra("existing.bookmark", true);
					RemarkActivity.myBookmark = bookmark;
					RemarkActivity.annotationsBookMark = (Bookmark) getItem((Integer) v
							.getTag());
					intent.putExtra("chapterName",
							myFBReaderApp.chapterName);
					OrientationUtil.startActivity(
							AnnotationsActivity.this, intent);
					break;

				case R.id.noteinfo_content_delete:
					final Bookmark bookNote = bookNotes.get(index);
					bookMarkDialog.setBookMark(bookNote);
					bookMarkDialog.setDeleteContent("确定移除笔记?");
					bookMarkDialog.show();
					break;
				default:
					break;
				}
			}
		}
		
	}

	/**
	 * The only click this activity registers itself is the back button, which goes through
	 * onBackPressed so it behaves like the system back key.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read_directory_page_turning_btn:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Recycles the row view without a holder and repeats the two lookups on each bind. The title
	 * is the creation date formatted with the shared static pattern, and the body is the
	 * bookmark's text.
	 */
	class BookMarkAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bookmarks.size();
		}

		@Override
		public Object getItem(int position) {
			return bookmarks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(AnnotationsActivity.this).inflate(
						R.layout.bookmark_item, null);
			}
			TextView titleTV = (TextView) convertView
					.findViewById(R.id.bookmark_item_date);
			TextView contentTV = (TextView) convertView
					.findViewById(R.id.bookmark_item_content);
			final Bookmark bookmark = bookmarks.get(position);
			titleTV.setText(sdf.format(bookmark.getDate(Bookmark.DateType.Creation)));
			contentTV.setText(bookmark.getText());
			return convertView;
		}
	}

}
