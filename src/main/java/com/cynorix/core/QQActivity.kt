/*
 * Hosts a game web page in a Tencent X5 WebView after a Kyzh SDK login, and passes the page's
 * payment requests to that SDK. onCreate sets up the window and the X5 options. Each onResume
 * reads kyzhconfig.json, sets the orientation and, when an appid is present, starts KyzhLib.init.
 * On success, init() starts a login. A login or account switch builds the h5login URL from the
 * user token, and initUi loads it. The page then calls createOrder through the "android" bridge,
 * and uid and config carry state between these callbacks.
 */
package com.cynorix.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cynorix.core.bean.KyzhConfig
import com.cynorix.core.bean.KyzhPay
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.tellerel.sdk2.init.KyzhLib
import com.tellerel.sdk2.listener.AccountListener
import com.tellerel.sdk2.listener.InitListener
import com.tellerel.sdk2.listener.PayListener
import com.tellerel.sdk2.utils.QunChatHelper
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class QQActivity : AppCompatActivity() {
    /**
     * Set by the login and account-switch callbacks. While it is non-blank, init() skips
     * startLogin, so later resumes do not log in again.
     */
    private var uid: String? = null

    /**
     * Assigned in onCreate. The other methods dereference it with !!, so they must run after
     * onCreate.
     */
    @JvmField var webview: WebView?= null
    private val TAG = "QQActivity"
    /**
     * Starts at construction time. With creation at 0 ms, a first back press at 1000 ms gives 1000
     * < 1500, so the activity finishes at once.
     */
    private var backPressedTime = System.currentTimeMillis()  // double click exit

    /**
     * Holds its defaults until onResume parses the asset. An empty asset leaves the previous value
     * in place.
     */
    var config = KyzhConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarVisibility(this,false)
        BarUtils.transparentStatusBar(this)
        setContentView(R.layout.activity_qq)
        webview = findViewById(R.id.webview)

        // These X5 options are set in onCreate, before initUi loads any page, since loading waits
        // for the login.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
    }
     /**
      * Called on every login or account-switch success. Each call reapplies all settings, adds the
      * bridge again, installs a fresh client and loads the URL.
      */
     internal fun initUi(urlString: String) {
         // the login token is kept out of the log
         Log.e(TAG, "initUi: ${urlString.substringBefore("token=")}")
         val settings = webview!!.settings
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(true)
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        // Page scripts reach JsObject as window.android. Only its @JavascriptInterface methods are
        // callable.
        webview!!.addJavascriptInterface(JsObject(), "android")
        settings.setGeolocationEnabled(true)
        settings.appCacheMaxSize = Long.MAX_VALUE
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).path)
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).path)
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).path)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        // Every load goes to the network, even though app cache and database paths are set above.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        settings.javaScriptCanOpenWindowsAutomatically = true
        webview!!.loadUrl(urlString)
         CookieSyncManager.createInstance(this)
         CookieManager.getInstance().setAcceptCookie(true)
         CookieSyncManager.getInstance().sync()
         // Lets pages in this view set cookies for other sites as well.
         CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)

        // group links open the QQ group, other http links load with a Referer, the rest go to the system
        webview!!.webViewClient = object : WebViewClient() {
            // Page starts and finishes both pass their URL to QunChatHelper, so URLs reached
            // through redirects are seen too.
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                Log.e("QunChat", "onPageFinished ${url?.substringBefore("token=")}")
                QunChatHelper.captureGidFromUrl(url)
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
                Log.e("QunChat", "onPageStarted ${url?.substringBefore("token=")}")
                QunChatHelper.captureGidFromUrl(url)
            }

            // Applies the same rule as the String overload below. Keep both bodies in step when
            // one changes.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url: String = request.url.toString()
                QunChatHelper.captureGidFromUrl(url)

                // "...?ct=qun&gid=155" opens the QQ group. "...?ct=qun&ac=info" falls through and
                // loads in the view like any http link.
                if (url.contains("ct=qun") && !url.contains("ac=info")) {
                    QunChatHelper.open(this@QQActivity)
                    return true
                }
                // "https" also starts with "http", so both schemes stay in the view with the
                // Referer. Any other scheme is handed to browse.
                if (url.startsWith("http")) {
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "http://www.game-portal.example/"
                    view.loadUrl(url, extraHeaders)
                } else {
                    browse(this@QQActivity, url)
                }
                // Returning true for every URL means the client itself decides where each
                // navigation goes.
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                QunChatHelper.captureGidFromUrl(url)

                if (url.contains("ct=qun") && !url.contains("ac=info")) {
                    QunChatHelper.open(this@QQActivity)
                    return true
                }
                if (url.startsWith("http")) {
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "http://www.game-portal.example/"
                    view.loadUrl(url, extraHeaders)
                } else {
                    browse(this@QQActivity, url)
                }
                return true
            }
        }
    }

    /**
     * Returns false only when no activity handles the URI, since ActivityNotFoundException is the
     * only exception caught. The callers here pass the activity itself, so newTask stays false.
     */
    fun browse(context: Context, url: String, newTask: Boolean = false): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            if (newTask)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Destroys the web view before the activity's own teardown.
     */
    override fun onDestroy() {
        webview?.destroy()

        super.onDestroy()
    }


    /**
     * 创建订单【发起支付】
     */
    inner class JsObject {
        /**
         * Bridge calls arrive off the UI thread. The work is posted there, so the JavaScript call
         * returns before the order is handled.
         */
        @JavascriptInterface
        fun createOrder(msg: String) = runOnUiThread {
            // only a page of the game portal may order; the web view is read on the UI thread
            if (Uri.parse(webview?.url ?: "").host != "www.game-portal.example") return@runOnUiThread
            // msg must be JSON with KyzhPay's orderid, serverid, money, charid and extinfo fields.
            // A parse error or a throw from startPay becomes a long toast.
            runCatching {
                val pay = Gson().fromJson(msg, KyzhPay::class.java)
                KyzhLib.startPay(this@QQActivity, pay.orderid,
                    pay.serverid, pay.money, pay.charid, pay.extinfo, object : PayListener {
                        override fun success(result: String?) {
                        }

                        // Payment errors reported by the SDK are shown as a long toast.
                        override fun error(err: String?) {
                            ToastUtils.showLong(err)
                        }
                    })
            }.onFailure { ToastUtils.showLong(it.message ?: it.toString()) }
        }
    }


    /**
     * Back first walks the web history. The double-press exit applies only when the page cannot go
     * back.
     */
    override fun onBackPressed() {
        if (webview!!.canGoBack()) {
            webview!!.goBack()
        } else {
            exitByDoubleClick()
        }
    }

    private fun exitByDoubleClick() {
        val currentTimeMillis = System.currentTimeMillis()
        // With the last press at 0 ms and a new one at 10000 ms, the time is stored and the toast
        // shown. A further press at 11200 ms gives 1200 < 1500, so the activity finishes.
        if (currentTimeMillis - backPressedTime < 1500) {
            finish()
        } else {
            backPressedTime = currentTimeMillis
            Toast.makeText(this@QQActivity, "再按一次退出游戏", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on every return to the foreground. The config is read again and KyzhLib.init is called
     * again each time.
     */
    override fun onResume() {
        super.onResume()

        val json = ResourceUtils.readAssets2String("kyzhconfig.json")
        if (json.isNotEmpty()) {
            config = Gson().fromJson(json, KyzhConfig::class.java)
            Log.e("TAG", "onCreate: $config")
        }

        // island true locks landscape, and false locks portrait.
        if (config.island) ScreenUtils.setLandscape(this)
        else ScreenUtils.setPortrait(this)

        // Without an appid, neither the SDK init nor the login runs, and the web view stays empty.
        if (!config.appid.isNullOrEmpty())
            KyzhLib.init(this, config.appid, config.loginkey, "", true, true, object : InitListener{
                override fun success() {
                    //回调成功并初始化成功
                    init()
                }
                override fun error() {
                    //回调成功但初始化失败
                }
            })
    }
    /**
     * Runs after each successful init, so the switch listener is registered again every time.
     */
    private fun init(){
        Log.e("TAG", "init: ")
        KyzhLib.setChangeSmallListener(ChangeSmallListener(this))
        if (uid.isNullOrBlank()) {
            KyzhLib.startLogin(object : AccountListener {
                override fun success(user: String?, uid: String?) {
                    this@QQActivity.uid = uid
                    // The user value from the SDK goes in as the token, and the appid comes from
                    // the config.
                    val url =
                        "http://www.game-portal.example/?ct=h5login&owen=1&gid=155&member=1&t232=5&appid=${config.appid}&token=${user}"
                    initUi( url)
                }

                override fun error(err: String?) {
                    Toast.makeText(this@QQActivity, err, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
    /**
     * Handles account switches. On success it replaces uid and reloads through initUi with the new
     * token. Its URL must match the one built in init().
     */
    class ChangeSmallListener(private val activity: QQActivity) : AccountListener {
        override fun success(user: String?, uid: String?) {
            activity.uid = uid
            val url =
                "http://www.game-portal.example/?ct=h5login&owen=1&gid=155&member=1&t232=5&appid=${activity.config.appid}&token=${user}"
            activity.initUi(url)
        }

        override fun error(err: String?) {
            // Falls back to a fixed message when the SDK gives no error text.
            Toast.makeText(activity, err ?: "切换小号失败", Toast.LENGTH_SHORT).show()
        }


    }
}
