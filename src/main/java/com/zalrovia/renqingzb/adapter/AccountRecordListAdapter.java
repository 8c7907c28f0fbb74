/*
 * Drives a sticky-header list of either contact entries (CashFlowItemEntity), grouped by the
 * pinyin first letter of their name, or dated records (AccountRecordEntity), grouped by year. The
 * constructor and updateListView derive the start position and label of each group; getView uses
 * those starts to pick rounded card backgrounds and dividers, and the SectionIndexer methods use
 * them to jump between groups. getView also binds the money fields by mDataType and sets click
 * behaviour by mShowType: return a picked contact, open a detail screen, or toggle
 * multi-selection. Each selection change and each data reload posts the current selection on
 * EventBus, and a long press offers deletion through ApiManager.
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
import com.zalrovia.renqingzb.activity.AccountRecordEditActivity;
import com.zalrovia.renqingzb.activity.DealingsDetailActivity;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.CashFlowItemEntity;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.manager.ApiManager;
import com.zalrovia.renqingzb.manager.ViewHolderManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.utils.SpannableUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.listview.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountRecordListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private Context mContext;

    /**
     * Mixed list held by reference. The type of the element at position 0 decides whether groups
     * are built by letter or by year.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * Entries chosen earlier. A row whose CashFlowItemEntity name matches one of these is shown as
     * already checked and cannot be tapped.
     */
    private List<Object> mSelectDatas = new ArrayList<>();

    /**
     * 2 means records can be multi-selected, 1 means a tapped contact is returned to the calling
     * Activity, and any other value opens a detail screen on tap.
     */
    private int mShowType = 0;
    /**
     * 0 shows whichever of the give/receive amounts is above zero, 1 shows only the give amount, 2
     * shows only the receive amount. The value also steers contact navigation and whether the
     * count text is visible.
     */
    private int mDataType = 0;
    private boolean isTimeData = false;//是否是时间数据

    private BookEntity mBook;//当前账本

    /**
     * Ascending positions where each group starts, always beginning with 0. It is null only when
     * the list is empty, in which case getView is never called because getCount is 0.
     */
    private int[] mSectionIndices;
    private String[] mSectionLetters;
    /**
     * Compared with each record group's year label while groups are rebuilt, so a change here
     * takes effect only at the next rebuild.
     */
    private String mFirstChar = "";//上次打开的首字母，用来定位列表

    /**
     * Only written when a year group matching mFirstChar starts after position 0. Otherwise it
     * keeps its previous value, which is 0 at first.
     */
    private int mFirstPosition = 0;//定位首字母的序号

    private AccountRecordEntity mLastCheckRecord;//上次点击的时间数据

    /**
     * Groups are computed here, so firstChar must already be known for mFirstPosition to be found
     * on the first build.
     */
    public AccountRecordListAdapter(Context context, List<Object> list, int type, List<Object> selectData, BookEntity book, int dataType, String firstChar) {
        mContext = context;
        mList = list;
        mShowType = type;
        mDataType = dataType;
        mBook = book;
        mSelectDatas = selectData;
        mFirstChar = firstChar;

        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    /**
     * Only stores the mode. Rows redraw with it after notifyDataSetChanged or updateListView.
     */
    public void setDataType(int dataType) {
        this.mDataType = dataType;
        mLastCheckRecord = null;
    }

    public void setShowType(int showType){
        this.mShowType = showType;
    }

    public void setFirstChar(String letter){
        this.mFirstChar = letter;
    }

    public int getFirstPosition(){
        return mFirstPosition;
    }

    public String[] getLetters(){
        return mSectionLetters;
    }

    /**
     * Walks the list once and records position i whenever its key differs from the previous key.
     * Example: names whose first letters are A, A, B, B, C give [0, 2, 4], and records dated 2023,
     * 2023, 2022 give [0, 2]. The key of element 0 seeds the comparison, so position 0 is added
     * exactly once.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        if (mList.size() > 0) {
            char lastFirstLetter = '#';
            String lastYearStr = "";
            if(mList.get(0) instanceof CashFlowItemEntity) {
                // charAt(0) requires getFirstLetter to return at least one character for every
                // name.
                lastFirstLetter = PinyinUtils.getFirstLetter(((CashFlowItemEntity)mList.get(0)).getName()).charAt(0);
            }else if(mList.get(0) instanceof AccountRecordEntity){
                lastYearStr = CommonUtils.getYear(((AccountRecordEntity)mList.get(0)).getDate());
                isTimeData = true;//是时间数据
            }

            sectionIndices.add(0);

            for (int i = 1; i < mList.size(); i++) {
                if(mList.get(i) instanceof CashFlowItemEntity) {
                    char firstLetter = PinyinUtils.getFirstLetter(((CashFlowItemEntity)mList.get(i)).getName()).charAt(0);
                    if (firstLetter != lastFirstLetter) {
                        lastFirstLetter = firstLetter;
                        sectionIndices.add(i);
                    }
                }else if(mList.get(i) instanceof AccountRecordEntity){
                    String yearStr = CommonUtils.getYear(((AccountRecordEntity)mList.get(i)).getDate());
                    // An empty previous year always counts as a change, so consecutive records
                    // with no year each start their own group.
                    if(TextUtils.isEmpty(lastYearStr) || !lastYearStr.equals(yearStr)){
                        lastYearStr = yearStr;
                        sectionIndices.add(i);
                        if(!TextUtils.isEmpty(mFirstChar) && mFirstChar.equals(yearStr)){
                            mFirstPosition = i;
                        }
                    }
                }
            }
            // Unboxes the list into a plain array, because getView and the indexer methods read it
            // on every call.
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
     * Builds labels parallel to mSectionIndices, so it must run after getSectionIndices. A group
     * start of any other type leaves a null label.
     */
    private String[] getSectionLetters() {
        if (mSectionIndices != null) {
            String[] letters = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                if(mList.get(mSectionIndices[i]) instanceof CashFlowItemEntity) {
                    letters[i] = PinyinUtils.getFirstLetter(((CashFlowItemEntity)mList.get(mSectionIndices[i])).getName());
                }else if(mList.get(mSectionIndices[i]) instanceof AccountRecordEntity){
                    letters[i] = CommonUtils.getYear(((AccountRecordEntity)mList.get(mSectionIndices[i])).getDate());
                }
            }
            return letters;
        } else
            return null;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_record_list,
                    null);
        }
        View layout_root = ViewHolderManager.get(view, R.id.layout_root);
        TextView tv_first_name = ViewHolderManager.get(view, R.id.tv_first_name);
        TextView tv_name = ViewHolderManager.get(view, R.id.tv_name);
        TextView tv_times = ViewHolderManager.get(view, R.id.tv_times);

        View layout_type_receive = ViewHolderManager.get(view, R.id.layout_type_receive);//收类型布局
        TextView tv_money = ViewHolderManager.get(view, R.id.tv_money);
        TextView tv_book = ViewHolderManager.get(view, R.id.tv_book);

        View layout_type_send = ViewHolderManager.get(view, R.id.layout_type_send);//送类型布局
        TextView tv_money_send = ViewHolderManager.get(view, R.id.tv_money_send);

        View line = ViewHolderManager.get(view, R.id.line);
        final CheckBox selected_cb = ViewHolderManager.get(view, R.id.selected_cb);
        View layout_cb = ViewHolderManager.get(view, R.id.layout_cb);

        final Object item = mList.get(position);
        //设置背景颜色、分隔线，选中颜色，跳转页面
        boolean isEdge = false;
        // With a single group the whole list is one card: one row is fully rounded, otherwise the
        // first row is rounded on top, the last on the bottom, and the others are square with a
        // divider.
        if (mSectionIndices.length == 1) {//只有一个头标题，顶部背景和底部背景需要特殊处理
            if(mList.size() == 1){//只有1条数据
                layout_root.setBackgroundResource(R.drawable.btn_white_corner_10);
                line.setVisibility(View.GONE);
            }else{
                if (position == 0) {//第一条数据
                    layout_root.setBackgroundResource(R.drawable.btn_white_corner_top);
                    line.setVisibility(View.VISIBLE);
                }else if(position == mList.size() - 1){//最后一条数据
                    layout_root.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                    line.setVisibility(View.GONE);
                }else {
                    layout_root.setBackgroundResource(R.drawable.btn_white_corner_middle);
                    line.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Example with starts [0, 3] and 5 rows: row 0 gets a top corner, row 1 is middle, row
            // 2 is a bottom (it sits just before start 3), row 3 is a top, and row 4 is a bottom
            // through the last-row branch. A group start whose next row also starts a group, or
            // which is the last row, becomes one fully rounded card.
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position == mSectionIndices[i]) {//分组接头部分
                    if (position == mList.size() - 1 || (i < mSectionIndices.length - 1 && mSectionIndices[i + 1] == position + 1)) {//下一个也是头部或者本身是最后一个
                        layout_root.setBackgroundResource(R.drawable.btn_white_corner_10);
                        line.setVisibility(View.GONE);
                    } else {
                        layout_root.setBackgroundResource(R.drawable.btn_white_corner_top);
                        line.setVisibility(View.VISIBLE);
                    }
                    isEdge = true;
                    break;
                } else if (position == mSectionIndices[i] - 1) {//分组接尾部分
                    layout_root.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                    line.setVisibility(View.GONE);
                    isEdge = true;
                    break;
                }else if(position > mSectionIndices[mSectionIndices.length - 1] && position == mList.size() - 1){//最后一条数据如果没有匹配到的话
                    layout_root.setBackgroundResource(R.drawable.btn_white_corner_bottom);
                    line.setVisibility(View.GONE);
                    isEdge = true;
                    break;
                }
            }
            if (!isEdge) {
                layout_root.setBackgroundResource(R.drawable.btn_white_corner_middle);
                line.setVisibility(View.VISIBLE);
            }
        }

        // Selection is matched by name, not identity. When mSelectDatas holds CashFlowItemEntity,
        // the bound item must be one too, because it is cast for the comparison.
        boolean isSelect = false;
        if(mSelectDatas != null){
            for(Object subItem : mSelectDatas){
                if(subItem instanceof CashFlowItemEntity) {
                    if(((CashFlowItemEntity)subItem).getName().equals(((CashFlowItemEntity)item).getName())){
                        isSelect = true;
                        break;
                    }
                }
            }
        }

        if (isSelect) {
            selected_cb.setBackgroundResource(R.drawable.already_check);
            layout_root.setEnabled(false);
            selected_cb.setEnabled(false);
        } else {
            selected_cb.setBackgroundResource(R.drawable.item_select_icon);
            layout_root.setEnabled(true);
            selected_cb.setEnabled(true);
        }

        // The checked state lives on the entity itself, so a recycled row shows the right state
        // when it is rebound from isSelected.
        if (mShowType == 2) {//选择多条时间数据
            layout_cb.setVisibility(View.VISIBLE);
            tv_first_name.setVisibility(View.GONE);
            if(item instanceof AccountRecordEntity){//只有时间数据才能选择
                selected_cb.setChecked(((AccountRecordEntity)item).isSelected());
                layout_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected_cb.isChecked()) {
                            selected_cb.setChecked(false);
                            ((AccountRecordEntity)item).setSelected(false);
                            mLastCheckRecord = null;
                        } else {
                            // Counts selected records across the whole list, so a 21st selection
                            // is refused with a toast and the row stays unchecked.
                            if(getSelectRecords().size() >= 20){
                                ToastUtil.longToast(mContext, "每次最多编辑20条来往");
                                return;
                            }
                            selected_cb.setChecked(true);
                            ((AccountRecordEntity)item).setSelected(true);
                            mLastCheckRecord = ((AccountRecordEntity)item);
                        }
                        // Broadcasts after every toggle, so the host screen can update its
                        // counters from the event.
                        changUi();
                    }
                });
            }
        } else {
            layout_cb.setVisibility(View.GONE);
            tv_first_name.setVisibility(View.VISIBLE);

            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the item is a CashFlowItemEntity and that mContext is an Activity.
                    // The Activity receives the entity under "data" and then closes.
                    if (mShowType == 1) {//选择联系人跳转返回数据
                        Intent intent = new Intent();
                        intent.putExtra("data", (CashFlowItemEntity) item);
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    }else{
                        if(item instanceof CashFlowItemEntity) {
                            // Contacts in a book that is not the other-receive book, and not in
                            // data type 1, open the record editor. All other contacts open the
                            // dealings page by contact id.
                            if(mBook != null && !Constants.isOtherReceiveBook(mBook.getId()) && mDataType != 1){//其他账本联系人跳转账本来往
                                AccountRecordEditActivity.start(mContext, ((CashFlowItemEntity) item).getId(), position,AccountRecordEditActivity.SOURCE_RECORDLIST_CONTACT);
                            }else{//其他应收款和往来借出跳转联系人来往页面
                                DealingsDetailActivity.start(mContext,((CashFlowItemEntity) item).getContact_id());
                            }
                        }else if(item instanceof AccountRecordEntity){
                            AccountRecordEditActivity.start(mContext, ((AccountRecordEntity) item).getId(), position,AccountRecordEditActivity.SOURCE_RECORDLIST_TIME);
                        }
                    }
                }
            });
        }

        //设置资金类型
        tv_money.setTextColor(mContext.getResources().getColor(R.color.red_text_main));
        // Both colours are reset on every bind because views are recycled and may have been tinted
        // by an earlier row.
        tv_money_send.setTextColor(mContext.getResources().getColor(R.color.blue_money));
        if(item instanceof CashFlowItemEntity) {//联系人
            CashFlowItemEntity entity = (CashFlowItemEntity)item;
            // An empty amount or "0" counts as 0, and anything else goes through Long.parseLong,
            // so "300" gives 300 while a non-integer text such as "12.5" throws
            // NumberFormatException.
            long contactGive = !TextUtils.isEmpty(entity.getGive_money()) && !"0".equals(entity.getGive_money()) ? Long.parseLong(entity.getGive_money()) : 0;
            long contactReceive = !TextUtils.isEmpty(entity.getReceive_money()) && !"0".equals(entity.getReceive_money()) ? Long.parseLong(entity.getReceive_money()) : 0;
            // In mode 0 a row can show both amounts, one, or none. Modes 1 and 2 show their single
            // side even when it is zero.
            if (mDataType == 0) {
                if(contactGive > 0){
                    layout_type_send.setVisibility(View.VISIBLE);
                    SpannableUtils.formatMoney(tv_money_send,entity.getGive_money(),10,18);//人情送
                }else{
                    layout_type_send.setVisibility(View.GONE);
                }

                if(contactReceive > 0){
                    layout_type_receive.setVisibility(View.VISIBLE);
                    SpannableUtils.formatMoney(tv_money,entity.getReceive_money(),10,18);//人情收
                }else{
                    layout_type_receive.setVisibility(View.GONE);
                }
            }else if(mDataType == 1){
                layout_type_receive.setVisibility(View.GONE);
                layout_type_send.setVisibility(View.VISIBLE);
                SpannableUtils.formatMoney(tv_money_send,entity.getGive_money(),10,18);//往来借出
            }else if(mDataType == 2){
                layout_type_receive.setVisibility(View.VISIBLE);
                layout_type_send.setVisibility(View.GONE);
                SpannableUtils.formatMoney(tv_money,entity.getReceive_money(),10,18);//往来借入
            }

            tv_name.setText(entity.getName());
            // Takes the first character as the avatar text, so the name must be non-empty.
            tv_first_name.setText(entity.getName().substring(0,1));
            tv_book.setVisibility(View.GONE);
            // Hidden under the same condition that routes a tap to the record editor, and
            // otherwise shows the entry count followed by 笔.
            tv_times.setVisibility(mBook != null && !Constants.isOtherReceiveBook(mBook.getId()) && mDataType != 1 ? View.GONE : View.VISIBLE);
            tv_times.setText(entity.getCount() + "笔");

            // Anchored to the row so the popup appears beside it. The menu has one entry, so the
            // selected index is not needed.
            final XPopup.Builder builder = new XPopup.Builder(mContext)
                    .maxWidth(ScreenUtil.dip2px(80))
                    .watchView(layout_root);
            layout_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] strList = {" 删除联系人 "};
                    builder.asAttachList(strList, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int index, String text) {
                                    ApiManager.getInstance().checkBorrowRecord(mContext, ((CashFlowItemEntity) item).getContact_id(), false);
                                }
                            }).show();
                    return true;
                }
            });
        }else if(item instanceof AccountRecordEntity){//时间数据
            final AccountRecordEntity record = (AccountRecordEntity)item;
            String eti_name = record.getEti_name();
            String aff_name = record.getAff_name();
            String remarks = record.getRemarks();
            int type = record.getType();
            tv_times.setVisibility(View.VISIBLE);
            // Type 2 is a receive entry. Every other type value is drawn as a send entry.
            if (type == 2) {//收
                layout_type_receive.setVisibility(View.VISIBLE);
                layout_type_send.setVisibility(View.GONE);

                // The subtitle prefers eti_name and falls back to remarks for receive or to
                // aff_name for send. For send, an aff_name of 其他 counts as empty, and the subtitle
                // is hidden when nothing remains.
                if (TextUtils.isEmpty(eti_name) && TextUtils.isEmpty(remarks)) {
                    tv_book.setVisibility(View.GONE);
                } else {
                    tv_book.setVisibility(View.VISIBLE);
                    tv_book.setText(TextUtils.isEmpty(eti_name) ? remarks : eti_name);
                }
            } else {//送
                layout_type_receive.setVisibility(View.GONE);
                layout_type_send.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(eti_name) && (TextUtils.isEmpty(aff_name) || "其他".equals(aff_name))) {
                    tv_book.setVisibility(View.GONE);
                } else {
                    tv_book.setVisibility(View.VISIBLE);
                    tv_book.setText(TextUtils.isEmpty(eti_name) ? aff_name : eti_name);
                }
            }

            // The regex strips a single leading zero only, so "03" becomes "3月" while "10" and
            // "12" are unchanged.
            String month = CommonUtils.getMonth(record.getDate());
            //去掉月份的前导零
            tv_first_name.setText((!TextUtils.isEmpty(month) ? month.replaceFirst("^0", "") : month) + "月");
            tv_name.setText(record.getName());
            tv_times.setText(CommonUtils.getYearAndMonth(record.getDate()) + "  (" + TimeUtil.ymd2Lunar(record.getDate()) + ")");

            // The amount goes into the same field whose layout was made visible above.
            SpannableUtils.formatMoney(type == 2 ? tv_money : tv_money_send,record.getMoney(),10,18);

            final XPopup.Builder builder = new XPopup.Builder(mContext)
                    .maxWidth(ScreenUtil.dip2px(80))
                    .watchView(layout_root);
            layout_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] strList = {" 删除 "};
                    builder.asAttachList(strList, null,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int index, String text) {
                                    // The dialog receives the record id and this row's position.
                                    ApiManager.getInstance().showDeleteAccountRecordDialog(mContext, record.getId(),AccountRecordEditActivity.SOURCE_RECORDLIST_CONTACT,position,false);
                                }
                            }).show();
                    return true;
                }
            });
        }

        return view;
    }

    /**
     * Sends event code 48 carrying a freshly built list of the selected records.
     */
    private void changUi() {
        EventBus.getDefault().post(new MsgEvent<>(48,"",getSelectRecords()));
    }

    /**
     * Scans the whole list on each call and keeps list order. Contact entries are skipped.
     */
    public ArrayList<AccountRecordEntity> getSelectRecords(){
        ArrayList<AccountRecordEntity> list = new ArrayList<>();
        for (Object item : mList){
            if(item instanceof AccountRecordEntity){
                AccountRecordEntity entity = (AccountRecordEntity) item;
                if(entity.isSelected()){
                    list.add(entity);
                }
            }
        }
        return list;
    }

    /**
     * Replaces the list reference. Starts must be rebuilt before labels, because the labels read
     * the new starts. The final broadcast lets listeners see the selection that survives the
     * reload.
     */
    public void updateListView(List<Object> list) {
        mList = list;
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
        changUi();
    }

    /**
     * Shows the same label the row's group uses, and an empty string for a position past the end.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sticky_header_account, parent, false);
            holder.text = convertView.findViewById(R.id.section_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String headerStr = "";
        if (position < mList.size()) {
            if(mList.get(position) instanceof CashFlowItemEntity){
                headerStr = PinyinUtils.getFirstLetter(((CashFlowItemEntity)mList.get(position)).getName());
            }else if(mList.get(position) instanceof AccountRecordEntity){
                headerStr = CommonUtils.getYear(((AccountRecordEntity)mList.get(position)).getDate());
            }
        }
        holder.text.setText(headerStr);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        if (position >= mList.size())
            return -1;
        if(mList.get(position) instanceof CashFlowItemEntity){
            return PinyinUtils.getFirstLetter(((CashFlowItemEntity)mList.get(position)).getName()).charAt(0);
        }else if(mList.get(position) instanceof AccountRecordEntity){
            String year = CommonUtils.getYear(((AccountRecordEntity)mList.get(position)).getDate());
            return !TextUtils.isEmpty(year) ? Integer.parseInt(year) : -1;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mSectionIndices == null)
            return -1;
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * Returns the start position plus one rather than a group number. With labels [A, B] at starts
     * [0, 3], "B" gives 4, and an unknown letter gives -1.
     */
    public int getSectionForLetter(String letter) {
        if (mSectionIndices == null)
            return -1;
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (mSectionLetters[i].equals(letter)) {
                return mSectionIndices[i] + 1;
            }
        }
        return -1;
    }

    /**
     * Kept in the header view's tag so a recycled header skips findViewById.
     */
    private static class HeaderViewHolder {
        TextView text;
    }

}
