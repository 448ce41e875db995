/*
 * Builds a loading dialog: it inflates custom_dialog, starts the pro_diaog_anim animation on its
 * image, puts hintMsg in its text view, and sets the inner linear layout as the content of a
 * Dialog with the dialog style. The returned dialog is not yet shown, so the caller must call show
 * on it.
 */
package com.pelnotro.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.sclient.R;

public class CustomDialog {
	public static Dialog CreateDialog(Context context, String hintMsg) {
		// 拿到布局填充器
		LayoutInflater inflater = LayoutInflater.from(context);
		// 布局填充成view
		View loadView = inflater.inflate(R.layout.custom_dialog, null);
		// 这一步是为了拿到view的布局对象
		LinearLayout dialog_dialog = (LinearLayout) loadView
				.findViewById(R.id.custom_dialog_dialog);
		// 动画
		ImageView dialog_imag = (ImageView) loadView
				.findViewById(R.id.custom_dialog_imag);
		// 显示的信息
		TextView dialog_msgtv = (TextView) loadView
				.findViewById(R.id.custom_dialog_msg);
		// 动画对象
		Animation proAnimation = AnimationUtils.loadAnimation(context,
				R.anim.pro_diaog_anim);

		dialog_imag.startAnimation(proAnimation);  //开始动画

		dialog_msgtv.setText(hintMsg);  //设置信息

		// The content is laid out MATCH_PARENT in both directions, so it fills whatever window
		// size the dialog style allows.
		Dialog dialog = new Dialog(context, R.style.dialog);// 自定义dialog出来，就是自己dialog的样式
		// 将布局对象设置进去
		dialog.setContentView(dialog_dialog, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

}
