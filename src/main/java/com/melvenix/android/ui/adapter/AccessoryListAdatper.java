/*
 * Binds a list of folder and file entries to rows of an attachment list. Entries with dirInfo, or
 * whose fileInfo has isConcration set, are drawn as folders: a folder icon, an arrow and a time,
 * but no check box or size. Other entries with fileInfo are drawn as files: an optional check box,
 * an icon or thumbnail, a size, times and an owner. Ticking a check box stores that row's position
 * in checkList, and every notifyDataSetChanged empties it. Tapping a row's arrow opens a delete
 * confirmation that reports the position to the SendSelectPosition callback.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件列表适配器.
 */
public class AccessoryListAdatper extends BaseAdapter {
    /**
     * Never null once constructed, because the constructor replaces a null argument with an empty
     * list.
     */
    public List<KdDirOrFile> dirOrFiles;
    private LayoutInflater mInflater;

    /**
     * Checked rows stored as decimal position strings, such as "3" for the fourth row. They are
     * valid only for the current list, which is why notifyDataSetChanged clears them.
     */
    private List<String> checkList = new ArrayList<String>();

    /**
     * Parent of the last getView call. It is overwritten for every row bound.
     */
    private ViewGroup listView;

    /**
     * Position of the most recently bound row, not of a selected one, because getView overwrites
     * it on every call.
     */
    private int position;

    /**
     * Read only for file rows in getView, so a change through setShowCheck shows once rows are
     * bound again.
     */
    private boolean isShowCheck;

    /**
     * showDeviceIdDialog casts this to Activity, so the dialog can open only when the adapter is
     * built with an Activity.
     */
    private Context ctx;

    /**
     * Receives a row's position only after the user confirms the dialog. It is called without a
     * null check.
     */
    private SendSelectPosition sendSelectPosition;

    public AccessoryListAdatper(Context context, List<KdDirOrFile> dirOrFiles,
                                boolean isShowCheck,SendSelectPosition sendSelectPosition) {
        ctx = context;
        mInflater = LayoutInflater.from(context);

        if (dirOrFiles != null) {
            this.dirOrFiles = dirOrFiles;
        } else {
            this.dirOrFiles = new ArrayList<KdDirOrFile>();
        }
        this.isShowCheck = isShowCheck;
        this.sendSelectPosition=sendSelectPosition;
    }

