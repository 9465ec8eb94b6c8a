/*
 * Lets the user choose, for each of three services (read, voice and web), which server site the
 * app uses, and stores each choice as a tag string through PreferencesUtil. newContentView
 * inflates the layout and attaches a TextWatcher to each custom-address field and one shared
 * listener to all three radio groups. It then checks the button that matches each stored tag.
 * onCreate relies on those fields already being set, and fills the custom fields from the stored
 * addresses. Every radio change saves its tag at once and shows the custom field only for the
 * custom option, while every keystroke in a custom field rewrites the stored custom address.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.PreferencesUtil;

/**
 * 一些服务器地址的切换
 */
public class NetSiteSettingActivity extends BaseActivity {
	
	/**
	 * Read-service choices: formal, test, scheduled-publish, the two SCF options and custom. Only
	 * this group has the SCF options.
	 */
	private RadioButton readFormalSiteRB;
	private RadioButton readTestSiteRB;
	private RadioButton readSchedulePublishSiteRB;
	private RadioButton readSelfDefindSiteRB;
	private RadioButton readSCFSiteRB;
	private RadioButton readSCFTestSiteRB;
	
	/**
	 * Voice-service choices: formal, test and custom only.
	 */
	private RadioButton voiceFormalSiteRB;
	private RadioButton voiceTestSiteRB;
	private RadioButton voiceSelfDefindSiteRB;
	
	/**
	 * Web-service choices: formal, test, scheduled-publish and custom.
	 */
	private RadioButton webFormalSiteRB;
	private RadioButton webTestSiteRB;
	private RadioButton webSchedulePublishWebSiteRB;
	private RadioButton webSelfDefindSiteRB;
	
	
	/**
	 * Custom address inputs, one per group. Each is visible only while the custom button of its
	 * group is checked.
	 */
	private EditText readSelfDefindET;
	private EditText voiceSelfDefindET;
	private EditText webSelfDefindET;
	

