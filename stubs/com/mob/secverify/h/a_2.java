package com.mob.secverify.h;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Stand-in for the one-click SDK's agreement-page helper: opens the page at the intent's extra_agreement_url. */
public class a_2 {
    public void a(Context context, Intent intent) {
        String url = intent.getStringExtra("extra_agreement_url");
        Log.i("SecVerify", "agreement page: " + url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
