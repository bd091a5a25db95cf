/*
 * Main screen with five tabs. TabHost gives each tab only a zero-size placeholder view, and
 * TabHelper swaps the real page fragments, cast to Html5Fragment, into realtabcontent. A separate
 * row of MainTabImgLayout buttons in mainTabBar is rebuilt by buildTabBar from server-side
 * MainImageItem config; a button click goes to selectTab, which switches the TabHost and may load
 * the config's link URL. currentTag and pendingTab keep the button highlight in step with the
 * TabHost through state restore and new intents. Incoming intents can start an in-app pending
 * intent, switch tabs through extra_target_url or route a data URL through H5UrlRouter.
 */
package com.eldedor.control;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.tortatix.android.lib.html5.Html5Fragment;
import cn.tortatix.android.lib.html5.WebViewManager;
import cn.tortatix.android.lib.dialog.DialogFactory;
import cn.tortatix.android.lib.dialog.DialogFactory.DialogBuilder;
import cn.tortatix.android.lib.utils.Callbacks;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.UpdateManager;

import com.eldedor.R;
import com.eldedor.mainimage.MainImageItem;
import com.eldedor.mainimage.MainImageLoader;
import com.eldedor.util.H5UrlRouter;
import com.eldedor.view.MainTabImgLayout;
import com.eldedor.webpage.CartPage;
import com.eldedor.webpage.CategoriesPage;
import com.eldedor.webpage.IndexPage;
import com.eldedor.webpage.ProfilePage;
import com.eldedor.webpage.ServicePage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本类实现功能：本程序主界面，分首页、分类、服务、购物车、我的，五个Tab功能单元
 *
 */
