/*
 * Shows the current player's Sina Weibo friends in a paged list, and posts an invitation message
 * when a friend is tapped. onFinishInit sets the current weibo credentials and fetches the friend
 * id list, using it only to count pages of 20. It then loads the first page into a FriendsAdapter.
 * Tapping the list footer runs handleMore, which either shows a brief loading state when all
 * counted pages are loaded or calls updateFriend to append the next page. mCurrentCursor and
 * mAllPages are shared by these callbacks, and all of them use mListView, so enrichContent must
 * have run before any response arrives.
 */
package com.talvetro.gamecenter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetro.gamecenter.Configuration;
import com.talvetro.gamecenter.resource.UpdateInfo;
import com.talvetro.gamecenter.service.R;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.LogUtil;
import com.talvetro.gc.request.BitmapRequest;
import com.talvetro.gc.social.api.SinaWeiboProx;
import com.talvetro.gc.social.api.SocialProx;
import com.talvetro.gc.social.api.User;
import com.talvetro.gc.social.net.OAuthConstant;

import java.util.ArrayList;
import java.util.List;

final class SinaFriendListView extends AbstractView implements View.OnClickListener {
	private static final String TAG = "SinaFriendListView";
	
	/**
	 * Kept as the row layout's tag so a recycled row can be rebound without rebuilding its
	 * children.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView nickname;
	}
	
	static class FriendsAdapter extends DGCBaseAdapter<User> {
		/**
		 * Fixed ids let the nickname's RIGHT_OF rule reference the icon; they only need to be
		 * unique within one row's RelativeLayout.
		 */
		private static final int ID_ICON = 0x40;
		private static final int ID_NICKNAME = 0x41;
		public FriendsAdapter(Profile profile,
				List<User> array) {
			super(profile, array);
		}

		@Override
		protected boolean isUpdatable() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Profile context = mProfile;
			DGCInternal internal = DGCInternal.getInstance();
			
