// Stand-in for the Mobile Ads SDK's full-screen ad screen: a plain page with a close button.
// Closing it reports the ad dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.rgb(255, 243, 224));
        TextView label = new TextView(this);
        // A fixed label stands in for the ad content that the SDK's AdActivity renders from the
        // loaded ad.
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setTextSize(32);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        page.addView(label);
        page.addView(close);
        setContentView(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialAd ad = InterstitialAd.showing;
        if (isFinishing() && ad != null) ad.dismissed();
    }
}
