/*
 * Offers two buttons: one opens the login screen and the other opens account creation. This screen
 * stays beneath whichever one it opens.
 */
package com.galvilia.weight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Session screen: log in to an existing account or create a new one.
 */
public class StartSession extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_session);

		Button btn_login = (Button) findViewById(R.id.btn_login);
		Button btn_create = (Button) findViewById(R.id.btn_create);

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity is not finished here, so Back from either opened screen returns
				// the user to this choice.
				startActivity(new Intent(StartSession.this, Login_Activity.class));
			}
		});

		btn_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartSession.this, CreateAccountActivity.class));
			}
		});
	}
}
