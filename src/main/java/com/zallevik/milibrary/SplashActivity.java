/*
 * Base activity that shows the privacy-consent dialog and hands control to a subclass once the
 * user agrees. showPrivacy colors, enlarges and links two key phrases in the tips text to web
 * pages whose URLs come from Config, sizes the dialog to 80% of the screen width and wires its two
 * buttons. Agreeing stores the PRIVACY preference, tells the game-center SDK and calls next;
 * declining finishes the activity.
 */
package com.zallevik.milibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zallevik.gogame.utils.SPUtils;

public abstract class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        final TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        final TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        final TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        String content = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        // The spans below start at these indices, so both keys must occur in the tips text.
        int index1 = content.indexOf(key1);
        int index2 = content.indexOf(key2);

        SpannableString sp = new SpannableString(content);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a key's end take its style, but not text
        // inserted at its start.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sel_color_blue)),
                index1, index1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sel_color_blue)),
                index2, index2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second argument marks 18 as density-independent pixels rather than raw pixels.
        sp.setSpan(new AbsoluteSizeSpan(18, true),
                index1, index1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(18, true),
                index2, index2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The first key opens the agreement page and the second the privacy page, each in
        // WebViewActivity with the address in the "URL" extra.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("URL",Config.SERVICE);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // With the underline dropped, color and size are the only marks of a link.
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(clickableSpan,
                index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("URL",Config.PRIVACY);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        sp.setSpan(clickableSpanPrivacy,
                index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Transparent, so tapping a link leaves no highlight behind.
        tips.setHighlightColor(Color.TRANSPARENT);
        // Needed for the clickable spans to receive taps; without it they are drawn but do
        // nothing.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(sp);

        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For a display 1080 px wide this gives 864 px; only the width is changed.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p); // 设置生效

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and this activity without storing consent.
                dialog.dismiss();
                finish();
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored before dismissing and calling next, so it is already saved for
                // whatever the subclass does there.
                SPUtils.putPreference(SplashActivity.this, "PRIVACY", true);

                dialog.dismiss();

                // The SDK is told of consent before control passes to next.
                MiCommplatform.getInstance().onUserAgreed(SplashActivity.this);
                next();
            }
        });
    }

    /**
     * Called only after the user accepts the dialog; subclasses supply what happens then.
     */
    public abstract void next();
}
