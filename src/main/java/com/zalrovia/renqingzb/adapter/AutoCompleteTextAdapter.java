/*
 * Backs a contact autocomplete box: it shows each contact's name and relation, and its filter
 * narrows the shown contacts by name or pinyin. The first filtering pass copies the current list
 * into mAllData, and every later pass filters that copy. publishResults then swaps the result into
 * mList, which getCount, getItem and getView read.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTextAdapter extends BaseAdapter implements Filterable {

	/**
	 * The list currently shown. Each filter result replaces it, and it can become null, which
	 * getCount treats as empty.
	 */
	private List<ContactEntity> mList;
	private Context context;
	private ContactFilter mFilter;
	/**
	 * Filtering source, copied from mList on the first filter pass and not refreshed afterwards,
	 * so it keeps the full set after mList shrinks.
	 */
	private ArrayList<ContactEntity> mAllData;

	public AutoCompleteTextAdapter(Context context, List<ContactEntity> list) {
		this.mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the filter replaces mList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses the recycled row and its tagged holder instead of inflating and looking up views
		// again.
		if (convertView == null ) {
			convertView = View.inflate(context, R.layout.include_complete_contact, null);
			holder = new ViewHolder();
			holder.tv_name = convertView.findViewById(R.id.tv_name);
			holder.tv_relation = convertView.findViewById(R.id.tv_relation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactEntity entity = mList.get(position);
		holder.tv_name.setText(entity.getName());
		holder.tv_relation.setText(entity.getRel_name());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name, tv_relation;
	}

	/**
	 * Static, so all instances share it; each non-empty filter pass points it at that pass's
	 * result list.
	 */
	public static ArrayList<ContactEntity> newvalues;

	@Override
	public Filter getFilter() {
		// Created once and reused, so repeated getFilter calls return the same filter.
		if (mFilter == null) {
			mFilter = new ContactFilter();
		}
		return mFilter;
	}

	/**
	 * 自定义过滤器
	 */
	class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (mAllData == null) {
				mAllData = new ArrayList<>(mList);
			}

			// An empty query restores the full snapshot.
			if (constraint == null || constraint.length() == 0) {
				results.values = mAllData;
				results.count = mAllData.size();
			} else {
				// Lowercased before matching, so the direct name check compares stored names
				// against the lowercase query.
				constraint = constraint.toString().toLowerCase();

				int count = mAllData.size();
				// This pass fills and returns its own list, so another adapter's pass that reassigns
				// the static field meanwhile can't mix its matches into these results.
				ArrayList<ContactEntity> values = new ArrayList<>(count);
				newvalues = values;
				for (int i = 0; i < count; i++) {
					ContactEntity nameEntity = mAllData.get(i);
					if(nameEntity!=null && !TextUtils.isEmpty(nameEntity.getName())) {
						// A contact matches if its name contains the query text or its name's
						// pinyin contains the query's pinyin.
						String pinyin = PinyinUtils.getPinyin(nameEntity.getName());
						String filterString = PinyinUtils.getPinyin(constraint.toString());

						if (nameEntity.getName().contains(constraint.toString()) ||
										pinyin.contains(filterString)) {
							values.add(nameEntity);
						}
					}

					// These are set inside the loop, so with an empty snapshot the results keep
					// null values and a zero count.
					results.values = values;
					results.count = values.size();
				}
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mList = (List<ContactEntity>) results.values;

			// A zero count invalidates the list instead of only refreshing it.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

}
