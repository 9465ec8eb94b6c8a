/*
 * Builds a list screen whose header is a banner carousel and whose rows are column views. The
 * constructor sends two background queries; their listeners post results to mH. Banner results
 * fill mClubBannerData for ZQClubInformationBannerAdapter, and column results add prebuilt views
 * to mTheViewsList, which ZQClubInformationListAdapter hands back as they are. The banner list is
 * padded with wrap-around copies. onPageSelected jumps from a copy to the matching real page, and
 * mPagerScrollAction advances one page 5 s after each selection while the view is attached. A
 * repeating message 1 toggles the go-top button, and tapping a banner dispatches a pop event that
 * depends on the banner's type.
 */
package com.norsavik.android.sfreader.ui.club;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseZoneBannerAction;
import com.brarovan.httpsdk.http.face.norsavik.QryFirstColumnInfosAction;

import java.util.ArrayList;
import java.util.HashMap;

import logic.hzdracom.reader.bean.ZQBannerInfo;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.ZQClubInformationHelp;

public class ZQClubInformationView extends FrameLayout {
    Context mContext;

    ListView mListView;

    ZQClubInformationBannerAdapter mBannerAdapter;
    ViewPager mViewPager;

    ViewGroup mViewPagerPoints;
    View mListHeaderView;

    /**
     * One prebuilt view per column. New results are appended, and the list adapter returns these
     * views without recycling.
     */
    ArrayList<View> mTheViewsList = new ArrayList<>();
    /**
     * Page views cached by pager position, so going back to a page reuses its inflated view and
     * image.
     */
    HashMap<Integer, View> mPagerViews = new HashMap<>();
    /**
     * Padded banner list: for banners A, B, C it holds C, A, B, C, A, so real banners sit at
     * positions 1 to size-2.
     */
    ArrayList<ZQBannerInfo> mClubBannerData = new ArrayList<>();
    ZQClubInformationListAdapter mListAdapter;

    private ZQClubInformationView(Context c) {
        super(c);
        mContext = c;
        buildLayoutTree(c);
    }

    public static ZQClubInformationView newZQClubInformationView(Context c) {
        return new ZQClubInformationView(c);
    }

