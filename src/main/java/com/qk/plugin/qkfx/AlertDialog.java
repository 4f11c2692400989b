/*
 * A dialog that cannot be cancelled and shows an AlertDialogLayout, styled by the
 * "qk_game_style_loading" resource. The first constructor builds its own layout from an Activity.
 * The second takes a prebuilt layout and uses that layout's context. Both look up the button with
 * view id 10004 after setting the content. When that button is clicked, they report success to the
 * Platform singleton's exit notifier, if one is set.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cxsc001huawei.Platform;

public class AlertDialog extends Dialog {
	private Button closeButton;

	public AlertDialog(Activity context)
	{
		// If the style name is not found, getIdentifier returns 0 and the Dialog uses the default
		// dialog theme.
		super(
				context,
				context.getResources().getIdentifier("qk_game_style_loading", "style",
						context.getPackageName()));

		// 不可取消
		setCancelable(false);
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		// Both branches return false, so the key event is left unconsumed. Because
		// setCancelable(false) is set, Back still does not dismiss the dialog.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return false;
				} else {
					return false;
				}
			}
		});
		AlertDialogLayout mLinearLayout = new AlertDialogLayout(context);
		setContentView(mLinearLayout, mLinearLayout.getMyLayoutParams());

		// This lookup only works after setContentView, because the button must come from
		// AlertDialogLayout. If no view has this id, the button is null and no click handler is
		// attached.
		closeButton = (Button) findViewById(10004);
		if(closeButton != null)
		{
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The notifier is checked first so that a click with no notifier registered
					// does nothing. The dialog itself is not dismissed here.
					if(Platform.getInstance().getExitNotifier() != null)
					{
						Platform.getInstance().getExitNotifier().onSuccess();
					}
				}
			});
		}

	}

	public AlertDialog(AlertDialogLayout mLinearLayout) {
		super(mLinearLayout.getContext(),
				mLinearLayout.getContext()
						.getResources()
						.getIdentifier(
								"qk_game_style_loading",
								"style",
								mLinearLayout.getContext().getPackageName()));

		// 不可取消
		setCancelable(false);
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return false;
				} else {
					return false;
				}
			}
		});
		setContentView(mLinearLayout, mLinearLayout.getMyLayoutParams());
		closeButton = (Button) findViewById(10004);
		if(closeButton != null)
		{
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(Platform.getInstance().getExitNotifier() != null)
					{
						Platform.getInstance().getExitNotifier().onSuccess();
					}
				}
			});
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
}
