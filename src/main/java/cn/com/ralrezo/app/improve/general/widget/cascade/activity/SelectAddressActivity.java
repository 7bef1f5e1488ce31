/*
 * Lets the user pick a province and then one of its cities on two linked wheels, and hands the
 * pair back to the caller. onCreate fills the province wheel from AddressData and places both
 * wheels at the logged-in user's saved home when it can be matched. Only after that does it
 * register the change listeners, so this first placement triggers no callbacks. Turning the
 * province wheel rebuilds the city wheel through updateCities, and any wheel change refreshes the
 * summary text. OK returns both names; cancel and the up arrow finish with no result set.
 */
package cn.com.ralrezo.app.improve.general.widget.cascade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.widget.OnWheelChangedListener;
import cn.com.ralrezo.app.improve.general.widget.WheelView;
import cn.com.ralrezo.app.improve.general.widget.adapters.ArrayWheelAdapter;
import cn.com.ralrezo.app.improve.general.widget.cascade.model.AddressData;

/**
 * Picks a home province and city on two wheels. The result (request code 4, RESULT_OK) carries
 * the extras "province" and "city". The wheels start at the logged-in user's home, if any.
 */
public class SelectAddressActivity extends AppCompatActivity implements OnWheelChangedListener, View.OnClickListener {
    public static final int REQUEST_CODE = 4;
    public static final String EXTRA_PROVINCE = "province";
    public static final String EXTRA_CITY = "city";

    private WheelView mProvinceWheel;
    private WheelView mCityWheel;
    private TextView mCurrent;
    private String[] mProvinces;
    private String[] mCities;

    /** Opens the picker for a fragment, which gets the result with request code 4. */
    public static void launch(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectAddressActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_select_address);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.screens_select_address);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mCurrent = (TextView) findViewById(R.id.scr_address_current);
        mProvinceWheel = (WheelView) findViewById(R.id.scr_address_province);
        mCityWheel = (WheelView) findViewById(R.id.scr_address_city);
        findViewById(R.id.scr_address_ok).setOnClickListener(this);
        findViewById(R.id.scr_address_cancel).setOnClickListener(this);

        mProvinces = AddressData.getProvinces();
        mProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinces));

        // Both wheels default to the first entry. They stay there when no user is logged in or the
        // saved province cannot be matched.
        int province = 0;
        int city = 0;
        UserV2 user = AppContext.getInstance().isLogin() ? AppContext.getInstance().getLoginUser() : null;
        if (user != null) {
            int p = AddressData.indexOfProvince(user.getProvince_home());
            if (p >= 0) {
                province = p;
                // indexOfCity gives -1 for an unmatched or missing city, and this clamps it to 0.
                // For example, a matched province with an unknown city name starts on that
                // province's first city.
                city = Math.max(0, AddressData.indexOfCity(mProvinces[p], user.getCity_home()));
            }
        }
        // The province has to be set first, because updateCities reads the current province to
        // decide which cities to load.
        mProvinceWheel.setCurrentItem(province);
        updateCities(city);
        mProvinceWheel.addChangingListener(this);
        mCityWheel.addChangingListener(this);
    }

    /** Fills the city wheel with the cities of the chosen province. */
    private void updateCities(int selected) {
        // mCities gets a fresh copy each time, so getCity always reads the same list the city
        // wheel is showing.
        mCities = AddressData.getCities(mProvinces[mProvinceWheel.getCurrentItem()]);
        mCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, mCities));
        // A selection past the end of the new list falls back to the first city. Callers only pass
        // 0 or an index that was already clamped.
        mCityWheel.setCurrentItem(selected < mCities.length ? selected : 0);
        showCurrent();
    }

    private void showCurrent() {
        mCurrent.setText(getProvince() + " " + getCity());
    }

    public String getProvince() {
        return mProvinces[mProvinceWheel.getCurrentItem()];
    }

    public String getCity() {
        int index = mCityWheel.getCurrentItem();
        // The index is checked against the current list, so the result is an empty name when no
        // valid city is selected, for example for a province with no cities.
        return index >= 0 && index < mCities.length ? mCities[index] : "";
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mProvinceWheel) {
            // A new province resets the city wheel to its first entry, because the old city index
            // belongs to another province's list.
            updateCities(0);
        } else {
            showCurrent();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish the activity, but only OK sets RESULT_OK with the extras; cancel
        // leaves the default result.
        if (v.getId() == R.id.scr_address_ok) {
            Intent data = new Intent();
            data.putExtra(EXTRA_PROVINCE, getProvince());
            data.putExtra(EXTRA_CITY, getCity());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar behaves like cancel.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
