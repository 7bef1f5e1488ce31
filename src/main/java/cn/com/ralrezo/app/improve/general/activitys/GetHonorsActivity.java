/*
 * Keeps the honours in mHonors, the one list that the adapter, the empty view and save all read.
 * On create they come from saved state if there is any, else from splitting the intent extra, and
 * onSaveInstanceState writes them back under the same key. Add appends a trimmed, non-duplicate
 * entry with no '|'; each row's delete removes by position; every change ends in updateList.
 * Subclasses can override getScreenTitle, isEditable and onSave to make a read-only list or send
 * the result elsewhere.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.util.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a list of honours (award titles). They come in and go back joined by '|'
 * ("金奖|银奖"); Save returns RESULT_OK with the extra "returnHonor".
 */
public class GetHonorsActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_HONOR = "honor";
    public static final String EXTRA_RETURN_HONOR = "returnHonor";
    /** The request code the upload form waits for. */
    public static final int REQUEST_CODE = 1;

    protected final List<String> mHonors = new ArrayList<>();
    private EditText mInput;
    private TextView mEmpty;
    private HonorListAdapter mAdapter;

    /** Opens the editor for a fragment, which gets the result with request code 1. */
    public static void lanuch(Fragment fragment, String introHonor) {
        // The fragment must be attached, because its activity builds the intent; the result goes
        // to that fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), GetHonorsActivity.class);
        intent.putExtra(EXTRA_HONOR, introHonor);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Splits "A|B" into its honours, leaving out empty ones. */
    public static List<String> split(String honors) {
        // Null or "" gives an empty list; " A||B " gives ["A", "B"], since blank pieces are
        // dropped and the rest are trimmed.
        List<String> list = new ArrayList<>();
        if (honors != null) {
            for (String s : honors.split("\\|")) {
                if (s.trim().length() > 0) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    /** Joins honours with '|'. */
    public static String join(List<String> honors) {
        // An empty list gives "" and ["A", "B"] gives "A|B"; nothing is escaped, which is why add
        // strips '|' from entries.
        StringBuilder sb = new StringBuilder();
        for (String s : honors) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_honors);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getScreenTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mInput = (EditText) findViewById(R.id.scr_honor_input);
        mEmpty = (TextView) findViewById(R.id.scr_honor_empty);
        ListView list = (ListView) findViewById(R.id.scr_honor_list);
        mAdapter = new HonorListAdapter();
        list.setAdapter(mAdapter);
        findViewById(R.id.scr_honor_add).setOnClickListener(this);
        findViewById(R.id.scr_honor_save).setOnClickListener(this);

        // Saved state wins over the extra, so unsaved edits survive recreation; the bundle reuses
        // the EXTRA_HONOR key.
        ArrayList<String> saved = savedInstanceState != null ? savedInstanceState.getStringArrayList(EXTRA_HONOR) : null;
        if (saved != null) {
            mHonors.addAll(saved);
        } else {
            mHonors.addAll(split(getIntent().getStringExtra(EXTRA_HONOR)));
        }
        // When not editable, the input row and save are hidden here and the adapter hides each
        // row's delete.
        boolean editable = isEditable();
        findViewById(R.id.scr_honor_input_row).setVisibility(editable ? View.VISIBLE : View.GONE);
        findViewById(R.id.scr_honor_save).setVisibility(editable ? View.VISIBLE : View.GONE);
        updateList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList because putStringArrayList takes an ArrayList.
        outState.putStringArrayList(EXTRA_HONOR, new ArrayList<>(mHonors));
    }

    protected CharSequence getScreenTitle() {
        return getString(R.string.screens_honors);
    }

    /** Whether honours can be added, removed and saved. */
    protected boolean isEditable() {
        return true;
    }

    /** Save: hands the joined honours back to the caller. */
    protected void onSave(String joined) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RETURN_HONOR, joined);
        // The caller reads the joined text under EXTRA_RETURN_HONOR; an empty list returns "".
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void updateList() {
        // The empty label is toggled on every change, so it shows exactly when no honour is left.
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mHonors.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scr_honor_add) {
            // '|' separates honours, so it cannot be part of one.
            String text = mInput.getText().toString().replace('|', ' ').trim();
            // Input that is blank after trimming sets an error on the field and adds nothing.
            if (text.length() == 0) {
                mInput.setError("请输入荣誉称号");
                return;
            }
            // Duplicates are matched exactly after trimming, so entries differing only in case are
            // both kept.
            if (mHonors.contains(text)) {
                AppContext.showToastShort("该荣誉已添加");
                return;
            }
            mHonors.add(text);
            mInput.setText("");
            updateList();
        } else if (id == R.id.scr_honor_save) {
            // The keyboard is hidden before onSave finishes the screen.
            TDevice.hideSoftKeyboard(mInput);
            onSave(join(mHonors));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setResult, so the caller gets RESULT_CANCELED and the edits are
        // dropped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class HonorListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHonors.size();
        }

        @Override
        public String getItem(int position) {
            return mHonors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift after a delete.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_honor_item, parent, false);
            }
            ((TextView) view.findViewById(R.id.scr_honor_item_text)).setText(getItem(position));
            View delete = view.findViewById(R.id.scr_honor_item_delete);
            if (isEditable()) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position was captured when the row was bound; the check keeps a
                        // stale click from indexing past a list that has since shrunk.
                        if (position < mHonors.size()) {
                            mHonors.remove(position);
                            updateList();
                        }
                    }
                });
            } else {
                delete.setVisibility(View.GONE);
                // Rows are recycled, so a view bound while editable must lose its delete listener
                // too.
                delete.setOnClickListener(null);
            }
            return view;
        }
    }
}
