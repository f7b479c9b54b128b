package com.dalbevo.coresuperlauncher.ui.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalbevo.coresuperlauncher.App;

/**
 * Base class for the Fragments with injected members: injects itself through the Application once
 * attached, before its subclasses use their @Inject fields.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((App) getActivity().getApplication()).inject(this);
    }

}
