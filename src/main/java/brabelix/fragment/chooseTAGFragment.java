/*
 * Shows a fixed grid of two tags and passes taps to ChooseTagItemClickListener. That listener
 * reports the position through the static handler set by the two-argument constructor. The layout
 * is inflated from the static context, not from the inflater passed in.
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

import brabelix.adapter.AddTagAdapter;

import com.melvabex.brabelix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择标签fragment
 */
public class chooseTAGFragment extends Fragment
{
	private GridView gridView;
	static Handler handler;
	/**
	 * Static, so a later instance's constructor replaces it for every instance.
	 */
	private static Context context;
	private List<Map<String, String>> tagList;

	public chooseTAGFragment()
	{
	}

	public chooseTAGFragment(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup t_view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tag_choose_fragment, null);
		gridView = (GridView) t_view.findViewById(R.id.gv_tag_choose);
		tagList = createTagList();
		AddTagAdapter adapter = new AddTagAdapter(context, tagList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ChooseTagItemClickListener(this));
		return t_view;
	}

	/**
	 * 生成标签列表
	 */
	private List<Map<String, String>> createTagList()
	{
		// Each map holds a drawable resource id as a decimal string under "pic" and a title; list
		// order fixes the positions the listener sends, 0 for "标签" and 1 for "地点".
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pic", Integer.toString(R.drawable.tag));
		map.put("title", "标签");
		list.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("pic", Integer.toString(R.drawable.tag_address));
		map1.put("title", "地点");
		list.add(map1);
		return list;
	}
}
