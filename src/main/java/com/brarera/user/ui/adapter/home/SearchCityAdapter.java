/*
 * Shows each city name string from the list in the row's single text view.
 */
package com.brarera.user.ui.adapter.home;

import android.content.Context;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class SearchCityAdapter extends CommonRecyclerAdapter<String>{

    public SearchCityAdapter(Context mContext, List<String> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, String item) {
        TextView tv = holder.getView(R.id.tv_city_name);

        // A null entry shows an empty row, since TextView treats null text as empty.
        tv.setText(item);
    }

}
