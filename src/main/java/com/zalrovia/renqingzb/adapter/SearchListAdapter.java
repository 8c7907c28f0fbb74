/*
 * Adapts a shared list of OweItemEntity into ListView rows. A row is inflated only when none is
 * recycled, and its four text views are fetched through ViewHolderManager. Each row shows the
 * contact's first character as an avatar, the name, the number of dealings and a formatted amount.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.OweItemEntity;
import com.zalrovia.renqingzb.manager.ViewHolderManager;
import com.zalrovia.renqingzb.utils.SpannableUtils;

import java.util.List;

/**
 * Search results, one row per contact. The list is the caller's own and is refilled in place. A
 * tap saves the name to the search history and opens the dealings with that contact.
 */
public class SearchListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so after refilling it the caller must call notifyDataSetChanged for the
     * rows to update.
     */
    private List<OweItemEntity> mDatas;

    public SearchListAdapter(Context context, List<OweItemEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView then asks for no items.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, parent, false);
        }
        TextView tv_first_name = ViewHolderManager.get(view, R.id.tv_first_name);
        TextView tv_name = ViewHolderManager.get(view, R.id.tv_name);
        TextView tv_num = ViewHolderManager.get(view, R.id.tv_num);
        TextView tv_money = ViewHolderManager.get(view, R.id.tv_money);

        final OweItemEntity item = mDatas.get(position);
        String name = item.getName();
        // An empty or null name gives a blank avatar instead of failing in substring; otherwise
        // only the first character is shown.
        tv_first_name.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
        tv_name.setText(name);
        tv_num.setText("来往" + item.getCount() + "笔");
        SpannableUtils.formatMoney(tv_money, item.getMoney(), 12, 18);

        // A new listener is set on each bind, replacing the one from the row's previous item, so a
        // recycled row opens the right contact.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is saved to history before the dealings screen opens, so every tapped
                // result is recorded.
                SpConstant.saveSearchHistory(item.getName());
                DealingsDetailActivity.start(mContext, item.getContact_id());
            }
        });
        return view;
    }
}
