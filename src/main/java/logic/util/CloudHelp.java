/*
 * Fills the enterprise cloud-reading section of a page with the newest shared files.
 * updateViewHolder binds the section's views into one shared holder and stores the caller's
 * Handler and root view. It then either starts a QryNewestCloudReadAction or reuses the cached
 * column. On success the listener caches the column and posts updateCloudData to the UI thread,
 * which shows up to four files or, when there is nothing to show, sends message 0 with the root
 * view to the caller's Handler. Clicking a file opens CloudReadActivity and clears the cache.
 */
package logic.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.CloudReadActivity;
import com.norsavik.android.sfreader.pages.NewEnterpriseCloudReadPage;
import com.norsavik.android.sfreader.widget.MyListView;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.bean.CloudReadFile;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryNewestCloudReadAction;

import java.util.List;

import logic.external.base.BaseBusinessActivity;

public class CloudHelp implements View.OnClickListener {
    private BaseBusinessActivity bActivity;
    /**
     * Upper bound on the number of file rows shown in the section.
     */
    private static final int DEFAULT_COUNT = 4;
    /**
     * The caller's Handler, set in updateViewHolder; updateCloudData dereferences it, so
     * updateViewHolder must run first.
     */
    private Handler mH;
    /**
     * Cached result of the last query; null means the next bind starts a new query.
     */
    CloudReadColumn mCloudData = null;
    /**
     * A single holder is reused across binds, so each updateViewHolder call rebinds it to the
     * newest view.
     */
    private CloudViewHolder         mTheHolder;
    private View            mInputView;

    public CloudHelp(BaseBusinessActivity bActivity) {
        this.bActivity = bActivity;
        mTheHolder = new CloudViewHolder();
    }

    /**
     * Null data and an empty file list both end in a message with what 0 carrying mInputView,
     * which leaves the empty section to the caller. Otherwise the root is made visible and the
     * list is sized to its rows.
     */
    protected void updateCloudData(){
        Message m =mH.obtainMessage(0, mInputView);
        if(mCloudData==null){
            mH.sendMessage(m);
            return;
        }
        if(mCloudData.files == null || mCloudData.files.isEmpty()){
            mH.sendMessage(m);
            return;
        }
        CloudViewHolder holder = mTheHolder;
        holder.vCloudRoot.setVisibility(View.VISIBLE);
        holder.lvList.setAdapter(new SubBookAdapter(mCloudData.files));
        MyListView.setListViewHeightBasedOnChildren(holder.lvList);
    }
    public void updateViewHolder(View v,Handler h) {
        mH = h;
        mInputView = v;
        CloudViewHolder cloudHolder = mTheHolder;
        cloudHolder.tvColumn = (TextView) v.findViewById(R.id.college_cloud_item_column);
        cloudHolder.btnMore = (Button) v.findViewById(R.id.college_cloud_item_more);
        cloudHolder.lvList = (ListView) v.findViewById(R.id.college_cloud_item_list);
        cloudHolder.vCloudRoot = v.findViewById(R.id.college_cloud_root);
        // The helper itself handles the more button and dispatches on the view id in onClick.
        cloudHolder.btnMore.setOnClickListener(this);
        // Only the first bind, or the first one after a file click, starts a network query; later
        // binds reuse the cached column directly.
        if(mCloudData == null){
            QryNewestCloudReadAction am = new QryNewestCloudReadAction(bActivity,
                    ActionConstant.phone_number, AppConfig.getEnterpriseId(),
                    0,new QryNewestCloudActionListener());
            // Results arrive in QryNewestCloudActionListener, which posts the view update.
            am.start();
        }else{
            updateCloudData();
        }
    }
    
    public static class CloudViewHolder {
        TextView tvColumn;
        Button btnMore;
        ListView lvList;
        View vCloudRoot;
    }

    private class SubBookAdapter extends BaseAdapter {
        List<CloudReadFile> list;

