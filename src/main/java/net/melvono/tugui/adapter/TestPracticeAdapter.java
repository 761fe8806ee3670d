/*
 * Lists practice exams by name, each with a start control. Clicking it opens one of two
 * activities, chosen by the exam's istj value. Rows are recycled through a ViewHolder tag. The
 * click listener is set anew on each bind, so it always refers to the exam at the current
 * position.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.ShowTestResultActivity;
import net.melvono.tugui.activity.TestPracticeDetailActivity;
import net.melvono.tugui.model.ModelTestPracticeSJ;

public class TestPracticeAdapter extends BaseAdapter{
    private Context context;
    private List<ModelTestPracticeSJ>list;
    public TestPracticeAdapter(Context context,List<ModelTestPracticeSJ>list){
        this.context=context;
        this.list=list;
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
        // Unlike the other adapters here, the item id is the exam's own id field, so it stays with
        // the exam if the list order changes.
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.layout_practice_test, null);
            holder=new ViewHolder();
            holder.tv_kaoshi_title=(TextView)convertView.findViewById(R.id.tv_kaoshi_title);
            holder.tv_kaoshi_time=(TextView)convertView.findViewById(R.id.tv_kaoshi_time);
            holder.tv_start_test=(TextView)convertView.findViewById(R.id.tv_start_test);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final ModelTestPracticeSJ sj=list.get(position);
        if(sj!=null){
            // A null examname leaves the title view's text as it already was.
            if(sj.examname!=null){
                holder.tv_kaoshi_title.setText(sj.examname);
            }
        }
        holder.tv_start_test.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An istj of exactly 2 opens TestPracticeDetailActivity, and any other value opens
                // ShowTestResultActivity. Both pass the exam id under the key jid.
                if(sj.istj==2){
                    Intent intent =new Intent(context,TestPracticeDetailActivity.class);
                    intent.putExtra("jid", sj.id);
                    context.startActivity(intent);
                }else{
                	Intent intent=new Intent(context,ShowTestResultActivity.class);
                	intent.putExtra("jid", sj.id);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    
    class ViewHolder{
        public TextView tv_kaoshi_title;
        public TextView tv_kaoshi_time;
        public TextView tv_start_test;
    }
}
