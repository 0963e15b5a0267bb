/*
 * Builds the help screen by reading the raw resource help_content line by line into one string and
 * rendering it as HTML in a TextView.
 */
package com.zenlato.simustock;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HelpActivity extends MyBaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.help, R.layout.title_base_home_text);
		super.titleView.setText("帮助");
		
		TextView textView = (TextView) findViewById(R.id.help_content);
		
		InputStream is = null;
		BufferedReader br = null;
		String line = null;
		StringBuffer sb = null;
		try {
			is = this.getResources().openRawResource(R.raw.help_content);
			br = new BufferedReader(new InputStreamReader(is));
			sb = new StringBuffer();
			// readLine strips line terminators, and lines are appended with no separator, so line
			// breaks in the file do not reach the HTML; layout has to come from tags in the
			// markup.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		textView.setText(Html.fromHtml(sb.toString()));
		
	}

}
