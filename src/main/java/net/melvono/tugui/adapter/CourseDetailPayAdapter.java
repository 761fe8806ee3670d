/*
 * Shows selectable course items with their title and price, and keeps a running selection count,
 * price total and id list that it reports to the given Handler on each checkbox click. getView
 * binds each row and attaches two listeners. The check icon toggles kc.isCheck, updates the
 * totals, posts a Message with what set to 1 that carries a ModelPriceSelectInfo, and then redraws
 * the list. The title opens CourseDetailVideoActivity with the item id under the key id.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.CourseDetailVideoActivity;
import net.melvono.tugui.model.ModelCourseDetailKC;
import net.melvono.tugui.model.ModelPriceSelectInfo;

public class CourseDetailPayAdapter extends BaseAdapter {
    private Context context;
    private List<ModelCourseDetailKC> list;
    private Handler handler;
    /**
     * The count, selectedIds and zj totals start empty and change only on clicks. They are never rebuilt
     * from isCheck, so an item passed in with isCheck 1 is not counted until it is toggled.
     */
    private int count = 0;
    private List<String> selectedIds;
    /**
     * Sum of the parsed jiage of every item selected by a click, minus those deselected; an empty
     * price adds or subtracts 0.
     */
    private double zj;

    public CourseDetailPayAdapter(Context context, Handler handler,
            List<ModelCourseDetailKC> list) {
        selectedIds = new ArrayList<String>();
        zj = 0;
        this.context = context;
        this.list = list;
        this.handler = handler;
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
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_course_detail, null);
            holder.iv_check = (ImageView) convertView
                    .findViewById(R.id.iv_check_box01);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item01);
            holder.tv_desc = (TextView) convertView
                    .findViewById(R.id.tv_item01_desc);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ModelCourseDetailKC kc = list.get(position);
        if (kc != null) {
            holder.tv_title.setText(kc.catname);
            // An empty price is shown as 0, but the item still gets its row.
            String price = kc.jiage;
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }
            holder.tv_price.setText("￥:" + price + "元");
           
            // isCheck values 0 and 2 both mean unselected, since 2 is what a deselect writes
            // below; any other value draws the selected icon.
            if ((kc.isCheck == 0) || (kc.isCheck == 2)) {
                holder.iv_check.setImageResource(R.drawable.price_normal);
            } else {
                holder.iv_check.setImageResource(R.drawable.price_selected);
            }
            
            // The listener is replaced on every bind, so it captures this position's kc and not
            // the item a recycled row showed before.
            holder.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  String price = kc.jiage;
                  double temp_price=0;
                  // An empty jiage counts as 0, and a non-numeric one makes parseDouble throw. For
                  // example, selecting items priced 12.5 and empty gives zj 12.5 and count 2.
                  if(!TextUtils.isEmpty(price)){
                      temp_price=Double.parseDouble(price);
                  }
                  Message msg = Message.obtain();
                  msg.what=1;
                  if ((kc.isCheck == 0) || (kc.isCheck == 2)) {//未选中则选中
                      kc.isCheck=1;
                      zj=zj+temp_price;
                      count=count+1;
                      selectedIds.add(kc.id);
                  } else {
                      zj=zj-temp_price;//选中则取消选择
                      kc.isCheck=2;
                      count=count-1;
                      // List.remove(Object) drops only the first id string that is equal to this
                      // one.
                      selectedIds.remove(kc.id);
                      
                  }
                  // Joins the ids with commas and no trailing comma, so ids a and b give a,b and
                  // an empty list gives an empty string.
                  StringBuffer sf=new StringBuffer();
                  for(int i=0;i<selectedIds.size();i++){
                      if(i!=selectedIds.size()-1){
                          sf.append(selectedIds.get(i)+",");
                      }else{
                          sf.append(selectedIds.get(i));
                      }
                  }
                  ModelPriceSelectInfo info=new ModelPriceSelectInfo();
                  info.count=count;
                  info.price=zj;
                  info.kcid=sf.toString();
                  msg.obj=info;
                  handler.sendMessage(msg);
                  // Redraws the rows so the check icon matches the new isCheck value.
                  CourseDetailPayAdapter.this.notifyDataSetChanged();
                }
            });
            
            holder.tv_title.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,CourseDetailVideoActivity.class);
                    intent.putExtra("id", kc.id);
                    context.startActivity(intent);
                }
                
            });
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_check;
        public TextView tv_title;
        public TextView tv_desc;
        public TextView tv_price;
    }

}
