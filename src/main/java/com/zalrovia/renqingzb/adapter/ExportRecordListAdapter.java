/*
 * Shows a list of exported files, with one row for each File in the list given to the constructor.
 * The adapter keeps a reference to that list and reads it directly, so the row count always equals
 * the list's current size. Each bound row shows the file's name, last-modified time and size, and
 * picks an icon from the file's extension. Tapping the row opens the file through FileUtils, and
 * tapping the share label passes the file's path and name to WxUtils.
 */
package com.zalrovia.renqingzb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.utils.FileUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.WxUtils;

import java.io.File;
import java.util.List;

public class ExportRecordListAdapter extends BaseRecyclerAdapter<ExportRecordListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. Changes the caller makes to this list show up at the next
     * bind or count.
     */
    private List<File> mDatas;

    public ExportRecordListAdapter(Context context, List<File> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders built here pass false and so skip every view lookup. All their view fields stay
        // null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_export_record, parent, false);
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        // The file and both listeners are set again on every bind. This way a reused holder's tap
        // and share actions point at the file now at this position.
        final File file = mDatas.get(position);
        holder.mTvName.setText(file.getName());
        // File.lastModified gives milliseconds since the epoch, and that value is formatted with
        // the pattern shown.
        holder.mTvTime.setText("创建时间：" + TimeUtil.getFormatTimeFromTimestamp(file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
        holder.mTvSize.setText("文件大小：" + FileUtils.getDataSize(file.length()));

        // Only a name ending exactly in ".xls" gets the spreadsheet icon. For example,
        // "report.xlsx" or an uppercase ".XLS" falls through to the PDF icon.
        if(file.getName().endsWith(".xls")) {
            holder.mIvType.setImageResource(R.drawable.excel_green);
        } else {
            holder.mIvType.setImageResource(R.drawable.pdf);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.openFile(mContext, file);
            }
        });

        holder.mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.shareFileToWeiXin(mContext, file.getAbsolutePath(), file.getName());
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvSize;

        private TextView mTvOpen;
        private TextView mTvShare;
        private ImageView mIvType;

        public ViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvTime = itemView.findViewById(R.id.tv_time);
                mTvSize = itemView.findViewById(R.id.tv_size);
                mTvOpen = itemView.findViewById(R.id.tv_open);
                mTvShare = itemView.findViewById(R.id.tv_share);
                mIvType = itemView.findViewById(R.id.iv_type);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

}
