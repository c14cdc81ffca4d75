/*
 * Lets the user edit a meeting place and hands the text back to the screen that started it as an
 * activity result. onCreate fills the EditText with the "place" extra, when it is non-empty, and
 * puts the cursor after its last character. The title bar's right button returns the typed text;
 * the left button and the Back key return an empty string instead. All three exits use result code
 * 3 and put the text under "strResult" in a Bundle stored as the intent extra "bun", so a receiver
 * must open that nested Bundle to read it.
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
 * 会议地点
* @ClassName: ConferencePlaceActivity 
*
 */
public class ConferencePlaceActivity  extends MettingFragmentActivity{

	
	private LinearLayout layout_meeting_preparation;
	/**
	 * Edit box holding the place text; it is read only when the confirm button is pressed.
	 */
	private EditText preparation;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_place);
		layout_meeting_preparation=(LinearLayout) findViewById(R.id.layout_meeting_preparation);
		preparation=(EditText) findViewById(R.id.preparation);
String place= getIntent().getStringExtra("place");
// A null or empty extra leaves the box as the layout defines it; otherwise the cursor goes to the
// end, e.g. a six-character place puts it at index 6.
if(!VerifyTools.isEmpty(place)){
	preparation.setText(place);
	preparation.setSelection(place.length());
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
				   intent.setClass(ConferencePlaceActivity.this, MettingnoticeActivity.class);
				  Bundle bun =new Bundle();
				   //会议地点为空，传空字符串
				   bun.putString("strResult", "");
				   intent.putExtra("bun", bun);
				   // Cancel and confirm share code 3, so a receiver can tell them apart only by
				   // the empty string in "strResult".
				   ConferencePlaceActivity.this.setResult(3,intent);
				   ConferencePlaceActivity.this.finish();
				
			}
		});
		aTitleBar.setTopTitle("");
		String titlee="确定";
		aTitleBar.setRightBtnIcon(R.drawable.pic_img_dot1_down, titlee);
		aTitleBar.setTopRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				   intent.setClass(ConferencePlaceActivity.this, MettingnoticeActivity.class);
				   // The text is returned exactly as typed, with no trimming, so confirming an
				   // empty box also returns "".
				   String prep_aration =preparation.getText().toString(); 
				   Bundle bun =new Bundle();
				   bun.putString("strResult", prep_aration);
				   intent.putExtra("bun", bun);
				   ConferencePlaceActivity.this.setResult(3,intent);
				   ConferencePlaceActivity.this.finish();
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.ACTION_DOWN:
			break;
		// Back is treated like the left title-bar button and returns an empty place.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			   intent.setClass(ConferencePlaceActivity.this, MettingnoticeActivity.class);
			   Bundle bun =new Bundle();
			   //会议地点为空，传空字符串
			   bun.putString("strResult", "");
			   intent.putExtra("bun", bun);
			   ConferencePlaceActivity.this.setResult(3,intent);
			   ConferencePlaceActivity.this.finish();
			break;
		default:
			break;
		}
		// super.onKeyDown still runs for every key, including Back after finish() has been
		// requested, so the default key handling also sees the event.
		return super.onKeyDown(keyCode, event);
	}
}
