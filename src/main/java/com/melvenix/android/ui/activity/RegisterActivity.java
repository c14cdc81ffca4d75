/*
 * Collects a name, an account and a password twice, checks them on the device, and only then sends
 * a RegisterRquest through NetInterface. init binds the register layout's views and makes the
 * activity the register button's click handler. onClick runs its checks in a fixed order: account
 * prefix, matching passwords, then the ticked checkbox. The first check that fails shows its alert
 * and nothing is sent. A loading dialog covers the request, and the callback either alerts the
 * server message or opens PhonebindingActivity with the entered account.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.ui.view.MettingFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.ShellDialogUtils;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.RegisterResponse;
import com.dornemex.emp.net.message.mcloud.RegisterRquest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MettingFragmentActivity implements
		OnClickListener {

	private RelativeLayout register_username;
	private RelativeLayout register_passward;
	private RelativeLayout register_again_passward;
	private TextView username;
	private TextView passward;
	private TextView clause;
	private CheckBox chekbox;
	private EditText inputUsername;
	private EditText inputPassword;
	private EditText inputagainPassword;
	private EditText inputname;
	private Button btn_register;
	protected TitleBar mTitleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// init must run after setContentView, because findViewById only finds views in the layout
		// that has already been inflated; called earlier, every field would be null.
		init();
	}

	public void init()
	{
		register_username=(RelativeLayout)findViewById(R.id.register_username);
		register_passward=(RelativeLayout)findViewById(R.id.register_passward);
		register_again_passward=(RelativeLayout)findViewById(R.id.register_again_passward);
		username=(TextView)findViewById(R.id.username);
		passward=(TextView)findViewById(R.id.passward);
		clause=(TextView)findViewById(R.id.clause);	
		inputUsername=(EditText)findViewById(R.id.inputUsername);
		inputPassword=(EditText)findViewById(R.id.inputPassword);
		inputagainPassword=(EditText)findViewById(R.id.inputagainPassword);
		inputname=(EditText)findViewById(R.id.inputname);
		btn_register=(Button)findViewById(R.id.btn_register);
		// The checkbox id comes from cn.sharesdk.R, not from the app's R. The register layout must
		// contain a view with that id, or chekbox stays null and onClick fails at isChecked.
		chekbox=(CheckBox)findViewById(cn.sharesdk.R.id.checkbox);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void initTitleBar() {
		// The title bar's left button only calls finish, so going back leaves no result and sends
		// no request.
		aTitleBar.setTopTitle("注册");
		String back = "返回";
		aTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_normal, back);
		aTitleBar.setTopLeftClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			String name = inputname.getText().toString();// 获取注册时输入的姓名
			String username = inputUsername.getText().toString();// 获取注册时输入的手机号
			String passwords = inputPassword.getText().toString();// 获取注册时输入的密码
			// The account is upper-cased before the prefix test, so "hr123" passes like "HR123";
			// any other start shows the name_register alert.
			if (username.toUpperCase().startsWith("HR")) {
				// The two passwords are compared exactly and case-sensitively; two empty fields
				// count as matching.
				if (inputagainPassword.getText().toString().equals(passwords)) {
					if(chekbox.isChecked()){
						RegisterRquest registerRquest=new RegisterRquest();
					// Every request carries the fixed eid "101". The phone field holds the account
					// typed into inputUsername.
					registerRquest.setEid("101");
					registerRquest.setName(name);
					registerRquest.setPhone(username);
					registerRquest.setPassword(passwords);

					// The dialog opens before the request goes out, and the callback dismisses it
					// first on both outcomes.
					LoadingDialog.getInstance().showLoading(RegisterActivity.this,getResources().getString(R.string.register_people) , true, false);

					NetInterface.doSimpleHttpRemoter(registerRquest,new RegisterResponse(), new AsynCallback<Response>() {
						@Override
						public void callback(Response r) {
							LoadingDialog.getInstance().dismissLoading();
							if (!r.isOk()) {
								// The failure response is read as the RegisterResponse instance
								// handed to doSimpleHttpRemoter; an empty message closes the
								// dialog without any alert.
								RegisterResponse response=(RegisterResponse)r;
								if(TextUtils.isEmpty(response.getMsg())){
									return;
								}
								
								ShellDialogUtils.alert(RegisterActivity.this, response.getMsg());
							}else{
								Intent intent=new Intent();

								// The account is read from the field again at callback time, so
								// edits made during the request are what PhonebindingActivity
								// receives under "str1".
								intent.putExtra("str1", inputUsername.getText()
			      						.toString());

								intent.setClass(RegisterActivity.this,
			      		                PhonebindingActivity.class);
			      						startActivity(intent);

							}

						}
					});
					}else{
						ShellDialogUtils.alert(RegisterActivity.this,
								AndroidUtils.s(R.string.checkbox_error));
					}

				} else {
					ShellDialogUtils.alert(RegisterActivity.this,
							AndroidUtils.s(R.string.passwords_error));
				}
			} else {
				ShellDialogUtils.alert(RegisterActivity.this,
						AndroidUtils.s(R.string.name_register));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a fixed body: a "persons" array holding one sample person, plus eid "101". A
	 * JSONException is only printed, and whatever was put before it stays in the output.
	 */
	private String changeArrayDateToJson() {
		JSONArray arry = new JSONArray();
		JSONObject obj = null;
		JSONObject obj1=new JSONObject();;
		try {
			obj = new JSONObject();
			obj.put("name", "测试用户");
			obj.put("phone", "HR000001");
			obj.put("typeNumber", "3");
			obj.put("status", "1");
			arry.put(obj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			obj1.put("persons", arry);
			obj1.put("eid", "101");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonArray = obj1.toString();
  	 
		return jsonArray;
	}
}
