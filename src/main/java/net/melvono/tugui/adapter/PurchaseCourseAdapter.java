/*
 * Lists purchased courses with an order number, title, expiry text, progress percentage and a
 * cover image. Rows are recycled through a ViewHolder tag, and on each bind every text view is
 * rewritten. The image view is reset to a default drawable before an asynchronous load through the
 * Universal Image Loader singleton, which needs its configuration set up before displayImage will
 * work.
 */
package net.melvono.tugui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.model.ModelExchangedCourse;

public class PurchaseCourseAdapter extends BaseAdapter {

    private Context context;
    private List<ModelExchangedCourse> list;
 
    public PurchaseCourseAdapter(Context context, List<ModelExchangedCourse> reselts) {
        this.context = context;
        this.list = reselts;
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
        // The item id is the position, so it changes when entries are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_purchase_course, null);
            holder = new ViewHolder();
            holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.img_yebuy = (ImageView) convertView.findViewById(R.id.img_yebuy);
            holder.tv_title_buy=(TextView)convertView.findViewById(R.id.tv_title_buy);
            holder.tv_period_time=(TextView)convertView.findViewById(R.id.tv_period_time);
            holder.tv_progress=(TextView)convertView.findViewById(R.id.tv_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelExchangedCourse result = list.get(position);
        if (result != null) {
            // A null field empties its text, so a recycled row keeps no previous value.
            if(result.oid!=null){
                holder.tv_order_number.setText(result.oid);
            }else{
                holder.tv_order_number.setText("");
            }
            if(result.catname!=null){
                holder.tv_title_buy.setText(result.catname);
            }else{
                holder.tv_title_buy.setText("");
            }
            if(result.dqsj!=null){
                holder.tv_period_time.setText(result.dqsj);
            }else{
                holder.tv_period_time.setText("");
            }
            // sumjdss gets a percent sign appended, so 45 is shown as 45%.
            if(result.sumjdss!=null){
                holder.tv_progress.setText(result.sumjdss+"%");
            }else{
                holder.tv_progress.setText("");
            }
       
            // Setting the default first keeps a recycled row from showing the previous course's
            // cover while the new one loads.
            holder.img_yebuy.setImageResource(R.drawable.defulat_img);
                    String url = result.image2;
                    if (!TextUtils.isEmpty(url)) {
                        // A relative path is joined to a fixed host prefix; any url that starts
                        // with http, https included, is used as it is.
                        if(!url.startsWith("http")){
                            url="http://www.lessons.example"+url;
                        }
                        // RGB_565 stores two bytes per pixel instead of four, and loaded images
                        // are cached in memory and on disk. Empty or failed loads fall back to the
                        // default drawable.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(R.drawable.defulat_img)
                                .showImageOnFail(R.drawable.defulat_img)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .cacheInMemory().cacheOnDisc().build();
                        ImageLoader.getInstance().displayImage(url,
                                holder.img_yebuy, options);
                    } else {
                        // With no url, this sets the same default image that was already set
                        // above.
                        holder.img_yebuy.setImageResource(R.drawable.defulat_img);
                    }
        }
        return convertView;
    }
    class ViewHolder {
            public TextView tv_order_number;
            public ImageView img_yebuy;
            public TextView tv_title_buy;
            public TextView tv_period_time;
            public TextView tv_progress;
    }
}
