/*
 * Callback passed to ReqInternet.loadImageFromUrl for remote font previews; it holds the
 * ChooseTypeFaceFragment that made the request.
 */
package brabelix.fragment;

import brabelix.module.ReqInternet;

class ChooseTypeFaceImageCallback implements ReqInternet.InternetCallback
{

	public ChooseTypeFaceImageCallback(ChooseTypeFaceFragment chooseTypeFaceFragment)
	{
		this.fragment = chooseTypeFaceFragment;
	}

	final ChooseTypeFaceFragment fragment;

	@Override
	public void loaded(int flag, String url, Object result)
	{
	}

}
