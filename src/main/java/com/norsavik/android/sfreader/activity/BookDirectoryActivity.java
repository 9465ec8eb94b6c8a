/*
 * Lists the chapters or volumes of one book or magazine and opens the one the user taps. The table
 * of contents comes either from a cached toc.ncx parsed with NCXHandler or, when that file is
 * absent, from a GetChapterListAction whose XML reply MActionListener turns into entries. Display
 * names and TOCItems sit in two index-aligned lists that the adapter and openBook read by
 * position. A tap saves the online bookmark, then shows a cached magazine page, downloads it first
 * and continues in mHandler, or starts ReadingBookActivity and prefetches the neighbouring
 * chapters.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.page.MagazinePage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.GetChapterInfoAction;
import com.brarovan.httpsdk.http.face.GetChapterListAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.SimpleXmlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logic.action.SaveOnlineReadAction;
import logic.dao.external.DLBooks_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.TOCItem;
import logic.hzdracom.reader.data.OnlineBookMark;
import logic.util.FileUtil;
import logic.util.Utils;
import logic.xml.parser.NCXHandler;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.xml.sax.SAXException;

public class BookDirectoryActivity extends BaseBusinessActivity implements AdapterView.OnItemClickListener{

    private ImageView				btnBack;
    private TextView				tvTiView;
    private ListView				lvList;

    private Adapter adapter;
    private View					llProgress;
    /**
     * Row titles shown by the adapter; kept index-aligned with catalogList, so entry i of each
     * describes the same chapter.
     */
    private List<String>	    	dirctorys;

    private String contentId = "";
    private String contentName = "";
    /**
     * Id of the last tapped chapter; downloadChapterInfo reads this field, not a parameter, so
     * openBook must set it first.
     */
    private String clickChapterId;
    private int firstSortId = 0;
    private int secondSortId = 0;
    private int columnId = 0;
    private int contentType = 0;
    private int bookStatus = 2;

    /* 当前点击的章节序号 */
	private int chapterIndex;
 	/**
 	 * Source page passed on to MagazinePage, ReadingBookActivity and the chapter actions.
 	 */
 	public String fromPage;

    /**
     * Kept as a string from the extras and parsed with Integer.parseInt when the chapter list is
     * requested, so it must then be numeric.
     */
    private String totalCount;
    private OnlineBookMark bookMark;
    private List<TOCItem> catalogList;

    private GetChapterListAction getChapterListAction;
    private SaveOnlineReadAction<BaseBusinessActivity> saveOnlineReadAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle detailBundle = getIntent().getExtras();
        contentId = detailBundle.getString("contentId");
        contentName = detailBundle.getString("contentName");
        contentType = detailBundle.getInt("contentType");
        firstSortId = detailBundle.getInt("firstSortId");
        secondSortId = detailBundle.getInt("secondSortId");
        columnId = detailBundle.getInt("columnId");
        bookStatus = detailBundle.getInt("bookStatus");
        totalCount = detailBundle.getString("totalCount");
	    fromPage = detailBundle.getString("fromPage");

        // Passed unchanged to SaveOnlineReadAction on every tap.
        bookMark = (OnlineBookMark) detailBundle.getSerializable("bookMark");        //在线书的书签

        View curMyView = LayoutInflater.from(this).inflate(R.layout.book_directory, null);
        setContentView(curMyView);

        dirctorys = new ArrayList<String>();
        catalogList = new ArrayList<TOCItem>();

        // findViews must run before showView and setListeners, which use the views it looks up;
        // the adapter must be attached before initData, which may call notifyDataSetChanged.
        findViews(curMyView);
        // Starts with the progress indicator shown and the list hidden until the contents are
        // ready.
        showView(0);
        setListeners();

        adapter = new Adapter();
        lvList.setAdapter(adapter);

        initData();

        saveOnlineReadAction = new SaveOnlineReadAction<BaseBusinessActivity>(this);

    }


    /**
     * 初始化数据
     */

    private void initData() {
        // A cached toc.ncx under the content's online folder is parsed synchronously; otherwise
        // the list is requested over the network and filled in MActionListener.
        if(FileUtil.FileExist(this, contentId, "toc.ncx")){
            // Skips re-parsing when rows are already loaded.
            if(dirctorys.size() > 0){
                return;
            }
            initDirctory();
            showView(1);
            adapter.notifyDataSetChanged();
        }else{
            // Passes 0 and totalCount parsed as an int to the action.
            getChapterListAction = new GetChapterListAction(this, contentId, 0, Integer.parseInt(totalCount),new MActionListener());
            getChapterListAction.start();
        }

    }

    private void initDirctory() {
        String dirctory = FileUtil.OnlinePath(this, contentId) + "toc.ncx";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        InputStream is = null;
        try {
            SAXParser parser = factory.newSAXParser();
            is = new FileInputStream(new File(dirctory));
            NCXHandler handle = new NCXHandler();
            parser.parse(is, handle);
            // Both lists are replaced by the handler's results; if parsing fails they keep their
            // earlier contents, and the list is shown empty.
            dirctorys = handle.getNavLabels();
            catalogList = handle.getNavPointList();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private class MActionListener implements ActionListener {

        /**
         * Builds rows from each VolumnInfo element of the reply and appends each one to both lists
         * together, keeping them aligned.
         */
        @Override
        public void OK(Object obj) {
            String xmlResult = (String) obj;
            List<String> VolumnInfo = SimpleXmlHelper.getTagDataList(xmlResult, "VolumnInfo");

            showView(1);
            // For content type 3 each volume becomes one row named by its volumnName.
            if (contentType == 3) {
                for (String volumnXml : VolumnInfo) {

                    TOCItem item = new TOCItem();
                    String volumnID = SimpleXmlHelper.getTagValue(volumnXml, "volumnID");
                    String volumnName = SimpleXmlHelper.getTagValue(volumnXml, "volumnName");
                    item.setId(volumnID);
                    item.setContentSrc(volumnName);
                    item.setType(Integer.parseInt(SimpleXmlHelper.getTagValue(volumnXml, "type")));
                    item.setPlayOrder(SimpleXmlHelper.getTagValue(volumnXml, "order"));
                    dirctorys.add(volumnName);
                    catalogList.add(item);
                }
            } else {

                // Otherwise each chapter becomes a row prefixed with its 1-based volume number:
                // chapter "Intro" inside the second VolumnInfo is shown as "卷2 Intro".
                for (int i = 0; i < VolumnInfo.size(); i++) {
                    String chapter = "卷" + (i + 1);
                    List<String> chapterNameXml = SimpleXmlHelper.getTagDataList(VolumnInfo.get(i), "ChapterInfo");
                    for (String info : chapterNameXml) {
                        TOCItem item = new TOCItem();
                        String chapterid = SimpleXmlHelper.getTagValue(info, "chapterID");
                        String chapterName = chapter + " " + SimpleXmlHelper.getTagValue(info, "chapterName");
                        item.setId(chapterid);
                        item.setContentSrc(chapterName);
                        // The type tag must parse as an integer, or parseInt throws.
                        item.setType(Integer.parseInt(SimpleXmlHelper.getTagValue(info, "type")));
                        item.setPlayOrder(SimpleXmlHelper.getTagValue(info, "order"));
                        dirctorys.add(chapterName);
                        catalogList.add(item);
                    }
                }
            }
            // The adapter refresh is posted to mHandler so it runs on the thread that owns the
            // handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void HTTPERROR(int statusCode) {
            onLoadFailed();
        }

        @Override
        public void ERROR(int resultCode, String message) {
            onLoadFailed();
        }

        /**
         * Both failure callbacks hide the progress view and show a toast on the handler's thread,
         * leaving the list empty.
         */
        private void onLoadFailed() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showView(1);
                    Utils.showToast(BookDirectoryActivity.this, "目录加载失败");
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化页面View控件
     */
    private void findViews(View curMyView) {

        tvTiView = (TextView) curMyView.findViewById(R.id.common_title_tv);
        tvTiView.setText("目录");
	    //List Views
        lvList = (ListView) curMyView.findViewById(R.id.book_directory_list);
        llProgress = curMyView.findViewById(R.id.book_directory_progressBar);
        btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);

    }

    /**
     * 设置界面View的显示
     */
    private void showView(int type) {
        // 0 shows only the progress view, 1 only the list; any other value hides both.
        llProgress.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        lvList.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置事件监听
     */
    private void setListeners() {
        ClickListener l = new ClickListener();
        lvList.setOnItemClickListener(this);
        btnBack.setOnClickListener(l);
        tvTiView.setOnClickListener(l);
    }

    /**
     * 监听器
     *
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping either the title or the back icon closes the screen.
                case R.id.common_title_tv:
                case R.id.common_title_back:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }
     private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dirctorys.size();
        }

        @Override
        public Object getItem(int position) {
            return dirctorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are identified by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their text is replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(BookDirectoryActivity.this).inflate(R.layout.book_directory_list_item, null);
            }
            TextView tvText = ((TextView) convertView.findViewById(R.id.book_directory_list_item_text));

            String name = (String) getItem(position);
            tvText.setText(name);

            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Without a connection only the network dialog appears, even for chapters already cached
        // locally.
        if( !NetUtil.isNetworkConnected(this) ){
            new NetworkDialog(BookDirectoryActivity.this).show();
        }else{
            // The bookmark is saved before the chapter is opened.
            saveOnlineReadAction.start(bookMark);
            openBook(position);
        }

    }
    /**
     * 打开章节
     */
    void openBook(int position) {


	    // position indexes both lists, relying on their alignment.
	    String chapterName = dirctorys.get(position);

        chapterIndex = position;
        clickChapterId = catalogList.get(position).getId();

        // Type 3 opens through MagazinePage; every other type goes to ReadingBookActivity.
        if (contentType == 3) {
		    //打开磁盘文件
    	    if(FileUtil.FileExist(this,contentId,clickChapterId + ".html")){
			    // The chapter id must be numeric here, because it is parsed to record the
			    // downloaded chapter.
			    SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setDownloadChapter(contentId, Integer.parseInt(clickChapterId));

			    MagazinePage magaPage = new MagazinePage(this);
			    magaPage.setBookId(contentId);
			    magaPage.setBookName(contentName);
			    magaPage.setCurrentPage(chapterIndex);
			    magaPage.frompage = fromPage;
			    changePage(magaPage,0);
    	    }else if(Utils.isNotEmpty(clickChapterId)){
			    downloadChapterInfo(chapterName, position, true);
    	    }

        }
        else{
		    gotoReadingActivity(chapterIndex);
        }
    }

	/**
	 * Downloads the chapter named by the clickChapterId field and reports through mHandler: 149 on
	 * success with the chapter name, 150 on error with its code and message; HTTP errors produce
	 * no message. The chapterIndex parameter shadows the field of the same name.
	 */
	void downloadChapterInfo(final String chapterName,final int chapterIndex,final boolean isMagezine){

		GetChapterInfoAction getChapterInfoAction = new GetChapterInfoAction(this, isMagezine, "", contentId, clickChapterId, -1, -1, new ActionListener() {
			@Override
			public void OK(Object obj) {
				Message msg = Message.obtain();
				msg.what = 149;
				Bundle bundle = new Bundle();
				bundle.putString("chaptername_s",chapterName);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
			@Override
			public void HTTPERROR(int statusCode) {
			}
			@Override
			public void ERROR(int resultCode, String message) {
				Message msg = Message.obtain();
				msg.what = 150;
				Bundle bundle = new Bundle();
				bundle.putInt("resultCode_i",resultCode);
				bundle.putString("message_s",message);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		// Sort, column and source-page values are attached to the action before start().
		getChapterInfoAction.BuriedPoint(firstSortId, secondSortId, columnId);
		getChapterInfoAction.BuriedPoint_Banner(fromPage);
		getChapterInfoAction.start();
	}



	 /**
     * 打开阅读界面
     */
    void gotoReadingActivity(int chapterIndex) {
        Intent intent = new Intent();
        intent.setClass(this, ReadingBookActivity.class);
        // CLEAR_TOP finishes any activities above an existing ReadingBookActivity in the task
        // before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String urlpath = "";
        // Status 3 opens the file path DLBooks_Dao stores for the book; other statuses open the
        // cached toc.ncx.
        if (bookStatus == 3) {
            DLBooks_Dao dlDao = new DLBooks_Dao(this);
            urlpath = dlDao.getBookById(contentId).filePathLocation;
        } else {
            urlpath = FileUtil.OnlinePath(this, contentId) + "toc.ncx";
        }
        Uri uri = Uri.parse(urlpath);
        intent.setData(uri);
        intent.putExtra("bookName", contentName);
        intent.putExtra("bookContentId", contentId);
        //根据章节排序跳转到上次阅读的章节
        intent.putExtra("bookChapterIndex", chapterIndex);
        // The same index is sent under two extra keys.
        intent.putExtra("chapterIdIndex_i", chapterIndex);
        intent.putExtra("bookstatus", bookStatus);
        //在线阅读        ，从目录跳转过来
        intent.putExtra("IsFromCatalogActivity",true);
	    // The static fromPage is overwritten only when a source page is known; otherwise the
	    // earlier value remains.
	    if(!TextUtils.isEmpty(fromPage)){
		    ReadingBookActivity.fromPage = fromPage;
	    }
        startActivity(intent);
        //保存章节序号
        SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setChapterIndex(contentId, chapterIndex);
        cacheChapter(chapterIndex);
    }
    /**
     * Prefetches the chapters just after and just before index when their html is not cached, with
     * no listener; with five entries, index 0 fetches only entry 1 and index 4 only entry 3.
     */
    private void cacheChapter(int index){
        if(index < catalogList.size() - 1){ //下一章
            String chapterID = catalogList.get(index + 1).getId();
            if(!FileUtil.FileExist(this, contentId, chapterID + ".html")){
                GetChapterInfoAction action = new GetChapterInfoAction(this, false, "", contentId, chapterID, -1, -1, null);
	            action.BuriedPoint_Banner(fromPage);
	            action.start();
            }
        }
        if(index > 0){ //上一章
            String chapterID = catalogList.get(index - 1).getId();
            if(!FileUtil.FileExist(this, contentId, chapterID + ".html")) {
                GetChapterInfoAction action = new GetChapterInfoAction(this, false, "", contentId, chapterID, -1, -1, null);
	            action.BuriedPoint_Banner(fromPage);
                action.start();
            }
        }
    }

    @Override
    public Handler getUIHandler() {
        return mHandler;
    }

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the activity,
	 * normally the main thread; getUIHandler exposes it to the base class.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 149:

					Bundle rb = msg.getData();
					String chaptername_s = rb.getString("chaptername_s");

					// Opens the page at the chapterIndex field set in openBook.
					if(contentType==3){

						MagazinePage magaPage = new MagazinePage(BookDirectoryActivity.this);
						magaPage.setBookId(contentId);
						magaPage.setBookName(contentName);
						magaPage.setCurrentPage(chapterIndex);
						magaPage.frompage = fromPage;
						changePage(magaPage,0);
					}else{
						gotoReadingActivity(chapterIndex);
					}
					break;
				case 150:
					Bundle rb2 = msg.getData();
					int resultCode = rb2.getInt("resultCode_i");

					// Only result code 2016 produces a message, the not-subscribed toast; other
					// errors are silent.
					if (resultCode == 2016) {
						Utils.showToast(BookDirectoryActivity.this, "您还没有订购该杂志");
					}
					break;
				default:
					break;
			}
		}
	};
}
