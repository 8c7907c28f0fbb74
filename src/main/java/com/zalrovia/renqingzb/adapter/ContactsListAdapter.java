/*
 * Shows a contact list in a sticky-header list, grouped by the first pinyin letter of each name,
 * and assumes names with the same letter sit next to each other. The constructor and
 * updateListView compute where each group starts and its letter. getView, the SectionIndexer
 * methods and the header methods all read those two arrays. getView picks a rounded background
 * from an item's place in its group and sets click behaviour by show type: type 2 ticks contacts
 * and posts the selection through EventBus, type 1 hands the tapped contact back to the calling
 * Activity, and type 0 opens details and offers deletion on long press.
 */
package com.zalrovia.renqingzb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.manager.ViewHolderManager;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.listview.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录列表数据适配器
 */
public class ContactsListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    //上下文
    private Context mContext;
    //姓名列表
    private List<ContactEntity> mList = new ArrayList<>();
    //已选择的人
    private List<ContactEntity> mSelectUsers = new ArrayList<>();
    /**
     * List positions where the first letter changes. Null when the list is empty, which makes
     * every section lookup fall back to its empty-case return.
     */
    private int[] mSectionIndices;
    /**
     * Letters in step with mSectionIndices. An entry stays null when the item at that start
     * position is null.
     */
    private String[] mSectionLetters;

    //列表显示类型 0-正常进入，点击进详情，长按可删除 1-点击后返回数据，不允许长按  2-勾选
    private int mShowType = 0;


    /**
     * The list and the selected users are kept by assignment, not copied. The section arrays are
     * built here, so a caller that changes the list later must go through updateListView.
     */
    public ContactsListAdapter(Context context, List<ContactEntity> list, int showType, List<ContactEntity> selectUsers) {
        mContext = context;
        mList = list;
        this.mShowType = showType;
        mSelectUsers = selectUsers;

        // Indices must be computed first, because getSectionLetters reads mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();

    }


    //获取各分组的首字母
    public String[] getLetters() {
        return mSectionLetters;
    }

    /**
     * Scans once and records each position whose first pinyin letter differs from the last group's
     * letter. For Ann, Amy, Bob, Cai (letters A, A, B, C) it returns [0, 2, 3]. After index 0,
     * entries that are null or have an empty name never start a group; they count as part of the
     * preceding one.
     */
    private int[] getSectionIndices() {
        List<Integer> sectionIndices = new ArrayList<Integer>();
        if (mList.size() > 0) {
            // Only the first character of the letter string is compared, here and in getHeaderId.
            char lastFirstChar = PinyinUtils.getFirstLetter(mList.get(0).getName()).charAt(0);
            //默认将第一个位置当做变化首字母
            sectionIndices.add(0);
            for (int i = 1; i < mList.size(); i++) {
                //添加判空
                if (mList.get(i) != null && !TextUtils.isEmpty(mList.get(i).getName())) {
                    if (PinyinUtils.getFirstLetter(mList.get(i).getName()).charAt(0) != lastFirstChar) {
                        lastFirstChar = PinyinUtils.getFirstLetter(mList.get(i).getName()).charAt(0);
                        sectionIndices.add(i);
                    }
                }
            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        } else {
            return null;
        }
    }

    /**
     * Reads the letter at each group's start position, for example ["A", "B", "C"] for [0, 2, 3].
     * Returns null whenever the indices are null.
     */
    private String[] getSectionLetters() {
        if (mSectionIndices != null) {
            String[] letters = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (mList.get(mSectionIndices[i]) != null) {
                    letters[i] = PinyinUtils.getFirstLetter(mList.get(mSectionIndices[i]).getName());
                }
            }
            return letters;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row's layout params come from its own root
            // rather than from the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts_list, null);
        }
        View layoutRoot = ViewHolderManager.get(convertView, R.id.layout_root);
        TextView tvName = ViewHolderManager.get(convertView, R.id.tv_name);
        View line = ViewHolderManager.get(convertView, R.id.line);
        CheckBox cb = ViewHolderManager.get(convertView, R.id.selected_cb);


        //当还在searching时，点击列表，条目数量会变，放到sectionIndex>的位置
        if (position >= mList.size()) {
            return convertView;
        }

        final ContactEntity contacts = mList.get(position);

        boolean isBreak = false;
        // With no sections (an empty list) the background is left as it was on the recycled view.
        if (mSectionIndices != null) {
            //只有一个分组
            if (mSectionIndices.length == 1) {
                // With one group, a lone item gets fully rounded corners. Otherwise the first item
                // gets a rounded top, the last a rounded bottom and the rest a square middle, and
                // the divider is hidden only on the last item.
                if (mList.size() == 1) {
                    //height=1
                    layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_10);
                    line.setVisibility(View.GONE);
                } else if (position == 0) {
                    layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_top);
                    line.setVisibility(View.VISIBLE);
                } else if (position == mList.size() - 1) {
                    layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                    line.setVisibility(View.GONE);
                } else {
                    layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_middle);
                    line.setVisibility(View.VISIBLE);
                }
            } else {
                // With indices [0, 2, 3] and five items: 0 starts a group that continues, so it
                // gets a rounded top. 1 sits just before start 2, so it gets a rounded bottom. 2
                // starts a group whose next start is 3, so it is fully rounded. 3 starts the last
                // group but is not the last item, so it gets a rounded top. 4 is past the last
                // start and is the last item, so it gets a rounded bottom.
                for (int i = 0; i < mSectionIndices.length; i++) {
                    //首字母
                    if (position == mSectionIndices[i]) {
                        //同组只有一个联系人或者最后一个联系人
                        if (position == mList.size() - 1 ||
                                (i < mSectionIndices.length - 1 && mSectionIndices[i + 1] == position + 1)) {
                            layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_10);
                            line.setVisibility(View.GONE);
                        } else {
                            layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_top);
                            line.setVisibility(View.VISIBLE);
                        }

                        isBreak = true;
                        break;
                    } else if (position == mSectionIndices[i] - 1) {
                        //末尾
                        layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                        line.setVisibility(View.GONE);
                        isBreak = true;
                        break;
                    } else if (position > mSectionIndices[mSectionIndices.length - 1] && position == mList.size() - 1) {
                        //超出排序
                        layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                        line.setVisibility(View.GONE);
                        isBreak = true;
                        break;
                    }
                }

                // Positions that matched no start, end or tail case are in the middle of a group.
                if (!isBreak) {
                    layoutRoot.setBackgroundResource(R.drawable.btn_white_corner_middle);
                    line.setVisibility(View.VISIBLE);
                }
            }
        }

        // Matches by name, so every contact sharing a name with a selected user counts as
        // selected. Such rows are shown as already checked and disabled.
        boolean isSelect = false;
        if (mSelectUsers != null) {
            for (ContactEntity selectUser : mSelectUsers) {
                if (selectUser.getName().equals(contacts.getName())) {
                    isSelect = true;
                    break;
                }
            }
        }

        if (isSelect) {
            cb.setBackgroundResource(R.drawable.already_check);
            layoutRoot.setEnabled(false);
            cb.setEnabled(false);
        } else {
            cb.setBackgroundResource(R.drawable.item_select_icon);
            layoutRoot.setEnabled(true);
            cb.setEnabled(true);
        }

        // In tick mode the checkbox shows and mirrors the entity's own selected flag, so a
        // recycled row shows the right state.
        if (mShowType == 2) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(contacts.isSelected());
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled itself when this runs, so its new state is
                    // copied into the entity.
                    contacts.setSelected(cb.isChecked());
                    changUi();
                }
            });
            // A tap on the row toggles the box by hand, keeping the checkbox and the entity in
            // step before the selection is posted.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        contacts.setSelected(false);
                    } else {
                        cb.setChecked(true);
                        contacts.setSelected(true);
                    }
                    changUi();
                }
            });
        } else {
            cb.setVisibility(View.GONE);
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mode 1 needs mContext to be an Activity. The contact goes back under the
                    // "data" extra with RESULT_OK and the picker closes.
                    if (mShowType == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("data", contacts);
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    } else {
                        DealingsDetailActivity.start(mContext, contacts.getId());
                    }
                }
            });

            // A new popup builder is made on every bind and anchored to this row, so the delete
            // menu opens next to the pressed item.
            XPopup.Builder builder = new XPopup.Builder(mContext).maxWidth(ScreenUtil.dip2px(80))
                    .watchView(layoutRoot);
            layoutRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unhandled in mode 1, so no menu
                    // appears.
                    if (mShowType == 1) {
                        return false;
                    }
                    String[] strings = new String[]{" 删除联系人 "};
                    builder.asAttachList(strings, null, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // The only menu entry starts deletion by handing the contact's id to
                            // checkBorrowRecord.
                            ApiManager.getInstance().checkBorrowRecord(mContext, contacts.getId(), false);
                        }
                    }).show();
                    return true;
                }
            });
        }

        tvName.setText(contacts.getName());
        return convertView;
    }

    /**
     * Posts event code 4 carrying a freshly built list of the selected contacts.
     */
    private void changUi() {
        EventBus.getDefault().post(new MsgEvent<>(4, "", getSelectUsers()));
    }

    /**
     * Collects only from the current mList, so a selected entity that is not in the current list
     * is left out.
     */
    private ArrayList<ContactEntity> getSelectUsers() {
        ArrayList<ContactEntity> data = new ArrayList<>();
        for (ContactEntity contacts : mList) {
            if (contacts != null && contacts.isSelected()) {
                data.add(contacts);
            }
        }
        return data;
    }


    /**
     * Swaps in the new list, rebuilds both section arrays before redrawing, and then posts the
     * selection even when the adapter is not in tick mode.
     */
    public void updateListView(List<ContactEntity> list) {
        this.mList = list;

        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();

        changUi();
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            return 0;
        }
        if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return mSectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mSectionIndices != null) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position < mSectionIndices[i]) {
                    return i - 1;
                }
            }
            return mSectionIndices.length - 1;
        } else {
            return -1;
        }
    }


    /**
     * Returns the group's start position plus one. With [0, 2, 3], the letter "B" gives 3. An
     * unknown letter, or an empty list, gives -1.
     */
    public int getSectionForLetter(String letter) {
        if (mSectionIndices != null) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (mSectionLetters[i].equals(letter)) {
                    return mSectionIndices[i] + 1;
                }

            }
        }
        return -1;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sticky_header, parent, false);
            holder.text = convertView.findViewById(R.id.section_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        //当还在searching时，点击列表，条目数量会变，放到sectionIndex>的位置
        if (position >= mList.size()) {
            return convertView;
        }

        //get header text as first char,is a String
        String headerStr = PinyinUtils.getFirstLetter(mList.get(position).getName());
        // Header text is the first pinyin letter of the item at this position, so it matches the
        // grouping used by getHeaderId.
        holder.text.setText(headerStr);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        //return the first letter of the name as ID because this is what headers are based upon
        if (position >= mList.size()) {
            // return when searching
            return -1;
        }
        // The letter's char code is the header id, so consecutive items with the same letter share
        // one sticky header. Positions past the end get -1.
        return PinyinUtils.getFirstLetter(mList.get(position).getName()).charAt(0);
    }

    private static class HeaderViewHolder {
        TextView text;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list is replaced.
        return position;
    }

}
