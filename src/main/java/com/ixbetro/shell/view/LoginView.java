/*
 * Builds a tester login panel with a user name field and two buttons, and shows it through the
 * base activity. Login requires a non-blank name; it then hides the panel and passes the name and
 * the given uuid to IxbetroLogin.LoginSuccess with the tester flag on. Switch hides the panel and
 * hands control to the channel login handler.
 */
package com.ixbetro.shell.view;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.IxbetroLogin;
import com.ixbetro.shell.R;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 测试员返回登录：输入用户名后以助手文件中的 uuid 登录，或切换到渠道登录
 */
public class LoginView {
	public void show(final String uuid, final ILoginHandler handler) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		final View view = activity.getLayoutInflater().inflate(R.layout.ixbetro_login_view, null);
		final EditText userName = (EditText) view.findViewById(R.id.txt_userName);
		view.findViewById(R.id._btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = userName.getText().toString().trim();
				// The name is trimmed first, so a name of only spaces counts as empty, and only a
				// toast is shown.
				if (name.length() == 0) {
					Toast.makeText(activity, R.string.txt_hit_userName, Toast.LENGTH_SHORT).show();
					return;
				}
				activity.hideView(view);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userName", name));
				params.add(new BasicNameValuePair("uuid", uuid));
				IxbetroLogin.LoginSuccess(params, true);
			}
		});
		view.findViewById(R.id._btn_switch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.hideView(view);
				// Passes an empty EventArgs, so the handler receives no data from this panel.
				handler.onLogin(new EventArgs());
			}
		});
		activity.showView(view);
	}
}
