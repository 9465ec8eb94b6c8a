/*
 * Binds one bookstore column to a list-item layout. getViewHolder collects the item's views, and
 * setViewHolder fills them from a QryBooksListAction.Column. The column's first book is shown in a
 * large block with its cover and intro, and the next books appear in an embedded list sized to its
 * rows. A more link switches to the column page, and each book view gets a BookClick that opens
 * either the music detail page or the ordinary detail page through the activity's changePage.
 */
package logic.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.pages.ReadBookstoreDetailPage;
import com.norsavik.android.sfreader.pages.ReadBookstoreMorePage;
import com.norsavik.android.sfreader.pages.ReadBookstoreMusicDetailPage;
import com.norsavik.android.sfreader.widget.MyListView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksListAction;
import com.brarovan.httpsdk.util.Util;

import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.util.logutil.LogUtil;

public class BooksHelp {
	private BaseBusinessActivity bActivity;
	/**
	 * Caps the rows in the embedded list and sets the threshold for showing the more link.
	 */
	private static final int DEFAULT_COUNT = 3;

	public BooksHelp(BaseBusinessActivity bActivity) {
		this.bActivity = bActivity;
	}

	public BooksViewHolder getViewHolder(View v) {
		BooksViewHolder booksHolder = new BooksViewHolder();
		booksHolder.tvColumn = (TextView) v.findViewById(R.id.read_bookstore_list_item_column);
		booksHolder.vBook = v.findViewById(R.id.read_bookstore_list_item_book);
		booksHolder.ivCover = (ImageView) v.findViewById(R.id.read_bookstore_list_item_cover);
		booksHolder.musicType = (ImageView) v.findViewById(R.id.music_flag_img);
		booksHolder.tvName = (TextView) v.findViewById(R.id.read_bookstore_list_item_name);
		booksHolder.tvAuthor = (TextView) v.findViewById(R.id.read_bookstore_list_item_author);
		booksHolder.tvIntroduce = (TextView) v.findViewById(R.id.read_bookstore_list_item_introduce);
		booksHolder.lvList = (ListView) v.findViewById(R.id.read_bookstore_list_item_list);
		booksHolder.vMore = v.findViewById(R.id.read_bookstore_list_item_more);

		return booksHolder;
	}

