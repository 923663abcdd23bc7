/*
 * Loads every city from the local database, sorts them through CitySortUtil, overwrites one slot
 * with the stored location city and hands the list to the adapter; a tap on a non-pinned row
 * stores that city and closes the screen.
 */
package com.seltaro.crafter4Android.curriculum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.adapters.AdapterSelectCity;
import com.seltaro.crafter4Android.curriculum.db.City;
import com.seltaro.crafter4Android.curriculum.db.CityDBHelper;
import com.seltaro.crafter4Android.utils.CitySortUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.List;

/**
 * 选择城市: 按拼音分组的本地城市列表, 第二行为当前定位城市; 选中后保存为定位城市并返回
 */
public class ActivitySelectCity extends Activity {

	/**
	 * Shared by the adapter and the click listener, so a clicked position indexes the same list
	 * the adapter was given.
	 */
	private List<City> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_activity_select_city);
		cities = new CitySortUtil(null).getSortedCity(CityDBHelper.getInstance(this).loadAll());
		// set replaces the element at index 1 without changing the list size, and it throws if the
		// sorted list holds fewer than two entries.
		cities.set(1, SharedPreferencesUtil.getLocationCity(this));
		PinnedSectionListView list = (PinnedSectionListView) findViewById(R.id.list_city);
		list.setAdapter(new AdapterSelectCity(this, cities));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = cities.get(position);
				// Pinned rows are not selectable; tapping one does nothing and leaves the screen
				// open.
				if (!city.isPinned()) {
					SharedPreferencesUtil.saveLocationCity(ActivitySelectCity.this, city);
					// No data intent is attached; the choice travels only through the saved
					// preference.
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}
}
