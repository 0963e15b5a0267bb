/*
 * Shows a service page titled "服务" with one button that moves on to the tracking screen.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class OpenFlashTrackActivity extends MyBaseActivity{


	private Button openFlashTrackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupLayout(R.layout.open_flash_track,R.layout.title_base_home_text);
		titleView.setText("服务");
		openFlashTrackButton=(Button)findViewById(R.id.open_flash_track);
		openFlashTrackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing right after startActivity keeps this page out of the back stack, so
				// Back from FlashTrackActivity does not return here.
				Intent intent=new Intent(OpenFlashTrackActivity.this,FlashTrackActivity.class);
				OpenFlashTrackActivity.this.startActivity(intent);
				OpenFlashTrackActivity.this.finish();
			}
			
		});
		super.onCreate(savedInstanceState);
	}

}
