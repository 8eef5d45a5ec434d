/*
 * Shows consumption records as numbered rows in a RecyclerView. The caller supplies the list and
 * three formatter callbacks. On each bind the adapter writes the 1-based row number and passes the
 * record to each non-null callback to get the text for study time, rights type and remaining
 * rights. addMoreData appends to that same list object and announces only the inserted range,
 * while clearData empties it and redraws every row.
 */
package com.cyvitec.settings.view.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvitec.settings.R;
import com.cyvitec.settings.bean.ConsumptionRecord;

import java.util.List;

public class ConsumptionRecordAdapter extends RecyclerView.Adapter<ConsumptionRecordAdapter.ViewHolder> {

    /**
     * Held by reference and changed in place by addMoreData and clearData; getItemCount and
     * clearData treat a null list as empty.
     */
    private List<ConsumptionRecord> mRecordList;
    private FormatStudyTimeListener mFormatStudyTimeListener;
    private GetStudyTypeTextListener mGetStudyTypeTextListener;
    private FormatRemainingTimeListener mFormatRemainingTimeListener;

    public interface FormatStudyTimeListener {
        String formatStudyTime(ConsumptionRecord consumptionRecord);
    }

    public interface GetStudyTypeTextListener {
        String getStudyTypeText(ConsumptionRecord consumptionRecord);
    }

    public interface FormatRemainingTimeListener {
        String formatRemainingTime(ConsumptionRecord consumptionRecord);
    }

    public ConsumptionRecordAdapter(List<ConsumptionRecord> recordList, FormatStudyTimeListener formatStudyTimeListener, GetStudyTypeTextListener getStudyTypeTextListener, FormatRemainingTimeListener mFormatRemainingTimeListener) {
        this.mRecordList = recordList;
        this.mFormatStudyTimeListener = formatStudyTimeListener;
        this.mGetStudyTypeTextListener = getStudyTypeTextListener;
        this.mFormatRemainingTimeListener = mFormatRemainingTimeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConsumptionRecord consumptionRecord = mRecordList.get(position);
        // A null entry returns before any text is set, so a recycled holder keeps the text of the
        // row it showed before.
        if (consumptionRecord == null) {
            return;
        }
        // Numbering is 1-based: position 0 shows "1".
        holder.serialNumber.setText(String.valueOf(position + 1));
        // A null callback skips its column, so that text view keeps whatever it last showed.
        if (mFormatStudyTimeListener != null) {
            holder.studyTime.setText(mFormatStudyTimeListener.formatStudyTime(consumptionRecord));
        }
        if (mGetStudyTypeTextListener != null) {
            holder.rightsType.setText(mGetStudyTypeTextListener.getStudyTypeText(consumptionRecord));
        }
        if (mFormatRemainingTimeListener != null) {
            holder.remainingRights.setText(mFormatRemainingTimeListener.formatRemainingTime(consumptionRecord));
        }
    }

    @Override
    public int getItemCount() {
        return mRecordList == null ? 0 : mRecordList.size();
    }

    /**
     * 追加数据
     * 
     * @param recordList 新的数据列表
     */
    public void addMoreData(List<ConsumptionRecord> recordList) {
        if (recordList != null && !recordList.isEmpty()) {
            // The old size is read before addAll so it marks the first new row; e.g. with 10 rows
            // and 5 new ones, positions 10 to 14 are announced as inserted and existing rows are
            // not rebound.
            int startPosition = mRecordList.size();
            mRecordList.addAll(recordList);
            notifyItemRangeInserted(startPosition, recordList.size());
        }
    }

    /**
     * 清空所有数据
     */
    public void clearData() {
        if (mRecordList != null) {
            mRecordList.clear();
            // A full refresh is used because every row is gone.
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView serialNumber; 
        TextView studyTime;        
        TextView rightsType;       
        TextView remainingRights;   

        ViewHolder(View itemView) {
            super(itemView);
            serialNumber = itemView.findViewById(R.id.tv_serial_number);
            studyTime = itemView.findViewById(R.id.tv_study_time);
            rightsType = itemView.findViewById(R.id.tv_rights_type);
            remainingRights = itemView.findViewById(R.id.tv_remaining_rights);
        }
    }
}
