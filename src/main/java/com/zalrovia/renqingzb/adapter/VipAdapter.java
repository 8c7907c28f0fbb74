/*
 * Shows the membership purchase screen as one list: a header card with the user's membership
 * state, one row per price option, and a footer with two help links. The positions map to rows as
 * header first, then price rows in list order, then footer. onCreateViewHolder inflates the layout
 * for the row type and binds only that type's views through NormalViewHolder.init.
 * onBindViewHolder then fills the row from the shared VipEntity and the row's PriceEntity. Buy and
 * open taps go back to the owning Vip2Activity, and the header bind also writes the membership
 * flags into shared preferences.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.Vip2Activity;
import com.zalrovia.renqingzb.activity.WebActivity;
import com.zalrovia.renqingzb.entity.PriceEntity;
import com.zalrovia.renqingzb.entity.VipEntity;
import com.zalrovia.renqingzb.utils.ImageUtil;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.widgets.ChangeTextViewSpace;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 会员界面adapter
 */

public class VipAdapter extends BaseRecyclerAdapter<VipAdapter.NormalViewHolder> {

    private Context mContext;
    private Vip2Activity mActivity;
    /**
     * Starts as an empty list, so a null list from the caller still gives a header and footer with
     * no price rows; a non-null list is held by reference, not copied.
     */
    private List<PriceEntity> mDatas = new ArrayList<>();
    /**
     * Membership state of the current user; it may be null, in which case the header gets only its
     * open listener and buy buttons keep their layout text.
     */
    private VipEntity vipEntity;


    public VipAdapter(Context context, Vip2Activity activity, List<PriceEntity> datas,VipEntity entity) {
        this.mContext = context;
        this.mActivity = activity;
        this.vipEntity = entity;
        if (datas != null) {
            this.mDatas = datas;
        }
    }

