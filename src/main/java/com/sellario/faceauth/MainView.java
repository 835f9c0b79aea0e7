/*
 * Main tabbed screen. Construction fires an access-token request answered by MainTokenCallback,
 * then inflates the layout, configures five tab items and selects the home tab. Each tab builds
 * its page the first time it is selected and keeps it on the tab item, so later selections reuse
 * that page. onActivityResult and onBack fan out to whichever pages exist, and the add button
 * opens AddCardActivity.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sellario.b2c.vbasket.MyApplication;
import com.sellario.cloud.base.IconBadgeTabItem;
import com.sellario.cloud.base.IconFontTextView;
import com.xxd.cloud.xjsocial.AddCardActivity;
import com.xxd.cloud.xjsocial.R;

public class MainView extends BasePageView implements View.OnClickListener {
	IconFontTextView addButton;

    LinearLayout toolBar;

    LinearLayout mainContainer;

    IconBadgeTabItem homeTab;
    IconBadgeTabItem helpTab;
    IconBadgeTabItem myTab;
    IconBadgeTabItem aboutTab;
    IconBadgeTabItem faceTab;

	public MainView(Activity context) {
		super(context);
		this.requestAccessToken();
        initViews();
	}

    /**
     * Every toolbar child is cast to IconBadgeTabItem, so toolBarLayout may contain only such
     * items. The other tabs are deactivated, the container is cleared, and then the tab's page is
     * either reattached or created.
     */
    private void selectTab(IconBadgeTabItem tabItem)
    {
        if (tabItem == null) return;
        int count = toolBar.getChildCount();
        for (int i = 0; i < count; i++)
        {
            IconBadgeTabItem otherTab = (IconBadgeTabItem)toolBar.getChildAt(i);
            // This child is skipped, so deactivate is never called on it.
            if (otherTab.getId() == R.id.nullButton) continue;
            if (otherTab.equals(tabItem)) continue;
            otherTab.deactivate();
        }
        mainContainer.removeAllViews();
        tabItem.setActive(true);
        // When a page already exists, onPageShow runs before it is reattached and no new page
        // object is created.
        if (tabItem.getItemView() != null && tabItem.getItemView().getPageView() != null)
        {
            tabItem.getItemView().onPageShow();
            mainContainer.addView(tabItem.getItemView().getPageView());
        }
        else if (tabItem.equals(aboutTab)){
            // On first selection the page is created, linked back to its tab and stored with
            // setItemView so the branch above handles later selections. It is shown without a back
            // button.
            AboutPage itemPage =  new AboutPage(activity);
            itemPage.setTabItem(tabItem);
            itemPage.setBackButtonHidden(true);
            tabItem.setItemView(itemPage);
            itemPage.hideBackButton();
            mainContainer.addView(itemPage.getPageView());
        }else if (tabItem.equals(helpTab)){
            HelpPage itemPage =  new HelpPage(activity);
            itemPage.setTabItem(tabItem);
            itemPage.setBackButtonHidden(true);
            tabItem.setItemView(itemPage);
            itemPage.hideBackButton();
            mainContainer.addView(itemPage.getPageView());
        }
        else if (tabItem.equals(homeTab))
        {
            HomePage itemPage =  new HomePage(activity);
            itemPage.setTabItem(tabItem);
            itemPage.setBackButtonHidden(true);
            tabItem.setItemView(itemPage);
            itemPage.hideBackButton();
            mainContainer.addView(itemPage.getPageView());
        }
        else if (tabItem.equals(myTab))
        {
            SettingsPage itemPage = new SettingsPage(activity);
            itemPage.setTabItem(tabItem);
            itemPage.setBackButtonHidden(true);
            tabItem.setItemView(itemPage);
            itemPage.hideBackButton();
            mainContainer.addView(itemPage.getPageView());
        }
        else if (tabItem.equals(faceTab))
        {
            FaceVerifyPage itemPage = new FaceVerifyPage(activity);
            itemPage.setTabItem(tabItem);
            itemPage.setBackButtonHidden(true);
            tabItem.setItemView(itemPage);
            itemPage.hideBackButton();
            mainContainer.addView(itemPage.getPageView());
        }
        else{
            // Reached only for a tab item that matches none of the five fields.
            showTitleBar();
        }
    }
    private void initViews() {
		super.initView(R.layout.main_view_new, "");
        // backButton is set up by BasePageView.initView and is hidden right after it on this
        // screen.
        backButton.setVisibility(View.GONE);
		this.addButton = (IconFontTextView)findView(R.id.addButton);
		this.addButton.setOnClickListener(this);

        toolBar = (LinearLayout)findView(R.id.toolBarLayout);
        mainContainer = (LinearLayout)findView(R.id.mainLayout);
        homeTab = (IconBadgeTabItem) findView(R.id.xinxiButton);
        helpTab = (IconBadgeTabItem) findView(R.id.historyButton);
        myTab = (IconBadgeTabItem) findView(R.id.myButton);
        aboutTab = (IconBadgeTabItem) findView(R.id.sbButton);
        faceTab = (IconBadgeTabItem) findView(R.id.faceButton);

        homeTab.setIconText(R.string.首页);
        helpTab.setIconText(R.string.帮助);
        myTab.setIconText(R.string.设置2);
        aboutTab.setIconText(R.string.关于);
        aboutTab.setTopic("关于");
        homeTab.setTopic("首页");
        helpTab.setTopic("帮助");
        myTab.setTopic("设置");
        faceTab.setIconText(R.string.人脸识别);
        faceTab.setTopic("人脸认证");
        // faceTab gets no setClickable(true), but Android's setOnClickListener makes a view
        // clickable anyway.
        faceTab.setOnClickListener(this);

        // This is set before selectTab, which sets it active again and deactivates the others.
        homeTab.setActive(true);

        homeTab.setClickable(true);
        homeTab.setOnClickListener(this);
        helpTab.setClickable(true);
        helpTab.setOnClickListener(this);
        myTab.setClickable(true);
        myTab.setOnClickListener(this);
        aboutTab.setClickable(true);
        aboutTab.setOnClickListener(this);

        this.hideTitleBar();
        // This must run after every tab field is assigned, because selectTab compares the chosen
        // item against each of them.
        this.selectTab(homeTab);
        this.checkUpdateSilently();
	}
    /**
     * Sends the same parameters as LoginView.requestAccessToken, but shows no progress dialog, and
     * MainTokenCallback handles the reply.
     */
    private void requestAccessToken() {
        RequestParams params = new RequestParams();
        System.out.println("android:"+ android.os.Build.VERSION.RELEASE);
        System.out.println("IMEI:"+ CommonUtils.getDeviceId());
        params.put("IMEI", CommonUtils.getDeviceId());
        params.put("OS", "Android");
        params.put("OSVersion", android.os.Build.VERSION.RELEASE);
        params.put("AppID", CommonUtils.sha1("YOUR_APP_ID"));
        params.put("Secret", CommonUtils.sha1("YOUR_APP_SECRET"));
        HttpRequester.getInstance().request(AppConfig.baseUrl + AppConfig.apiPath + "/GetAccessToken",
                params, new MainTokenCallback(this));

    }
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the home, help, about and my pages that have already been built.
        if (homeTab.getItemView() != null)
            homeTab.getItemView().onActivityResult(requestCode, resultCode, data);
        if (helpTab.getItemView() != null)
            helpTab.getItemView().onActivityResult(requestCode, resultCode, data);
        if (aboutTab.getItemView() != null)
            aboutTab.getItemView().onActivityResult(requestCode, resultCode, data);
        if (myTab.getItemView() != null)
            myTab.getItemView().onActivityResult(requestCode, resultCode, data);
    }
    public  void exitApp(){
		MyApplication.getInstance().exitApp();
    }
    public boolean onBack()
    {
        // Every built page receives onBack whatever tab is visible, and their return values are
        // ignored; the result is BasePageView's.
        if (homeTab.getItemView() != null)
            homeTab.getItemView().onBack();
        if (helpTab.getItemView() != null)
            helpTab.getItemView().onBack();
        if (aboutTab.getItemView() != null)
            aboutTab.getItemView().onBack();
        if (myTab.getItemView() != null)
            myTab.getItemView().onBack();
        if (faceTab.getItemView() != null)
            faceTab.getItemView().onBack();
        return super.onBack();
    }

	@Override
	public void onClick(View view) {
	   // Tab clicks are matched by type, so every IconBadgeTabItem with this listener, including
	   // faceTab, goes through selectTab.
	   if (view instanceof IconBadgeTabItem) {
            selectTab((IconBadgeTabItem) view);
        }
        else if (view.getId() == R.id.addButton)
        {
            Intent intent = new Intent(activity, AddCardActivity.class);
            activity.startActivity(intent);
        }
	}

}