			View view;
			User u = getObject(position);
			if (convertView == null) {
				// Sizes are dp values scaled by density; at density 1.5 the 65 dp icon becomes
				// (int) 97.5 = 97 px.
				float density = Configuration.getDensity(mProfile);
				RelativeLayout layout = new RelativeLayout(context);
				layout.setBackgroundDrawable(internal.getDrawable(R.drawable.dgc_list_item_bg_selector));
				
				//图像
				ImageView icon = new ImageView(context);
				icon.setId(ID_ICON);
				icon.setImageDrawable(internal.getDrawable(R.drawable.dgc_icon_head_defualt_small));
				icon.setBackgroundDrawable(internal.getDrawable(R.drawable.dgc_icon_head_nomask_below_3_1_4_6));
				icon.setPadding(Math.round(3 * density), 1, Math.round(4 * density), Math.round(6 * density));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int)(65 * density),
					(int)(65 * density)
				);
				params.leftMargin = (int) (12 * density);
				params.topMargin = (int) (12 * density);
				layout.addView(icon, params);
				BitmapRequest.fillImageView(u.user_image_url, icon);
				
				//名称
				TextView nickname = SinaFriendListView.generateTextView(context, ID_NICKNAME, u.user_srceen_name, Profile.getDefaultTextSize(), -1, -1, null);
				nickname.setTextColor(0xff224faa);
				nickname.setShadowLayer(1.0f, 0, 1, 0xFFF6F6F6);
				params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				);
				params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
				params.leftMargin = (int) (10 * density);
				params.topMargin = (int) (10 * density);
				layout.addView(nickname, params);
				
				// Right-aligned, vertically centered arrow; it is never rebound because it is the
				// same for each row.
				ImageView img = new ImageView(context);
				img.setImageDrawable(internal.getDrawable(R.drawable.dgc_img_goleft));
				params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout.addView(img, params);
				
				ViewHolder holder = new ViewHolder();
				holder.icon = icon;
				holder.nickname = nickname;
				layout.setTag(holder);
				// A ListView expects AbsListView.LayoutParams on its child rows.
				layout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				));
				view = layout;
			} else {
				view = convertView;
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.nickname.setText(u.user_srceen_name);
				ImageView icon = holder.icon;
				icon.setImageDrawable(internal.getDrawable(R.drawable.dgc_icon_head_defualt_small));
				BitmapRequest.fillImageView(u.user_image_url, icon);
			}
			return view;
		}
	}
	
	private LinearLayout mRootLayout;
	private List<User> mFriends = null;
	private PlayerListView mListView;
	private FriendsAdapter mFriendsAdapter;
	/**
	 * Page size, used both for the page count and for each request's count argument.
	 */
	private static final int PER_QUERY_COUNT = 20;
	/**
	 * Number of pages already loaded. The first load sets it to 1, each non-empty append
	 * increments it, and handleMore compares it to mAllPages.
	 */
	private int mCurrentCursor;
	/**
	 * Page count derived from the friend-id list size in onFinishInit.
	 */
	private int mAllPages;
	private SinaWeiboProx mProx;
	private String mGameName;
	private String mSuffixFinal;
	private DGCInternal mDgcInternal;
	public SinaFriendListView(Profile profile) {
		super(profile);
		// Empty adapter lets the list show before any friends arrive; addView installs it.
		mEmptyAdapter = new FriendsAdapter(profile, new ArrayList<User>());
	}
	
	private void addView() {
		float density = Configuration.getDensity(mProfile);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		);
		params.topMargin = (int) (25 * density);
		params.leftMargin = (int) (10 * density);
		params.rightMargin = (int)(10 * density);
		PlayerListView plv = new PlayerListView(mProfile);
		// Transparent cache hint and selector with no divider, so only the rows' own background
		// selector drawable shows press state.
		plv.setCacheColorHint(0);
		plv.setDivider(null);
		plv.setSelector(new ColorDrawable(0));
		mListView = plv;
		
		mListView.setAdapter(mEmptyAdapter);
		mRootLayout.addView(plv, params);
	}
	
	@Override
	public void enrichContent(ViewGroup container) {
		// The cast relies on the container being a LinearLayout, as returnParent creates.
		mRootLayout = (LinearLayout) container;
		addView();
	}

	private FriendsAdapter mEmptyAdapter;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onFinishInit() {
		super.onFinishInit();
		
		mDgcInternal = DGCInternal.getInstance();
		
		mGameName = mDgcInternal.getCurrentGame().name;
		UpdateInfo ui = mDgcInternal.getUpdateInfo();
		// Suffix stays empty unless the update info has a URL starting with "http". In that case
		// it becomes a download-address label plus the URL, which is appended to every invitation
		// message.
		String suffix = "";
		if (ui != null) {
			String url = ui.url;
			if (url != null && !"".equals(url)) {
				if (url.startsWith("http")) {
					suffix = "下载地址：" + url;
				}
			}
		}
		mSuffixFinal = suffix;
		
		OAuthConstant oauthConstant = OAuthConstant.getInstance();
        // Selects Sina as the current weibo with the player's stored token and secret. getCurWeibo
        // is then cast to SinaWeiboProx, and onItemClicked looks it up again the same way.
        oauthConstant.setCurWeibo("sina", 
        		DGCInternal.getInstance().getCurPlayerSinaInfo().sinaToken,
        		DGCInternal.getInstance().getCurPlayerSinaInfo().sinaSecret );
        final SinaWeiboProx prox = (SinaWeiboProx) oauthConstant.getCurWeibo();
        mProx = prox;
        prox.getFriendsIds(new SocialProx.GetFriendIdsCallback() {
			
			@Override
			public void onSuccess(List<String> list) {
				// Rounds up. 45 ids give 45 % 20 = 5 > 0, so 45 / 20 + 1 = 3 pages; 40 ids give
				// exactly 2; an empty list gives 0.
				int size  = list.size();
				LogUtil.e(TAG, "size:"+size);
				int pages = 0;
				if( size % PER_QUERY_COUNT > 0 ){
					pages = size / PER_QUERY_COUNT + 1;
				}else{
					pages = size / PER_QUERY_COUNT;
				}
				mAllPages=pages;
				LogUtil.e(TAG, "size:"+pages);
				// The first page is requested with cursor "-1" and count "20"; later pages go
				// through updateFriend.
				prox.getCurUserFriends("-1", String.valueOf(PER_QUERY_COUNT),
				        new SocialProx.GetFriendsCallback() {

				            @Override
				            public void onSuccess(List<User> users) {
				                if (users != null && users.size() > 0) {
				                	// Marks page 1 as loaded, so the next footer tap calls
				                	// updateFriend(1).
				                	mCurrentCursor=1; 
				                    mListView.setDataListNotEmpty();
				                    mFriends = users;
				                    mFriendsAdapter = new FriendsAdapter(mProfile, mFriends);
				                    mListView.setAdapter(mFriendsAdapter);
				                } else {
				                    mListView.setNoData();
				                    mListView.setNoDataDescription("你好像什么都不关注！");
				                }
				            }

				            @Override
				            public void onFail(String errMsg) {
				                mListView.setNetError();
				                mListView.setNetErrorDescription("获取好友信息失败");
				            }
				        });
			}
			
			@Override
			public void onFail(String errMsg) {
                mListView.setNetError();
                mListView.setNetErrorDescription("获取好友信息失败");
			}
		});
	}
	/**
	 * When every counted page is loaded, the footer shows loading for 200 ms and then resets,
	 * giving feedback without sending a request. Otherwise it requests the page at mCurrentCursor;
	 * with 3 pages and cursor 1, index 1 is fetched.
	 */
	private void handleMore(){
		
		if( mCurrentCursor >= mAllPages ){
			final PlayerListView plv = mListView;
			plv.setFooterLoading(true);
	        plv.postDelayed(new Runnable(){

				@Override
				public void run() {
					plv.setFooterLoading(false);
				}
	        }, 200);
		}else{
			mListView.setFooterLoading(true);
			updateFriend(mCurrentCursor);
		}
	}
	private void updateFriend(int index){
		// The cursor argument is 20 * index + 1 as a string, so index 1 sends "21" and index 2
		// sends "41".
		mProx.getCurUserFriends(String.valueOf(PER_QUERY_COUNT * index + 1 ),
		        String.valueOf(PER_QUERY_COUNT),
		        new SocialProx.GetFriendsCallback() {

		            @Override
		            public void onSuccess(List<User> users) {
		                if (users != null && users.size() > 0) {
		                	// The cursor only advances on a non-empty result, so an empty or
		                	// failed page is requested again on the next footer tap.
		                	mCurrentCursor++;
		                    if(mFriendsAdapter != null){
		                        mFriendsAdapter.appendMore(users);
		                    }else{
		                    	mFriends = users;
		                    	mFriendsAdapter = new FriendsAdapter(mProfile, mFriends);
		                        mListView.setAdapter(mFriendsAdapter);
		                    }
		                    if(mFriendsAdapter.getCount()>0){
		                        mListView.setDataListNotEmpty();
		                    }else{
		                        mListView.setNoData();
		                        mListView.setNoDataDescription("你好像什么都不关注！");
		                    }
		                  
		                }
		                // The footer is reset whether or not users came back, which lets
		                // onFooterClicked pass its isLoading check again.
		                mListView.setFooterLoading(false);
		            }

		            @Override
		            public void onFail(String errMsg) {
		            	mListView.setFooterLoading(false);
		            }
		        });
	}
	@Override
	protected ViewGroup returnParent(Profile context) {
		// Vertical LinearLayout that enrichContent later casts and fills.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		return ll;
	}

	private final class PlayerListView extends LoadingListView {
		public PlayerListView(Context context) {
			super(context);
		}
		@Override
		public void onHeadClicked() {
		}

		@Override
		public void onFooterClicked() {
			// The isLoading guard stops a second tap from starting another request while the
			// footer is loading.
			if (!isLoading()) {
				handleMore();
			}
		}

		@Override
	    public void onItemClicked(final int position) {
			
			new AlertDialog.Builder(SinaFriendListView.this.mProfile)
				.setMessage("是否确定邀请您微博的好友和你一起玩游戏")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The friend is read from mFriends by list position when the user
						// confirms, not when the row is tapped.
						final User user = mFriends.get(position);
						SinaWeiboProx weiboProx = (SinaWeiboProx) OAuthConstant
								.getInstance().getCurWeibo();
						// The message names the game three times as a hashtag, mentions the friend
						// by user_name, and ends with mSuffixFinal, which is empty when there is
						// no http update URL.
						String msg = "微博、游戏，一个都不能少！#乐逗游戏##"+ mGameName +"#很时尚也很好玩。@"+user.user_name+"，赶快加入我的队伍，感受#"+mGameName+"#的别样精彩吧。#"+mGameName+"#"+mSuffixFinal;
						weiboProx.postMessage(msg, new SocialProx.PostMessageCallback() {
							
							@Override
							public void onSuccess() {
								// Only success is reported to the user; onFail does nothing.
								DGCInternal.getInstance().makeToast("恭喜您，邀请好友成功");
							}
							
							@Override
							public void onFail(String errMsg) {
							}
						});
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show()
			;
	    }
	}
}
