/*
 * Shows a file browser over device storage in which the user can walk directories, scan a subtree
 * for readable books, and add files to the bookshelf. Browsing goes through setData: it lists a
 * folder with mScanFilter, sorts the entries and binds a fresh FileListAdapter. A scan runs
 * file_search_Task, which walks the tree in the background through gotoScan and then switches the
 * list to FileSecrchListAdapter. use_search_apater records which adapter is showing and steers the
 * path bar, the scan button and the back key, while hasLoadBook holds the paths already on the
 * shelf and decides each row's import state. createView must run before enter or a scan, since it
 * binds the views and fills scanFiles.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.tina.core.task.infc.ITaskResult;

import com.norsavik.android.sfreader.curstom.checkButton;
import com.norsavik.android.sfreader10000492.R;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logic.action.AddOneBookShelfBooksAction;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BookInfoBean;
import logic.hzdracom.reader.data.Const;
import logic.util.Utils;

import org.geometerplus.android.util.UIUtil;
import logic.hzdracom.reader.data.DefaultConsts;

public class PageExplorer extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	private ImageView btnRetrun;
	private TextView return_super_Directory;
	/**
	 * Created anew by each scan's doInBackground and shut down when the scan ends, whether it
	 * finishes or is cancelled.
	 */
	ScheduledThreadPoolExecutor scheduled;
	private Button btnScan;
	private ListView lvFileList;
	private TextView tvFilePath;
	private TextView tvTitle;
	private PopupWindow ToastPopup;
	private TextView toastText;
	private Button cancel_search_file;
	private TextView Popup_Text;
	private PopupWindow popupWindow;
	private Rect rect;
	private LinearLayout mLayoutFilePathView;
	private View popupContentView;

	private File[] curfiles;
	private FileListAdapter adapter;
	/**
	 * Paths of files already on the bookshelf; rows whose path is in this list are drawn in the
	 * imported state, and tapping them does nothing.
	 */
	private final ArrayList<String> hasLoadBook = new ArrayList<String>();

	/**
	 * Key 0 collects every file found by a scan; the other keys, created in initData, collect the
	 * same files grouped by the nonzero result of Utils.getType.
	 */
	private HashMap<Byte, ArrayList<File>> scanFiles = new HashMap<Byte, ArrayList<File>>();
	/**
	 * use_search_apater is true while scan results are listed; ClickBack marks a back press that
	 * was started by the return button.
	 */
	private boolean use_search_apater = false, ClickBack = false;
	private file_search_Task file_Search_Task;
	private FileSecrchListAdapter fileSearchListAdapter;
	private AddOneBookShelfBooksAction<BaseBusinessActivity> addBookShelfBooksAction;
	private static PageExplorer instance = null;

	/**
	 * Keeps a single page for the process, rebinding bActivity to the caller's activity on every
	 * call so toasts and popups use the current one.
	 */
	public static PageExplorer getInstance(BaseBusinessActivity activity)
	{
		if (null == instance)
		{
			instance = new PageExplorer(activity);
		}
		instance.bActivity = activity;
		return instance;
	}

	/**
	 * Replaces the list rather than appending, so paths missing from infos stop counting as
	 * imported; duplicate paths in infos are stored once, and null infos simply empties the list.
	 */
	public void AddBookInfo(List<BookInfoBean> infos)
	{
		if (null != hasLoadBook)
			hasLoadBook.clear();
		if (null != infos)
			for (BookInfoBean info : infos)
				if (!hasLoadBook.contains(info.getPath()))
					hasLoadBook.add(info.getPath());
	}

	public void removeBookInfo(BookInfoBean info)
	{
		hasLoadBook.remove(info.getPath());
	}

	private PageExplorer(BaseBusinessActivity activity)
	{
		super(activity);
		this.addBookShelfBooksAction = new AddOneBookShelfBooksAction<BaseBusinessActivity>(activity);
	}

	@Override
	public <E extends Activity> View createView(E activity, int reqCode)
	{
		// The view is inflated only once; later calls return the cached tree with its current path
		// and adapter.
		if (null != curMyView)
			return curMyView;
		curMyView = LayoutInflater.from(activity).inflate(R.layout.file_explorer, null);
		// initView must come before addListener, because the listeners attach to views that
		// initView looks up.
		initView();
		addListener();
		initData();
		return curMyView;
	}

	@Override
	public int enter(IUIPage<?> prePage)
	{
		// Each entry drops back to directory mode and reloads whatever folder the path bar shows,
		// so a reopened page lists that folder's current contents.
		setAdapterState(false);
		setData(new File(tvFilePath.getText().toString()));
		// "/mnt" is the top of navigation: the parent label is blanked and the path bar stops
		// responding to clicks.
		if ("/mnt".equals(tvFilePath.getText()))
		{
			return_super_Directory.setText("");
			mLayoutFilePathView.setClickable(false);
		} else
			return_super_Directory.setText("上一级");
		return 0;
	}

	@Override
	public int leave(IUIPage<?> toPage)
	{
		return 0;
	}

	@Override
	public void notifyView(int type, Bundle data)
	{
		switch (type)
		{
			// The add-to-shelf action reports back here; the "ok" flag in the bundle picks the
			// success or failure toast. Other types are ignored.
			case DefaultConsts.UPDATEUI_ADD_BOOK_SHELF_BOOKS:
				if (data.getBoolean("ok"))
					Utils.showToast(bActivity, "加入书架成功");
				else
					Utils.showToast(bActivity, "加入书架失败");
				break;
		}
	}

	@Override
	public void setStatus(int status) {}

	@Override
	public View updateView(int reqCode, ITaskResult data)
	{
		return null;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.file_explorer_btn_return:
				// Set before onBackPressed so that handleBack, reached through that call, lets the
				// back press through instead of navigating up.
				ClickBack = true;
				bActivity.onBackPressed();
				break;
			case R.id.file_explorer_btn_scan:
				// The scan button does nothing while scan results are listed.
				if (use_search_apater)
					return;
				// A new task is made for every scan because an AsyncTask can execute only once;
				// the cancel listener reads this field, so it always cancels the current scan.
				file_Search_Task = new file_search_Task();
				// The popup and its cancel listener are built on the first scan and reused for
				// later ones.
				if (null == popupWindow)
				{
					popupContentView = LayoutInflater.from(bActivity).inflate(R.layout.file_search_popup, null);
					cancel_search_file = (Button) popupContentView.findViewById(R.id.file_search_cancel);
					cancel_search_file.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The flag makes the running gotoScan throw, which unwinds the whole
							// recursion. The results view is shown once the task has finished,
							// checked every 80 ms, with whatever was found so far.
							CancelSearch = true;
							// After cancel, onPostExecute is skipped, which is why the polling
							// below does the same work that onPostExecute would do.
							file_Search_Task.cancel(true);
							Popup_Text.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (file_Search_Task.getStatus() != AsyncTask.Status.FINISHED)
									{
										Popup_Text.postDelayed(this, 80);
										return;
									}
									popupWindow.dismiss();
									lvFileList.setAdapter(fileSearchListAdapter);        //完成搜索后设置新的Adapter显示搜索到的文件
									fileSearchListAdapter.setFiles(scanFiles.get((byte) 0));
									scheduled.shutdown();
									setAdapterState(true);
									return_super_Directory.setText("返回");
									mLayoutFilePathView.setClickable(true);
								}
							}, 80);
						}
					});
					Popup_Text = (TextView) popupContentView.findViewById(R.id.file_search_popup_text);
					popupWindow = new PopupWindow(bActivity);
					popupWindow.setContentView(popupContentView);
					popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// The argument is not used; the task scans from the path shown in the path bar.
				file_Search_Task.execute("");
				popupWindow.showAtLocation(curMyView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
				break;
			case R.id.file_explorer_path_ll:
				// In search mode the path bar acts as a way back to the directory listing, without
				// changing the folder.
				if (use_search_apater)
				{
					lvFileList.setAdapter(adapter);
					setAdapterState(false);
					if ("/mnt".equals(tvFilePath.getText()))
					{
						return_super_Directory.setText("");
						mLayoutFilePathView.setClickable(false);
					} else
						return_super_Directory.setText("上一级");
					adapter.notifyDataSetChanged();
					return;
				}
				// Otherwise it moves up one level; reaching "/mnt" blanks the parent label and
				// disables the bar, so going above "/mnt" is never offered.
				if (!"/mnt".equals(tvFilePath.getText()))
				{
					File file = new File((String) tvFilePath.getText());
					File parentFile = file.getParentFile();
					setData(parentFile);
					if ("/mnt".equals(parentFile.getPath()))
					{
						return_super_Directory.setText("");
						mLayoutFilePathView.setClickable(false);
					}
				} else
				{
					File file = new File((String) tvFilePath.getText());
					file.getParentFile();
					return_super_Directory.setText("");
					mLayoutFilePathView.setClickable(false);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item comes from whichever adapter is set, a File from the folder listing or from the
		// scan results.
		File file = (File) parent.getItemAtPosition(position);
		if (file.isDirectory())
		{
			return_super_Directory.setText("上一级");
			mLayoutFilePathView.setClickable(true);
			setData(file);
		} else
		{
			// Zero-length files are refused with a popup message; a file already in hasLoadBook
			// gets no reaction.
			if (file.length() == 0)
				showToast(bActivity.getResources().getString(R.string.no_file_context));
			else if (!hasLoadBook.contains(file.getPath()))
			{
				addIntoBookShelf(file);
				// The path is recorded right away, before the shelf action reports back, so a
				// second tap on the same row does not add the book again.
				hasLoadBook.add(file.getPath());
				checkButton button = (checkButton) view.findViewById(R.id.file_state_btn);
				button.setHaveImportState();
			}
		}
	}

	private void initView()
	{
		btnRetrun = (ImageView) curMyView.findViewById(R.id.file_explorer_btn_return);
		btnScan = (Button) curMyView.findViewById(R.id.file_explorer_btn_scan);
		lvFileList = (ListView) curMyView.findViewById(R.id.file_explorer_list);
		tvFilePath = (TextView) curMyView.findViewById(R.id.file_explorer_path_text);
		// Browsing starts in "/mnt/sdcard"; enter reads this text to decide which folder to load.
		tvFilePath.setText("/mnt/sdcard");
		mLayoutFilePathView = (LinearLayout) curMyView.findViewById(R.id.file_explorer_path_ll);
		return_super_Directory = (TextView) curMyView.findViewById(R.id.file_explorer_parent);
	}

	private void addListener()
	{
		btnRetrun.setOnClickListener(this);
		btnScan.setOnClickListener(this);
		mLayoutFilePathView.setOnClickListener(this);
	}

	private void addIntoBookShelf(File file)
	{
		addBookShelfBooksAction.start(file, bActivity);
	}

	/**
	 * Returns false for null or a non-directory, leaving the shown list unchanged; otherwise lists
	 * the folder, shows it and returns true.
	 */
	private boolean setData(File file)
	{
		boolean ret = false;
		if (file != null && file.isDirectory())
		{
			tvFilePath.setText(file.getPath());
			curfiles = file.listFiles(mScanFilter);
			// listFiles returns null when the folder cannot be read, which is handled as an empty
			// folder.
			if (curfiles == null)
				curfiles = new File[0];
			// The comparator keeps its default BY_NAME, so files come first and directories after,
			// each group ordered by name ignoring case.
			Arrays.sort(curfiles, new FileComparator());
			adapter = new FileListAdapter(curfiles);
			lvFileList.setAdapter(adapter);
			// The search adapter is created, and the item click listener registered, only on the
			// first successful load.
			if (null == fileSearchListAdapter)
			{
				fileSearchListAdapter = new FileSecrchListAdapter();
				lvFileList.setOnItemClickListener(this);
			}
			if (curfiles.length == 0)
				Utils.ToastShow(context, R.string.no_file_found);
			adapter.notifyDataSetChanged();
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean isDisposable()
	{
		return false;
	}

	private volatile boolean CancelSearch = false;

	/**
	 * Recursively collects reader files under f. Once CancelSearch is set, the next call throws,
	 * which unwinds every level and ends the scan in doInBackground's catch.
	 */
	private void gotoScan(File f) throws Exception
	{
		if (CancelSearch)
		{
			throw new Exception("");
		}
		if (f != null && f.exists() && f.isDirectory())
		{

			File[] files = f.listFiles();
			if (files == null)
				return;
			for (File file : f.listFiles())
			{
				if (file.isDirectory())
				{
					// Only subdirectories whose path begins with "/mnt" and whose name does not
					// start with "." are entered; for example "/mnt/sdcard/.cache" is skipped.
					if (isCanFind(file.getPath()))
					{
						if (!file.getName().startsWith("."))
							gotoScan(file);
					}
				} else
				{
					if (Utils.isReaderFileType(file))
					{
						addReadTypeFile(file);
					}
				}
			}
		}
	}

	/**
	 * Returns true when some file in scanFiles key 0 has exactly this name, compared on the bare
	 * name and not the path.
	 */
	private boolean is_CanAdd(String FileName)
	{
		boolean ret = false;
		ArrayList<File> files = scanFiles.get((byte) 0);
		for (File file : files)
			if (file.getName().equals(FileName))
			{
				ret = true;
				break;
			}
		return ret;
	}

	/**
	 * Every file goes into key 0; a nonzero type also puts it into that type's list, so it is then
	 * counted twice across the map.
	 */
	private void addReadTypeFile(File file)
	{
		byte type = Utils.getType(file);
		if (0 != type)
		{
			scanFiles.get(type).add(file);
		}
		scanFiles.get((byte) 0).add(file);
	}

	/**
	 * These lists must exist before a scan, because file_search_Task and addReadTypeFile fetch
	 * them without checking for null.
	 */
	private void initData()
	{
		scanFiles.put((byte) 0, new ArrayList<File>());
		scanFiles.put((byte) 1, new ArrayList<File>());
		scanFiles.put((byte) 2, new ArrayList<File>());
		scanFiles.put((byte) 4, new ArrayList<File>());
		scanFiles.put((byte) 5, new ArrayList<File>());
	}

	//文件过滤规则
	FileFilter mScanFilter = new FileFilter()
	{
		@Override
		public boolean accept(File file)
		{
			//如果是文件夹则返回，并显示
			if (file.isDirectory())
				return true;

			// A file passes when its extension equals any entry of Const.SupportExt, ignoring
			// case; for example "Book.TXT" passes if "txt" is listed.
			String curExt = Utils.filterExt(file.getPath());
			for (String ext : Const.SupportExt)
			{
				//判断是否扫描到的文件在支持的类型中
				if (ext.equalsIgnoreCase(curExt))
				{
					return true;
				}
			}
			return false;
		}
	};

	private class FileSecrchListAdapter extends BaseAdapter
	{
		private ArrayList<File> mFiles;

		public ArrayList<File> getmFiles()
		{
			return mFiles;
		}

		public FileSecrchListAdapter()
		{
		}

		public void setFiles(ArrayList<File> files)
		{
			// Holds the list it is given, not a copy, so it shows scanFiles key 0, which the next
			// scan clears and fills again.
			mFiles = files;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return null != mFiles ? mFiles.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return mFiles.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View layout;
			if (convertView == null)
			{
				layout = LayoutInflater.from(context).inflate(R.layout.file_explorer_item, null);

			} else
				layout = convertView;
			ImageView imageView = (ImageView) layout.findViewById(R.id.file_explorer_item_icon);
			TextView text = (TextView) layout.findViewById(R.id.file_explorer_item_text);
			TextView itemSize = (TextView) layout.findViewById(R.id.file_explorer_item_item_size);
			checkButton stateButton = (checkButton) layout.findViewById(R.id.file_state_btn);
			File file = mFiles.get(position);
			imageView.setImageResource(R.drawable.netdisk_icon_default);
			// Imported rows show the imported state; other rows show the file size and the
			// importable state.
			if (File_CanImport(file.getPath()))
				stateButton.setHaveImportState();
			else
			{
				itemSize.setText(Utils.getFileSizeString(file.length()));
				stateButton.setCanImportState();
			}
			text.setText(file.getName());

			return layout;
		}
	}

	//从当前路径到内层文件递归扫描
	class file_search_Task extends AsyncTask<String, Integer, String>
	{
		/**
		 * Taken when the task is constructed, so initData must already have run; it is the same
		 * list as scanFiles key 0, which the scan fills.
		 */
		ArrayList<File> All_File = scanFiles.get((byte) 0);

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// The flag is reset before scanning so that a cancel from an earlier scan does not
				// stop this one.
				CancelSearch = false;
				scheduled = new ScheduledThreadPoolExecutor(1);
				// Every 100 ms the found-file count is posted to the UI thread and written into
				// the popup text while the scan runs.
				scheduled.scheduleAtFixedRate(new Runnable()
				{
					@Override
					public void run()
					{
						Popup_Text.post(new Runnable()
						{
							@Override
							public void run()
							{
								Popup_Text.setText(String.format(bActivity.getResources().getString(R.string.file_search_text_format, All_File.size())));
							}
						});
					}
				}, 0, 100, TimeUnit.MILLISECONDS);
				// Clearing here empties the results of the previous scan, so each scan lists only
				// what it found itself.
				All_File.clear();
				String Path = tvFilePath.getText().toString();
				File file = new File(Path);
				gotoScan(file);
			} catch (Exception e)
			{
				UIUtil.showMessageText(bActivity, "扫描失败！");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			Popup_Text.setText(bActivity.getString(R.string.file_search_text_format, scanFiles.get((byte) 0).size()));
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Runs on the UI thread after a scan that was not cancelled; it switches the list to
			// the results and closes the progress popup.
			lvFileList.setAdapter(fileSearchListAdapter);        //完成搜索后设置新的Adapter显示搜索到的文件
			fileSearchListAdapter.setFiles(scanFiles.get((byte) 0));
			scheduled.shutdown();
			popupWindow.dismiss();
			setAdapterState(true);
			return_super_Directory.setText("返回");
			mLayoutFilePathView.setClickable(true);
			// An empty result keeps the empty results list on screen and adds a toast.
			if (fileSearchListAdapter.getCount() < 1)
			{
				Utils.showToast(bActivity, "没有可导入的文件哦~");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 用于排序的比较器
	 */
	class FileComparator implements Comparator<File>
	{
		public static final byte BY_NAME = 0;
		public static final byte BY_TIME = 1;
		public static final byte BY_SIZE = 2;

		/**
		 * setData never calls setType, so BY_NAME is the order in use.
		 */
		public int mType = BY_NAME;

		public void setType(byte type)
		{
			mType = type;
		}

		@Override
		public int compare(File lhs, File rhs)
		{
			int ret = 0;
			// Entries of the same kind are compared by mType; otherwise a directory ranks higher
			// (1), so with Arrays.sort files come before folders.
			if (lhs.isDirectory() == rhs.isDirectory())
			{
				switch (mType)
				{
					case BY_NAME:
						return lhs.getName().compareToIgnoreCase(rhs.getName());
					case BY_TIME:
						// The difference is reduced to its sign; for example times 5000 and 2000
						// give 3000, so 1 is returned.
						long ll = (lhs.lastModified() - rhs.lastModified());
						if (ll > 0)
							return 1;
						else if (ll == 0)
							return 0;
						else if (ll < 0)
							return -1;
						break;
					case BY_SIZE:
						long ls = (lhs.length() - rhs.length());
						if (ls > 0)
							return 1;
						else if (ls == 0)
							return 0;
						else if (ls < 0)
							return -1;
						break;
					default:
						break;
				}
			} else
			{
				ret = lhs.isDirectory() ? 1 : -1;
			}
			// An unknown mType returns 0 here, so those entries keep the order listFiles returned.
			return ret;
		}
	}

	private class FileListAdapter extends BaseAdapter
	{
		private File[] mFiles;

		public FileListAdapter(File[] files)
		{
			mFiles = files;
		}

		@Override
		public int getCount()
		{
			return mFiles.length;
		}

		@Override
		public Object getItem(int position)
		{
			return mFiles[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View layout;
			if (convertView == null)
			{
				layout = LayoutInflater.from(context).inflate(R.layout.file_explorer_item, null);

			} else
				layout = convertView;
			ImageView imageView = (ImageView) layout.findViewById(R.id.file_explorer_item_icon);
			TextView text = (TextView) layout.findViewById(R.id.file_explorer_item_text);
			TextView itemSize = (TextView) layout.findViewById(R.id.file_explorer_item_item_size);
			checkButton stateButton = (checkButton) layout.findViewById(R.id.file_state_btn);
			File file = mFiles[position];
			if (file.isDirectory())
			{
				imageView.setImageResource(R.drawable.netdisk_icon_folder);
				// list() returns null for an unreadable folder, which is shown as zero entries.
				String[] paths = file.list();
				int count = paths == null ? 0 : paths.length;
				itemSize.setText(Utils.getFileItemCount(context, String.valueOf(count)));
				// Folders cannot be imported, so their state button is hidden; the file branch
				// makes it visible again because rows are recycled.
				stateButton.setVisibility(View.GONE);
			} else
			{
				stateButton.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.netdisk_icon_default);
				if (File_CanImport(file.getPath()))
					stateButton.setHaveImportState();
				else
				{
					itemSize.setText(Utils.getFileSizeString(file.length()));
					stateButton.setCanImportState();
				}
			}
			text.setText(file.getName());
			return layout;
		}
	}

	/**
	 * A file counts as imported when a stored path equals this path. For example,
	 * "/mnt/sdcard/a/book.txt" matches only a stored "/mnt/sdcard/a/book.txt".
	 */
	private boolean File_CanImport(String Path)
	{
		boolean ret = false;
		// An empty path never counts as imported, and empty entries in hasLoadBook are skipped.
		if (!TextUtils.isEmpty(Path))
		{
			for (String path : hasLoadBook)
				if (!TextUtils.isEmpty(path) && path.equals(Path))
				{
					ret = true;
					break;
				}
		}
		return ret;
	}

	private void setAdapterState(boolean state)
	{
		use_search_apater = state;
	}

	@Override
	public boolean handleBack()
	{
		// A back press started by the return button is reset and not handled here, returning
		// false.
		if (ClickBack)
		{
			ClickBack = false;
			return false;
		}
		// Back first leaves the scan results and returns to the folder listing, then climbs one
		// level at a time, and only at "/mnt" is passed on to the base class.
		if (use_search_apater)
		{
			setAdapterState(false);

			lvFileList.setAdapter(adapter);
			return_super_Directory.setText("上一级");
			return true;
		} else if (!"/mnt".equals(tvFilePath.getText()))
		{
			File file = new File((String) tvFilePath.getText());
			File parentFile = file.getParentFile();
			setData(parentFile);
			if ("/mnt".equals(parentFile.getPath()))
			{
				return_super_Directory.setText("");
				mLayoutFilePathView.setClickable(false);
			}

			return true;
		} else
		{
			File file = new File((String) tvFilePath.getText());
			file.getParentFile();
			return_super_Directory.setText("");
			mLayoutFilePathView.setClickable(false);
			return super.handleBack();
		}
	}

	/**
	 * Limits the recursive scan to paths that begin with "/mnt"; for example "/mnt/sdcard/books"
	 * passes and "/storage/books" does not.
	 */
	private boolean isCanFind(String Path)
	{
		return (!TextUtils.isEmpty(Path)) && Path.startsWith("/mnt");
	}

	void showToast(String content)
	{
		// Built once; its position is taken from the path bar's on-screen top at that first call
		// and reused for every later message.
		if (null == ToastPopup)
		{
			ToastPopup = new PopupWindow(bActivity);
			View v = View.inflate(bActivity, R.layout.toast_popup_layout, null);
			toastText = (TextView) v.findViewById(R.id.toast_popup_layout_text);
			int Height = (int) bActivity.getResources().getDimension(R.dimen.ToastPopup_Height);
			ToastPopup.setContentView(v);
			ToastPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			ToastPopup.setBackgroundDrawable(new ColorDrawable(bActivity.getResources().getColor(R.color.Popup_bg)));
			ToastPopup.setHeight(Height);
			rect = new Rect();
			mLayoutFilePathView.getGlobalVisibleRect(rect);
		}
		toastText.setText(content);
		ToastPopup.showAtLocation(curMyView, Gravity.NO_GRAVITY, 0, rect.top);
		// Each message is hidden 1000 ms after it is shown.
		toastText.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				ToastPopup.dismiss();
			}
		}, 1000);
	}
}
