/*
 * Builds GuideView overlays whose guide content is an ImageView showing the given drawable
 * resource over a background in the shadow color, set to close on click and to report clicks to
 * the given callback. The first form has no target view. The other two anchor the image to a
 * target view with a direction, shape, radius and offset, and the seven-argument form forwards to
 * the nine-argument one. A null context, or a null target in the anchored forms, returns null
 * instead of a view, so callers must check the result.
 */
package com.zalrovia.renqingzb.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.zalrovia.renqingzb.widgets.GuideView;

public class GuideViewManager {
    /**
     * Only the image, background, click-to-close and callback are set here; no target, shape or
     * offset is given to the builder.
     */
    public GuideView createGuideView(Context context,int resId,GuideView.OnClickCallback onClickCallback){
        if(context==null){
            return null;
        }
        ImageView imageView=new ImageView(context);
        imageView.setImageResource(resId);
        // WRAP_CONTENT in both directions sizes the image to its drawable.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return GuideView.Builder
                .newInstance(context)
                .setCustomGuideView(imageView)
                .setBgColor(context.getResources().getColor(R.color.shadow))
                .setOnclickExit(true)
                .setOnclickListener(onClickCallback)
                .build();
    }

    public GuideView createGuideView(Context context,int resId,View targetView,int radius, GuideView.Direction direction,
                                     GuideView.MyShape shape,GuideView.OnClickCallback onClickCallback ){
        // Passes zero x and y offsets to the full overload.
        return createGuideView(context,resId,targetView,radius,direction,shape,onClickCallback,0,0);
    }


    public GuideView createGuideView(Context context,int resId,View targetView,int radius, GuideView.Direction direction,
                                     GuideView.MyShape shape,GuideView.OnClickCallback onClickCallback ,int xoffset,int yoffset){
        // Both the context and the target view are required; either being null returns null.
        if(context==null||targetView==null){
            return null;
        }
        ImageView imageView=new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // The radius goes through ScreenUtil.dip2px before setRadius, while xoffset and yoffset
        // are passed to setOffset unchanged.
        return GuideView.Builder
                .newInstance(context)
                .setTargetView(targetView)
                .setCustomGuideView(imageView)
                .setDirction(direction)
                .setShape(shape)
                .setBgColor(context.getResources().getColor(R.color.shadow))
                .setOnclickExit(true)
                .setOnclickListener(onClickCallback)
                .setRadius(ScreenUtil.dip2px(radius))
                .setOffset(xoffset,yoffset)
                .build();
    }
}