public class MainActivity extends WMBaseActivity {
    /**
     * These tags name the TabHost tabs and are also stored on the bar buttons under
     * R.id.tag_first.
     */
    public static final String TAB_HOME = "home";
    public static final String TAB_CATEGORY = "category";
    public static final String TAB_SERVICE = "service";
    public static final String TAB_CART = "cart";
    public static final String TAB_PERSONAL = "personal";
    /**
     * Intent extra key whose Parcelable value is another Intent to start once this screen is up.
     */
    public static final String EXTRA_PENDING_INTENT = "pending_intent";
    /**
     * Set from saved state or by backToRootTab; then buildTabBar keeps the current tab instead of
     * selecting home and re-applies currentTag's highlight to the tab buttons after every rebuild.
     */
    private String pendingTab; //待恢复选中状态的tab
    public TabHost tabHost; //TabHost（每一个tab是一个Fragment）
    /**
     * Back-key and activity-result handling read the current tab's fragment from its currentInfo.
     */
    public TabHelper tabManager;
    private TabWidget tabWidget;
    private FrameLayout contentFrame;
    private LinearLayout tabContainer;
    private LinearLayout mainTabBar; //放置tab按钮的
    /**
     * The initial value "default" matches no tab, so the first selectTab call on the home button
     * is not skipped as a repeat.
     */
    private String currentTag = "default";
    ImageView logoView;
    /*
     * 功能：Activity的创建函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_tabs);
        // Views and tabs must exist before buildTabBar and the intent handlers, which use tabHost
        // and mainTabBar.
        initViews(); //初始化5个Tab
        UpdateManager.checkUpdate(this, false);
        // With null config every button gets local icons; home is only highlighted, and selectTab
        // is not called because info is null.
        buildTabBar(null); //构建(刷新)五个tab上的图标
        // The pending intent is checked on every create, including recreation, while the data URL
        // below is routed only on a fresh start.
        startPendingIntent(getIntent());
        if (savedInstanceState == null) {
            handleDataIntent(getIntent());
        }
    }
    /*
     * 功能：收到新的Intent时的处理
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tab switch runs first, so a pending intent or routed URL opens over the right tab.
        backToRootTab(intent);
        startPendingIntent(intent);
        handleDataIntent(intent);
    }
    /*
     * 功能：该Activity展示后
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The config fetch is skipped when MainImageLoader reports a recent check;
        // MainDataListener receives the result.
        if (!MainImageLoader.isCheckedRecently()) { //如果最近没有检测过，则重新获取tab配置信息
            fetchTabConfig();
        }
    }
    /*
     * 处理Intent中携带的数据链接
     */
    private void handleDataIntent(Intent intent) {
        // The whole data string, which may be null, is passed to H5UrlRouter.
        H5UrlRouter.openH5Url(intent.getDataString());
    }
    /*
     * 根据目标URL切换到对应的tab
     */
    private void backToRootTab(Intent intent) {
        String targetUrl = intent.getStringExtra("extra_target_url"); //目标界面的Url（H5程序URL）
        String currentTab = tabHost.getCurrentTabTag();
        String targetTab = null;
        // A missing or empty extra leaves tabs and highlight unchanged; any non-empty URL other
        // than the four listed selects home, so "#/cart" gives TAB_CART and "#/index" gives
        // TAB_HOME.
        if (!TextUtils.isEmpty(targetUrl)) {
            if (targetUrl.equals("#/categories")) {
                targetTab = TAB_CATEGORY;
            } else if (targetUrl.equals("#/service")) {
                targetTab = TAB_SERVICE;
            } else if (targetUrl.equals("#/cart")) {
                targetTab = TAB_CART;
            } else if (targetUrl.equals("#/account/profile")) {  //账号管理/个人
                targetTab = TAB_PERSONAL;
            } else {
                targetTab = TAB_HOME;
            }
            Logger.debug("backToRootView", "currentTab:" + currentTab);
            Logger.debug("backToRootView", "targetTab:" + targetTab);
            if (!currentTab.equals(targetTab)) {
                tabHost.setCurrentTabByTag(targetTab);
            }
            // Setting pendingTab too makes a later buildTabBar keep this tab highlighted instead
            // of home.
            currentTag = pendingTab = targetTab;
            refreshTabSelection();
        }
    }
    /*
     * 功能：如果有待处理的Intent，则启动它
     */
    private void startPendingIntent(Intent intent) {
        Intent pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);  //获得消息
        if (pendingIntent != null) {
            Logger.debug("push", "MainActivity, has pending_intent");
            ComponentName target = pendingIntent.resolveActivity(getPackageManager());
            // The intent is started only when it resolves to an activity in this app's own
            // package.
            if (target == null || !getPackageName().equals(target.getPackageName())) {
                return; //只启动本应用内的页面
            }
            // The resolved component is pinned, and the URI read and write grant flags are cleared
            // before launch.
            pendingIntent.setComponent(target);
            pendingIntent.setFlags(pendingIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            startActivity(pendingIntent);
        }
    }
    /*
     * 功能：初始化页面(这里是对五个tab的初始化)
     */
    private void initViews() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabContainer = (LinearLayout) findViewById(R.id.tabLayout); //tab按钮容器（父容器）
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // setup() is required before addTab when the TabHost is found by id rather than hosted by
        // a TabActivity.
        tabHost.setup();
        contentFrame = (FrameLayout) findViewById(R.id.realtabcontent);
        // The TabHelper constructor registers itself as the TabHost's tab-change listener, so the
        // tab-change callback must be set before tabs are added.
        tabManager = new TabHelper(this, tabHost, R.id.realtabcontent);
        tabManager.setTabChangeListener(new MainUpdateCallback(this)); //监听tab切换
        mainTabBar = (LinearLayout) findViewById(R.id.main_tab); //获取TAB的容器
        View home = LayoutInflater.from(MainActivity.this).inflate(R.layout.main_tab_indicator, null);
        View category = LayoutInflater.from(MainActivity.this).inflate(R.layout.main_tab_indicator, null);
        View service = LayoutInflater.from(MainActivity.this).inflate(R.layout.main_tab_indicator, null);
        View cart = LayoutInflater.from(MainActivity.this).inflate(R.layout.main_tab_indicator, null);
        View myTab = LayoutInflater.from(MainActivity.this).inflate(R.layout.main_tab_indicator, null);
        ((ImageView) home.findViewById(R.id.icon)).setImageResource(R.drawable.main_tab_indicator_home);
        ((TextView) home.findViewById(R.id.text)).setText("首页");
        ((ImageView) category.findViewById(R.id.icon)).setImageResource(R.drawable.main_tab_indicator_category);
        ((TextView) category.findViewById(R.id.text)).setText("分类");
        ((ImageView) service.findViewById(R.id.icon)).setImageResource(R.drawable.main_tab_indicator_service);
        ((TextView) service.findViewById(R.id.text)).setText("服务");
        ((ImageView) cart.findViewById(R.id.icon)).setImageResource(R.drawable.main_tab_indicator_cart);
        ((TextView) cart.findViewById(R.id.text)).setText("购物车");
        ((ImageView) myTab.findViewById(R.id.icon)).setImageResource(R.drawable.main_tab_indicator_personal);
        ((TextView) myTab.findViewById(R.id.text)).setText("我");
        // Positions 1 to 5 set the slide direction in onTabChanged; adding the first tab makes
        // TabHost select it, which fires onTabChanged and creates the home fragment here.
        tabManager.addTab(tabHost.newTabSpec(TAB_HOME).setIndicator(home), IndexPage.class, 1, 0); //首页
        tabManager.addTab(tabHost.newTabSpec(TAB_CATEGORY).setIndicator(category), CategoriesPage.class, 2, 0); //分类
        tabManager.addTab(tabHost.newTabSpec(TAB_SERVICE).setIndicator(service), ServicePage.class, 3, 0); //服务
        tabManager.addTab(tabHost.newTabSpec(TAB_CART).setIndicator(cart), CartPage.class, 4, 0); //购物车
        tabManager.addTab(tabHost.newTabSpec(TAB_PERSONAL).setIndicator(myTab), ProfilePage.class, 5, 0); //我的主窗口
        attachTabListener();
    }
    /*
     * 功能：根据tab配置信息（背景图、序号等）构建五个tab按钮
     */
    void buildTabBar(ArrayList<MainImageItem> infos) {
        // Old buttons are removed so that each call replaces the bar instead of adding five more.
        mainTabBar.removeAllViews();
        int infoSize;
        int tabImgMaxHight = 0;
        int tabImgMinHight = 0;
        // Five slots, one per tab; slot i takes the first config item whose imageIndex is i + 1,
        // so imageIndex 3 fills the service slot, and items outside 1 to 5 are ignored.
        for (int i=0;i<5;i++){
            int tabImgMaxHightFromLocal = 0;
            int tabImgMinHightFromLocal = 0;
            MainImageItem info = null;
            MainTabImgLayout tabLayout = new MainTabImgLayout(MainActivity.this);
            if (infos != null) {
                infoSize = infos.size();
                for (int j = 0; j < infoSize; j++) {
                    MainImageItem item = infos.get(j);
                    if (i == item.imageIndex - 1) {
                        info = item;
                        tabLayout.setMainTabInfo(info);
                        break;
                    }
                }
            }
            String tag = null;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            switch (i){
                case 0:
                    tag = TAB_HOME;
                    tabLayout.initTab(info,R.drawable.main_tab_indicator_home, R.drawable.tab1_background, R.drawable.main_tab_indicator_home_n); //为首页tab绑定图标
                    tabLayout.setIsSelect(true);
                    break;
                case 1:
                    tag = TAB_CATEGORY;
                    tabLayout.initTab(info,R.drawable.main_tab_indicator_category, R.drawable.tab1_background, R.drawable.main_tab_indicator_category_n); //为分类tab绑定图标
                    break;
                case 2:
                    tag = TAB_SERVICE;
                    tabLayout.initTab(info,R.drawable.main_tab_indicator_service, R.drawable.tab1_background, R.drawable.main_tab_indicator_service_n);
                    break;
                case 3:
                    tag = TAB_CART;
                    tabLayout.initTab(info,R.drawable.main_tab_indicator_cart, R.drawable.tab1_background, R.drawable.main_tab_indicator_cart_n);
                    break;
                case 4:
                    tag = TAB_PERSONAL;
                    tabLayout.initTab(info,R.drawable.main_tab_indicator_personal, R.drawable.tab1_background, R.drawable.main_tab_indicator_personal_n);
                    break;
            }
            tabImgMaxHightFromLocal = tabLayout.getTabImgMaxHightFromLocal();
            tabImgMinHightFromLocal = tabLayout.getTabImgMinHightFromLocal();
            // Both running values start at 0 and keep the largest reported max and min heights
            // across the five tabs.
            if(tabImgMaxHight <= tabImgMaxHightFromLocal){
            	tabImgMaxHight = tabImgMaxHightFromLocal;
            }
            if(tabImgMinHight <= tabImgMinHightFromLocal){
            	tabImgMinHight = tabImgMinHightFromLocal;
            }
            tabLayout.setLayoutParams(lp);
            // tag_first holds the tab tag read by selectTab and refreshTabSelection; tag_second
            // holds the config item whose linkUrl selectTab loads.
            tabLayout.setTag(R.id.tag_first, tag);
            if (info != null) {
                tabLayout.setTag(R.id.tag_second, info);
            }
            // Only the home button is selected here, and only when config is present and no tab is
            // pending, so its link URL is loaded.
            if (i == 0) {
                if (info != null && TextUtils.isEmpty(pendingTab)) {
                    selectTab(tabLayout);
                }
            }
            tabLayout.setOnClickListener(new MainClickListener(this));
            mainTabBar.addView(tabLayout);
        }
        Logger.info("req", "获取到的高度最大，最小为："+tabImgMaxHight+","+tabImgMinHight);
        RelativeLayout.LayoutParams p = null;
        // Sizes change only when both heights are nonzero: maxima of 120 and minima of 98 make the
        // bar 120 high and give the content frame a 98 bottom margin.
        if (tabImgMinHight != 0 && tabImgMaxHight != 0) {
            p = (RelativeLayout.LayoutParams) tabContainer.getLayoutParams();
            //切换tab容器及内容的大小
            p.height = tabImgMaxHight;
            tabContainer.setLayoutParams(p);
            tabContainer.requestLayout();
            p = (RelativeLayout.LayoutParams) contentFrame.getLayoutParams();
            p.bottomMargin = tabImgMinHight;
            contentFrame.setLayoutParams(p);
            contentFrame.requestLayout();
        }
        if (!TextUtils.isEmpty(pendingTab)) {
            refreshTabSelection();
        }
    }
    /*
     * 功能：从服务器获取tab配置信息，并注册回调函数
     */
    private void fetchTabConfig() {
        MainImageLoader.checkVersion(new MainDataListener(MainActivity.this));
    }
    /*
     * 功能：选中点击的tab按钮并切换到对应的tab
     */
    void selectTab(View v) {
        String tag = (String) v.getTag(R.id.tag_first);
        // Repeated clicks on the current tab do nothing, including the link reload.
        if (tabHost == null || TextUtils.isEmpty(tag) || currentTag.equals(tag)) return;
        currentTag = tag;
        MainImageItem info = (MainImageItem) v.getTag(R.id.tag_second);
        // This fires onTabChanged, which runs its transaction at once, so currentInfo.fragment
        // below is already the new tab's fragment.
        tabHost.setCurrentTabByTag(tag);
        if (info != null) {
            String linkUrl = info.linkUrl;
            // A config link URL replaces the page in the newly shown tab's fragment.
            if (!TextUtils.isEmpty(linkUrl)) {
                if (tabManager != null && tabManager.currentInfo.fragment != null) {
                    ((Html5Fragment) tabManager.currentInfo.fragment).loadUrl(linkUrl);
                }
            }
        }
        int childCout = mainTabBar.getChildCount();
        MainTabImgLayout tabLayout = null;
        // The button passed in is matched by identity; only it is highlighted.
        for (int i = 0; i < childCout; i++) {
            tabLayout = (MainTabImgLayout) mainTabBar.getChildAt(i);
            if (tabLayout == v)
                tabLayout.setIsSelect(true);
            else
                tabLayout.setIsSelect(false);
        }
    }
    /**
     * Highlights the button whose tag equals currentTag, without switching tabs or loading any
     * URL.
     */
    private void refreshTabSelection() {
        int childCout = mainTabBar.getChildCount();
        MainTabImgLayout tabLayout = null;
        for (int i = 0; i < childCout; i++) {
            tabLayout = (MainTabImgLayout) mainTabBar.getChildAt(i);
            String tag = (String) tabLayout.getTag(R.id.tag_first);
            if (currentTag.equals(tag))
                tabLayout.setIsSelect(true);
            else
                tabLayout.setIsSelect(false);
        }
    }
    @SuppressLint("NewApi")
    public void attachTabListener() {
        // addOnAttachStateChangeListener exists from API 12 (HONEYCOMB_MR1); older systems get no
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            tabHost.addOnAttachStateChangeListener(new MainAttachListener(this));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The TabHost's own current tag is saved, not currentTag.
        outState.putString("tab_tag", tabHost.getCurrentTabTag()); //保存当前tab
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (tabHost != null) {
                // onRestoreInstanceState runs after onCreate has built the tabs; pendingTab keeps
                // the restored tab highlighted when buildTabBar rebuilds the bar.
                pendingTab = savedInstanceState.getString("tab_tag");
                tabHost.setCurrentTabByTag(pendingTab);
                currentTag = pendingTab;
                refreshTabSelection();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the current tab's fragment gets the result, and only when it is an Html5Fragment;
        // this happens before super.
        if (this.tabManager != null && tabManager.currentInfo.fragment instanceof Html5Fragment) {
            tabManager.currentInfo.fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /*
     * 功能：监听按钮的使用(检测到返回键时)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = false;
        // Back is always consumed: it goes back in the current tab's page, else asks to exit.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // handleBackPressed returning true means the page did not handle back itself, so the
            // exit dialog is shown.
            if (((Html5Fragment) tabManager.currentInfo.fragment).handleBackPressed()) {
                confirmExit();
            }
            r = true;
        }
        return r;
    }
    /*
     * 功能：弹出退出确认对话框
     */
    private void confirmExit(){
        // Only the positive button has a listener, which gets this activity; the negative button
        // is given null.
        new DialogBuilder(this).setType(DialogFactory.TYPE_TWO_BUTTON).setNegativeButton("取消", null).setPositiveButton("退出", new MainCloseClickListener(this)).setTitle("提示").setMessage("确定要退出悦享1天").create().show();
    }
    /*
     * 功能：该Activity关闭时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared WebView manager is released and temporary JPG files are cleared when this
        // screen goes away.
        WebViewManager.getInstance().release();
        FileUtil.clearTmpJpgs();
        // These are static fields that outlive the activity in the same process; zeroing them
        // resets both last-check times.
        UpdateManager.lastCheckTime = 0;
        MainImageLoader.lastCheckTime = 0;
    }
    /**
     * Maps each tab tag to a TabInfo and, on each tab change, detaches the old fragment and
     * attaches or creates the new one in containerId within one transaction.
     */
    public static class TabHelper implements TabHost.OnTabChangeListener {
        private final FragmentActivity activity; //该Activity就是MainActivity
        private final TabHost tabHost; //tab都由这个tabhost承载
        private final int containerId;  //Fragment内容的容器Id
        private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
        TabInfo currentInfo;
        private Callbacks.StringCallback tabChangeListener;
        public TabHelper(FragmentActivity activity, TabHost tabHost, int containerId) {
            this.activity = activity;
            this.tabHost = tabHost;
            this.containerId = containerId;
            this.tabHost.setOnTabChangedListener(this);  //监听Tab的切换
        }
        public void setTabChangeListener(Callbacks.StringCallback tabChangeListener) {
            this.tabChangeListener = tabChangeListener;
        }
        /**
         * TabHost gets only a placeholder view per tab; the fragment class and position are kept
         * in a TabInfo under the spec's tag.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, int position, int style) {
            tabSpec.setContent(new EmptyTabContentFactory(activity));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, position, style);
            // After state restore, the FragmentManager may already hold a fragment for this tag;
            // it is detached so that only the fragment chosen in onTabChanged is attached.
            info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }
            tabInfos.put(tag, info);
            tabHost.addTab(tabSpec);
        }
        /**
         * 功能：5个Tab切换的地方
         */
        @Override
        public void onTabChanged(String tabId) {
            TabInfo newTab = this.tabInfos.get(tabId); //获取目标Tab的Info
            if (currentInfo != newTab) {  //如果新Tab与当前Tab不同
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                if (currentInfo != null) {  //根据前后位置指定切换动画
                    // Moving to a lower position slides right, for example cart (4) to category
                    // (2), while home (1) to service (3) slides left; the first switch has no
                    // animation.
                    if (currentInfo.position > newTab.position) {
                        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
                if (currentInfo != null && currentInfo.fragment != null) {
                    // Detach keeps the fragment instance, with its state, but removes its view
                    // from the container.
                    ft.detach(currentInfo.fragment);
                }
                if (newTab != null) {  //如果新Tab存在
                    // A fragment is created and added only when none exists or getFragmentManager() returns null;
                    // otherwise the existing one is reused.
                    if (newTab.fragment == null || newTab.fragment.getFragmentManager() == null) {
                        newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), null);
                        ft.add(containerId, newTab.fragment, newTab.tag); //添加新Fragment
                    } else {
                        ft.attach(newTab.fragment);
                    }
                }
                // The listener is told the new tag before the transaction is committed.
                if (tabChangeListener != null) {
                    tabChangeListener.onMessage(tabHost.getCurrentTabTag());
                }
                Logger.info("maintab", "tab:" + tabHost.getCurrentTabTag());
                currentInfo = newTab;  //设置当前Tab
                ft.commit(); //提交切换操作
                // Executing the transaction at once ensures the fragment is attached before
                // refreshNextWebView and before callers such as selectTab use
                // currentInfo.fragment.
                activity.getSupportFragmentManager().executePendingTransactions();
                ((Html5Fragment)currentInfo.fragment).refreshNextWebView();
            }
        }
        /**
         * 功能：TabInfo只存储一个Tab的信息
         *
         */
        static final class TabInfo {
            /**
             * Holds one tab's tag, fragment class and position; fragment stays null until the tab
             * is first shown or a restored one is found in addTab.
             */
            private final String tag;
            private final Class<?> clazz;  //tab对应的Fragment类
            private final int position;  //指定该Tab的位置
            private int style;
            private Fragment fragment;
            TabInfo(String tag, Class<?> clazz, int position, int style) {
                this.tag = tag;
                this.clazz = clazz;
                this.position = position;
                this.style = style;
            }
        }
        /**
         * 功能：生成一个空的Tab内容
         *
         */
        static class EmptyTabContentFactory implements TabHost.TabContentFactory {
            private final Context context;
            public EmptyTabContentFactory(Context context) {
                this.context = context;
            }
            @Override
            public View createTabContent(String tag) {
                // The real pages live in containerId, so each tab's own content is a zero-size
                // blank view.
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }
    }
}
