/*
 * Shows one notice as a dialog-styled screen, filled from the three flag values passed in by
 * TongZhiActivity, and closes when the cancel view is tapped.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseActivity;

public class TongZhiDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Elements 0, 1 and 2 are read as title, time and content, so fewer than three elements
		// ends in ArrayIndexOutOfBoundsException.
		final String[] flags = getFlags();
		findViewById(R.id.dialog_v_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TongZhiDialogActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.dialog_text_title)).setText(flags[0]);
		((TextView) findViewById(R.id.dialog_text_addtime)).setText(flags[1]);
		((TextView) findViewById(R.id.dialog_text_content)).setText(flags[2]);
	}

}
