/*
 * Feeds the tag grid from a list of string maps. For each row, "pic" is parsed as a drawable
 * resource id and "title" becomes the caption. A row view is inflated only when no recycled one is
 * offered.
 */
package brabelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvabex.brabelix.R;

import java.util.List;
import java.util.Map;

/**
 * The tag grid: each map's "pic" is a drawable id written in decimal, "title" its caption.
 */
public class AddTagAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, String>> tagList;

    public AddTagAdapter(Context context, List<Map<String, String>> tagList) {
        this.context = context;
        this.tagList = tagList;
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because no holder is kept, a reused row's views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item_choose_fragment, parent, false);
        }
        // Integer.parseInt throws NumberFormatException when "pic" is absent or not a decimal
        // integer, so every map needs a numeric "pic".
        Map<String, String> tag = tagList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_tag_item)).setImageResource(Integer.parseInt(tag.get("pic")));
        ((TextView) convertView.findViewById(R.id.tv_tag_item_title)).setText(tag.get("title"));
        return convertView;
    }
}
