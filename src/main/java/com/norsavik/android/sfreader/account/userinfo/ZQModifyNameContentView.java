/*
 * Shows the nickname form. handleEvent with 13 fills the field from the last logged-in user, and
 * onClick checks the entry and dispatches a ModAccountInfoAction through ZQThreadDispatcher with
 * this view as listener. On success OK posts message 4122 to mH, which updates the database row
 * and the preferences and then pops event 17 to close the screen. The user field loaded at init is
 * the one rewritten on success, so the database update happens only if event 13 came first and
 * found a user.
 */
package com.norsavik.android.sfreader.account.userinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ModAccountInfoAction;

import java.util.ArrayList;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * 修改用户名称界面
 *
 */
public class ZQModifyNameContentView extends FrameLayout implements
		OnClickListener, ActionListener {

	//标题栏
	private ImageView btnBack;
	private TextView tvTitle;

	private TextView tvConfirm;
	private EditText etName;
	
	InputMethodManager mInputMethodManager;
	
	Context mContext;
	User_Dao userDao;
	UserBean user;
	
	//创建内容视图对象
	public static ZQModifyNameContentView newZQModifyNameContentView( Context c )
	{
		return new ZQModifyNameContentView(c);
	}
	
	//能构造的私有化
	private ZQModifyNameContentView( Context c )
	{
		super( c );
		mContext = c;
		// The list is filled during construction, before buildLayoutTree. It holds 16 entries:
		// eight ASCII characters and eight full-width or CJK punctuation marks that
		// is_CantainSpecialChar tests against.
		if(chars == null)
		{
			chars = new ArrayList<Character>(16);
			chars.add('\\');
			chars.add('/');
			chars.add(':');
			chars.add('*');
			chars.add('?');
			chars.add('<');
			chars.add('>');
			chars.add('|');
			// 全角字符
			chars.add('＼');
			chars.add('、');
			chars.add('：');
			chars.add('＊');
			chars.add('？');
			chars.add('＜');
			chars.add('＞');
			chars.add('｜');
		}
		buildLayoutTree(c);
		addListeners();
	}
	
	//搭建布局树
	private void buildLayoutTree( Context c )
	{
		mInputMethodManager = (InputMethodManager)c.getSystemService( Context.INPUT_METHOD_SERVICE );
		
		userDao = new User_Dao(c);
		
		View v = View.inflate( c, R.layout.account_userinfo_modifyname, null );
		
		addView( v, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );
		
		//标题
		tvTitle = (TextView)findViewById( R.id.common_title_tv );
		btnBack = (ImageView)findViewById( R.id.common_title_back );
		
		//修改名称
		tvConfirm = (TextView)findViewById( R.id.qy_userinfo_name_tv );
		etName = (EditText)findViewById( R.id.qy_userinfo_name_et );
		
		tvTitle.setText("修改名称");
	}
	
	private void addListeners(){
		tvConfirm.setOnClickListener(this);//确定
		tvTitle.setOnClickListener(this);//标题
		btnBack.setOnClickListener(this);//后退
	}
	
	
	//内部消息处理以及外部消息分发处理
	public void handleEvent( int nEvent, BinderData data )
	{
		if( 13 == nEvent )
		{
			handleInitData();//外部事件触发的内部事件处理
		}

	}
	/**
	 * When there is no last-login user the field is left as it was and user stays null, so the
	 * success handler skips the database update.
	 */
	protected void handleInitData() {
		user = userDao.getLastLoginUserBean();
		if(user != null)
		{
			etName.setText( user.nickName );
		}
		
	}
	
	/*
	 * 返回，或校验昵称后调用修改名称的接口
	 */
	@Override
	public void onClick(View v) {
		final Context c = mContext;
		switch( v.getId() )
		{
		// Both the back arrow and the title pop event 17, which the activity answers with
		// RESULT_OK and finish.
		case R.id.common_title_back:
		case R.id.common_title_tv:
			//返回按钮
			ZQBinder.dispatchPopEvent( c, 17, null, 0 );
			break;
		case R.id.qy_userinfo_name_tv:	//修改用户
			
			//判断字符长度
			if(Utils.isEmpty( etName.getText().toString() ))
			{
				Utils.showToast(c,"请输入昵称");
			}
			else if( etName.getText().toString().trim().length() > 6 ){
				Utils.showToast( c,"字数不能超过6个字" );
			}
			else if(is_CantainSpecialChar(etName.getText().toString()))//不能包含特殊字符
			{
				Utils.showToast( c,"昵称不能加入特殊符号" );
			}
			else
			{
				// The preference name is written only after the request succeeds, in mH.
				//添加动作管理器事件
				ModAccountInfoAction modAccountAction = new ModAccountInfoAction( c, 
												ActionConstant.phone_number, etName.getText().toString(), "", "", this );
				
				// The request runs through ZQThreadDispatcher, and its outcome comes back through
				// OK, ERROR or HTTPERROR on this view.
				ZQThreadDispatcher.dispatch( modAccountAction );
				
			}
			                    
			break;
		default:
			break;
		}
		
		//点击保存按钮
		if( v == tvConfirm )
		{
			
		}
		else if ( v == btnBack ) //后退按钮
		{
			
		}
		
	}
	
	private ArrayList<Character> chars;
	/**
	 * Returns true at the first character found in chars. For example, "a:b" stops at ':' and
	 * returns true, while an empty name returns false.
	 */
	private boolean is_CantainSpecialChar(String name)
	{
		char[] charss = name.toCharArray();
		for(char c : charss)
		{
			if(chars.contains(c))
				return true;
		}
		return false;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view, so message
	 * 4122 is handled there and can touch the widgets.
	 */
	Handler mH = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			final Context c = mContext;
			switch( msg.what )
			{
			case 4122: // 修改昵称成功
				//隐藏键盘
				Utils.hideInputMethodManager( mInputMethodManager, etName );
				
				//修改user中的名字
				if(user != null)
				{
					// The name is read from the field again when the success message arrives, not
					// taken from the request.
					user.nickName = etName.getText().toString();
					userDao.updateUserBean(user, user.user_id);
				}
				
				//修改键值对中的名字
				SESharedPerferencesUtil.getInstance( c, ActionConstant.user_id ).setUserInfo("NickName", etName.getText().toString());
				SESharedPerferencesUtil.getInstance( c, ActionConstant.user_id ).setUserName(etName.getText().toString());
				
				//退出界面
				ZQBinder.dispatchPopEvent( c, 17, null, 0 );
				break;
			}
		}
	};
	
	@Override
	public void OK(Object obj) {
		// Only posts 4122, so every widget and storage update runs on mH's thread instead of the
		// caller's.
		mH.sendEmptyMessage(4122);
	}
	
	@Override
	public void ERROR(int resultCode, String message) {
	}

	@Override
	public void HTTPERROR(int statusCode) {
		
	}

}
