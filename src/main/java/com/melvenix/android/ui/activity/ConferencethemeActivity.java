/*
 * Lets the user edit a meeting theme and returns it to the calling screen as an activity result.
 * onCreate reads the "theme" extra and, if it is non-empty, shows it in the EditText with the
 * cursor at the end. The right title-bar button returns the current text; the left button and the
 * Back key return an empty string. Each exit sets result code 0 with the text under "strResult"
 * inside a Bundle stored as the intent extra "bun".
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvenix.android.ui.view.MettingFragmentActivity;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;

/**
 * 会议主题页面
* @ClassName: ConferencethemeActivity 
*
 */
public class ConferencethemeActivity  extends MettingFragmentActivity{
		
	private LinearLayout layout_meeting_preparation;
	/**
	 * Edit box holding the theme; its text is read only by the confirm button.
	 */
	private EditText preparation;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_theme);
		String theme= getIntent().getStringExtra("theme");		//获取上一页的会议主题
		layout_meeting_preparation=(LinearLayout) findViewById(R.id.layout_meeting_preparation);
		preparation=(EditText) findViewById(R.id.preparation);		
		// Only a non-null, non-empty theme is copied in; setSelection(theme.length()) places the
		// cursor after the last character, e.g. index 4 for a four-character theme.
		if(!VerifyTools.isEmpty(theme)){
			preparation.setText(theme);
			preparation.setSelection(theme.length());
		}
		}	
	@Override
	public void initTitleBar() {
		String title="返回";
		aTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_normal, title);
		aTitleBar.setTopLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				   intent.setClass(ConferencethemeActivity.this, MettingnoticeActivity.class);
				  Bundle bun =new Bundle();
				   //会议主题为空，传空字符串
				   bun.putString("strResult", "");
				   intent.putExtra("bun", bun);
				   // Result code 0 is the same value as Activity.RESULT_CANCELED, which the system
				   // also reports when an activity ends without setResult, so a receiver sees the
				   // same code for cancel and confirm and must check the string.
				   ConferencethemeActivity.this.setResult(0,intent);
				   ConferencethemeActivity.this.finish();  
			}
		});
		aTitleBar.setTopTitle("");
		String titlee="确定";
		aTitleBar.setRightBtnIcon(R.drawable.pic_img_dot1_down, titlee);
		aTitleBar.setTopRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				   intent.setClass(ConferencethemeActivity.this, MettingnoticeActivity.class);
				   // The text is passed on untrimmed; an empty box gives the same "" as
				   // cancelling.
				   String prep_aration =preparation.getText().toString(); 
				   Bundle bun =new Bundle();
				   bun.putString("strResult", prep_aration);
				   intent.putExtra("bun", bun);
				   ConferencethemeActivity.this.setResult(0,intent);
				   ConferencethemeActivity.this.finish();
			
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
			switch (keyCode) {
			case KeyEvent.ACTION_DOWN:
				break;
			// Back behaves like the left title-bar button: it returns an empty theme and finishes.
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				  intent.setClass(ConferencethemeActivity.this, MettingnoticeActivity.class);
				  Bundle bun =new Bundle();
				  //会议主题为空，传空字符串
				  bun.putString("strResult", "");
				  intent.putExtra("bun", bun);
				  ConferencethemeActivity.this.setResult(0,intent);
				  ConferencethemeActivity.this.finish();
				break;
			default:
				break;
			}
		// super.onKeyDown is called for every key, including Back after finish(), so default
		// handling still receives the event.
		return super.onKeyDown(keyCode, event);
	}

}
