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
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView.setText("详情");
        // This is null when the activity is started without a "URL" extra.
        String url = getIntent().getStringExtra("URL");
        backButton.setVisibility(View.VISIBLE);
        //AgentWeb 相关
        View web = findViewById(R.id.webview);
        // The webview view must be a LinearLayout; -1, -1 is MATCH_PARENT for width and height.
        agentWeb = AgentWeb.r(this)
                .H((LinearLayout) web, new LinearLayout.LayoutParams(-1, -1))
                .a()
                .a()
                .b()
                .a(url);
        backButton.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // agentWeb is only assigned in init, so these lifecycle calls rely on onCreate having
        // completed.
        agentWeb.m().onDestroy();
    }

    @Override
    public void onPause() {
        // The web view pauses before the activity's own onPause.
        agentWeb.m().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.m().onResume();
        super.onResume();
    }
}
