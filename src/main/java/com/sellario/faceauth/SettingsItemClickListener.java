/*
 * Dispatches taps on settings rows by the tapped item's key. Depending on the key it checks for
 * updates, asks in a dialog before clearing the cache or logging out, or opens the about,
 * password, JionToUserActivity or agreement screens. Keys without a branch, such as the user row
 * that SettingsPage adds, do nothing.
 */
package com.sellario.faceauth;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xxd.cloud.xjsocial.AboutMeActivity;
import com.xxd.cloud.xjsocial.JionToUserActivity;
import com.xxd.cloud.xjsocial.ModPwdActivity;
import com.xxd.cloud.xjsocial.ReadMeActivity;

class SettingsItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SettingsPage settingsPage;

	SettingsItemClickListener(SettingsPage settingsPage) {
		this.settingsPage = settingsPage;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position is used directly as an index into SettingsPage.items, the same list that was
		// given to the adapter.
		SettingItem item=(SettingItem) settingsPage.items.get(position);
		if ("version".equals(item.getKey())) {
			settingsPage.checkUpdate(true);
		} else if ("clean".equals(item.getKey())) {
			new AlertDialog.Builder(settingsPage.getActivity())
					.setTitle("清除缓存").setMessage("确定要清除缓存吗？")
					.setPositiveButton("确定",new ClearCacheDialogListener(this))
					.setNegativeButton("取消", null).show();
		} else if ("about".equals(item.getKey())) {
			Intent intent = new Intent(settingsPage.getActivity(),
					AboutMeActivity.class);
			settingsPage.getActivity().startActivity(intent);
		} else if ("exit".equals(item.getKey())) {
			new AlertDialog.Builder(settingsPage.getActivity())
					.setTitle("退出登录").setMessage("确定要退出登录吗？")
					.setPositiveButton("确定", new LogoutDialogListener(this))
					.setNegativeButton("取消", null).show();
		} else if ("modpwd".equals(item.getKey())) {
			Intent intent = new Intent(settingsPage.getActivity(),
					ModPwdActivity.class);
			// SettingsPage.onActivityResult does nothing for request code 9301; it reloads only
			// for 9001.
			settingsPage.getActivity().startActivityForResult(intent,9301);
		} else if ("jionto".equals(item.getKey())) {
			Intent intent = new Intent(settingsPage.getActivity(),
					JionToUserActivity.class);
			// On return, request code 9001 makes SettingsPage rebuild its items, so the list is
			// rebuilt from the current AppConfig values.
			settingsPage.getActivity().startActivityForResult(intent,9001);
		} else if ("readme".equals(item.getKey())) {
			settingsPage.openPage(ReadMeActivity.class);
		}
	}

}