    /**
     * Every holder built here passes true for isItem, so init looks up the views that belong to
     * the requested row type.
     */
    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        if (viewType == ITEM_TYPES.TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_head, parent, false);
        } else if (viewType == ITEM_TYPES.TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_footer3, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prive_data, parent, false);
        }
        return new NormalViewHolder(view, viewType, true);
    }

    /**
     * Passes isItem false, so init binds no views and every view field of this holder stays null.
     */
    @Override
    public NormalViewHolder getViewHolder(View view) {
        return new NormalViewHolder(view, false);
    }

    /**
     * Position 0 is the header because TYPE_HEADER is 0. The last position is the footer. With 3
     * prices the count is 5, so position 0 is the header, 1 to 3 are data and 4 is the footer.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        if (position == ITEM_TYPES.TYPE_HEADER) {
            return ITEM_TYPES.TYPE_HEADER;
        }
        if (position == getAdapterItemCount() - 1) {
            return ITEM_TYPES.TYPE_FOOTER;
        }
        return ITEM_TYPES.TYPE_DATA;
    }

    @Override
    public int getAdapterItemCount() {
        // The two extra slots are the header and the footer.
        return mDatas.size() + 2;
    }

    @Override
    public void onBindViewHolder(final NormalViewHolder holder, int position, boolean isItem) {
        int type = getAdapterItemViewType(position);
        if (type == ITEM_TYPES.TYPE_HEADER) {
            setHeadInfo(holder);
        } else if (type == ITEM_TYPES.TYPE_FOOTER) {
            setFooterInfo(holder);
        } else if (type == ITEM_TYPES.TYPE_DATA) {
            // Shifts by one to skip the header, so position 1 reads mDatas index 0.
            final PriceEntity p = mDatas.get(position - 1);

            holder.mIvRecommend.setVisibility("1".equals(p.getRecommend())? View.VISIBLE : View.GONE);
            holder.mTvPer.setVisibility(!TextUtils.isEmpty(p.getPer()) ? View.VISIBLE : View.GONE);
            holder.mTvVipMonth.setText(p.getDuration());
            holder.mTvVipPrice.setText(p.getPrice() + "元");
            holder.mTvPer.setText(p.getPer());

             // The button label depends on the user, not the price row, so every row shows the
             // same word. Rows keep the label from their layout when vipEntity is null.
             if (vipEntity != null){
                 // For one-time buyers, a paid price above zero gives 升级 (upgrade): "99" gives 升级,
                 // while "0" or "-5" gives 开通. parseDouble throws NumberFormatException on a
                 // non-numeric paid price.
                 if (vipEntity.getBuy_once()==1){
                     if (vipEntity.getPaid_price()==null){
                         holder.mTvBuy.setText("开通");
                     }else if(!(Double.parseDouble(vipEntity.getPaid_price())<=0.0)){
                         holder.mTvBuy.setText("升级");
                     }else {
                         holder.mTvBuy.setText("开通");
                     }
                 }else {
                     // For other buyers, a vip flag of "0" gives 开通 and any other value, null
                     // included, gives 续费 (renew).
                     if ("0".equals(vipEntity.getVip())){
                         holder.mTvBuy.setText("开通");
                     }else {
                         holder.mTvBuy.setText("续费");
                     }
                 }
             }

            holder.mTvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when the activity is missing or the row has no price.
                    // One-time buyers go to buyOnce whatever row was tapped; others pass this
                    // row's price and id to buy.
                    if (mActivity != null && !TextUtils.isEmpty(p.getPrice())) {
                        //buy_once 为1表示一次性支付
                        if (vipEntity != null && vipEntity.getBuy_once()==1) {
                            mActivity.buyOnce();
                        } else {
                            mActivity.buy(p.getPrice(), p.getId(), false, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Row type codes; TYPE_HEADER also serves as the header's position in getAdapterItemViewType.
     */
    protected class ITEM_TYPES {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_DATA = 1;
        public static final int TYPE_FOOTER = 2;
    }

    private void setHeadInfo(NormalViewHolder holder) {
        if (holder == null) {
            return;
        }

        // Set before the vipEntity check, so the open area still responds when no membership data
        // has loaded yet.
        holder.mLayoutOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null) {
                    mActivity.buyOnce();
                }
            }
        });

        if (vipEntity == null) {
            return;
        }

        holder.mTvName.setBackground(null);
        holder.mTvCardNo.setBackground(null);
        holder.mTvVipTime.setBackground(null);
        holder.mTvCardNo.setSpacing(ScreenUtil.dip2px(2.5f));
        Glide.with(mContext).load(vipEntity.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.default_head)).into(holder.mIvHead);
        holder.mTvName.setText(vipEntity.getName());

        String crmVip = vipEntity.getVip();     //会员支付标志
        String vipState = vipEntity.getVip_state(); //1:会员有效、0：未开通会员、-1：会员过期
        int user_type = vipEntity.getPermanent(); //0：普通注册用户、1：永久会员

        boolean isPermanent = user_type==1;
        // Saves the validity and paid flags as "1" or "0" on every header bind, mapping null or
        // unknown states to "0". The end date is saved only when the paid flag is not "0", and
        // that includes null.
        SPUtils.put(mContext, "key_user_is_vip", "1".equals(vipState) ? "1" : "0");
        SPUtils.put(mContext, "key_user_is_pay_vip", "1".equals(crmVip) ? "1" : "0");
        if (!"0".equals(crmVip)){
            SPUtils.put(mContext, "key_user_vip_endtime", vipEntity.getVip_end_date());
        }

        // Permanent members get no open or renew area at all.
        holder.mLayoutOpen.setVisibility(isPermanent ? View.GONE : View.VISIBLE);
        holder.mIvOpen.setVisibility("0".equals(vipState) ? View.VISIBLE : View.GONE);

        holder.mTvVipTime.setVisibility(View.VISIBLE);
        holder.mTvVipTime.setText(vipEntity.getVip_end_date());
        // States other than "0", "-1" and "1" set no colour or open text, so a recycled header
        // keeps what it showed before.
        if ("0".equals(vipState)) {
            holder.mTvName.setCompoundDrawables(null, null, null, null);

            holder.mTvVipTime.setTextColor(Color.parseColor("#EEDBBE"));
            // Shows the open price followed by 元开通, for example "30元开通" when getOnce_and_price
            // returns 30.
            holder.mTvVipOpen.setText(vipEntity.getOnce_and_price() + "元开通");
        } else if ("-1".equals(vipState)) {
            holder.mTvName.setCompoundDrawables(null, null, ImageUtil.getDrawableFromResources(mContext, R.drawable.vip3), null);

            holder.mTvVipTime.setTextColor(Color.parseColor("#EEDBBE"));
            holder.mTvCardNo.setText("NO. " + vipEntity.getVip_no());
            holder.mTvVipOpen.setText("续费");
        } else if ("1".equals(vipState)) {
            holder.mTvName.setCompoundDrawables(null, null, ImageUtil.getDrawableFromResources(mContext, R.drawable.vip2), null);
            holder.mTvVipTime.setTextColor(Color.parseColor("#553F1B"));
            holder.mTvCardNo.setText("NO. " + vipEntity.getVip_no());
            holder.mTvVipOpen.setText("续费");
        }
    }

    private void setFooterInfo(NormalViewHolder holder) {
        if (holder == null) {
            return;
        }
        // Both footer links open an in-app web page: the membership service agreement and the
        // membership FAQ.
        holder.mTvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(mContext, "https://www.vendor.example/rqzb/Public/static/service_agreement.html", "会员服务协议");
            }
        });
        holder.mTvQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(mContext, "https://www.vendor.example/rqzb/index.php/App/Show/qaList?pid=28", "会员常见问题");
            }
        });
    }

    /**
     * One holder class serves all three row types; only the fields for the row's own type are
     * filled, and the rest stay null.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {

        // HEAD
        CircleImageView mIvHead;
        TextView mTvName;
        ChangeTextViewSpace mTvCardNo;
        TextView mTvVipTime;
        ImageView mIvOutdate;
        ImageView mIvOpen;
        TextView mTvVipTips;
        TextView mTvVipOpen;
        View mLayoutPriceTitle;
        View mLayoutOpen;

        // Data
        TextView mTvVipMonth;
        TextView mTvVipPrice;
        ImageView mIvRecommend;
        TextView mTvPer;
        TextView mTvBuy;

        // Footer
        TextView mTvQuestion;
        TextView mTvAgreement;

        /**
         * Type -1 matches no case in init, so whatever isInit says, this holder binds no views.
         */
        public NormalViewHolder(final View itemView, boolean isInit) {
            super(itemView);
            init(itemView, -1, isInit);
        }

        public NormalViewHolder(final View itemView, int type, boolean isInit) {
            super(itemView);
            init(itemView, type, isInit);
        }

        private void init(View itemView, int type, boolean isItem) {

            // Looks up only the views of the given type; a data holder therefore has null header
            // fields, and the reverse is also true.
            if (isItem) {
                switch (type) {
                    case ITEM_TYPES.TYPE_DATA:
                        mTvVipMonth = itemView.findViewById(R.id.tv_vip_month);
                        mTvVipPrice = itemView.findViewById(R.id.tv_vip_price);
                        mIvRecommend = itemView.findViewById(R.id.iv_recommend);
                        mTvPer = itemView.findViewById(R.id.tv_per);
                        mTvBuy = itemView.findViewById(R.id.tv_buy);
                        break;
                    case ITEM_TYPES.TYPE_HEADER:
                        mIvHead = itemView.findViewById(R.id.iv_head);
                        mTvName = itemView.findViewById(R.id.tv_name);
                        mTvCardNo = itemView.findViewById(R.id.tv_card_no);
                        mTvVipTime = itemView.findViewById(R.id.tv_vip_time);
                        mIvOutdate = itemView.findViewById(R.id.iv_outdate);
                        mIvOpen = itemView.findViewById(R.id.iv_vip_open);
                        mTvVipTips = itemView.findViewById(R.id.tv_not_vip_tips);
                        mTvVipOpen = itemView.findViewById(R.id.tv_open);
                        mLayoutPriceTitle = itemView.findViewById(R.id.layout_price_title);
                        mLayoutOpen = itemView.findViewById(R.id.layout_open);
                        break;
                    case ITEM_TYPES.TYPE_FOOTER:
                        mTvAgreement = itemView.findViewById(R.id.tv_agreement);
                        mTvQuestion = itemView.findViewById(R.id.tv_questions);
                        break;
                }
            }
        }
    }
}
