/*
 * Passes a tapped entry to VersionOp.showAddataDialog, taking the context and the adList entry at
 * the tapped position from the owning ChooseADFragment.
 */
package brabelix.fragment;

import android.view.View;
import android.widget.AdapterView;

import brabelix.module.VersionOp;

class ChooseADItemClickListener implements AdapterView.OnItemClickListener
{

	public ChooseADItemClickListener(ChooseADFragment chooseADFragment)
	{
		this.fragment = chooseADFragment;
	}

	final ChooseADFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		VersionOp.showAddataDialog(fragment.context, fragment.adList
				.get(position));
	}

}
