package com.common.gamesdk.view;

import android.app.DialogFragment;

/**
 * Base of the SDK's dialogs; they are shown with the activity's own fragment manager.
 */
public class BaseDialogFragment extends DialogFragment {
}
