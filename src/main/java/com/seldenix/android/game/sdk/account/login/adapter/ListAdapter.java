/*
 * Builds the rows of a user list from UserEntity objects, showing each user's phone or account
 * name, a selection icon for the chosen user and a delete icon per row. getView reuses row views
 * through a ViewHolder kept in the view tag. A delete click is passed to ListListener with the row
 * position in the clicked view's tag, and removeItem drops an entry by position. setSelectedUserID
 * only stores the id, so the icon changes when rows are next bound.
 */
package com.seldenix.android.game.sdk.account.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.android.game.sdk.account.UserEntity;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

import java.util.List;

public class ListAdapter extends BaseAdapter {

    private static final String TAG = "ListAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference and not copied, so removeItem changes the caller's list too.
     */
    private List<UserEntity> mData;
    /**
     * Fixed at construction: true shows each user's phone, false the account name.
     */
    private boolean mPhone;
    private String mSelectedUserId;
    private ListListener mListener;

    public interface ListListener{
        void onClick(View v);
    }

    /**
     * Caches the child views and the background id so recycled rows skip findViewById.
     */
    static class ViewHolder {

        int mResId;

        ImageView mIvSelected;
        TextView mTvAccount;
        ImageView mIvDelete;

    }

    public ListAdapter(Context context, List<UserEntity> data, boolean phone, ListListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mData = data;
        mPhone = phone;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // A row is inflated only when no recycled view is offered, and its height is fixed at
            // 32dp converted to pixels.
            convertView = mInflater.inflate(DynamicResource.layout(mContext, "xsdk_listview_item_account"), null);
            int height = ScreenUtil.dip2px(parent.getContext(), 32);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            convertView.setLayoutParams(params);

            viewHolder.mResId = DynamicResource.drawable(mContext, "xsdk_listview_item_background");

            viewHolder.mIvSelected = (ImageView) convertView.findViewById(DynamicResource.id(mContext, "ivSelected"));
            viewHolder.mTvAccount = (TextView) convertView.findViewById(DynamicResource.id(mContext, "tvAccount"));
            viewHolder.mIvDelete = (ImageView) convertView.findViewById(DynamicResource.id(mContext, "ivDelete"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        convertView.setBackgroundResource(viewHolder.mResId);

        UserEntity ue = mData.get(position);

        // Ids are compared as strings, so a user id of 1024 matches a selected id of "1024"; an
        // empty or null selection hides every icon.
        if (!TextUtils.isEmpty(mSelectedUserId) && mSelectedUserId.equals("" + ue.getUserId())) {
            viewHolder.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvSelected.setVisibility(View.INVISIBLE);
        }

        if (mPhone) {
            viewHolder.mTvAccount.setText(ue.getPhone());
        } else {
            viewHolder.mTvAccount.setText(ue.getAccount());
        }
        // The position is stored on the delete icon so the listener can read the row from
        // v.getTag(). It is rewritten on each bind because a recycled view may now show a
        // different position.
        viewHolder.mIvDelete.setTag(position);
        viewHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(v);
            }
        });

        return convertView;
    }

    /**
     * Removes the entry at that position from the shared list and redraws the list.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setSelectedUserID(String selectedUserID) {
        mSelectedUserId = selectedUserID;
    }
}
