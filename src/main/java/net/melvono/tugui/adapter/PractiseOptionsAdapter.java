/*
 * Renders answer options as rows, each showing an option label and its answer text. The label has
 * a blue circle behind it when the option is marked selected and a gray one otherwise. Every call
 * to getView inflates layout_practise_options anew instead of reusing convertView, so no view
 * state carries over between rows. Whether an option is selected is read from the ModelItemInfo
 * objects in the list.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelItemInfo;

/**
 * 选项
 * 
 */
public class PractiseOptionsAdapter extends BaseAdapter {

    private Context context;
    private List<ModelItemInfo> list;
    private String correctAnswer;

    public PractiseOptionsAdapter(Context context, List<ModelItemInfo> list,
            String correctAnswer) {
        this.context = context;
        this.list = list;
        this.correctAnswer = correctAnswer;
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
        View view=LayoutInflater.from(context).inflate(R.layout.layout_practise_options, null);
        TextView tv_item=(TextView)view.findViewById(R.id.tv_item);
        TextView tv_item_answer=(TextView)view.findViewById(R.id.tv_item_answer);
        ModelItemInfo info=list.get(position);
        if(info!=null){
            // An empty label hides the label view with INVISIBLE, which still takes up its space,
            // so the row layout keeps the same spacing.
            if(!TextUtils.isEmpty(info.selectItem)){
                tv_item.setVisibility(View.VISIBLE);
                tv_item.setText(info.selectItem);
            }else{
                tv_item.setVisibility(View.INVISIBLE);
            }
            // The background depends only on isSelected, independent of whether a label was shown
            // above.
            if(info.isSelected){
                tv_item.setBackgroundResource(R.drawable.circle_background_blue);
            }else{
                tv_item.setBackgroundResource(R.drawable.circle_background_gray); 
            }
            
            tv_item_answer.setText(info.selectAnswer);
        }
        return view;
    }
}
