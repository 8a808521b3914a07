/*
 * Forwards a tag grid tap to chooseTAGFragment's static handler as a StaticConstant.CHOOSE_TAG
 * message whose arg1 is the tapped position, for example 1 for the second tag.
 */
package brabelix.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import brabelix.module.StaticConstant;

class ChooseTagItemClickListener implements AdapterView.OnItemClickListener
{

	public ChooseTagItemClickListener(chooseTAGFragment chooseTAGFragment)
	{
		this.fragment = chooseTAGFragment;
	}

	final chooseTAGFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Message msg = Message.obtain();
		msg.what = StaticConstant.CHOOSE_TAG;
		msg.arg1 = position;
		fragment.handler.sendMessage(msg);
	}

}
