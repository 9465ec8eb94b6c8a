/*
 * Loads an enterprise's journals and fills a bookstore block with them. The first book goes into a
 * header card and the next books, at most three, go into an embedded list. updateViewHolder must
 * be called first: it binds the views and stores the Handler and the block view. If nothing is
 * cached it starts a query whose listener saves the result and posts updateJournalData to the
 * activity's UI handler; otherwise it redraws from the cache. Whenever there is nothing to draw
 * (no data, an empty list, or a failed query), the handler gets what=0 with the block view
 * instead. Taps open the book detail page or the "more" page.
 */
package logic.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.pages.JournalMorePage;
import com.norsavik.android.sfreader.pages.ReadBookstoreDetailPage;
import com.norsavik.android.sfreader.widget.MyListView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.JournalInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseJournalAction;
import com.brarovan.httpsdk.util.Util;

import java.util.List;

import logic.external.base.BaseBusinessActivity;

public class JournalHelp{
	/** 
	 * 一个厂商发布有刊物的数量 ,最多显示
	 */
	private static final int DEFAULT_COUNT = 3;
	/**
	 * Result of the last successful query; stays null until OK delivers a JournalInfo, and once
	 * set, later updateViewHolder calls redraw from it without querying again.
	 */
	private JournalInfo mJournalData;
	private BaseBusinessActivity bActivity;
	private BooksViewHolder mTheHolder;
	/**
	 * Gets what=0 with mInputView each time nothing is drawn; it is set only in updateViewHolder,
	 * so updateJournalData must not run before that call.
	 */
	private Handler mH;
	private View mInputView;
	public JournalHelp(BaseBusinessActivity activity) {
		this.bActivity=activity;
		// A single holder is reused; each updateViewHolder call rebinds its fields to the views of
		// the new block.
		mTheHolder = new BooksViewHolder();
	}
	
	/**
	 * The returned adapter skips the first book in the list, just like the one used inside
	 * updateJournalData.
	 */
	public JournalAdapter getAdapter(List<BookInfo> books){
		return new JournalAdapter(books);
	}
	
    /**
     * Draws from mJournalData into the bound views, or hands the block back through mH when there
     * is no book to show.
     */
    protected void updateJournalData() {
        JournalInfo jData = mJournalData;
        BooksViewHolder holder = mTheHolder;
        // The message is built before the checks so that both the null and the empty case send the
        // same what=0 and view.
        Message message=mH.obtainMessage(0, mInputView);
        if (jData == null) {
            // 没有刊物数据，交给外部处理
            mH.sendMessage(message);
        } else if (jData.bookinfos.size() == 0) {
            mH.sendMessage(message);
        } else {
            // Only this branch makes the root visible; the empty paths leave its visibility as it
            // was.
            holder.root.setVisibility(View.VISIBLE);
            final BookInfo bookinfo = jData.bookinfos.get(0);
			// An empty type leaves the flag's earlier visibility unchanged; type "2" shows it and
			// any other non-empty type hides it.
			if (Util.isNotEmpty(bookinfo.type)) {
				holder.musicType
						.setVisibility(("2".equals(bookinfo.type)) ? View.VISIBLE
								: View.GONE);
			}
            holder.vTitle.setVisibility(View.VISIBLE);
            holder.vBook.setVisibility(View.VISIBLE);
            holder.vViewOne.setVisibility(View.VISIBLE);
            holder.tvColumn.setText(AppConfig.getMagazineMagazine());
            holder.tvName.setText(bookinfo.name);
            if(Utils.isEmpty(bookinfo.author)){
	            holder.tvAuthor.setText(bActivity.getResources().getString(R.string.book_author,"本企业"));
            }else{
	            holder.tvAuthor.setText(bActivity.getResources().getString(R.string.book_author,bookinfo.author));
            }
            holder.tvIntroduce.setText(Utils.isNotEmpty(bookinfo.shortIntro) ? bookinfo.shortIntro : "");
            Utils.loadImg(bActivity,bookinfo.bookId, bookinfo.logoUrl,holder.ivCover);
            // The adapter gets the whole list and offsets by one internally, so the header book is
            // not repeated in the rows.
            holder.lvList.setAdapter(new JournalAdapter(jData.bookinfos));
		    // Runs after setAdapter so it works on the new rows.
		    MyListView.setListViewHeightBasedOnChildren(holder.lvList);          
            holder.vBook.setOnClickListener(new View.OnClickListener() {
            
            	@Override
				public void onClick(View v) {
					gotoBookDetailPage(bookinfo, From_tag_enum.MAGAZINE);
				}
            });
            // The "more" entry shows only past three books: for 4 books it is visible, and for 3
            // it is gone.
            holder.vMore.setVisibility(jData.bookinfos.size() > DEFAULT_COUNT ?View.VISIBLE:View.GONE);
            holder.vMore.setOnClickListener(new View.OnClickListener() {
            
            	@Override
				public void onClick(View v) {
            		gotoJournalMorePage();
				}
            });
        }
    }
	
