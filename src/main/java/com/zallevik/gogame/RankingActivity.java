/*
 * Fetches a ranking list from a server when the screen opens and shows it in a list. The reply is
 * parsed from JSON into UserModel items and displayed through RankingAdapter, with a progress
 * dialog covering the wait. The screen stays on, and an interstitial is requested whenever the
 * window gains focus.
 */
package com.zallevik.gogame;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.maning.mndialoglibrary.MProgressDialog;
import com.zallevik.gogame.model.UserModel;
import com.zallevik.gogame.utils.Tools;
import com.zallevik.gogame.views.board.SoundManager;
import com.zallevik.milibrary.AfujiaInterstitialFull;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class RankingActivity extends Activity implements View.OnClickListener {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.setNavbarColor(this, Color.parseColor("#211e14"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_ranking);
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = findViewById(R.id.lv_ranking);
        ranking();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns after any dialog or overlay closes, so the interstitial is requested each
        // time, not only once.
        if (hasFocus) {
            AfujiaInterstitialFull.getInstance().showInterstitialFull(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            SoundManager.getInstance().playButtonSound(this);
            finish();
        }
    }

    private void ranking() {

        // Both callbacks below close this dialog.
        MProgressDialog.showProgress(this);
        String url = "http://ranking.example:8099";
        // A single GET request with action=ranking as a query parameter; the reply body arrives as
        // text.
        OkHttpUtils.get().url(url).addParams("action", "ranking").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // On failure only the dialog closes, and the list stays empty.
                MProgressDialog.dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                MProgressDialog.dismissProgress();

                // The body must be a JSON array of user objects.
                List<UserModel> list = JSON.parseArray(response, UserModel.class);
                RankingAdapter adapter = new RankingAdapter(list, RankingActivity.this);
                listView.setAdapter(adapter);
            }
        });
    }


}
