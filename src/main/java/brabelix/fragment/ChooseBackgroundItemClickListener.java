/*
 * Handles a tap in the background grid. It saves the position, switches diy mode, moves the
 * "choice" mark and logs an analytics event. It then sends the chosen entry to the fragment's
 * static handler as what 1, arg1 1.
 */
package brabelix.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import brabelix.chooseimg.ChooseImage;
import brabelix.module.FileManager;
import brabelix.module.StringManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ChooseBackgroundItemClickListener implements AdapterView.OnItemClickListener
{

	public ChooseBackgroundItemClickListener(ChooseBackgroundFragment chooseBackgroundFragment)
	{
		this.fragment = chooseBackgroundFragment;
	}

	final ChooseBackgroundFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position is stored as a string under "back"/"position"; ChooseBackgroundFragment
		// restores the selection from it in its next onCreateView.
		FileManager.saveShared(fragment.context, "back",
				"position", position+"");
	
		// An entry whose picMUrl is "diy" sets both static flags and opens ChooseImage with
		// request code 4, so the result comes back to this fragment.
		if ("diy".equals(fragment.backgroundList.get(position).get(
				"picMUrl")))
		{
			StringManager.isDiyBackground = StringManager.diyMode = true;
			Intent chooseImage = new Intent(
					fragment.context, ChooseImage.class);
			fragment.startActivityForResult(chooseImage, 4);
		}
		else
		{
			StringManager.isDiyBackground = StringManager.diyMode = false;
		}
		for (int i = 0; i < fragment.backgroundList.size(); i++)
		{
			if (i == position)
			{
				fragment.backgroundList.get(i).put("choice",
						"true");
			}
			else
			{
				fragment.backgroundList.get(i).put("choice",
						"false");
				}
		}
		fragment.adapter.setChoicelist(fragment.backgroundList);
		fragment.adapter.notifyDataSetChanged();
		
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("name", fragment.backgroundList.get(position).get("picMUrl"));
		MobclickAgent.onEvent(fragment.context, "backGround", map);
		// This message is sent for a diy tap too, before the chosen image returns.
		Message msg = ChooseBackgroundFragment.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = 1;
		msg.obj = fragment.backgroundList.get(position);
		ChooseBackgroundFragment.handler.sendMessage(msg);
	}

}