        public SubBookAdapter(List<CloudReadFile> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null || list.isEmpty()) {
                return 0;
            } else {
                // Shows min(size, 4) rows: 2 files give 2 rows, and 7 files give 4.
                return list.size() < DEFAULT_COUNT ? list.size() : DEFAULT_COUNT;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SubViewHolder cloudHolder = new SubViewHolder();
            CloudReadFile cloudInfo = (CloudReadFile) getItem(position);
            View v = bActivity.getLayoutInflater().inflate(R.layout.cloudread_list_item, null);
            cloudHolder.tvBookTitle = (TextView) v
                    .findViewById(R.id.cloudread_list_item_book_title);
            cloudHolder.tvBookSize = (TextView) v
                    .findViewById(R.id.cloudread_list_item_book_size);
            cloudHolder.tvBookIntro = (TextView) v
                    .findViewById(R.id.cloudread_list_item_book_introduce);
            cloudHolder.ivBookCover = (ImageView) v
                    .findViewById(R.id.cloudread_list_item_book_cover);

            // 评论数和点赞数
            cloudHolder.tvcomment = (TextView) v.findViewById(R.id.qy_comment_tv);
            cloudHolder.tvproint = (TextView) v.findViewById(R.id.qy_proint_tv);
            v.setOnClickListener(new CloudClick(cloudInfo));
            cloudHolder.tvBookTitle.setText(cloudInfo.title);
            // Tagging the cover with its position lets the asynchronous load callback check that
            // the view still belongs to this row.
            cloudHolder.ivBookCover.setTag(position);
            
            // Without a cover URL, the icon is chosen by substring match on the lower-cased
            // extension in this order, so originalExt must be non-null here. For example, docx
            // matches doc and gets the word icon, and xlsx gets the excel icon.
            if(Utils.isEmpty(cloudInfo.coverUrl)){
                String type = cloudInfo.originalExt.toLowerCase();
                if (type.indexOf("doc") != -1 || type.indexOf("wps") != -1 ) {
                    cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_word_icon);
                } else if (type.indexOf("xls") != -1 || type.indexOf("et") != -1) {
                    cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_excel_icon);
                } else if (type.indexOf("ppt") != -1 || type.indexOf("dps") != -1) {
                    cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_ppt_icon);
                } else if (type.indexOf("pdf") != -1 || type.indexOf("wdl") != -1 || type.indexOf("pdg") != -1) {
                    cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_pdf_icon);
                } else if (type.indexOf("txt") != -1 || type.indexOf("ini") != -1 || type.indexOf("log") != -1) {
                    cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_txt_icon);
                } else{
                    cloudHolder.ivBookCover.setImageResource(R.drawable.cloudread_default_icon);
                }
            }else{
                // The image loads asynchronously, and only onLoadingComplete acts; a failure or
                // cancellation leaves the image view as it was.
                ImageUtil.loadWebUrl(cloudInfo.coverUrl, cloudHolder.ivBookCover, new ImageLoadingListener() {
                    
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }
                    
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                    
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Object tag = cloudHolder.ivBookCover.getTag();
                        // The bitmap is applied only if the tag still equals this row's position.
                        if(tag!=null && (Integer)tag == position){
                            cloudHolder.ivBookCover.setImageBitmap(loadedImage);
                        }
                    }
                });
            }
            String size = Utils.getFileSizeString(cloudInfo.originalSize);
            cloudHolder.tvBookSize.setText(size);
            cloudHolder.tvBookIntro.setText(cloudInfo.shortDesc);
            // Negative counts are shown as 0 and anything above 99 as 99+, so -1 shows 0 and 150
            // shows 99+.
            long comNum = cloudInfo.commentNum < 0 ? 0 : cloudInfo.commentNum;
            long proNum = cloudInfo.priseNum < 0 ? 0 : cloudInfo.priseNum;
            
            cloudHolder.tvcomment.setText(comNum > 99 ? "99+" : ""+comNum );
            cloudHolder.tvproint.setText(proNum > 99 ? "99+" : ""+proNum );

            return v;
        }

    }

    class SubViewHolder {
        public TextView tvBookTitle;
        public TextView tvBookSize;
        public ImageView ivBookCover;
        public TextView tvBookIntro;
        public TextView tvcomment;
        public TextView tvproint;
    }

    private class CloudClick implements View.OnClickListener {
        CloudReadFile cloudInfo;

        public CloudClick(CloudReadFile bookInfo) {
            this.cloudInfo = bookInfo;
        }

        @Override
        public void onClick(View v) {
            // Clearing the cache makes the next updateViewHolder start a fresh query instead of
            // reusing this column.
            mCloudData = null;// 需要更新数据
            Intent intentRead = new Intent(bActivity, CloudReadActivity.class);
            intentRead.putExtra("CloudReadFile", cloudInfo);
            // The id and the raw comment count are passed as strings; the count is not clamped
            // here the way it is for display.
            intentRead.putExtra("targetValue", "" + cloudInfo.id);
            intentRead.putExtra("commentNum", "" + cloudInfo.commentNum);
            // The origin is set on a static field of the activity before the activity starts, not
            // passed in the intent.
            CloudReadActivity.frompage = From_tag_enum.SHARE.getValue();
            bActivity.startActivity(intentRead);
        }
    }

    /**
     * Only OK changes state; ERROR and HTTPERROR leave the cache null and send nothing to the
     * caller's Handler.
     */
    protected class QryNewestCloudActionListener implements ActionListener {

        @Override
        public void OK(Object obj) {
            mCloudData = ((CloudReadColumn) obj);
            // The view update is posted to the activity's UI handler rather than run inside this
            // callback.
            bActivity.getUIHandler().post(new Runnable() {
                
                @Override
                public void run() {
                    updateCloudData();
                }
            });
            
        }

        @Override
        public void ERROR(int resultCode, String message) {
        }

        @Override
        public void HTTPERROR(int statusCode) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.college_cloud_item_more:
                // The more button opens the full cloud-reading page, calling setFont(true) before
                // the page switch.
                NewEnterpriseCloudReadPage page = NewEnterpriseCloudReadPage.getInstance(bActivity);
                page.setFont(true);
                bActivity.changePage(page, 0);
                break;
            default:
                break;
        }
        
    }

}
