/*
 * Binds a list of fonts to grid cells, each font a string map with the keys choice, name, picUrl
 * and wordUrl. getView marks the chosen font, shows a download mark for each font that cannot be
 * loaded from a file or from the assets, and loads its preview. For the row in downloadingPos it
 * dims the preview, shows a progress bar and starts one FontProgressPoller. The poller raises
 * lastProgress and, when the file is complete, posts progressMessage to ProgressHandler. The
 * handler sets loadDone and redraws the grid. setZhengxiazai sets the downloading row and redraws
 * through the same handler.
 */
package brabelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import brabelix.module.FileManager;
import brabelix.module.ReqInternet;

import com.melvabex.brabelix.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyTypeFaceGridViewAdapter extends BaseAdapter {
    /**
     * Position of the row whose font is downloading, or -1 for none; it is static, so it is shared
     * by every instance of this adapter.
     */
    private static int downloadingPos = -1;
    /**
     * Position of a row whose bind resets loadDone and lastProgress to 8 and shows the download
     * mark; -1 for none.
     */
    private static int downloadPos = -1;
    private Context context;
    private List<Map<String, String>> choiceList;
    @SuppressWarnings("unused")
    private int columns;
    @SuppressWarnings("unused")
    private boolean ready = true;
    /**
     * Set by ProgressHandler when the poller reports completion; the downloading row then hides
     * its bar and keeps full opacity.
     */
    boolean loadDone = false;
    /**
     * Lowest value the bar may show; it starts at 8, is raised by FontProgressPoller and is set
     * back to 8 after each download.
     */
    int lastProgress = 8;
    /**
     * The handler's implicit Handler() constructor binds it to the looper of the creating thread,
     * so the adapter must be built on a thread that has one, such as the main thread.
     */
    Handler progressHandler = new ProgressHandler(this);
    private Thread poller;
    /**
     * The message code by which ProgressHandler tells a finished download from a plain redraw.
     */
    public static int progressMessage = 5;

    public MyTypeFaceGridViewAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    // 字体集合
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

    // 遍历每一个item
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TypefaceViewHolder typefaceViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.typeface_item_choose_fragment, null);
            typefaceViewHolder = new TypefaceViewHolder();
            typefaceViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_tf_item_choose);
            typefaceViewHolder.markImage = (ImageView) convertView.findViewById(R.id.iv_mark_item_choose);
            typefaceViewHolder.progressBar=(ProgressBar) convertView.findViewById(R.id.pb_tf_item_choose);
            convertView.setTag(typefaceViewHolder);
        } else {
            typefaceViewHolder = (TypefaceViewHolder) convertView.getTag();
        }

        // 根据position获取字体数据
        Map<String, String> choiceMap = choiceList.get(position);
        String picImg = choiceMap.get("picUrl");
        // The key choice must be present; the selected font gets the et_bg overlay, and each bind
        // of it saves its name again.
        if (choiceList.get(position).get("choice").equals("true")) {
            typefaceViewHolder.image.setImageResource(R.drawable.et_bg);
            FileManager.saveShared(context, "fenxiang.txt", "font",choiceList.get(position).get("name"));
        } else {
            typefaceViewHolder.image.setImageDrawable(null);
        }
        // Every row shows at full opacity and without the bar unless it is the downloading row.
        typefaceViewHolder.image.setAlpha(1.0f);
        typefaceViewHolder.progressBar.setVisibility(View.GONE);
        // Binding the marked row restarts the progress state for its download.
        if (downloadPos != -1 && downloadPos == position) {
            loadDone = false;
            typefaceViewHolder.image.setAlpha(1.0f);
            lastProgress = 8;
            typefaceViewHolder.markImage.setImageResource(R.drawable.loadfont);
            typefaceViewHolder.progressBar.setVisibility(View.GONE);

        }
        // The downloading row hides its mark and shows the bar. It is dimmed to 0.1 until
        // loadDone is set or the download ends.
        if (downloadingPos != -1 && downloadingPos == position) {

            typefaceViewHolder.markImage.setImageDrawable(null);
            typefaceViewHolder.progressBar.setVisibility(View.VISIBLE);
            if (loadDone) {
                typefaceViewHolder.progressBar.setVisibility(View.GONE);
            } else {
                typefaceViewHolder.image.setAlpha(0.1f);
            }
        }
        // With no download running, the mark is hidden here, but the font check below may show it
        // again.
        if (downloadingPos == -1) {
            typefaceViewHolder.markImage.setVisibility(View.GONE);
        }
        // The font file name is the last path segment of wordUrl, for example b.ttf for a URL
        // ending in /fonts/b.ttf, and is looked for under rootPath plus font/.
        if (downloadingPos != position) {
            if (choiceMap.get("wordUrl").isEmpty()) {
                @SuppressWarnings("unused")
                Typeface tf = Typeface.SANS_SERIF;
            } else {
                String WordUrl = choiceMap.get("wordUrl");
                String[] arr = WordUrl.split("/");
                WordUrl = arr[arr.length - 1];
                boolean flag = new File(FileManager.rootPath + "font/" + WordUrl).exists();
                if (flag) {
                    try {
                        // If loading the stored file throws, the file is deleted and the row shows
                        // the download mark.
                        Typeface.createFromFile(FileManager.rootPath + "font/" + WordUrl);
                        typefaceViewHolder.markImage.setVisibility(View.GONE);

                    } catch (Exception e) {
                        FileManager.delFontFile(WordUrl);
                        typefaceViewHolder.markImage.setImageResource(R.drawable.loadfont);
                        typefaceViewHolder.markImage.setVisibility(View.VISIBLE);
                    }
                } else {
                   
                    try {
                        // Without a stored file, the whole wordUrl is tried as an asset path under
                        // fonts/; if that throws, the download mark is shown.
                        Typeface.createFromAsset(context.getAssets(), "fonts/" + choiceMap.get("wordUrl"));
                        typefaceViewHolder.markImage.setVisibility(View.GONE);

                    } catch (Exception e) {
                        typefaceViewHolder.markImage.setImageResource(R.drawable.loadfont);	
                        typefaceViewHolder.markImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // picUrl is either the name of a bundled drawable or an http URL that is fetched.
        int picId = context.getResources().getIdentifier(picImg, "drawable", context.getPackageName());
        if (picId != 0) {
            typefaceViewHolder.image.setBackgroundResource(picId);
        } else {
            if (picImg.contains("http")) {
            	
                ReqInternet.loadImageFromUrl(picImg, new TypefaceImageCallback(this, typefaceViewHolder),
                        "fontImg");
            }

        }

        // One poller at a time follows the downloading row, however often the rows are bound.
        if (downloadingPos == position && (poller == null || !poller.isAlive())) {
            // The poller keeps the holder of the cell bound at this moment and updates that cell's
            // bar.
            poller = new Thread(new FontProgressPoller(this, typefaceViewHolder));
            poller.start();
        }

        return convertView;
    }

    public void setZhengxiazai(int id) {
        downloadingPos = id;
        // The grid is redrawn on the main thread, also when the download's thread ends it (-1).
        progressHandler.sendEmptyMessage(0);
    }

    /**
     * Only stores the row; it takes effect the next time that row is bound.
     */
    public void setXiazai(int id) {
        downloadPos = id;
    }

}