	/**
	 * Must run before any drawing: it stores the handler and view, binds every holder field from
	 * v, then either queries or redraws.
	 */
	public void updateViewHolder(View v,Handler h){
		this.mH=h;
		this.mInputView=v;
        BooksViewHolder holder= mTheHolder;
        holder.vViewOne = v.findViewById(R.id.read_bookstore_one);
        holder.vTitle = v.findViewById(R.id.read_bookstore_title);
        holder.tvColumn = (TextView) v.findViewById(R.id.read_bookstore_list_item_column);
        holder.vBook = v.findViewById(R.id.read_bookstore_list_item_book);
        holder.ivCover = (ImageView) v.findViewById(R.id.read_bookstore_list_item_cover);
        holder.musicType=(ImageView) v.findViewById(R.id.music_flag_img);
        
        holder.tvName = (TextView) v.findViewById(R.id.read_bookstore_list_item_name);
        holder.tvAuthor = (TextView) v.findViewById(R.id.read_bookstore_list_item_author);
        holder.tvIntroduce = (TextView) v.findViewById(R.id.read_bookstore_list_item_introduce);
        holder.lvList = (ListView) v.findViewById(R.id.read_bookstore_list_item_list);
        holder.vMore = v.findViewById(R.id.read_bookstore_list_item_more);
        holder.root = v.findViewById(R.id.read_bookstore_root);
		if(mJournalData == null){
			// The result arrives later through the listener; the literal arguments are passed as
			// they stand.
			new QryEnterpriseJournalAction(bActivity, ActionConstant.phone_number, "1", "10", From_tag_enum.MAGAZINE, new QryEnterpriseJournalActionListener()).start();
		} else {
			updateJournalData();
		}
	}

	
	/**
	 * Routes the query result: a JournalInfo is cached and drawn, and both error callbacks fall
	 * back to the handler message.
	 */
	protected class QryEnterpriseJournalActionListener implements ActionListener {

		/**
		 * On failure nothing is drawn and mH gets what=0 with mInputView.
		 */
		@Override
		public void ERROR(int state, String content) {
			mH.sendMessage(mH.obtainMessage(0, mInputView));
		}
		
		@Override
		public void OK(Object data) {
			// Null or any other type is ignored, so no message reaches mH in that case and the
			// block stays as it is.
			if (data != null && data instanceof JournalInfo) {
				mJournalData = (JournalInfo) data;
				// Drawing is posted to the activity's UI handler rather than run inside the
				// callback.
				bActivity.getUIHandler().post(new Runnable() {
					
					@Override
					public void run() {
						updateJournalData();
					}
				});
			}
		}

		@Override
		public void HTTPERROR(int state) {
			// Handled the same as ERROR.
			mH.sendMessage(mH.obtainMessage(0, mInputView));
		}
	}
	
	/**
	 * Row views cached on each recycled list row through its tag.
	 */
	class JounalHolder {
		TextView tvTag;
		TextView tvRecommend;
		TextView tvintro;
	}

	/**
	 * Views of one bookstore block, filled by updateViewHolder and read by updateJournalData.
	 */
	public class BooksViewHolder {
		View root;
		View vTitle;
		View vViewOne;
		TextView tvColumn;
		View vBook;
		ImageView ivCover;
		ImageView musicType;
		TextView tvName;
		TextView tvAuthor;
		TextView tvIntroduce;
		ListView lvList;
		View vMore;
	}
	/**
	 * Lists the books after the first, so row n shows list element n+1.
	 */
	private class JournalAdapter extends BaseAdapter {
		List<BookInfo> list;

		public JournalAdapter(List<BookInfo> list) {
			this.list = list;
		}

		// 第一本书单独显示，列表从第二本开始
		@Override
		public int getCount() {
			// Rows are capped at DEFAULT_COUNT: 5 books give 3 rows (books 1 to 3), 3 books give 2
			// rows, 1 book gives 0, and null or empty gives 0.
			int count = 0;
			if ((list != null) && !list.isEmpty()) {
				if (list.size() > DEFAULT_COUNT) {
					count = DEFAULT_COUNT;
				} else{
					count = list.size() - 1;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			// Applies the same +1 offset as getView.
			return list.get(arg0 + 1);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JounalHolder holder;
			// A new row is inflated only when there is none to recycle; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new JounalHolder();
				convertView = bActivity.getLayoutInflater().inflate(
						R.layout.read_bookstore_list_item_list_item, null);
				holder.tvTag = (TextView) convertView
						.findViewById(R.id.read_bookstore_list_item_list_item_tag);
				holder.tvRecommend = (TextView) convertView
						.findViewById(R.id.read_bookstore_list_item_list_item_recommend);
				holder.tvintro = (TextView) convertView
						.findViewById(R.id.read_bookstore_list_item_list_item_intro);
				convertView.setTag(holder);
			} else {
				holder = (JounalHolder) convertView.getTag();
			}
			final BookInfo bookInfo = list.get(position + 1);
			// The listener is set again on every bind so that a recycled row opens the book it
			// shows now.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoBookDetailPage(bookInfo, From_tag_enum.MAGAZINE);
				}
			});
			holder.tvTag.setText("[" + AppConfig.getMagazineMagazine() + "]");
			holder.tvRecommend.setText(bookInfo.name);
			// The editor's recommendation is used when present; otherwise the long intro is shown.
			if(Utils.isNotEmpty(bookInfo.editorRecommend)){
				holder.tvintro.setText(bookInfo.editorRecommend);
			}else{
				holder.tvintro.setText(bookInfo.longIntro);
			}
			return convertView;
		}

	}
	
	/**
	 * Opens the shared detail page for the book, marked as a journal, with fromPage set from the
	 * tag's value.
	 */
	private void gotoBookDetailPage(BookInfo bookinfo , From_tag_enum from_tag) {
		ReadBookstoreDetailPage page = ReadBookstoreDetailPage.getInstance(bActivity);
		page.setBookInfo(bookinfo);
		page.setJournal(true);
		page.fromPage=from_tag.getValue();
		bActivity.changePage(page,0);
	}
	
	public void gotoJournalMorePage(){
		JournalMorePage page = JournalMorePage.getInstance(bActivity);
		bActivity.changePage(page,0);
	}
}
