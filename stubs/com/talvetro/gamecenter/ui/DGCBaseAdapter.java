// Stand-in for the game-center SDK: it keeps everything in memory, and nothing is sent anywhere.
package com.talvetro.gamecenter.ui;

import android.widget.BaseAdapter;

import java.util.List;

/** Shows the list it is given; appendMore() adds to that same list when isUpdatable(). */
public abstract class DGCBaseAdapter<T> extends BaseAdapter {
	protected Profile mProfile;
	protected List<T> mList;

	public DGCBaseAdapter(Profile profile, List<T> list) { mProfile = profile; mList = list; }

	protected abstract boolean isUpdatable();
	public T getObject(int position) { return mList.get(position); }
	@Override public int getCount() { return mList.size(); }
	@Override public Object getItem(int position) { return mList.get(position); }
	@Override public long getItemId(int position) { return position; }

	public void appendMore(List<T> more) {
		if (isUpdatable()) { mList.addAll(more); notifyDataSetChanged(); }
	}
}