	/**
	 * Starts this screen with a plain intent that carries no extras, since the screen reads all
	 * its state from preferences.
	 */
	public static void openNetSiteSettingActivity(Context ctx) {
		Intent intent = new Intent(ctx, NetSiteSettingActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this_).inflate(R.layout.net_site_setting_lay, null);
		
		readSelfDefindET = (EditText) view.findViewById(R.id.read_self_define_input_et);
		readSelfDefindET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String value = readSelfDefindET.getText().toString();
				if( isHttpFormat(value) ){
					String tempVaule = value.toLowerCase();
					PreferencesUtil.getInstance(this_).setReadSelfDefindNetSite(tempVaule);
				}else{
					PreferencesUtil.getInstance(this_).setReadSelfDefindNetSite("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		voiceSelfDefindET = (EditText) view.findViewById(R.id.voice_self_define_input_et);
		voiceSelfDefindET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the read field, written to the voice custom address.
				String value = voiceSelfDefindET.getText().toString();
				if( isHttpFormat(value) ){
					String tempVaule = value.toLowerCase();
					PreferencesUtil.getInstance(this_).setVoiceSelfDefindNetSite(tempVaule);
				}else{
					PreferencesUtil.getInstance(this_).setVoiceSelfDefindNetSite("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		webSelfDefindET = (EditText) view.findViewById(R.id.web_self_define_input_et);
		webSelfDefindET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule again, written to the web custom address.
				String value = webSelfDefindET.getText().toString();
				if( isHttpFormat(value) ){
					String tempVaule = value.toLowerCase();
					PreferencesUtil.getInstance(this_).setWebSelfDefindNetSite(tempVaule);
				}else{
					PreferencesUtil.getInstance(this_).setWebSelfDefindNetSite("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// All three groups share one listener, which tells them apart by group id. It is attached
		// before the setChecked calls below, so each of those calls also fires it, which saves the
		// restored tag again and sets the visibility of the custom field.
		RadioGroup readSelectGroup = (RadioGroup) view.findViewById(R.id.read_net_site_select_group);
		readSelectGroup.setOnCheckedChangeListener(checkedChangeListener);
		RadioGroup voiceSelectGroup = (RadioGroup) view.findViewById(R.id.voice_net_site_select_group);
		voiceSelectGroup.setOnCheckedChangeListener(checkedChangeListener);
		RadioGroup webSelectGroup = (RadioGroup) view.findViewById(R.id.web_net_site_select_group);
		webSelectGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		readFormalSiteRB = (RadioButton) view.findViewById(R.id.read_formal_site);
		readTestSiteRB = (RadioButton) view.findViewById(R.id.read_test_site);
		readSchedulePublishSiteRB = (RadioButton) view.findViewById(R.id.read_schedule_publish_site);
		readSCFSiteRB = (RadioButton)view.findViewById(R.id.read_scf_site);
		readSCFTestSiteRB = (RadioButton)view.findViewById(R.id.read_scf_test_site);
		readSelfDefindSiteRB = (RadioButton) view.findViewById(R.id.read_self_defind_site);
		
		voiceFormalSiteRB = (RadioButton) view.findViewById(R.id.voice_formal_site);
		voiceTestSiteRB = (RadioButton) view.findViewById(R.id.voice_test_site);
		voiceSelfDefindSiteRB = (RadioButton) view.findViewById(R.id.voice_self_defind_site);
		
		webFormalSiteRB = (RadioButton) view.findViewById(R.id.web_formal_site);
		webTestSiteRB = (RadioButton) view.findViewById(R.id.web_test_site);
		webSchedulePublishWebSiteRB = (RadioButton) view.findViewById(R.id.web_schedule_publish_wap_site);
		webSelfDefindSiteRB = (RadioButton) view.findViewById(R.id.web_self_defind_site);
		
		//设置默认地址
		String tempNetSiteRead = PreferencesUtil.getInstance(this_).getNetSiteRead();
		// An empty stored tag falls back to formal, and the listener then saves that fallback. A
		// non-empty tag that matches none of these strings checks no button and leaves the stored
		// tag as it is. These strings must match the ones passed to saveReadNetSite exactly,
		// including the double underscore in tag_read_scf__test_site.
		if( !TextUtils.isEmpty(tempNetSiteRead) ){
			if( tempNetSiteRead.equals("read_formal") ){
				readFormalSiteRB.setChecked(true);
			}else if( tempNetSiteRead.equals("read_test") ){
				readTestSiteRB.setChecked(true);
			}else if( tempNetSiteRead.equals("read_schedule_publish") ){
				readSchedulePublishSiteRB.setChecked(true);
			}else if( tempNetSiteRead.equals("read_un_name_site") ){
				this.readSCFSiteRB.setChecked(true);
			}else if(tempNetSiteRead.equals("tag_read_scf__test_site")){
				this.readSCFTestSiteRB.setChecked(true);
			}else if( tempNetSiteRead.equals("tag_read_self_defind_site") ){
				readSelfDefindSiteRB.setChecked(true);
				setReadSelfDefindETShowOrGone(true);
			}
		}else{
			readFormalSiteRB.setChecked(true);
		}
		
		String tempNetSiteVoice = PreferencesUtil.getInstance(this_).getNetSiteVoice();
		// Same restore rule for voice: an empty tag falls back to voice_formal, and an unknown tag
		// checks nothing.
		if( !TextUtils.isEmpty(tempNetSiteVoice) ){
			if( tempNetSiteVoice.equals("voice_formal") ){
				voiceFormalSiteRB.setChecked(true);
			}else if( tempNetSiteVoice.equals("voice_test") ){
				voiceTestSiteRB.setChecked(true);
			}else if( tempNetSiteVoice.equals("voice_self_defind") ){
				voiceSelfDefindSiteRB.setChecked(true);
				setVoiceSelfDefindETShowOrGone(true);
			}
		}else{
			voiceFormalSiteRB.setChecked(true);
		}
		
		String tempNetSiteWeb = PreferencesUtil.getInstance(this_).getNetSiteWeb();
		// Same rule for web, with web_self_defind_net_site as the custom tag.
		if( !TextUtils.isEmpty(tempNetSiteWeb) ){
			if( tempNetSiteWeb.equals("web_formal") ){
				webFormalSiteRB.setChecked(true);
			}else if( tempNetSiteWeb.equals("web_test") ){
				webTestSiteRB.setChecked(true);
			}else if( tempNetSiteWeb.equals("web_schedule_publish") ){
				webSchedulePublishWebSiteRB.setChecked(true);
			}else if( tempNetSiteWeb.equals("web_self_defind_net_site") ){
				webSelfDefindSiteRB.setChecked(true);
				setWebSelfDefindETShowOrGone(true);
			}
		}else{
			webFormalSiteRB.setChecked(true);
		}
		
		return view;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The edit-text fields must already be assigned by newContentView at this point, or the
		// setText calls below dereference null. setText fires the TextWatcher of each field, which
		// saves the text again by the same rule, so an address that is already lowercased and
		// starts with http or https is kept as it was. Empty stored values skip setText and leave
		// the field blank.
		String selfDefindReadSite = PreferencesUtil.getInstance(this_).getReadSelfDefindNetSite();
		String selfDefindVoiceSite = PreferencesUtil.getInstance(this_).getVoiceSelfDefindNetSite();
		String selfDefindWebSite = PreferencesUtil.getInstance(this_).getWebSelfDefindNetSite();
		if( !TextUtils.isEmpty(selfDefindReadSite) ){
			readSelfDefindET.setText(selfDefindReadSite);
		}
		
		if( !TextUtils.isEmpty(selfDefindVoiceSite) ){
			voiceSelfDefindET.setText(selfDefindVoiceSite);
		}
		
		if( !TextUtils.isEmpty(selfDefindWebSite) ){
			webSelfDefindET.setText(selfDefindWebSite);
		}
	}
	
	
	private boolean isHttpFormat(String value){
		boolean flag = false;
		if( !TextUtils.isEmpty(value) ){
			String tempVaule = value.toLowerCase();
			if( tempVaule.startsWith("http://") || tempVaule.startsWith("https://") ){
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * This is an instance-field initializer, so the listener is created during construction,
	 * before any lifecycle method can attach it to the groups, even though it is declared below
	 * them.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			int rgId = group.getId();
			int chirldRadioId = checkedId;
			
			// The outer switch picks the group by its view id and the inner switch picks the
			// checked button. Each branch shows or hides the custom field of that group and saves
			// the tag that newContentView later maps back to the same button. checkedId is -1 when
			// a group is cleared, which falls to default and saves nothing.
			switch (rgId) {
			case R.id.read_net_site_select_group:{
				switch (chirldRadioId) {
				case R.id.read_formal_site:
					setReadSelfDefindETShowOrGone(false);
					saveReadNetSite("read_formal");
					break;
				case R.id.read_test_site:
					setReadSelfDefindETShowOrGone(false);
					saveReadNetSite("read_test");
					break;
				case R.id.read_schedule_publish_site:
					setReadSelfDefindETShowOrGone(false);
					saveReadNetSite("read_schedule_publish");
					break;
				case R.id.read_self_defind_site:
					setReadSelfDefindETShowOrGone(true);
					saveReadNetSite("tag_read_self_defind_site");
					break;
				case R.id.read_scf_site:
					setReadSelfDefindETShowOrGone(false);
					saveReadNetSite("read_un_name_site");
					break;
				case R.id.read_scf_test_site:
					setReadSelfDefindETShowOrGone(false);
					saveReadNetSite("tag_read_scf__test_site");
					break;
				default:
					break;
				}
			}
				break;
			case R.id.voice_net_site_select_group:{
				switch (chirldRadioId) {
				case R.id.voice_formal_site:
					setVoiceSelfDefindETShowOrGone(false);
					saveVoiceNetSite("voice_formal");
					break;
				case R.id.voice_test_site:
					setVoiceSelfDefindETShowOrGone(false);
					saveVoiceNetSite("voice_test");
					break;
				case R.id.voice_self_defind_site:
					setVoiceSelfDefindETShowOrGone(true);
					saveVoiceNetSite("voice_self_defind");
					break;
				default:
					break;
				}
			}
				break;
			case R.id.web_net_site_select_group:{
				switch (chirldRadioId) {
				case R.id.web_formal_site:
					setWebSelfDefindETShowOrGone(false);
					saveWebNetSite("web_formal");
					break;
				case R.id.web_test_site:
					setWebSelfDefindETShowOrGone(false);
					saveWebNetSite("web_test");
					break;
				case R.id.web_schedule_publish_wap_site:
					setWebSelfDefindETShowOrGone(false);
					saveWebNetSite("web_schedule_publish");
					break;
				case R.id.web_self_defind_site:
					setWebSelfDefindETShowOrGone(true);
					saveWebNetSite("web_self_defind_net_site");
					break;
				default:
					break;
				}
			}
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden custom field takes no space in the layout.
	 */
	private void setReadSelfDefindETShowOrGone(boolean isShow){
		if( isShow ){
			readSelfDefindET.setVisibility(View.VISIBLE);
		}else{
			readSelfDefindET.setVisibility(View.GONE);
		}
	}
	
	private void setVoiceSelfDefindETShowOrGone(boolean isShow){
		if( isShow ){
			voiceSelfDefindET.setVisibility(View.VISIBLE);
		}else{
			voiceSelfDefindET.setVisibility(View.GONE);
		}
	}
	
	private void setWebSelfDefindETShowOrGone(boolean isShow){
		if( isShow ){
			webSelfDefindET.setVisibility(View.VISIBLE);
		}else{
			webSelfDefindET.setVisibility(View.GONE);
		}
	}
	
	/**
	 * These three helpers are the only writers of the site tags in this screen, and each tag
	 * written is read back by the matching getter in newContentView.
	 */
	private void saveReadNetSite(String netSite){
		PreferencesUtil.getInstance(this_).setNetSiteRead(netSite);
	}
	
	private void saveVoiceNetSite(String netSite){
		PreferencesUtil.getInstance(this_).setNetSiteVoice(netSite);
	}
	
	private void saveWebNetSite(String netSite){
		PreferencesUtil.getInstance(this_).setNetSiteWeb(netSite);
	}

	@Override
	protected String getContentTitle() {
		return getResources().getString(R.string.server_net_site_setting);
	}
	
}
