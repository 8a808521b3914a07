/*
 * Builds the background picker grid and reports its starting selection. The config list comes from
 * a downloaded imgConf.json when that file exists and the network is up, and from the bundled
 * asset otherwise. Each entry is a string map passed through Tools.rongCuo, and its "choice" key
 * marks the highlighted cell. The selected entry goes to the static handler as what 1, arg1 0.
 * ChooseBackgroundItemClickListener uses the same handler, list and adapter and sends what 1, arg1
 * 1 on each tap.
 */
package brabelix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import brabelix.adapter.MyGridViewAdapter;
import brabelix.module.FileManager;
import brabelix.module.StringManager;
import brabelix.module.Tools;

import com.melvabex.brabelix.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择背景fragment
 */
@SuppressLint("NewApi")
public class ChooseBackgroundFragment extends Fragment
{
	/**
	 * The click listener reads entries from here by grid position; onCreateView replaces this
	 * list.
	 */
	List<Map<String, String>> backgroundList = new ArrayList<Map<String, String>>();

	Context context;

	MyGridViewAdapter adapter;
	private String json;
	private GridView gridView;
	/**
	 * Static, so the click listener reaches it through the class; only the four-argument
	 * constructor sets it, and each such instance replaces it for all.
	 */
	static Handler handler;
	private int columnStyle;
	public ChooseBackgroundFragment()
	{

	}

	public ChooseBackgroundFragment(Handler h,
			List<Map<String, String>> list, Context context, int style)
	{
		handler = h;
		this.context = context;
		// style is handed to MyGridViewAdapter as its column style.
		this.columnStyle = style;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup b_view = (ViewGroup) inflater.inflate(
				R.layout.background_choose_fragment, null);
		gridView = (GridView) b_view.findViewById(R.id.gv_bg_choose_bw);
		
		File file = new File(Environment.getDataDirectory()
				+ "/data/com.melvabex.brabelix"
				+ "/file/imgConf.json");
		// A fragment made with the no-argument constructor has no context, so the application
		// context is used.
		if(context == null)
			context = getActivity().getApplicationContext();
		// The downloaded copy is read only when it exists and both network checks pass; in every
		// other case the bundled asset is read.
		if(file.exists()
				&& Tools.getNetActiveState(context) == true && Tools.isNetworkAvailable(context))
		{
			json = FileManager.loadFile("imgConf.json");
			backgroundList = StringManager.getListMapByJson(json);
			backgroundList = Tools.rongCuo(backgroundList,context);
			int selectedPosition = 1;
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = 0;
			// A position saved by an earlier tap takes priority; an empty string means none was
			// saved, and the entry whose picBUrl is "01" is chosen.
			if (!"".equals(FileManager
					.loadShared(context, "back", "position")))
			{
				selectedPosition = Integer.parseInt((String) FileManager.loadShared(
						context, "back", "position"));
				// A saved position of 0 is treated as 1, so entry 0 is never restored as the
				// choice; for example, saved "0" marks and sends entry 1, and saved "3" marks
				// entry 3.
				if (selectedPosition == 0)
				{
					selectedPosition = 1;
				}
				for (int i = 0; i < backgroundList.size(); i++)
				{
					Map<String, String> ss = backgroundList.get(i);
					if (selectedPosition == i)
					{
						ss.put("choice", "true");
					}
					else
					{
						ss.put("choice", "false");
					}
				}
				msg.obj = backgroundList
						.get(selectedPosition);
			}
			else
			{
				for (int i = 0; i < backgroundList.size(); i++)
				{
					Map<String, String> ss = backgroundList.get(i);

					// If no entry has picBUrl "01", selectedPosition stays at its default of 1.
					if ("01".equals(ss.get("picBUrl")))
					{
						ss.put("choice", "true");
						selectedPosition = i;
					}
					else
					{
						ss.put("choice", "false");
					}
				}
				msg.obj = backgroundList
						.get(selectedPosition);
			}
			adapter = new MyGridViewAdapter(context,columnStyle);
			adapter.setChoicelist(backgroundList);
			gridView.setAdapter(adapter);
			// arg1 0 tells the handler that this selection comes from loading, not from a tap.
			handler.sendMessage(msg);
			
		}
		else
		{
			try
			{
				json = StringManager.InputStreamTOString(getResources().getAssets().open("imgConf.json"));
				// In this branch backgroundList, which the click listener reads, is a separate
				// parse of the JSON that does not pass through Tools.rongCuo; the adapter and the
				// first message use tempBackgroundList.
				backgroundList = StringManager.getListMapByJson(json);
				List<Map<String, String>> list1 = StringManager.getListMapByJson(json);
				List<Map<String, String>> tempBackgroundList = Tools.rongCuo(list1,context);
				int selectedPosition = 1;
				if (!"".equals(FileManager
						.loadShared(context, "back", "position")))
				{
					selectedPosition = Integer.parseInt((String) FileManager.loadShared(
							context, "back", "position"));
					if (selectedPosition == 0)
					{
						selectedPosition = 1;
					}
					for (int i = 0; i < tempBackgroundList.size(); i++)
					{
						Map<String, String> ss = tempBackgroundList.get(i);
						if (selectedPosition == i)
						{
							ss.put("choice", "true");
						}
						else
						{
							ss.put("choice", "false");
						}
					}
				}
				else
				{
					for (int i = 0; i < tempBackgroundList.size(); i++)
					{
						Map<String, String> ss = tempBackgroundList.get(i);
						if ("01".equals(ss.get("picBUrl")))
						{
							ss.put("choice", "true");
							selectedPosition = i;
						}
						else
						{
							ss.put("choice", "false");
						}
					}
				}
				adapter = new MyGridViewAdapter(context, columnStyle);
				adapter.setChoicelist(tempBackgroundList);
				gridView.setAdapter(adapter);

				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = 0;
				msg.obj = tempBackgroundList.get(selectedPosition);
				handler.sendMessage(msg);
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

		gridView.setOnItemClickListener(new ChooseBackgroundItemClickListener(this));

		return b_view;
	}
}
