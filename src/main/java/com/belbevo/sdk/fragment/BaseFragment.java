package com.belbevo.sdk.fragment;

import android.app.Fragment;

/**
 * Base of the SDK's fragments, as CwFragmentManager shows them.
 */
public class BaseFragment extends Fragment {
}
