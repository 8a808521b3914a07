/*
 * Handles a tap in the font grid. The tapped font must load before it becomes the selection. A
 * file under FileManager.rootPath "font/" is tried first, and then the bundled "fonts/" asset. On
 * success the "choice" marks move, an analytics event is logged, and the entry goes to the static
 * handler as what 2.
 */
package brabelix.fragment;

import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import brabelix.module.FileManager;
import brabelix.module.ReqInternet;
import brabelix.module.Tools;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

class ChooseTypeFaceItemClickListener implements AdapterView.OnItemClickListener
{

	public ChooseTypeFaceItemClickListener(
			ChooseTypeFaceFragment chooseTypeFaceFragment)
	{
		this.fragment = chooseTypeFaceFragment;
	}

	final ChooseTypeFaceFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// selectedItem is updated even when the font then fails to load and the method returns
		// early.
		fragment.selectedItem = fragment.fontList.get(position);
		String typeFacePath;
		// An empty wordUrl skips all loading, and the entry is selected at once.
		if (!fragment.selectedItem.get("wordUrl").isEmpty())
		{
			String realUrl = fragment.selectedItem.get("wordUrl");
			// The file name is the last "/" segment, so wordUrl "a/b/x.ttf" gives rootPath +
			// "font/x.ttf".
			String strs[] = realUrl.split("/");
			String s = strs[strs.length - 1];
			typeFacePath = FileManager.rootPath + "font/" + s;

			File typeFaceFile = new File(typeFacePath);
			if (typeFaceFile.exists())
			{
				try
				{
					Typeface.createFromFile(typeFacePath);
				}
				catch (Exception e)
				{
					String url = (String) FileManager.loadShared(
							ChooseTypeFaceFragment.context, "font", "httpUrl");
					ReqInternet.quXiaoXiaZai(url);
					String strss[] = url.split("/");
					String sx = strss[strss.length - 1];
					FileManager.delFontFile(sx);
					fragment.adapter.setXiazai(position);
					fragment.adapter.setZhengxiazai(-1);
					fragment.adapter.notifyDataSetChanged();
					return;
				}

			}
			else
			{
				try
				{
					Typeface.createFromAsset(
							ChooseTypeFaceFragment.context.getAssets(), "fonts/"
									+ fragment.selectedItem
											.get("wordUrl"));
				}
				catch (Exception e)
				{

					Tools.showFontsDialog(
							ChooseTypeFaceFragment.context,
									fragment.selectedItem.get("wordUrl"),position,fragment.adapter);
					return;

				}

			}

		}

		for (int i = 0; i < fragment.fontList.size(); i++)
		{
			if (i == position)
			{
				fragment.fontList.get(i).put("choice", "true");
			}
			else
			{
				fragment.fontList.get(i).put("choice", "flase");
			}
		}
		fragment.adapter.setChoicelist(fragment.fontList);
		fragment.adapter.notifyDataSetChanged();
		
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("name", fragment.fontList.get(position).get("name"));
		MobclickAgent.onEvent(ChooseTypeFaceFragment.context, "typeFace", map);

		Message msg = ChooseTypeFaceFragment.handler.obtainMessage();
		msg.what = 2;
		msg.obj = fragment.fontList
				.get(position);
		ChooseTypeFaceFragment.handler.sendMessage(msg);
	}

}
