/*
 * Feeds the ad grid. Each row's image first shows R.drawable.ad_def. When the row's "imgUrl"
 * starts with "http", it is requested through ReqInternet.loadImageFromUrl in "cache" mode. The
 * result goes to an AdImageCallback that holds this adapter and the row's holder. The holder
 * travels on the row view's tag so recycled rows keep their image view.
 */
package brabelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvabex.brabelix.R;

import java.util.List;
import java.util.Map;

import brabelix.module.ReqInternet;

/**
 * The ad grid: each app's picture ("imgUrl") loads from the web, R.drawable.ad_def until then.
 */
public class MyADAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, String>> adList;

    public MyADAdapter(Context context, List<Map<String, String>> adList) {
        this.context = context;
        this.adList = adList;
    }

    @Override
    public int getCount() {
        return adList.size();
    }

    @Override
    public Object getItem(int position) {
        return adList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ad_item_choose_fragment, parent, false);
            // A new holder is created only with a newly inflated row. Reused rows get theirs back
            // from the tag.
            holder = new AdViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_ad_item_choose);
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }
        // This reset is needed because a reused row would otherwise keep the previous item's
        // picture until the load finishes.
        holder.image.setImageResource(R.drawable.ad_def);
        String imgUrl = adList.get(position).get("imgUrl");
        // Null values and values that do not start with "http" keep the default picture and start
        // no request.
        if (imgUrl != null && imgUrl.startsWith("http")) {
            ReqInternet.loadImageFromUrl(imgUrl, new AdImageCallback(this, holder), "cache");
        }
        return convertView;
    }
}
