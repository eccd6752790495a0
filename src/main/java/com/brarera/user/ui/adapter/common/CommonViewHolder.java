/*
 * Row holder that caches child views by id, so repeated binds of a recycled row skip findViewById.
 * The static get follows the convert-view pattern: it builds a holder when no view is given and
 * otherwise returns the holder stored in that view's tag.
 */
package com.brarera.user.ui.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder extends RecyclerView.ViewHolder {
	private SparseArray<View> mViews;
	private View mConvertView;

	public CommonViewHolder(View itemView) {
		super(itemView);
		mViews = new SparseArray<>();
		this.mConvertView = itemView;
	}

	public CommonViewHolder(Context context, ViewGroup parent, int layoutId,
							int position) {
		super(LayoutInflater.from(context).inflate(layoutId, parent, false));
		mViews = new SparseArray<>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	public static CommonViewHolder get(Context context, View convertView,
									   ViewGroup parent, int layoutId, int position) {
		CommonViewHolder holder = null;
		if (convertView == null) {
			return new CommonViewHolder(context, parent, layoutId, position);
		} else {
			holder = (CommonViewHolder) convertView.getTag();
		}
		return holder;
	}

	public <T extends View> T getView(int viewId) {
		// A null cache entry triggers a lookup and the result is stored under its id, so the
		// second getView(R.id.tv_price) on a row returns the cached view.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked; a wrong target type fails with ClassCastException at the caller's
		// assignment.
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