	public void setViewHolder(BooksViewHolder booksHolder, final QryBooksListAction.Column obj) {

		// A null holder, a null column or an empty book list changes nothing, so the views keep
		// whatever they showed before.
		if (booksHolder != null && obj != null) {
			if (obj.bookInfos != null && !obj.bookInfos.isEmpty()) {

				BookInfo firstBean = obj.bookInfos.get(0);
				// The music flag changes only when the type is set: type "2" shows it, and an
				// empty type leaves its earlier visibility.
				if (Util.isNotEmpty(firstBean.type)) {
					booksHolder.musicType.setVisibility("2".equals(firstBean.type) ? View.VISIBLE : View.GONE);
				}
				booksHolder.tvColumn.setText(obj.columnName);
				booksHolder.tvName.setText(firstBean.name);
				booksHolder.tvAuthor.setText("作者：" + firstBean.author);
				// The editor recommendation is used ahead of the long introduction when it is
				// present.
				if (Utils.isNotEmpty(firstBean.editorRecommend)) {
					booksHolder.tvIntroduce.setText(firstBean.editorRecommend);
				} else {
					booksHolder.tvIntroduce.setText(firstBean.longIntro);
				}
				Utils.loadImg(bActivity, firstBean.bookId, firstBean.logoUrl, booksHolder.ivCover);
				booksHolder.vBook.setOnClickListener(new BookClick(firstBean));

				booksHolder.lvList.setAdapter(new SubBookAdapter(obj.bookInfos));
				// This is called after setAdapter because the height is derived from the adapter's
				// rows.
				MyListView.setListViewHeightBasedOnChildren(booksHolder.lvList);

				// For example, 5 books show the link and 3 books hide it; with exactly 4 books the
				// list already shows books 2 to 4, and the link still appears.
				booksHolder.vMore.setVisibility(obj.bookInfos.size() > DEFAULT_COUNT ? View.VISIBLE : View.GONE);

				// The column name and id are captured from obj so the more page is set up for this
				// column before the switch.
				booksHolder.vMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ReadBookstoreMorePage booksPage = ReadBookstoreMorePage.getInstance(bActivity);
						booksPage.setColumnName(obj.columnName);
						booksPage.setColumnId(obj.columnId);
						bActivity.changePage(booksPage, 0);
					}
				});
			}
		}
	}

	public static class BooksViewHolder {
		TextView tvColumn;
		View vBook;
		ImageView ivCover;
		TextView tvName;
		TextView tvAuthor;
		TextView tvIntroduce;
		ListView lvList;
		View vMore;
		ImageView musicType;
	}

	private class SubBookAdapter extends BaseAdapter {
		List<? extends BookInfo> list;

		public SubBookAdapter(List<? extends BookInfo> list) {
			this.list = list;
		}

		// 第一本书单独展示，列表只显示其后的书
		@Override
		public int getCount() {
			if (list == null || list.isEmpty()) {
				return 0;
			} else {
				// List position 0 is book index 1, so the row count is size minus 1, capped at
				// DEFAULT_COUNT: 1 book gives 0 rows, 3 books give 2, and 5 books give 3 (indices
				// 1 to 3).
				return list.size() > DEFAULT_COUNT ? DEFAULT_COUNT : list.size() - 1;
			}
		}

		@Override
		public Object getItem(int position) {
			// The offset of one skips the first book, which setViewHolder shows in the large
			// block.
			return list.get(position + 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubViewHolder subHolder = new SubViewHolder();
			BookInfo bookInfo = (BookInfo) getItem(position);
			// A fresh row is inflated on every call and convertView is ignored, so no row carries
			// state over from another book.
			View v = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_list_item_list_music_item, null);
			subHolder.musicType = (ImageView) v.findViewById(R.id.read_bookstore_list_item_list_item_music);
			subHolder.tvTag = (TextView) v.findViewById(R.id.read_bookstore_list_item_list_item_tag);
			subHolder.tvRecommend = (TextView) v.findViewById(R.id.read_bookstore_list_item_list_item_recommend);
			subHolder.tvintro = (TextView) v.findViewById(R.id.read_bookstore_list_item_list_item_intro);
			if (Util.isNotEmpty(bookInfo.type)) {
				subHolder.musicType.setVisibility("2".equals(bookInfo.type) ? View.VISIBLE : View.GONE);
			}
			v.setOnClickListener(new BookClick(bookInfo));
			LogUtil.I("书籍类型  " + bookInfo.type);
			subHolder.tvTag.setText("[" + bookInfo.tagName + "]");
			// The recommendation line falls back to the book name when it is empty.
			if (Utils.isEmpty(bookInfo.recommend)) {
				subHolder.tvRecommend.setText(bookInfo.name);
			} else {
				subHolder.tvRecommend.setText(bookInfo.recommend);
			}
			
			if (Utils.isNotEmpty(bookInfo.editorRecommend)) {
				subHolder.tvintro.setText(bookInfo.editorRecommend);
			} else {
				subHolder.tvintro.setText(bookInfo.longIntro);
			}
			
			return v;
		}

	}

	class SubViewHolder {
		ImageView musicType;
		TextView tvTag;
		TextView tvRecommend;
		TextView tvintro;
	}

	/**
	 * One listener is created per book, and the bound BookInfo picks the target page at click
	 * time.
	 */
	private class BookClick implements View.OnClickListener {
		BookInfo bookInfo;

		public BookClick(BookInfo bookInfo) {
			this.bookInfo = bookInfo;
		}

		@Override
		public void onClick(View v) {
			// Type "2" goes to the music detail page; every other type, null included, goes to the
			// book detail page with the BOOKCITY origin.
			if ("2".equals(bookInfo.type)) {
				ReadBookstoreMusicDetailPage musicDetailPage = ReadBookstoreMusicDetailPage.getInstance(bActivity);
				musicDetailPage.setBookInfo(bookInfo);
				bActivity.changePage(musicDetailPage, 0);
			} else {
				ReadBookstoreDetailPage detailPage = ReadBookstoreDetailPage.getInstance(bActivity);
				detailPage.setBookInfo(bookInfo);
				detailPage.fromPage = From_tag_enum.BOOKCITY.getValue();
				bActivity.changePage(detailPage, 0);
			}

		}

	}
}
