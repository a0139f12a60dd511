/*
 * Shows a web page in an AgentWeb view hosted inside the webview LinearLayout of
 * activity_privacywebview. It loads the URL passed as the "URL" intent extra and sets a fixed
 * title on the bar. The back button finishes the activity. The pause, resume and destroy callbacks
 * are forwarded to AgentWeb's lifecycle so the embedded page follows the activity.
 */
package com.zallevik.milibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;

public class WebViewActivity extends Activity {
    public AgentWeb agentWeb;
    public ImageView backButton;
    public TextView titleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacywebview);
        init();
    }

    private void init() {
        titleView = findViewById(R.id.action_bar_title);
        backButton = findViewById(R.id.action_bar_back);
        titleView.setText("详情");
        String url = getIntent().getStringExtra("URL");
        backButton.setVisibility(View.VISIBLE);
        //AgentWeb 相关
        // The webview view must be a LinearLayout.
        LinearLayout web = findViewById(R.id.webview);
        // Must run after the container lookup above because the web view is attached to it; the
        // result is kept in a field because the lifecycle callbacks use it.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(web, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
        backButton.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // agentWeb is assigned in init during onCreate, so these lifecycle callbacks depend on
        // init having completed.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