    protected void buildLayoutTree(Context c) {
        View v = View.inflate(c, R.layout.zq_club_information_list, null);
        addView(v, new LinearLayout.LayoutParams(-1, -1));
        mListView = (ListView) v.findViewById(R.id.zqClubInformationList);
        mListHeaderView = View.inflate(c,
                R.layout.zq_city_recommend_list_header, null);
        // The header is added before setAdapter, which older platform versions require for header
        // views.
        mListView.addHeaderView(mListHeaderView);
        v.findViewById(R.id.zqListViewGoTop).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //注意：mListHeaderView也被算为listview中的一个Item
                        mListView.smoothScrollToPosition(0);
                    }
                });
        mListAdapter = new ZQClubInformationListAdapter();
        mBannerAdapter = new ZQClubInformationBannerAdapter();
        mListView.setAdapter(mListAdapter);
        mViewPager = (ViewPager) mListHeaderView
                .findViewById(R.id.zqCityRecommentListHeaderViewPager);
        mViewPager.setAdapter(mBannerAdapter);
        mViewPager
                .setOnPageChangeListener(new ZQClubCloudPagerChangeListener());
        mViewPagerPoints = (ViewGroup) mListHeaderView
                .findViewById(R.id.zqCityRecommentListHeaderViewPagerPoints);
        dispatchQueryIfNeeded();
        // Starts the go-top visibility check. Message 1 re-posts itself every 5 s while the view
        // is attached (what 0 is mH.post's runnables).
        mH.sendEmptyMessageDelayed(1, 5000);
    }

    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending message 1 first, so repeated attaches never run two go-top loops at
        // once.
        mH.removeMessages(1);
        mH.sendEmptyMessageDelayed(1, 5000);
        // startScroll does nothing until there is more than one banner entry and a window token,
        // so attaching before the banners arrive starts no auto-scroll.
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        mH.removeMessages(1);
        // Both the go-top loop and the carousel timer stop here. Attaching again restarts both.
        mH.removeCallbacks(mPagerScrollAction);
        super.onDetachedFromWindow();
    }

    protected void dispatchQueryIfNeeded() {
        final Context c = mContext;
        ZQThreadDispatcher.dispatch(new QryEnterpriseZoneBannerAction(c,
                ActionConstant.phone_number, "1", From_tag_enum.BANNER,
                new QryBannerActionListener()));
        ZQThreadDispatcher.dispatch(new QryFirstColumnInfosAction(c,
                ActionConstant.phone_number, From_tag_enum.INFORMATION,
                new QryEnterpirseNewsActionListener()));
    }

    protected class QryEnterpirseNewsActionListener extends ActionListenerStub {
        @Override
        public void OK(final Object obj) {
            // A null result is ignored, and the list keeps whatever rows it already had.
            if (null != obj) {
                final ArrayList<NewEnterpriseInfo> _obj = (ArrayList<NewEnterpriseInfo>) obj;
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        Context c = mContext;

                        // Each column becomes its own inflated view, filled by a fresh
                        // ZQClubInformationHelp. With n columns, n rows are added.
                        for (int i = 0, size = _obj.size(); i < size; i += 1) {
                            View v = View.inflate(c,
                                    R.layout.enterprise_news_column, null);
                            mTheViewsList.add(v);
                            ZQClubInformationHelp help = new ZQClubInformationHelp(
                                    c);
                            help.updateViewHolder(v, _obj.get(i));
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    protected class QryBannerActionListener extends ActionListenerStub {
        @Override
        public void OK(final Object o) {
            final ArrayList<ZQBannerInfo> r = (ArrayList<ZQBannerInfo>) o;
            mH.post(new Runnable() {
                @Override
                public void run() {
                    mClubBannerData.clear();
                    // Padding applies only to two or more banners: for r = A, B the list becomes
                    // B, A, B, A, four pages.
                    if (null != r && 1 < r.size()) {
                        // pad both ends with wrap-around copies for endless paging
                        mClubBannerData.add(r.get(r.size() - 1));
                        mClubBannerData.addAll(r);
                        mClubBannerData.add(r.get(0));
                    } else {
                        // With zero or one banner there is no padding, and mClubBannerData becomes
                        // r itself when r is not null.
                        if (null != r)
                            mClubBannerData = r;
                    }
                    // An empty or null result removes the banner header from the list entirely.
                    // Otherwise the dots, adapter and first page are set up.
                    if (null != mClubBannerData && !mClubBannerData.isEmpty()) {

                        initBannerView();
                    } else {
                        mListView.removeHeaderView(mListHeaderView);
                    }
                }
            });
        }
    }

    protected class ZQClubInformationListAdapter extends BaseAdapter {
        public ZQClubInformationListAdapter() {
        }

        @Override
        public int getCount() {
            return mTheViewsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            return mTheViewsList.get(position);

        }

    }

    protected class ZQClubInformationBannerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so new
            // banner data replaces old pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mClubBannerData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPagerViews.get(position);
            if (view == null) {
                view = View.inflate(mContext,
                        R.layout.zq_city_recommend_list_pager_item, null);
                ImageView ivImage = (ImageView) view
                        .findViewById(R.id.zqCityRecommendListPagerItemImage);
                // The click handler receives the padded position, so a tap on the first real
                // banner passes index 1.
                final ZQBannerInfo bannerInfo = mClubBannerData.get(position);
                ivImage.setImageBitmap(ZQUtils.getDefaultBannerBg());
                ZQUtils.displayImageAsync(bannerInfo.imgUrl, ivImage, false);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickBanner(bannerInfo, position);
                    }
                });
                mPagerViews.put(position, view);
            }
            // A cached view may still hold a parent from an earlier instantiate, and a View can
            // have only one parent, so it is detached before being added again.
            if (view.getParent() != null)
                container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the container loses the view; the cache keeps it for the next instantiateItem
            // at this position.
            container.removeView(mPagerViews.get(position));
        }
    }

    private void setViewPoint() {
        for (int i = 0; i < mViewPagerPoints.getChildCount(); i++) {
            View item = mViewPagerPoints.getChildAt(i);
            ImageView ivImage = (ImageView) item
                    .findViewById(R.id.read_bookstore_list_header_grid_item_image);
            // Dots exist only for real banners, so padded item i lights dot i-1. With three
            // banners, item 1 lights dot 0 and item 3 lights dot 2.
            if (i == mViewPager.getCurrentItem() - 1) {
                ivImage.setImageResource(R.drawable.banner_current_point);
            } else {
                ivImage.setImageResource(R.drawable.banner_point);
            }
        }
    }

    private void startScroll() {
        // Posting again after removeCallbacks restarts the 5 s delay rather than stacking
        // runnables.
        if (this.mClubBannerData.size() > 1 && getWindowToken() != null) {
            mH.removeCallbacks(mPagerScrollAction);
            mH.postDelayed(mPagerScrollAction, 5000);
        }
    }

    private void initBannerView() {
        if (this.mClubBannerData.size() == 0) {
            return;
        }
        Context c = mContext;
        mViewPagerPoints.removeAllViews();
        View view;
        // One dot per real banner: the padded size minus the two copies, for example 5 - 2 = 3.
        for (int i = 0; i < this.mClubBannerData.size() - 2; i++) {
            view = View.inflate(c, R.layout.read_bookstore_list_header_grid_item, null);
            mViewPagerPoints.addView(view);
        }
        setViewPoint();
        mBannerAdapter.notifyDataSetChanged();
        // Item 1 is the first real banner, because item 0 is the copy of the last one.
        mViewPager.setCurrentItem(1, true);
        startScroll();
    }

    Runnable mPagerScrollAction = new Runnable() {

        @Override
        public void run() {
            // With padding, the last page is a copy, and onPageSelected moves off it at once, so
            // the wrap to 0 is normally only a guard.
            int currentItem = mViewPager.getCurrentItem() + 1;
            if (currentItem >= mBannerAdapter.getCount())
                currentItem = 0;
            mViewPager.setCurrentItem(currentItem, true);
        }
    };

    protected class ZQClubCloudPagerChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            // jump from a padding page to the matching real page
            int pageIndex = i;
            if (i == 0) {
                pageIndex = mClubBannerData.size() - 2;
            } else if (i == mClubBannerData.size() - 1) {
                pageIndex = 1;
            }
            if (i != pageIndex) {
                mViewPager.setCurrentItem(pageIndex, false);
            }
            setViewPoint();
            // Each selection, whether automatic or swiped, restarts the 5 s delay before the next
            // automatic advance.
            startScroll();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * Runs on the constructing thread's looper. Only message 1 is handled here; runnables posted
     * to mH run through it as well.
     */
    protected Handler mH = new Handler() {
        @Override
        public void handleMessage(Message m) {
            int what = m.what;
            if (1 == what) {

                // The header counts as position 0, so the button shows once the header and the
                // first row have both scrolled out of view.
                if (2 <= mListView.getFirstVisiblePosition()) {
                    findViewById(R.id.zqListViewGoTop).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
                }

                // Re-posts itself, and this loop continues until onDetachedFromWindow removes
                // message 1.
                sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    protected void handleClickBanner(ZQBannerInfo bannerInfo, int index) {
        final Context c = mContext;
        // Without a network connection, only a toast is shown and nothing is dispatched.
        if (!NetWorkUtil.isNetAvailable(c)) {
            Utils.showToast(c, "网络未连接，请检查网络设置！");
            return;
        }
        // The from tag is the BANNER tag value with its semicolons removed, then "_", the padded
        // position and ";". Position 2 yields value_2; for a value written as value;.
        String from = From_tag_enum.BANNER.getValue().replace(";", "") + "_" + index + ";";
        // Type 3 opens the first book of the banner through event 44, or shows a toast when the
        // banner has no books. Type 4 dispatches event 46 with the banner's name and content. Any
        // other type does nothing.
        if (3 == bannerInfo.type) {
            if (null != bannerInfo.booklist && bannerInfo.booklist.size() > 0) {
                ZQBookInfo bookInfo = bannerInfo.booklist.get(0);
                ZQBinder.dispatchPopEvent(c,
                        44, new ZQBinder.BinderData().setString(from)
                                .setObject(bookInfo), 0);
            } else {
                Utils.showToast(c, "该书已下架");
            }
        } else if (4 == bannerInfo.type) {
            ZQBinder.dispatchPopEvent(c,
                    46, new ZQBinder.BinderData().setString(from)
                            .setObject(bannerInfo.Name).setObject2(bannerInfo.bannerContent), 0);
        }
    }
}
