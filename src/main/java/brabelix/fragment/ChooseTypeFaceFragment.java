/*
 * Builds the font picker grid from a font config. A downloaded textConf.json is read when it
 * exists and the network is up; otherwise a short toast is shown and the bundled asset is read. In
 * both cases the first element's "wordType" value is itself JSON holding the font entries. The
 * entries are filtered by preview image and, in the offline case, also by whether the font loads
 * from assets. The first remaining entry is marked "true" and the rest "flase", and the list goes
 * to a MyTypeFaceGridViewAdapter. ChooseTypeFaceItemClickListener shares the static handler and
 * context, the list and the adapter.
 */
package brabelix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import brabelix.adapter.MyTypeFaceGridViewAdapter;
import brabelix.module.FileManager;
import brabelix.module.ReqInternet;
import brabelix.module.StringManager;
import brabelix.module.Tools;

import com.melvabex.brabelix.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ChooseTypeFaceFragment extends Fragment
{
	MyTypeFaceGridViewAdapter adapter;

	/**
	 * Static and set by the four-argument constructor; the click listener reads it through the
	 * class.
	 */
	static Context context;
	private GridView gridView;
	private List<Boolean> fontFlags = new ArrayList<Boolean>();
	List<Map<String, String>> fontList;
	private String json;
	/**
	 * Per-entry flag used by the online filter; true drops the current entry.
	 */
	boolean skipItem = false;
	/**
	 * The click listener sets this to the entry tapped last.
	 */
	Map<String, String> selectedItem;
	private int style;
	static Handler handler;

	public ChooseTypeFaceFragment()
	{

	}

	public ChooseTypeFaceFragment(Handler handler,
			List<Map<String, String>> listmap, Context context, int style)
	{
		this.handler = handler;
		fontList = listmap;
		this.context = context;
		this.style = style;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup b_view = (ViewGroup) inflater.inflate(
				R.layout.typeface_choose_fragment, null);
		gridView = (GridView) b_view.findViewById(R.id.gv_tf_choose_bw);
		 File file = new File(Environment.getDataDirectory()
						+ "/data/com.melvabex.brabelix"
						+ "/file/textConf.json");
		// The downloaded config is used only when it exists and both network checks pass.
		if(file.exists() && Tools.getNetActiveState(context) == true
				    && Tools.isNetworkAvailable(context))
		{
			json = FileManager.loadFile("textConf.json");
			fontList = StringManager.getListMapByJson(json);
			// get(0) needs the config to hold at least one element; that element's "wordType"
			// string is parsed again into the font entries.
			fontList = StringManager.getListMapByJson(fontList.get(0).get(
					"wordType"));
			// keep fonts whose preview is a local drawable or a remote image
			List<Map<String, String>> tempFontList = new ArrayList<Map<String, String>>();
			for (int i = 0; i < fontList.size(); i++)
			{
				Map<String, String> map = fontList.get(i);
				// getIdentifier returns 0 when picUrl names no drawable in this package.
				int imgId = context.getResources().getIdentifier(
						map.get("picUrl"), "drawable",
						context.getPackageName());
				// An entry is kept when picUrl names a drawable or contains "http"; in the "http"
				// case an image load tagged "fontImg" starts with ChooseTypeFaceImageCallback.
				// Every other entry is dropped.
				if (imgId == 0)
				{
					if (map.get("picUrl").contains("http"))
					{
						skipItem = false;
						String url = map.get("picUrl");
						ReqInternet.loadImageFromUrl(url,
								new ChooseTypeFaceImageCallback(this), "fontImg");
					}
					else
					{
						skipItem = true;
					}
				}
				else
				{
					skipItem = false;
				}
				if (!skipItem)
				{
					tempFontList.add(fontList.get(i));
					skipItem = false;
				}
			}

			fontList = tempFontList;
			adapter = new MyTypeFaceGridViewAdapter(context, style);
			// The first entry is the default choice, and every other entry gets "flase", the same
			// value the click listener writes.
			for (int i = 0; i < fontList.size(); i++)
			{
				if (i == 0)
				{
					fontList.get(i).put("choice", "true");
				}
				else
				{
					fontList.get(i).put("choice", "flase");
				}
			}
			adapter.setChoicelist(fontList);
			gridView.setAdapter(adapter);
			
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = fontList
						.get(0);
			
		}
		else
		{
			// The toast tells the user the network is off, and the bundled config is used.
			Toast.makeText(context, "没开网络哦！", Toast.LENGTH_SHORT).show();
			try
			{
				json =  StringManager.InputStreamTOString(getResources().getAssets().open("textConf.json"));
				fontList = StringManager.getListMapByJson(json);
				fontList = StringManager.getListMapByJson(fontList.get(0).get(
						"wordType"));
				String path = "";
				Log.i("tag", "json  list  is " + fontList.size());
				List<Map<String, String>> tempFontList = new ArrayList<Map<String, String>>();
				for (int i = 0; i < fontList.size(); i++)
				{
					boolean isShow = false;
					Map<String, String> map = fontList.get(i);
					int imgId = context.getResources().getIdentifier(
							map.get("picUrl"), "drawable",
							context.getPackageName());
					// Setting isShow to true drops the entry; here that happens when picUrl names
					// no drawable.
					if (imgId == 0)
					{
						isShow = true;
					}
					// An entry with a wordUrl is also dropped when the relative file "fonts/" plus
					// wordUrl does not exist and Typeface.createFromAsset fails on that asset
					// path; an empty wordUrl skips this check.
					if (!map.get("wordUrl").isEmpty())
					{
						path = 
								"fonts/" + map.get("wordUrl");
						File typeFaceFile = new File(path);
						if (!typeFaceFile.exists())
						{
							try
							{
								Typeface.createFromAsset(context.getAssets(),
										"fonts/"
												+ map.get("wordUrl"));
							}
							catch (Exception e)
							{
								isShow = true;
							}
						}
					}
					if (!isShow)
					{
						tempFontList.add(fontList.get(i));
					}
				}
				fontList = tempFontList;
				adapter = new MyTypeFaceGridViewAdapter(context, style);
				for (int i = 0; i < fontList.size(); i++)
				{
					if (i == 0)
					{
						fontList.get(i).put("choice", "true");
					}
					else
					{
						fontList.get(i).put("choice", "flase");
					}
				}
				adapter.setChoicelist(fontList);
				gridView.setAdapter(adapter);
				
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = fontList.get(0);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}

		gridView.setOnItemClickListener(new ChooseTypeFaceItemClickListener(this));
		return b_view;
	}

}
