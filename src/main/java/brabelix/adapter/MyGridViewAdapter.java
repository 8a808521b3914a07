/*
 * Binds a list of background choices to grid cells, each choice a string map with the keys choice,
 * type, picMUrl and picBUrl. getView reuses the cell's GridViewHolder, sizes the cell for five
 * columns and marks the chosen item, saving its picMUrl to shared storage. It then draws the
 * background from a colour, a bundled drawable or a downloaded picture. GridImageCallback applies
 * a downloaded picture only while the cell's tag still equals that URL. setChoicelist must be
 * called before the grid asks for getCount.
 */
package brabelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import brabelix.module.FileManager;
import brabelix.module.ReqInternet;
import brabelix.module.StaticConstant;
import brabelix.module.Tools;

import com.melvabex.brabelix.R;

import java.util.List;
import java.util.Map;

public class MyGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> choiceList;
    private int columns;
    /**
     * Static and recomputed on every getView call from the screen width.
     */
    private static int CELL_SIZE;

    public MyGridViewAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    @SuppressWarnings("unchecked")
    public void setChoicelist(List<Map<String, String>> choicelist) {
        this.choiceList = choicelist;
    }

    @Override
    public int getCount() {
        return choiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return choiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "NewApi", "InflateParams" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.background_item_choose_fragment, null);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_background_item_choose);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        Map<String, String> choiceMap = choiceList.get(position);

        // Five cells share the width left after six 8dp gaps; for example, 1080 px with dp_8 at 24
        // px gives (1080 - 144) / 5 = 187 px.
        CELL_SIZE = (StaticConstant.screenWidth - Tools.getDimen(context, R.dimen.dp_8) * 6) / 5;
        LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(CELL_SIZE, CELL_SIZE);
        //最后一行加上底部间距
        if(choiceList.size()>5){
        	// Only cells of the last row get a bottom margin: with 12 items, positions 0 to 9 get
        	// none and 10 and 11 get one; with 10 items, positions 5 to 9 get one. With five items
        	// or fewer, no cell gets one.
        	if ((position < ((choiceList.size() / 5) * 5))
                    && ((choiceList.size() % 5 != 0) || position < choiceList.size() - 5)) {
                gridLayoutParams.setMargins(Tools.getDimen(context, R.dimen.dp_8), Tools.getDimen(context, R.dimen.dp_8), 0, 0);
            } else {
                gridLayoutParams.setMargins(Tools.getDimen(context, R.dimen.dp_8), Tools.getDimen(context, R.dimen.dp_8), 0,
                        Tools.getDimen(context, R.dimen.dp_8));
            }
        }else{
        	gridLayoutParams.setMargins(Tools.getDimen(context, R.dimen.dp_8), Tools.getDimen(context, R.dimen.dp_8), 0, 0);
        }
        gridViewHolder.image.setLayoutParams(gridLayoutParams);
        
        gridViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A recycled cell may have been hidden, or still wait for another item's picture.
        gridViewHolder.image.setVisibility(View.VISIBLE);
        // The tag lets GridImageCallback tell whether this cell still shows the picture it asked
        // for.
        gridViewHolder.image.setTag(choiceMap.get("picMUrl"));
        //如果是纯色即图片Url为颜色
        String picType = choiceMap.get("type");
        String picMUrl = choiceMap.get("picMUrl");
        // The key choice must be present; a selected item gets the et_bg overlay as its image,
        // above the background, and each bind of it writes its picMUrl again.
        if (choiceList.get(position).get("choice").equals("true")) {
            gridViewHolder.image.setImageResource(R.drawable.et_bg);
            FileManager.saveShared(context, "fenxiang.txt", "picName", choiceList.get(position).get("picMUrl"));

        } else {
            gridViewHolder.image.setImageDrawable(null);
        }
        // With type 1, picMUrl holds a colour string such as #FF0000 for Color.parseColor, which
        // throws on a string it cannot parse.
        if (picType.equals("1")) {
            gridViewHolder.image.setBackgroundColor(Color.parseColor(picMUrl));
        } else {
            //尝试加载本地图片
            int picId = context.getResources().getIdentifier("bg" + picMUrl + "_small", "drawable", context.getPackageName());
            // getIdentifier gives 0 when no drawable named bg plus picMUrl plus _small exists; for
            // picMUrl 3 it looks for bg3_small.
            if (picId != 0) {
                gridViewHolder.image.setBackgroundResource(picId);
            } else {
                if (picMUrl.contains("http")) {
                    // The small picture is shown in the cell, while the large one is only
                    // requested, with a callback that does nothing.
                    ReqInternet.loadImageFromUrl(picMUrl,
                            new GridImageCallback(this, gridViewHolder),
                            "picsmall");
                    ReqInternet.loadImageFromUrl(choiceMap.get("picBUrl"),
                            new EmptyImageCallback(this), "picbig");
                } else {
                    // With no bundled drawable and no http URL, the cell is hidden.
                    gridViewHolder.image.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

}
