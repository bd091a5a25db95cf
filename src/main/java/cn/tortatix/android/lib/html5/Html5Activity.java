/*
 * Hosts a web page in a WebView with a native title bar and a JSON-RPC bridge to the page.
 * onCreate reads the URL and flags from the launching intent, binds the views, creates the RPC
 * client and server and hands both to the WebViewWrapper, then queues the page load and registers
 * the pay receiver. The page drives the title bar through the HostCallback methods. The back key
 * walks the WebView history or closes the activity. onDestroy detaches the WebView, recycles its
 * router and unregisters the receiver, and it skips whatever onCreate never set up.
 */
package cn.tortatix.android.lib.html5;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.ResourceIds.LayoutIds;
import cn.tortatix.android.lib.ResourceIds.ViewIds;
import cn.tortatix.android.lib.common.BaseActivity;
import cn.tortatix.android.lib.common.DelegateFactory;
import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;
import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer.HostCallback;
import cn.tortatix.android.lib.html5.jsonrpc.NativeEventDispatcher;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.UpdateManager;
import cn.tortatix.android.lib.utils.WebViewHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class Html5Activity extends BaseActivity implements View.OnClickListener, HostCallback
{
    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    /**
     * Values for mode; set through setMode, and onClick acts only while mode is MODE_SEARCH.
     */
    protected static final int MODE_TITLE = 0;

    protected static final int MODE_SEARCH = 1;

    private static final String SCHEME = "wm1t://";

    /**
     * Keys of the launching intent's extras, read in onCreate and applyIntentTitle.
     */
    public static final String EXTRA_URL = "extra_url";

    public static final String EXTRA_SHOW_TITLE_BAR = "extra_show_title_bar";

    public static final String EXTRA_TITLE = "extra_title";

    public static final String EXTRA_SHOW_SEARCHBOX = "extra_show_searchbox";

    public static final String EXTRA_SEARCHBOX_HINT = "extra_searchbox_hint";

    public static final String EXTRA_SEARCHBOX_KEYWORD = "extra_searchbox_keyword";

    public static final String EXTRA_SHOW_RIGHT_ICON_BTN = "extra_show_right_icon_btn";

    public static final String EXTRA_ICON_BTN_PARAMS = "extra_icon_btn_params";

    /**
     * Action string built on the app's package name, so it stays distinct between apps that use
     * this library.
     */
    public static final String ACTION_VIEW_HTML5 = AppInfo.packageName + ".ACTION_VIEW_HTML5";

    protected View centerTextContainer;

    protected TextView centerText;

    protected View centerInputContainer;

    protected EditText searchEdit;

    protected View searchIcon;

    protected ImageView rightImageButton;

    protected TextView rightTextButton;

    protected View clearButton;

    protected WebViewWrapper webViewWrapper;

    protected WebView webView;

    protected View loadFailContainer;

    protected NativeEventDispatcher rpcClient;

    protected DefaultJsonRpcServer rpcServer;

    protected boolean loading;

    private View titleBar;

    /**
     * Starts in title mode, so taps on the right image button do nothing until
     * setMode(MODE_SEARCH) is called.
     */
    protected int mode = MODE_TITLE;

    /**
     * onCreate fills this with false as the default, while applyIntentTitle reads the same extra
     * into a local with true as the default.
     */
    boolean showTitleBar = false;

    /**
     * False unless set, so by default handleBack closes the activity rather than stepping back
     * through the WebView history.
     */
    boolean webNavigable;

    boolean closeOnBack;

    private View leftImageButton;

    /**
     * Holds the list passed to onImagesSelected, by reference.
     */
    protected ArrayList<String> mainViewImages = null;

    /**
     * Stays null if onCreate returns early, which is why onDestroy checks it before unregistering.
     */
    private BroadcastReceiver payReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the activity is already finishing, all setup is skipped, which leaves
        // webViewWrapper and payReceiver null.
        if (this.isFinishing())
        {
            return;
        }
        setContentView(LayoutIds.html5_activity);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the page and
        // the search box stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UpdateManager.checkUpdate(this, false);
        String url = getIntent().getStringExtra(EXTRA_URL);
        showTitleBar = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_BAR, false);
        bindViews();
        // Must run before the two steps below: it creates webView, which the load is posted to,
        // and rpcServer, which the pay receiver wraps.
        initWebView();
        if (!TextUtils.isEmpty(url))
        {
            // Posting puts the load on the view's message queue, so it runs after onCreate has
            // returned and not inside it.
            webView.post(new UrlLoader(this, url));
        }
        registerPayReceiver();
    }

    private void registerPayReceiver()
    {
        // The receiver is built around rpcServer, so this needs initWebView to have run first.
        payReceiver = new ServerBroadcastReceiver(rpcServer);
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin_pay");
        // Not exported: only the app's own pay result (sent with its package) gets here.
        ContextCompat.registerReceiver(this, payReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Looks up the title bar views and makes this activity the click listener for the search field
     * and both right buttons. The title bar starts hidden until applyIntentTitle shows it. The
     * left button's listener is attached in onResume instead.
     */
    private void bindViews()
    {
        titleBar = findViewById(ViewIds.titlebar);

        centerTextContainer = findViewById(ViewIds.center_text_container);
        centerText = (TextView)centerTextContainer.findViewById(ViewIds.center_text);

        centerInputContainer = findViewById(ViewIds.center_input_container);
        searchEdit = (EditText)findViewById(ViewIds.center_edit);
        searchEdit.setOnClickListener(this);
        searchIcon = centerInputContainer.findViewById(ViewIds.input_search_icon);

        rightImageButton = (ImageView)findViewById(ViewIds.right_image_btn);
        rightImageButton.setOnClickListener(this);
        rightTextButton = (TextView)findViewById(ViewIds.right_text_btn);
        rightTextButton.setOnClickListener(this);

        leftImageButton = findViewById(ViewIds.left_image_btn);

        clearButton = findViewById(ViewIds.clear_btn);

        titleBar.setVisibility(View.GONE);

        loadFailContainer = findViewById(ViewIds.load_fail_container);
    }

    /**
     * Overridable setup. It installs the activity's WebViewClient, takes fresh RPC client and
     * server objects from the DelegateFactory singleton, and gives the server this activity as the
     * host that receives page callbacks.
     */
    protected void initWebView()
    {
        webViewWrapper = (WebViewWrapper)findViewById(ViewIds.webview);
        webView = webViewWrapper.getWebView();
        webView.setWebViewClient(new ActivityWebViewClient(this));

        rpcClient = DelegateFactory.getInstance().createRpcHandler();
        rpcServer = DelegateFactory.getInstance().createRpcServer();
        rpcServer.setHostActivity(this);

        webViewWrapper.setRpcClient(rpcClient);
        webViewWrapper.setRpcServer(rpcServer);
    }

    /**
     * Sets up the title bar from the intent. It is hidden outright when the extra is false.
     * Otherwise it shows either a read-only search box or a centre title, taken first from
     * EXTRA_TITLE, then from the wrapper's title text, and hidden when both are empty. In title
     * mode the right icon button is configured from a JSON string, for example
     * {"icon":"phone","data":{...}}, which becomes onHeaderRightBtnUpdate("show", "phone", "",
     * data).
     */
    protected void applyIntentTitle()
    {
        Intent intent = getIntent();
        boolean showTitleBar = intent.getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true);
        if (!showTitleBar)
        {
            titleBar.setVisibility(View.GONE);
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        boolean showSearchBox = intent.getBooleanExtra(EXTRA_SHOW_SEARCHBOX, false);
        if (showSearchBox)
        {
            // The search box is shown but cannot take focus, so tapping it opens no keyboard, yet
            // the click still reaches onClick.
            setSearchEditable(false);
            centerInputContainer.setVisibility(View.VISIBLE);
            centerTextContainer.setVisibility(View.GONE);
        }
        else
        {
            centerTextContainer.setVisibility(View.VISIBLE);
            centerInputContainer.setVisibility(View.GONE);
            String title = intent.getStringExtra(EXTRA_TITLE);
            if (!TextUtils.isEmpty(title))
            {
                centerText.setText(title);
            }
            else if (!TextUtils.isEmpty(webViewWrapper.getTitleText()))
            {
                centerText.setText(webViewWrapper.getTitleText());
            }
            else
            {
                // The right buttons are still configured below even though the bar is hidden.
                titleBar.setVisibility(View.GONE);
            }
            rightTextButton.setVisibility(View.GONE);
            boolean showRightIconBtn = getIntent().getBooleanExtra(EXTRA_SHOW_RIGHT_ICON_BTN, false);
            if (showRightIconBtn)
            {
                String iconBtnParams = getIntent().getStringExtra(EXTRA_ICON_BTN_PARAMS);
                try
                {
                    // A missing or malformed string makes this throw; the empty catch then leaves
                    // the right image button as it was.
                    JSONObject params = new JSONObject(iconBtnParams);
                    onHeaderRightBtnUpdate("show", params.optString("icon"), params.optString("text"), params.optJSONObject("data"));
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                rightImageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns focus, selection and the cursor on or off together, so with false the field behaves as
     * a display-only label.
     */
    private void setSearchEditable(boolean modifiable)
    {
        searchEdit.setFocusable(modifiable);
        searchEdit.setFocusableInTouchMode(modifiable);
        searchEdit.setSelected(modifiable);
        searchEdit.setCursorVisible(modifiable);
    }

    protected void handleBack()
    {
        WebViewHelper.printHistory(webView);

        // Pages that are not marked navigable close on back no matter what history the WebView
        // holds.
        if (!webNavigable)
        {
            finish();
            return;
        }

        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            // 如果WEB页面内不能继续后退，则结束Activity，返回上一页
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (webView != null)
        {
            webView.onPause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new CloseClickListener is attached on every resume.
        if (leftImageButton != null)
        {
            leftImageButton.setOnClickListener(new CloseClickListener(this));
        }
        if (webView != null)
        {
            webView.onResume();
            // WebView timers are shared by every WebView in the process, so they are resumed here
            // along with this view.
            webView.resumeTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // The back key is always consumed, so the default back handling never runs and
            // handleBack alone decides.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (webViewWrapper != null)
        {
            // The wrapper sees every result first; rpcServer then gets the same result, and super
            // is called only if the server does not claim it.
            webViewWrapper.handleActivityResult(requestCode, resultCode, data);
        }
        if (!rpcServer.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the right image button in search mode starts a search. Once bindPhoneAction
        // replaces that button's listener, this path no longer fires.
        if (view.getId() == ViewIds.right_image_btn && mode == Html5Activity.MODE_SEARCH)
        {
            String keyword = searchEdit.getText().toString();
            if (keyword != null)
            {
                // Example: "  shoes " is sent as "shoes", while "   " trims to empty and shows the
                // toast that the search text cannot be empty.
                keyword = keyword.trim();
            }
            if (TextUtils.isEmpty(keyword))
            {
                Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
            }
            else
            {
                rpcClient.sendSearch(keyword);
            }
        }
    }

    /**
     * Switches the title bar between modes. Title mode shows the search icon and pads the field
     * 27dp on the left so the text clears the icon. Search mode hides the icon, pads the field
     * 10dp and shows the image button that triggers onClick's search. Any other value changes only
     * the field.
     */
    protected void setMode(int newMode)
    {
        mode = newMode;
        if (newMode == MODE_TITLE)
        {
            searchIcon.setVisibility(View.VISIBLE);
            searchEdit.setPadding(AppUtils.dpToPx(27.0F), searchEdit.getPaddingTop(), searchEdit.getPaddingRight(), searchEdit.getPaddingBottom());
            rightImageButton.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
        }
        else if (newMode == MODE_SEARCH)
        {
            searchIcon.setVisibility(View.GONE);
            searchEdit.setPadding(AppUtils.dpToPx(10.0F), searchEdit.getPaddingTop(), searchEdit.getPaddingRight(), searchEdit.getPaddingBottom());
            rightImageButton.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleUpdate(String title)
    {
        if (!TextUtils.isEmpty(title))
        {
            // Title updates come from the page through the RPC server, so the change is posted to
            // the UI thread; empty titles are ignored.
            runOnUiThread(new TitleTextRunnable(this, title));
        }
    }

    @Override
    public void onHeaderRightBtnUpdate(String action, String style, String title, JSONObject data)
    {
        // Action "hide" hides both buttons. Otherwise a non-null style is needed: "phone" binds
        // the image button, while "share", or any other style that comes with a title, binds the
        // text button. An unknown style with a null title just shows the image button and keeps
        // its old listener.
        if (TextUtils.equals(action, "hide"))
        {
            rightImageButton.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
        }
        else if (style != null)
        {
            rightImageButton.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            if (TextUtils.equals(style, "phone"))
            {
                bindPhoneAction(data);
            }
            else if (TextUtils.equals(style, "share"))
            {
                bindShareAction(data, title);
            }
            else if (title != null)
            {
                bindShareAction(data, title);
            }
        }
    }

    @Override
    public void onImagesSelected(ArrayList<String> paths)
    {
        mainViewImages = paths;
    }

    /**
     * Replacing the listener detaches this activity's onClick from the image button for the rest
     * of its life.
     */
    private void bindPhoneAction(JSONObject data)
    {
        rightImageButton.setVisibility(View.VISIBLE);
        rightTextButton.setVisibility(View.GONE);
        rightImageButton.setOnClickListener(new JsonActionClickListener(this, data));
    }

    private void bindShareAction(JSONObject data, String title)
    {
        // With the "share" style the title may be null, which TextView shows as empty text.
        rightTextButton.setText(title);
        rightTextButton.setVisibility(View.VISIBLE);
        rightImageButton.setVisibility(View.GONE);
        rightTextButton.setOnClickListener(new JsonButtonClickListener(this, data));
    }

    /**
     * Every way of closing, including the back key and the close button, reports RESULT_OK with
     * status true and an empty webview_update_url to the caller.
     */
    @Override
    public void finish()
    {
        Intent intent = new Intent();
        intent.putExtra("status", true);
        intent.putExtra("webview_update_url", "");
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        // Detaches the WebView and returns its RPC router to WebViewManager for reuse before the
        // activity goes away; neither exists if onCreate returned early.
        if (webViewWrapper != null)
        {
            webViewWrapper.removeView(this.webView);
            WebViewManager.getInstance().recycleRouter(webViewWrapper.getRpcRouter());
        }
        if (payReceiver != null)
        {
            // The receiver was registered against this activity in onCreate and has to be released
            // before the activity is destroyed.
            unregisterReceiver(payReceiver);
        }
        super.onDestroy();
    }
}
