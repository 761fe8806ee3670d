/*
 * Binds student questions and answers to rows of layout_cjwt, the same row layout that CjwtAdapter
 * uses, and shows one date under both the question and the answer. Rows are recycled through a
 * ViewHolder kept as the view tag, and each bind writes every text view again.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelStudentAskList;

public class StudentAsktAdapter extends BaseAdapter {
    private Context context;
    private List<ModelStudentAskList> list;

    public StudentAsktAdapter(List<ModelStudentAskList> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_cjwt, null);
            holder = new ViewHolder();
            holder.tv_q_date = (TextView) convertView
                    .findViewById(R.id.tv_q_date);
            holder.tv_a_date = (TextView) convertView
                    .findViewById(R.id.tv_a_date);
            holder.tv_q_content = (TextView) convertView
                    .findViewById(R.id.tv_q_content);
            holder.tv_a_content = (TextView) convertView
                    .findViewById(R.id.tv_a_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelStudentAskList model = list.get(position);
        if (model != null) {
            // time is read as seconds since the epoch. The 1000L literal makes the multiplication
            // run in long arithmetic, so 86400 becomes 86400000 ms, one day after the epoch,
            // without int overflow.
            Date date=new Date(model.time*1000L);
           // The pattern gives year-month-day in the device's default time zone. A new formatter
           // is made on each bind, and both date views get the same formatted text.
           SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            holder.tv_q_date.setText(sdf.format(date));
            holder.tv_a_date.setText(sdf.format(date));
            String question = model.questions;
            String answer = model.answer;
            // An empty question empties a recycled row's old question text.
            if (!TextUtils.isEmpty(question)) {
                holder.tv_q_content.setText(question);
            } else {
                holder.tv_q_content.setText("");
            }
            // An empty answer shows a fixed waiting message instead of blank text.
            if (!TextUtils.isEmpty(answer)) {
                holder.tv_a_content.setText(answer);
            } else {
                holder.tv_a_content.setText("等待示例网回答");
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_q_date;
        public TextView tv_a_date;
        public TextView tv_q_content;
        public TextView tv_a_content;
    }
}
