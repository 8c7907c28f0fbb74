/*
 * Inflates the shared empty-list layout and fills in its tip text, optional image and optional
 * action button; the short overload uses all defaults. Callers reach it through a lazily created
 * single instance.
 */
package com.zalrovia.renqingzb.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;

public class EmptyViewManager {
    private static EmptyViewManager instance ;

    public static EmptyViewManager getInstance(){
        if(instance == null){
            instance = new EmptyViewManager() ;
        }
        return instance ;
    }

    /**
     * 获取ListView的空布局
     */
    public View getListEmptyView(Context context){
        // The -1 keeps the layout's own image, the empty tip falls back to the default text, and
        // the null button text hides the button.
        return getListEmptyView(context,-1,"",null,null) ;
    }

    /**
     * 封装ListView的空布局
     */
    public View getListEmptyView(Context context, int emptyImgRid, String emptyTip, String btnTip, View.OnClickListener btnListener){
        // Inflated with no parent, so the root's layout_* attributes are not applied until the
        // caller attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_common,null) ;
        TextView tvTip = view.findViewById(R.id.tv_empty);
        ImageView emptyImg = view.findViewById(R.id.iv_empty);
        TextView tvOperate = view.findViewById(R.id.tv_operate);
        tvTip.setText(TextUtils.isEmpty(emptyTip)?"还没有记录哦~":emptyTip);
        if(emptyImgRid>0){
            emptyImg.setImageResource(emptyImgRid);
        }
        if(!TextUtils.isEmpty(btnTip)){
            tvOperate.setVisibility(View.VISIBLE);
            tvOperate.setText(btnTip);
            if(btnListener!=null){
                tvOperate.setOnClickListener(btnListener);
            }
        }else{
            tvOperate.setVisibility(View.GONE);
        }
        return view ;
    }
}
