/*
 * Builds, entirely in code, a dialog with no title bar that holds a Sina logo, a five-line
 * editable message prefilled from the constructor argument, and a send button. The layout is built
 * inside the constructor, so callers can read, clear or replace the text and attach the send
 * listener right after construction. The dialog sends nothing itself; the listener passed to
 * setPositiveBtnClickListener does.
 */
package com.talvetro.gamecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetro.gamecenter.Configuration;
import com.talvetro.gamecenter.service.R;
import com.talvetro.gc.DGCInternal;

public class SinaPostMessageDialog extends Dialog {
	private Context mContext;
	private EditText mMessage;
	private Button sendBtn;
	private DGCInternal mInternal;
	private String msg;
	public SinaPostMessageDialog(Context context,String msg) {
		super(context);
		// This must come before setContentView, which setupSinaPostMessage calls, because Android
		// rejects window features requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		mInternal = DGCInternal.getInstance();
		this.msg = msg;
		this.getWindow().getDecorView().setBackgroundDrawable(mInternal.getDrawable(R.drawable.dgc_weibo_post_bg));
		setupSinaPostMessage(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	public void clearEditText(){
		// setText(null) leaves the field empty.
		mMessage.setText(null);
	}
	public String getMessage(){
		// Returns the current text, including any edits the user made to the prefilled message.
		return mMessage.getText().toString();
	}
	public void setText(String msg){
		mMessage.setText(msg);
	}
	public void setPositiveBtnClickListener(View.OnClickListener listener){
		// This is the button's only source of behavior; without a listener, tapping send does
		// nothing.
		sendBtn.setOnClickListener(listener);
	}
	private void setupSinaPostMessage(Context context){
		
		float density = Configuration.getDensity(mContext);
		LinearLayout parentLayout = new LinearLayout(mContext);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
	      
		// A one-pixel-tall spacer as wide as the display makes the vertical layout measure at
		// least the screen width, which widens the dialog's content.
		View v = new View(mContext);
		LinearLayout.LayoutParams ty = new LinearLayout.LayoutParams(
				context.getResources().getDisplayMetrics().widthPixels,
				1);
		parentLayout.addView(v,ty);
		ImageView logoImage = new ImageView(mContext);
		logoImage.setImageDrawable(mInternal.getDrawable(R.drawable.dgc_sinalogo_big));
		LinearLayout.LayoutParams logoImageParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		logoImageParam.leftMargin=(int) (density * 20);
		logoImageParam.topMargin=(int) (density * 15);
		logoImageParam.gravity = Gravity.LEFT | Gravity.TOP;
		parentLayout.addView(logoImage, logoImageParam);
		
		EditText editText = new EditText(mContext);
		// TOP gravity keeps the text on the first of the five lines instead of centering it
		// vertically.
		editText.setGravity(Gravity.TOP);
		editText.setLines(5);
		editText.setText(msg);
		LinearLayout.LayoutParams eParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		eParam.leftMargin=(int) (density * 20);
		eParam.rightMargin=(int) (density * 20);
		eParam.topMargin=(int) (density * 15);
		eParam.gravity = Gravity.CENTER;
		parentLayout.addView(editText,eParam);
		mMessage = editText;
			
		Button btn = new Button(mContext);
		
		btn.setText("发送新浪微博");
		btn.setBackgroundDrawable(mInternal.getDrawable(R.drawable.dgc_bg_btn_selector));
		LinearLayout.LayoutParams bParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		bParam.leftMargin=(int) (density * 20);
		bParam.rightMargin=(int) (density * 20);
		bParam.bottomMargin=(int) (density * 20);
		bParam.topMargin=(int) (density * 10);
		parentLayout.addView(btn,bParam);
		sendBtn = btn;
		this.setContentView(parentLayout);
		
	}
}
