/*
 * Shows the privacy policy, stored as HTML in a string resource, inside a WebView.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicy extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		
		String data = getString(R.string.privacy_policy_html);
		
		WebView webView = (WebView) findViewById(R.id.privacy_policy_web_view);
		// loadDataWithBaseURL takes the markup as it is, unlike loadData, which expects the
		// content to be URL- or base64-encoded; with no base URL, relative links in the HTML have
		// nothing to resolve against.
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}
	
}