    /**
     * Null is ignored and the current list stays. A different old list is cleared before the
     * reference is swapped, so the list handed in earlier is emptied as well; the same list is kept.
     */
    public void updateRes(List<KdDirOrFile> dirOrFiles) {
        if (dirOrFiles != null) {
            if (this.dirOrFiles != dirOrFiles) {
                this.dirOrFiles.clear();
            }
            this.dirOrFiles = dirOrFiles;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Calls super first, then empties the selection, so rows bound after a refresh start with no
     * check marks. Because updateRes also calls this, swapping lists always drops the selection.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        checkList.clear();
    }

    /**
     * Returns the live list rather than a copy, so a caller sees later ticks, and a caller's
     * changes alter what the rows show.
     */
    public List<String> getCheckList() {
        return checkList;
    }

    @Override
    public int getCount() {
        return dirOrFiles.size();
    }

    @Override
    public KdDirOrFile getItem(int position) {
        return dirOrFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {
        FileListViewHolder fileListViewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.accessory_item, null);

            fileListViewHolder = new FileListViewHolder(convertView);

            convertView.setTag(fileListViewHolder);
        } else {
            // A recycled row may still show the previous row's check mark, arrow and owner, so
            // these are reset before binding.
            fileListViewHolder = (FileListViewHolder) convertView.getTag();

            fileListViewHolder.ivFileCheck.setImageResource(R.drawable.file_select_uncheck);
            fileListViewHolder.ivFileCheck.setTag(false);
            fileListViewHolder.fileOwner.setText("");

            fileListViewHolder.nextDir.setVisibility(View.GONE);
        }

        // Records this call's parent and position before binding.
        setListViewAndPosition(parentView, position);

        final KdDirOrFile dirOrFile = dirOrFiles.get(position);
        // The isConcration test is reached only when dirInfo is null, and it reads fileInfo at
        // that point.
        if (dirOrFile.dirInfo != null || dirOrFile.fileInfo.isConcration == true) {
            if (dirOrFile.dirInfo != null) {
                fileListViewHolder.fileName.setText(dirOrFile.dirInfo.boxName);

                // updateTime is a string parsed with Long.parseLong, so a non-numeric value throws
                // NumberFormatException while binding.
                fileListViewHolder.createTime.setText(DateUtil.fromUnixTime(Long.parseLong(dirOrFile.dirInfo.updateTime)));

                fileListViewHolder.createTimeMin.setText(DateUtil.fromUnixTimeMin(Long.parseLong(dirOrFile.dirInfo.updateTime)));

            } else {
                fileListViewHolder.fileName.setText(dirOrFile.fileInfo.fileName);

                fileListViewHolder.createTime.setText(DateUtil.fromUnixTime(Long.parseLong(dirOrFile.fileInfo.time)));

                fileListViewHolder.createTimeMin.setText(DateUtil.fromUnixTimeMin(Long.parseLong(dirOrFile.fileInfo.time)));

            }

            // Folder rows never show the check box, even when isShowCheck is true. Their size is
            // hidden at the end of this branch.
            fileListViewHolder.ivFileCheck.setVisibility(View.GONE);

            fileListViewHolder.nextDir.setVisibility(View.VISIBLE);

            if (dirOrFile.dirInfo != null) {
                // getDirResource ignores the name, so every folder gets the same icon.
                fileListViewHolder.filType.setImageResource(getDirResource(dirOrFile.dirInfo.boxName));
            } else {
                fileListViewHolder.filType.setImageResource(getDirResource(dirOrFile.fileInfo.fileName));
            }
            fileListViewHolder.fileSize.setVisibility(View.GONE);

        } else if (dirOrFile.fileInfo != null) {
            fileListViewHolder.fileName.setText(dirOrFile.fileInfo.fileName);

            if (isShowCheck == true) {
                fileListViewHolder.ivFileCheck.setVisibility(View.VISIBLE);
            } else {
                fileListViewHolder.ivFileCheck.setVisibility(View.GONE);
            }

            fileListViewHolder.nextDir.setVisibility(View.VISIBLE);

            fileListViewHolder.nextDir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDeviceIdDialog(position);
                }
            });

            // The icon depends on the file extension and the encrypted flag. The false argument is
            // passed unchanged to getFileIconRes.
            int imageId = ImageUitls.getFileIconRes(dirOrFile.fileInfo.fileExt,
                    false, dirOrFile.fileInfo.encrypted);

            // Only when the icon resolves to the JPEG image icon is a thumbnail loaded from
            // fileID, with that icon passed as the placeholder. Every other type shows its icon
            // directly.
            if (imageId == R.drawable.file_img_jpg_big_normal
                    || imageId == R.drawable.file_img_jpg_big_normal) {
                String url = ImageLoaderUtils.getDocumentPicUrl(
                        dirOrFile.fileInfo.fileID, "thumbnail");
                ImageLoaderUtils.displayImage(ctx, url, fileListViewHolder.filType,
                        imageId, false);
            } else {
                fileListViewHolder.filType.setImageResource(imageId);
            }
            fileListViewHolder.fileSize.setVisibility(View.VISIBLE);

            // 文件大小
            fileListViewHolder.fileSize.setText(StringUtils.getFileSize(String.valueOf(dirOrFile.fileInfo.length)));

            // 创建时间
            fileListViewHolder.createTime.setText(DateUtil.fromUnixTime(Long.parseLong(dirOrFile.fileInfo.time)));

            fileListViewHolder.createTimeMin.setText(DateUtil.fromUnixTimeMin(Long.parseLong(dirOrFile.fileInfo.time)));

            // The owner is shown only when it is not blank and is not the six-character text
            // "null" including its quotes. Otherwise the text stays empty, as set on recycle.
            if (!StringUtils.isStickBlank(dirOrFile.fileInfo.ownerName) && !dirOrFile.fileInfo.ownerName.equals("\"null\"")) {
                fileListViewHolder.fileOwner.setText(dirOrFile.fileInfo.ownerName);
            }
            // Restores the tick for a recycled or redrawn row. The true tag tells the click
            // handler the row is already checked.
            if (checkList.contains(String.valueOf(position))) {
                fileListViewHolder.ivFileCheck.setImageResource(R.drawable.file_select_check);
                fileListViewHolder.ivFileCheck.setTag(true);
            }
        }

        // Set for every row type, so tapping the arrow on a folder row also asks to delete at that
        // position.
        fileListViewHolder.nextDir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeviceIdDialog(position);
            }
        });

        // The Boolean tag holds the check state, and a view that has never been tagged counts as
        // unchecked. For example, a first tap on row 2 adds "2", shows the check icon and sets the
        // tag to true. A second tap removes "2" by string equality and reverts the icon and tag.
        fileListViewHolder.ivFileCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                boolean check = false;
                if (tag != null) {
                    check = (Boolean) tag;
                }

                if (check == false) {
                    checkList.add(String.valueOf(position));
                } else {
                    checkList.remove(String.valueOf(position));
                }

                ImageView image = (ImageView) v;

                image.setImageResource(check ? R.drawable.file_select_uncheck : R.drawable.file_select_check);

                v.setTag(!check);
            }
        });

        return convertView;
    }

    /**
     * 显示对话框
     */
    private void showDeviceIdDialog(final int position) {
        // Cancel only dismisses the dialog. Confirm forwards the captured position to
        // sendSelectPosition. Back dismisses the dialog but returns false, so the key event is not
        // consumed.
        DialogFactory.showAlert((Activity) ctx, "温馨提示", "确定删除此附件吗？", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                sendSelectPosition.sendPosition(position);
            }
        }, new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Public, so code outside the adapter can also overwrite the stored parent and position.
     */
    public void setListViewAndPosition(ViewGroup listview, int position) {
        this.listView = listview;
        this.position = position;
    }

    public ViewGroup getListView() {
        return listView;
    }
    /**
     * Callback for a position whose deletion the user has confirmed in the dialog.
     */
    public interface SendSelectPosition{
        void sendPosition(int position);
    }

    /**
     * Always returns the folder icon, whatever name is passed.
     */
    private int getDirResource(String name) {
        return R.drawable.file_img_folder_normal;
    }

    /**
     * Caches a row's child views so a recycled row is rebound without lookups. The IDs must exist
     * in accessory_item.
     */
    public class FileListViewHolder {
        public TextView fileName;

        public ImageView filType;

        public ImageView nextDir;

        public ImageView ivFileCheck;

        public TextView createTime;

        public TextView fileSize;

        public TextView fileOwner;

        public TextView createTimeMin;

        public FileListViewHolder(View convertView) {
            fileName = (TextView) convertView.findViewById(R.id.fileName);

            filType = (ImageView) convertView.findViewById(R.id.filType);

            nextDir = (ImageView) convertView.findViewById(R.id.nextDir);

            ivFileCheck = (ImageView) convertView.findViewById(R.id.share_file_item_iv_check);

            createTime = (TextView) convertView.findViewById(R.id.createTime);

            fileSize = (TextView) convertView.findViewById(R.id.fileSize);

            fileOwner = (TextView) convertView.findViewById(R.id.tv_fileowner);

            createTimeMin = (TextView) convertView.findViewById(R.id.createTimeMin);
        }
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
    }
}
