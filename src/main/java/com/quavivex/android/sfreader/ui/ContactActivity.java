/*
 * Lists contacts as invite candidates, filters them from a search box, and sends a recommendation
 * request for the tapped contact's phone number. A tap goes through network, guest-login and
 * phone-number checks. It then runs the request on a TerminableThreadPool thread and reports
 * success or failure as a toast on the UI thread. As an INetAsyncTask, the activity gives the base
 * class its restart and stop state through isNeedReStart and isStop, and start delegates to
 * loadData. GetContacts copies device contacts into the shared contactsList on the UI thread, and
 * the adapter reads that same list.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.Contact;
import com.quavivex.android.sfreader.model.InviterInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.InviteAdapter;
import com.quavivex.android.util.PhoneNumUtil;

import java.util.ArrayList;

public class ContactActivity extends BaseActivity implements INetAsyncTask
{
    private ListView             mContactLV;
    /**
     * Alias for the activity, used inside the anonymous classes below, where a plain this would
     * point to the inner class.
     */
    private ContactActivity      _this        = this;
    private InviteAdapter        mContactAdapter;
    private ArrayList<InviterInfo> contactsList;
    private boolean              isLoading    = false;
    private boolean              isConnect    = false;
    /**
     * Holds the most recently started request thread so that onDestroy can cancel it.
     */
    private ITerminableThread    mTerminableThread;
    private LinearLayout         mContactEmptyLay;
    private LinearLayout         mcontactContentLay;
    private EditText             searchET;

    public static void openContactActivity(Context context)
    {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getContentTitle()
    {
        return this_.getString(R.string.invate_person_num_tip);
    }

    @Override
    protected View newContentView(Bundle savedInstanceState)
    {
        return getLayoutInflater().inflate(R.layout.contact_lay, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        // initView runs first so that contactsList exists, and isNeedReStart reports false from
        // then on.
        tryStartNetTack(this);
    }

    private void initView()
    {
    	contactsList = new ArrayList<InviterInfo>();
    	//listview
        mContactLV = (ListView) findViewById(R.id.contact_list);
        // 设置联系人列表的适配器
        mContactAdapter = new InviteAdapter(_this, contactsList);
        mContactLV.setAdapter(mContactAdapter);
        mContactLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
            	onCommitInvite(position);
            }
        });
    	//搜索框
        searchET = (EditText) findViewById(R.id.search_content_et);
        searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && mContactAdapter != null) {
					// The whole current text goes to the adapter's Filter on every change, so each
					// keystroke filters again from the full query.
					mContactAdapter.getFilter().filter(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        //空数据视图
        mContactEmptyLay = (LinearLayout)findViewById(R.id.contact_empty_lay);
        mcontactContentLay = (LinearLayout)findViewById(R.id.contact_content_lay);
    }

    /**
     * Checks run in this order: network dialog, guest login, a null entry, phone-number format,
     * and only then the background request. Any failed check returns before a thread is created.
     */
    private void onCommitInvite(final int position)
    {
    	if (!DialogUtil.showNetworkSettingDialogWhenInvalid(_this)) {
    		return;
    	}
        if (ClientInfoUtil.isGuest()) {
        	// For a guest, the runnable handed to the login dialog repeats the whole
        	// onCommitInvite sequence, including the network check.
        	Runnable runnable = new Runnable() {
				@Override
				public void run() {
					onCommitInvite(position);
				}
			};
        	CommonUtil.showUserLoginDialog(_this, runnable);
        } else {
        	// Returns without action when the list is null or the tapped position holds a null
        	// entry.
        	if(contactsList == null || contactsList.get(position) == null)
        	{
        		return;
        	}
        	final String tempPhoneNum = contactsList.get(position).getPhoneNum();
        	if(!PhoneNumUtil.isPhoneNumber(tempPhoneNum))
        	{
        		ToastUtil.showToast(_this, R.string.invate_phonenum_encorrect);
        		return;
        	}
        	(mTerminableThread = new TerminableThreadPool(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = false;
                    String err = "";
                    try {
                        isSuccess = DataSaxParser.getInstance(_this).recommendRegister(tempPhoneNum);
                    } catch (ResultCodeException e) {
                        // Two result codes map to their own string resources; any other
                        // ResultCodeException shows its message instead.
                        if("2027".equals(e.getResultCode())){
                            err = getString(R.string.recommeded_fault_limit);
                        }else if("2228".equals(e.getResultCode())){
                            err = getString(R.string.recommeded_fault_had_done);
                        }else{
                            err = e.getMessage();
                        }
                    } catch (ServerErrException e) {
                        err = e.getMessage();
                    }
                    // The anonymous UI Runnable can capture only final locals, so the outcome is
                    // copied into final variables first.
                    final boolean isSuccessTmp = isSuccess;
                    final String errTmp = err;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isSuccessTmp){
                                ToastUtil.showToastWithStatus(_this, R.string.recommeded_success, true);
                            } else {
                                // A null or empty error falls back to the generic failure string.
                                // For example, if recommendRegister returns false without
                                // throwing, err stays "" and the generic string is shown.
                                if (!TextUtils.isEmpty(errTmp)) {
                                    ToastUtil.showToastWithStatus(_this, errTmp, false);
                                } else {
                                    ToastUtil.showToastWithStatus(_this, R.string.recommeded_fault_soft, false);
                                }
                            }
                        }
                    });
                }
            })).start();
        }
    }

    private void loadData()
    {
        if (!isLoading && isFinishing())
        {
        }
    }

    @Override
    protected void onDestroy()
    {
        if (mTerminableThread != null)
        {
            // Cancels the stored request thread before the base class tears the activity down.
            mTerminableThread.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean isNeedReStart()
    {
        // Reports a restart as needed only while contactsList has not been created.
        return contactsList == null;
    }

    @Override
    public boolean isStop()
    {
        // The stop state mirrors isLoading: the task counts as stopped whenever no load is in
        // progress.
        return !isLoading;
    }

    @Override
    public void start()
    {
        loadData();
    }
    /**
     * Reads device contacts on the calling thread and copies each number and name into an
     * InviterInfo. It then hands the batch to the UI thread; a null contact list yields an empty
     * batch.
     */
    class GetContacts implements Runnable
	{
		@Override
		public void run()
		{
            ArrayList<Contact> contacts = CommonUtil.getContacts(this_);
            final ArrayList<InviterInfo> tempContactsList = new ArrayList<InviterInfo>();
            if (contacts != null)
            {
                for (Contact contact : contacts)
                {
                    InviterInfo inviterInfo = new InviterInfo();
                    inviterInfo.setPhoneNum(contact.number);
                    inviterInfo.setUserName(contact.name);
                    tempContactsList.add(inviterInfo);
                }
            }
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					// Skips the update when the activity is finishing, so views of a closing
					// screen are not touched.
					if (!isFinishing())
                    {
						isLoading = false;
						hideLoadAndRetryView();
						if (contactsList != null)
                        {
							contactsList.addAll(tempContactsList);
							mContactAdapter.notifyDataSetChanged();
						}
                        // With no contacts after the append, the empty-state layout replaces the
                        // content layout.
                        if (contactsList == null || contactsList.size() == 0)
                        {
                            mContactEmptyLay.setVisibility(View.VISIBLE);
                            mcontactContentLay.setVisibility(View.GONE);
                        }
					}
				}
			});
		}
	}
}
