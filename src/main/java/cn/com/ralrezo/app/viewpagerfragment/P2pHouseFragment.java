/*
 * Builds a five-tab pager in which every tab shows a HouseFragment, after hiding the general
 * action bar. Every tab except the first passes a catalog string under the "BUNDLE_SOFTWARE" key;
 * the first tab passes no arguments.
 */
package cn.com.ralrezo.app.viewpagerfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewPageFragmentAdapter;
import cn.com.ralrezo.app.base.BaseViewPagerFragment;
import cn.com.ralrezo.app.improve.general.fragments.HouseFragment;

public class P2pHouseFragment extends BaseViewPagerFragment{
	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		FrameLayout view = (FrameLayout) mRoot.findViewById(R.id.general_actionbar);
		view.setVisibility(View.GONE);
		// Titles are read by index 0 to 4, so the personal_house array must hold at least five
		// entries or an out-of-bounds exception is thrown.
		String[] title = getResources().getStringArray(R.array.personal_house);
		adapter.addTab(title[0], "district", HouseFragment.class, null);
		adapter.addTab(title[1], "recommend",HouseFragment.class, getBundle("recommend"));
		adapter.addTab(title[2], "latest", HouseFragment.class, getBundle("time"));
		adapter.addTab(title[3], "hot", HouseFragment.class, getBundle("view"));
		adapter.addTab(title[4], "fast", HouseFragment.class, getBundle("list_cn"));
	}

	private Bundle getBundle(String catalog){
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_SOFTWARE", catalog);
		return bundle;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}
}
