package cn.com.ralrezo.app.improve.general.fragments;

import android.support.v4.app.Fragment;

/**
 * One tab of the house listing (P2pHouseFragment), which only names this class; the tab is empty.
 */
public class HouseFragment extends Fragment {
}
