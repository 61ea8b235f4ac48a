/*
 * Settings screen whose rows toggle two stored preferences, clear search history or the cache
 * after a prompt, and open share, rate and web links. Every row tap goes to onClick and is
 * dispatched by view id. SettingsSyncTask syncs the switch and checkbox from databaseHelper 200 ms
 * after the view is built. Each toggle flips its widget and writes 1 or 0 back through setIsHD or
 * setIsLowerData.
 */
package com.sytaza.beeld.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.SmsActivity;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;
import com.sytaza.beeld.utility.Utils;

	public class SettingsFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

		private View downloadHdContainer;
		/**
		 * Package-visible so SettingsSyncTask can set its state; reduceDataCheckBox below is the
		 * same.
		 */
		Switch downloadHdSwitch;
		private View reduceDataContainer;
		CheckBox reduceDataCheckBox;
		/**
		 * Shared with SettingsSyncTask and ConfirmClearSearchListener, which read and write
		 * through it.
		 */
		BeeldDatabaseHelper databaseHelper;
		private View clearSearchContainer;
		private View clearCacheContainer;
		private View shareSmsContainer;
		private View shareFriendContainer;
		private View shareInstagramContainer;
		private View rateAppContainer;
		private View openWebsiteContainer;
		private TextView versionText;
		String appVersion = null;

		@Override
		public final View a(LayoutInflater layoutInflater, ViewGroup container) {
			View rootView = layoutInflater.inflate(R.layout.fragment_setting, container, false);
			databaseHelper =  new BeeldDatabaseHelper(f());

			downloadHdContainer = rootView.findViewById(R.id.container_download_hd);
			downloadHdSwitch = (Switch) rootView.findViewById(R.id.switch_download_hd);
			reduceDataContainer = rootView.findViewById(R.id.container_reduce_data);
			reduceDataCheckBox = (CheckBox) rootView.findViewById(R.id.check_lower_data_usage);
			clearSearchContainer = rootView.findViewById(R.id.container_clear_search);
			clearCacheContainer = rootView.findViewById(R.id.container_clear_cache);
			versionText = (TextView) rootView.findViewById(R.id.tv_app_version);

			//Social Container
			shareSmsContainer = rootView.findViewById(R.id.container_social_share_sms);
			shareSmsContainer.setOnClickListener(this);
			shareFriendContainer = rootView.findViewById(R.id.container_social_share_friend);
			shareFriendContainer.setOnClickListener(this);
			shareInstagramContainer = rootView.findViewById(R.id.container_social_share_instagram);
			shareInstagramContainer.setOnClickListener(this);
			rateAppContainer = rootView.findViewById(R.id.container_rate_app);
			rateAppContainer.setOnClickListener(this);
			openWebsiteContainer = rootView.findViewById(R.id.container_open_website);
			openWebsiteContainer.setOnClickListener(this);

			appVersion = "2.2.0";
			if (databaseHelper != null) {
				// The version text is the txt_app_version label, a space and the fixed version
				// string.
				appVersion = h().getString(R.string.txt_app_version) + " " +appVersion;
				versionText.setText(appVersion);
				// The preference sync runs 200 ms later instead of inline, and reaches the widgets
				// through this fragment's fields.
				new Handler().postDelayed(new SettingsSyncTask(this), 200);

			}
			// Only the rows get listeners; the switch and checkbox change only through onClick and
			// SettingsSyncTask.
			downloadHdContainer.setOnClickListener(this);
			reduceDataContainer.setOnClickListener(this);
			clearSearchContainer.setOnClickListener(this);
			clearCacheContainer.setOnClickListener(this);

			return rootView;
		}

		@Override
		public final void a(Bundle savedInstanceState) {
			super.a(savedInstanceState);
		}

		/**
		 * Toggle rows invert their widget and store 1 for on and 0 for off; for example, tapping
		 * while the HD switch is checked unchecks it and stores setIsHD(0). Each clear row builds
		 * a prompt titled with app_name, with its Confirm and Dismiss listener classes. The SMS
		 * row opens SmsActivity only when Utils.checkContactsPermission returns true.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.container_download_hd:
					if (downloadHdSwitch.isChecked()) {
						downloadHdSwitch.setChecked(false);
						databaseHelper.setIsHD(0);
					}else {
						downloadHdSwitch.setChecked(true);
						databaseHelper.setIsHD(1);
					}
					break;
				case R.id.container_reduce_data:
					if (reduceDataCheckBox.isChecked()) {
						reduceDataCheckBox.setChecked(false);
						databaseHelper.setIsLowerData(0);
					}else {
						reduceDataCheckBox.setChecked(true);
						databaseHelper.setIsLowerData(1);
					}
					break;
				case R.id.container_clear_search:
					android.support.v7.a.ab clearDialog = new android.support.v7.a.ab(f());
					clearDialog.a(f().getResources().getString(R.string.app_name));
					clearDialog.a(R.string.txt_alert_clear_search);
					clearDialog.a(new ConfirmClearSearchListener(this));
					clearDialog.b(new DismissSearchDialogListener(this));
					clearDialog.b();
					break;
				case R.id.container_clear_cache:
					android.support.v7.a.ab clearCacheDialog = new android.support.v7.a.ab(f());
					clearCacheDialog.a(f().getResources().getString(R.string.app_name));
					clearCacheDialog.a(R.string.txt_alert_clear_cache);
					clearCacheDialog.a(new ConfirmClearCacheListener(this));
					clearCacheDialog.b(new DismissCacheDialogListener(this));
					clearCacheDialog.b();
					break;
				case R.id.container_social_share_sms:
					if (Utils.checkContactsPermission(f())) {
						a(new Intent(g(), SmsActivity.class));
					}
					break;
				case R.id.container_social_share_friend:
					Utils.shareApp(f());
					break;
				case R.id.container_social_share_instagram:
					// These last rows each pass a fixed address to Utils.openUrl.
					Utils.openUrl("https://www.instagram.com/example_profile/", f());
					break;
				case R.id.container_rate_app:
					Utils.openUrl("https://play.google.com/store/apps/details?id=com.example.wallpapers", f());
					break;
				case R.id.container_open_website:
					Utils.openUrl("http://company.example/", f());
					break;
				default:
					break;
			}
		}
	}
