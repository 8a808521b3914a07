/*
 * Shows the recommended apps from the adConf.json config as a grid. MyADAdapter draws the cells
 * and ChooseADItemClickListener handles taps. The three-argument constructor stores a handler, a
 * context and a style.
 */
package brabelix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.melvabex.brabelix.R;

import java.util.List;
import java.util.Map;

import brabelix.adapter.MyADAdapter;
import brabelix.module.FileManager;
import brabelix.module.StringManager;

/**
 * 推荐应用fragment: the apps of adConf.json.
 */
public class ChooseADFragment extends Fragment
{
	Context context;
	List<Map<String, String>> adList;
	private Handler handler;
	private int style;

	/**
	 * This no-argument constructor is the one the system can use to recreate the fragment. In that
	 * case context is null until onCreateView.
	 */
	public ChooseADFragment()
	{
	}

	public ChooseADFragment(Handler handler, Context context, int style)
	{
		this.handler = handler;
		this.context = context;
		this.style = style;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// When no context was passed in, the host activity is used.
		if (context == null)
			context = getActivity();
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ad_choose_fragment, null);
		GridView gridView = (GridView) view.findViewById(R.id.gv_ad_choose_bw);
		// The config is read again on every view creation, so a newer downloaded file appears the
		// next time the view is built.
		adList = StringManager.getListMapByJson(FileManager.loadFile("adConf.json"));
		gridView.setAdapter(new MyADAdapter(context, adList));
		gridView.setOnItemClickListener(new ChooseADItemClickListener(this));
		return view;
	}
}
