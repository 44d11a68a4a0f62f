// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a head row that shows the state text (loading, no data, error) and a footer row
 * ("更多") that asks for more. A tap on the head, the footer or a row (position counted from the
 * first data row) calls onHeadClicked, onFooterClicked or onItemClicked.
 */
public abstract class LoadingListView extends ListView {
	private final TextView mHead, mFooter;
	private boolean mLoading;

	public LoadingListView(Context context) {
		super(context);
		mHead = new TextView(context);
		mHead.setText("加载中…");
		mFooter = new TextView(context);
		mFooter.setText("更多");
		mFooter.setVisibility(GONE);
		addHeaderView(mHead);
		addFooterView(mFooter);
		setOnItemClickListener((parent, v, position, id) -> {
			if (v == mHead) onHeadClicked();
			else if (v == mFooter) onFooterClicked();
			else onItemClicked(position - getHeaderViewsCount());
		});
	}

	public abstract void onHeadClicked();
	public abstract void onFooterClicked();
	public abstract void onItemClicked(int position);

	public boolean isLoading() { return mLoading; }

	public void setDataListNotEmpty() { mHead.setVisibility(GONE); mFooter.setVisibility(VISIBLE); }
	public void setNoData() { mHead.setVisibility(VISIBLE); mFooter.setVisibility(GONE); }
	public void setNoDataDescription(String text) { mHead.setText(text); }
	public void setNetError() { mHead.setVisibility(VISIBLE); mFooter.setVisibility(GONE); }
	public void setNetErrorDescription(String text) { mHead.setText(text); }

	public void setFooterLoading(boolean loading) {
		mLoading = loading;
		mFooter.setText(loading ? "加载中…" : "更多");
	}
}
