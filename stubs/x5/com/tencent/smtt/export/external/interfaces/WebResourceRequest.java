// Stand-in for the Tencent X5 web kernel (not served by any registry): the request that
// WebViewClient.shouldOverrideUrlLoading receives, with the member this project calls.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
